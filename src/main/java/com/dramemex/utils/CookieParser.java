/*
 * Stream mapping function that turns a header string into an array by delegating to
 * CookieUtil.splitPair.
 */
package com.dramemex.utils;

import com.annimon.stream.function.Function;

final class CookieParser implements Function<String, String[]> {
	static final Function<String, String[]> instance = new CookieParser();

	private CookieParser() {
	}

	@Override
	public String[] apply(String header) {
		return CookieUtil.splitPair(header);
	}
}
