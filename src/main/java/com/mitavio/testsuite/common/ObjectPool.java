/*
 * Fixed-capacity last-in-first-out pool. push and pushAll store objects up to the capacity given
 * to the constructor, and pop hands back the most recently stored one. pop returns null when the
 * pool is empty and clears the slot it empties. push reports a full pool by returning false.
 */
package com.mitavio.testsuite.common;

public class ObjectPool<T> {
    public final Object[] items;
    public int size;

    public ObjectPool(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        this.items = new Object[maxSize];
    }

    @SuppressWarnings("unchecked")
    public T pop() {
        if (size > 0) {
            int lastItemIndex = size - 1;
            T lastItem = (T) items[lastItemIndex];
            items[lastItemIndex] = null;
            size = lastItemIndex;
            return lastItem;
        }
        return null;
    }

    /**
     * count is capped at elements.length, and anything past capacity is dropped without notice.
     * For example, a capacity of 4 with 1 item stored, given 5 elements, stores 3 and drops 2.
     */
    public void pushAll(T[] elements, int count) {
        int elementsCount = Math.min(count, elements.length);
        for (int i = 0; i < elementsCount; i++) {
            T element = elements[i];
            if (size < items.length) {
                items[size] = element;
                size++;
            }
        }
    }

    public boolean push(T element) {
        if (size < items.length) {
            items[size] = element;
            size++;
            return true;
        }
        return false;
    }
}
