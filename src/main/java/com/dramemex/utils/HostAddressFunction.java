/*
 * Stream mapping function that turns each InetAddress into its textual host address via
 * getHostAddress; a null address throws NullPointerException.
 */
package com.dramemex.utils;

import com.annimon.stream.function.Function;

import java.net.InetAddress;

final class HostAddressFunction implements Function<InetAddress, String> {
	static final Function<InetAddress, String> instance = new HostAddressFunction();

	private HostAddressFunction() {
	}

	@Override
	public String apply(InetAddress address) {
		return address.getHostAddress();
	}
}
