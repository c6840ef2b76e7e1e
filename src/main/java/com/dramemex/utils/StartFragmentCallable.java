/*
 * Same deferred launch as StartActivityCallable but bound to a support Fragment: call() passes the
 * stored fragment, intent and unchanged request code to IntentUtils.launchFragmentForResult.
 */
package com.dramemex.utils;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.telratro.vihosts.utils.Callable;

final class StartFragmentCallable implements Callable.Void {
	private final Fragment fragment;
	private final Intent intent;
	private final int requestCode;

	StartFragmentCallable(Fragment fragment, Intent intent, int requestCode) {
		this.fragment = fragment;
		this.intent = intent;
		this.requestCode = requestCode;
	}

	@Override
	public void call() throws Exception {		
		IntentUtils.launchFragmentForResult(fragment, intent, requestCode);
	}
}
