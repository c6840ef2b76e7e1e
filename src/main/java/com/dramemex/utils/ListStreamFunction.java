package com.dramemex.utils;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;

import java.util.ArrayList;

/**
 * Turns each list into a stream so nested lists can be flattened with flatMap.
 */
final class ListStreamFunction implements Function<ArrayList, Stream> {
	@SuppressWarnings("unchecked")
	static final Function<ArrayList, Stream> instance = new ListStreamFunction();

	private ListStreamFunction() {
	}

	@Override
	public Stream apply(ArrayList list) {
		return Stream.of(list);
	}
}
