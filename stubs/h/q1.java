// Stand-in for Kotlin's UShort (minified as h.q1): the boxed value class the code calls.
package h;

public final class q1 {
    private final short data;

    private q1(short data) {
        this.data = data;
    }

    public static q1 b(short value) {
        return new q1(value);
    }
}
