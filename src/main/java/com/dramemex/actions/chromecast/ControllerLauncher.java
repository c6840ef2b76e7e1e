/*
 * Consumer adapter that opens the held controller intent through
 * ChromecastInterface.launchController. No Void instance exists, so accept takes only null, and
 * any other argument fails the cast.
 */
package com.dramemex.actions.chromecast;

import android.content.Intent;

import com.annimon.stream.function.Consumer;

final class ControllerLauncher implements Consumer {

    private final Player.ChromecastInterface chromecastInterface;
    private final Intent intent;

    ControllerLauncher(Player.ChromecastInterface chromecastInterface, Intent intent) {
        this.chromecastInterface = chromecastInterface;
        this.intent = intent;
    }

    @Override
    public void accept(Object object) {
        chromecastInterface.launchController(intent, (Void) object);
    }
}
