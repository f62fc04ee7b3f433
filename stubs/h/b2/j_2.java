// Stand-in for a Kotlin unsigned value holder (minified as h.b2.j_2): f reads its value, k adds a value to it.
package h.b2;

public final class j_2 {
    private final int value;

    public j_2(int value) {
        this.value = value;
    }

    public static int f(j_2 holder) {
        return holder.value;
    }

    public static int k(j_2 holder, int value) {
        return holder.value + value;
    }
}
