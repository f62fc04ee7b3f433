/*
 * Presents a fixed array as a read-only Set. Its size is the array length, iteration walks the
 * indices in order, and AbstractSet methods such as contains run through that iterator. Every call
 * to iterator returns one shared instance, so one iteration must finish before another begins.
 */
package app.component.state;

import java.util.AbstractSet;
import java.util.Iterator;

public final class ArraySet<T> extends AbstractSet<T> {
    public static final class ArrayIterator<T> implements Iterator<T> {
        private final T[] items;
        /**
         * Reset to zero by ArraySet.iterator; calling next past the end throws
         * ArrayIndexOutOfBoundsException.
         */
        public int position;

        public ArrayIterator(T[] items) {
            this.items = items;
        }

        public boolean hasNext() {
            return position != items.length;
        }

        public T next() {
            return items[position++];
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    public T[] items;
    public ArrayIterator<T> cachedIterator;

    public ArraySet(T[] items) {
        this.items = items;
    }

    // Reuses a single iterator instance, rewinding it on each call
    @Override
    public Iterator<T> iterator() {
        if (cachedIterator == null) {
            cachedIterator = new ArrayIterator<T>(items);
        } else {
            cachedIterator.position = 0;
        }
        return cachedIterator;
    }

    @Override
    public int size() {
        return items.length;
    }
}
