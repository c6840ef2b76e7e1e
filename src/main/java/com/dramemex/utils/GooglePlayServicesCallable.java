/*
 * Wraps a Play Services availability check in a Callable so it can run later or elsewhere, holding
 * the context until call() runs.
 */
package com.dramemex.utils;

import android.content.Context;

import java.util.concurrent.Callable;

final class GooglePlayServicesCallable implements Callable<Boolean> {
	private final Context context;

	GooglePlayServicesCallable(Context context) {
		this.context = context;
	}

	@Override
	public Boolean call() throws Exception {
		return GooglePlayServices.checkPlayServices(context);
	}
}
