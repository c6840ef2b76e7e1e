/*
 * Captures an activity, intent and request code so the for-result launch through
 * IntentUtils.launchActivityForResult happens only when call() runs; the request code is passed
 * through unchanged.
 */
package com.dramemex.utils;

import android.app.Activity;
import android.content.Intent;

import com.telratro.vihosts.utils.Callable;

final class StartActivityCallable implements Callable.Void {
	private final Activity activity;
	private final Intent intent;
	private final int requestCode;

	StartActivityCallable(Activity activity, Intent intent, int requestCode) {
		this.activity = activity;
		this.intent = intent;
		this.requestCode = requestCode;
	}

	@Override
	public void call() throws Exception {		
		IntentUtils.launchActivityForResult(activity, intent, requestCode);
	}
}
