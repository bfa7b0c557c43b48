package com.evvotia.pushapi.library;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A set that is bounded.
 * 
 * Internally use LinkedHashMap, so keys are same as values.
 * It does not support put and get.
 * You just add elements to the maxEntries, 
 * and it auto removes the least recently added element.
 *
 * @param <E> the element type
 */
final class BoundedSet<E> implements Iterable<E> {
    /**
     * Capacity is fixed at five. The map keeps insertion order, and re-adding an element does not
     * move it, so eviction follows first insertion.
     */
    final LinkedHashMap<E,E> entries = new EvictingMap(this, 5);

    public BoundedSet() {
    }

    /**
     * Always returns true, even when the element is already present.
     */
    public final boolean add(E o) {
        entries.put(o,o);
        return true;
    }
    @Override
    public final Iterator<E> iterator() {
        return entries.keySet().iterator();
    }

    private static final class EvictingMap extends LinkedHashMap {
    	private int maxEntries;
    	EvictingMap(BoundedSet boundedSet, int maxEntries) {
    		super();
    		this.maxEntries = maxEntries;
    	}
        @Override
        protected final boolean removeEldestEntry(Map.Entry eldest) {
            // Drops the oldest entry once the size exceeds maxEntries. With 5, the sixth distinct add
            // evicts the first.
            return size() > maxEntries;
        }
    }
}
