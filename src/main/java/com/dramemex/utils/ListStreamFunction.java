/*
 * Turns a list of InetAddress into a Stream with Stream.of, fitting a flatMap step that flattens
 * several address lists into one stream of addresses.
 */
package com.dramemex.utils;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;

import java.net.InetAddress;
import java.util.List;

final class ListStreamFunction implements Function<List<InetAddress>, Stream<InetAddress>> {
	static final Function<List<InetAddress>, Stream<InetAddress>> instance = new ListStreamFunction();

	private ListStreamFunction() {
	}

	@Override
	public Stream<InetAddress> apply(List<InetAddress> list) {
		return Stream.of(list);
	}
}
