package com.dramemex.utils;

import android.content.Context;

import com.telratro.vihosts.utils.Callable;

/**
 * Defers starting SDK data collection with the given context until call() runs.
 */
final class RaltaTiaStartCallable implements Callable.Void {
	private final Context context;

	RaltaTiaStartCallable(Context context) {
		this.context = context;
	}

	@Override
	public void call() throws Exception {
		RaltaTia.startSdkCollection(context);
	}
}
