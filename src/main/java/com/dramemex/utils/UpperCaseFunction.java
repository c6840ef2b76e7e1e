/*
 * Stream mapping function that upper-cases each string with String.toUpperCase(), which uses the
 * default locale.
 */
package com.dramemex.utils;

import com.annimon.stream.function.Function;

final class UpperCaseFunction implements Function<String, String> {
	static final Function<String, String> instance = new UpperCaseFunction();

	private UpperCaseFunction() {
	}

	@Override
	public String apply(String address) {
		return address.toUpperCase();
	}
}
