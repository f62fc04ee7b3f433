// Stand-in for Kotlin's UByteArray (minified as h.d1): reads an element of the backing array.
package h;

public final class d1 {
    private d1() {
    }

    public static byte m(byte[] storage, int index) {
        return storage[index];
    }
}
