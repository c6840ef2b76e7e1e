package com.dramemex.utils;

import android.content.Context;

import com.telratro.vihosts.utils.Callable;

/**
 * Starts geotracking; any failure is reported by {@link Callable#call(Callable.Void)} as false.
 */
final class SylanoStartTask implements Callable.Void {
	private final Context context;

	SylanoStartTask(Context context) {
		this.context = context;
	}

	@Override
	public void call() throws Exception {
		Sylano.startGeotracking(context);
	}
}
