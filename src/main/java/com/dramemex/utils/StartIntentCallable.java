/*
 * Holds a context and intent so IntentUtils.launchActivity runs only when call() is invoked;
 * unlike the for-result variants, no request code is kept.
 */
package com.dramemex.utils;

import android.content.Context;
import android.content.Intent;

import com.telratro.vihosts.utils.Callable;

final class StartIntentCallable implements Callable.Void {
	private final Context context;
	private final Intent intent;

	StartIntentCallable(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
	}
	

	@Override
	public void call() throws Exception {
		IntentUtils.launchActivity(context, intent);
	}
}
