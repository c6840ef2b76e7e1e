package com.dramemex.utils;

import android.content.Context;

import com.telratro.vihosts.utils.Callable;

/**
 * Stops geotracking; any failure is reported by {@link Callable#call(Callable.Void)} as false.
 */
final class SylanoStopTask implements Callable.Void {
	private final Context context;

	SylanoStopTask(Context context) {
		this.context = context;
	}

	@Override
	public void call() throws Exception {
		Sylano.stopGeotracking(context);
	}
}
