/*
 * Stream mapping function that returns the Enumeration of addresses bound to each NetworkInterface
 * via getInetAddresses; its output type matches EnumerationListFunction's input, so the two chain
 * into a list per interface.
 */
package com.dramemex.utils;

import com.annimon.stream.function.Function;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

final class NetworkInterfaceAddressesFunction implements Function<NetworkInterface, Enumeration<InetAddress>> {
	static final Function<NetworkInterface, Enumeration<InetAddress>> instance = new NetworkInterfaceAddressesFunction();

	private NetworkInterfaceAddressesFunction() {
	}

	@Override
	public Enumeration<InetAddress> apply(NetworkInterface networkInterface) {
		return networkInterface.getInetAddresses();
	}
}
