/*
 * Predicate bound to one map that tests each entry with MapUtils.containsEntryKey against that
 * map.
 */
package com.dramemex.utils;

import com.annimon.stream.function.Predicate;

import java.util.Map;

final class MapEntryFilter implements Predicate<Map.Entry> {
	private final Map map;

	MapEntryFilter(Map map) {
		this.map = map;
	}

	@Override
	public boolean test(Map.Entry entry) {
		return MapUtils.containsEntryKey(map, entry);
	}
}
