package com.lanvafen.v8launcher.utils;

import android.util.LongSparseArray;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A LongSparseArray that can be iterated over its values in key order and asked for a key.
 */
public class LongSparseMap<E> extends LongSparseArray<E> implements Iterable<E> {

    public boolean containsKey(long key) {
        return indexOfKey(key) >= 0;
    }

    @Override
    public Iterator<E> iterator() {
        return new Iterator<E>() {
            private int index = 0;

            @Override
            public boolean hasNext() {
                return index < size();
            }

            @Override
            public E next() {
                if (index >= size()) {
                    throw new NoSuchElementException();
                }
                return valueAt(index++);
            }
        };
    }
}
