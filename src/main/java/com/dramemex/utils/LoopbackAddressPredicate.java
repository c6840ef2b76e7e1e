/*
 * Stream predicate that is true for loopback addresses as reported by
 * InetAddress.isLoopbackAddress, shared as one instance created when the class loads.
 */
package com.dramemex.utils;

import com.annimon.stream.function.Predicate;

import java.net.InetAddress;

final class LoopbackAddressPredicate implements Predicate<InetAddress> {
	static final Predicate<InetAddress> instance = new LoopbackAddressPredicate();

	private LoopbackAddressPredicate() {
	}

	@Override
	public boolean test(InetAddress address) {
		return address.isLoopbackAddress();
	}
}
