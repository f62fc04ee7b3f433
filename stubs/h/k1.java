// Stand-in for Kotlin's ULong (minified as h.k1): the boxed value class the code calls.
package h;

public final class k1 {
    private final long data;

    private k1(long data) {
        this.data = data;
    }

    public static k1 b(long value) {
        return new k1(value);
    }
}
