/*
 * Timer dialog listener that passes the chosen number of minutes to the app activity's
 * addPlayTime, with no unit conversion here.
 */
package com.dramemex.activities.player;

import com.dramemex.dialogs.player.TimerDialog;

final class TimerSetListener implements TimerDialog.Listener {

    private final BasePlayerAppActivity activity;

    TimerSetListener(final BasePlayerAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(final long minutes) {
        activity.addPlayTime(minutes);
    }

}
