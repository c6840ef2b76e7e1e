package com.raltatia.datacollection.schedules.monitors;

import android.content.Intent;
import android.content.IntentFilter;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.HasManifestReceiver;
import com.raltatia.datacollection.schedules.ScheduleManager;

/**
 * Notifies the {@link RoutineService} of BATTERY_OKAY (Intent.ACTION_BATTERY_OKAY); declared in the manifest and registered while monitored.
 */
public class BatteryOkayReceiver extends SdkBroadcastReceiver implements EventMonitor, HasManifestReceiver {

    public BatteryOkayReceiver() {
    }

    public static BatteryOkayReceiver getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    protected final void startReceiving() {
        RaltaTiaNdcSdk.context.registerReceiver(getInstance(), new IntentFilter(Intent.ACTION_BATTERY_OKAY));
    }

    @Override
    protected final void handleIntent(Intent intent) {
        RoutineService.onEvent(ScheduleManager.Event.BATTERY_OKAY);
    }

    @Override
    protected final void stopReceiving() {
        RaltaTiaNdcSdk.context.unregisterReceiver(getInstance());
    }

    private static final class SingletonHolder {
        private static final BatteryOkayReceiver instance = new BatteryOkayReceiver();
    }
}
