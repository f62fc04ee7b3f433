// Stand-in for Kotlin's Function1 (minified as h.l2.u.l_2).
package h.l2.u;

public interface l_2 {
    Object invoke(Object value);
}
