/*
 * Defers NetworkInterface.getNetworkInterfaces into a Callable, so the lookup, which can throw
 * SocketException, runs only when call() is invoked and any failure surfaces there.
 */
package com.dramemex.utils;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.concurrent.Callable;

final class NetworkInterfacesCallable implements Callable<Enumeration<NetworkInterface>> {
	static final Callable<Enumeration<NetworkInterface>> instance = new NetworkInterfacesCallable();

	private NetworkInterfacesCallable() {
	}

	@Override
	public Enumeration<NetworkInterface> call() throws SocketException {
		return NetworkInterface.getNetworkInterfaces();
	}
}
