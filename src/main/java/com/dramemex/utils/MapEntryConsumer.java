/*
 * Consumer bound to one target map that casts each incoming object to Map.Entry and stores it
 * through MapUtils.putEntry.
 */
package com.dramemex.utils;

import com.annimon.stream.function.Consumer;

import java.util.Map;

final class MapEntryConsumer implements Consumer {
	private final Map map;

	MapEntryConsumer(Map map) {
		this.map = map;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void accept(Object object) {
		MapUtils.putEntry(map, (Map.Entry) object);
	}
}
