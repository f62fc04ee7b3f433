// Stand-in for Kotlin's UShortArray (minified as h.r1): reads an element of the backing array.
package h;

public final class r1 {
    private r1() {
    }

    public static short m(short[] storage, int index) {
        return storage[index];
    }
}
