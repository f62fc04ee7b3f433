// Stand-in for Kotlin's UInt (minified as h.g1): the boxed value class the code calls.
package h;

public final class g1 {
    private final int data;

    private g1(int data) {
        this.data = data;
    }

    public static g1 b(int value) {
        return new g1(value);
    }

    public static int h(int value) {
        return value;
    }

    public int g0() {
        return data;
    }
}
