// Stand-in for Kotlin's UIntArray (minified as h.h1): reads an element of the backing array.
package h;

public final class h1 {
    private h1() {
    }

    public static int m(int[] storage, int index) {
        return storage[index];
    }
}
