/*
 * Stream filter that keeps only the address strings NetworkUtils.isIPv4Address accepts, shared as
 * one stateless instance.
 */
package com.dramemex.utils;

import com.annimon.stream.function.Predicate;

final class IPv4AddressPredicate implements Predicate<String> {
	static final Predicate<String> instance = new IPv4AddressPredicate();

	private IPv4AddressPredicate() {
	}

	@Override
	public boolean test(String address) {
		return NetworkUtils.isIPv4Address(address);
	}
}
