/*
 * Defers RaltaTia.initialiseApp for the held Application until call() runs, so the caller chooses
 * when and where initialisation happens.
 */
package com.dramemex.utils;

import android.app.Application;

import com.telratro.vihosts.utils.Callable;

final class RaltaTiaInitCallable implements Callable.Void {
	private final Application application;

	RaltaTiaInitCallable(Application application) {
		this.application = application;
	}

	@Override
	public void call() throws Exception {
		RaltaTia.initialiseApp(application);
	}
}
