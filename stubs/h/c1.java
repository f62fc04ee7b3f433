// Stand-in for Kotlin's UByte (minified as h.c1): the boxed value class the code calls.
package h;

public final class c1 {
    private final byte data;

    private c1(byte data) {
        this.data = data;
    }

    public static c1 b(byte value) {
        return new c1(value);
    }
}
