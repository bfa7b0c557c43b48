package com.evvotia.pushapi.library;

import java.util.LinkedHashMap;
import java.util.Map;

final class BoundedSet$1 extends LinkedHashMap {
	private int maxEntries;
	BoundedSet$1(BoundedSet boundedSet, int maxEntries) {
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
