/*
 * Stream predicate that keeps only the string arrays CookieUtil.isNameValuePair accepts, shared as
 * one stateless instance.
 */
package com.dramemex.utils;

import com.annimon.stream.function.Predicate;

final class CookieArrayPredicate implements Predicate<String[]> {
	static final Predicate<String[]> instance = new CookieArrayPredicate();

	private CookieArrayPredicate() {
	}

	@Override
	public boolean test(String[] pair) {
		return CookieUtil.isNameValuePair(pair);
	}
}
