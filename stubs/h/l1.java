// Stand-in for Kotlin's ULongArray (minified as h.l1): reads an element of the backing array.
package h;

public final class l1 {
    private l1() {
    }

    public static long m(long[] storage, int index) {
        return storage[index];
    }
}
