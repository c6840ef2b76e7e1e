package com.dramemex.utils;

import android.content.Context;

import com.telratro.vihosts.utils.Callable;

/**
 * Defers stopping SDK data collection with the given context until call() runs.
 */
final class RaltaTiaStopCallable implements Callable.Void {
	private final Context context;

	RaltaTiaStopCallable(Context context) {
		this.context = context;
	}

	@Override
	public void call() throws Exception {
		RaltaTia.stopSdkCollection(context);
	}
}
