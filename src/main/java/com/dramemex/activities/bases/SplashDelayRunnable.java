/*
 * When run, calls the splash activity's package-private onSplashDelayElapsed, which tries to
 * finish the splash.
 */
package com.dramemex.activities.bases;

final class SplashDelayRunnable implements Runnable {

    private final BaseSplashActivity splashActivity;

    SplashDelayRunnable( BaseSplashActivity splashActivity ) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void run() {
        this.splashActivity.onSplashDelayElapsed();
    }

}
