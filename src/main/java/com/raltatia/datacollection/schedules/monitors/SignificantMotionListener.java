/*
 * Arms the platform's significant-motion trigger sensor and raises SIGNIFICANT_MOTION on the
 * routine service when the sensor fires. startMonitoring looks up the sensor and requests the
 * trigger, and stopMonitoring cancels that request. A static atomic flag keeps each of them from
 * acting twice in a row.
 */
package com.raltatia.datacollection.schedules.monitors;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.TriggerEvent;
import android.hardware.TriggerEventListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.ScheduleManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A {@link EventMonitor} which listens to {@link
 * SensorManager#requestTriggerSensor(TriggerEventListener, Sensor)} and determines when to
 * fire the ScheduleManager.Event#SIGNIFICANT_MOTION event.
 */
@TargetApi(18)
public class SignificantMotionListener implements EventMonitor {

    /**
     * Changed with compareAndSet, so repeated starts request the trigger only once, and a stop
     * cancels only after a start that succeeded.
     */
    private static AtomicBoolean active = new AtomicBoolean(false);

    @NonNull
    private final TriggerEventListener triggerListener = new TriggerEventListener() {
        // A trigger request fires only once on the platform; after this runs, the sensor stays
        // disarmed until requestTriggerSensor is called again.
        @Override
        public void onTrigger(TriggerEvent event) {
            RoutineService.onEvent(ScheduleManager.Event.SIGNIFICANT_MOTION);
        }
    };

    @Nullable
    private SensorManager sensorManager;
    private Sensor sensor;

    private SignificantMotionListener(){
    }

    public static SignificantMotionListener getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public final void startMonitoring() {
        if (active.compareAndSet(false, true)) {
            // The manager is fetched once and then cached, so RaltaTiaNdcSdk.context must be set
            // before the first start.
            if (null == sensorManager) {
                sensorManager = (SensorManager) RaltaTiaNdcSdk.context
                        .getSystemService(Context.SENSOR_SERVICE);
            }
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_SIGNIFICANT_MOTION);
            if (null != sensor) {
                sensorManager.requestTriggerSensor(triggerListener, sensor);
            } else {
                // On a device without this sensor the flag is cleared again, so the monitor counts
                // as stopped and a later start repeats the lookup.
                active.set(false);
            }
        }
    }

    @Override
    public final void stopMonitoring() {
        if (active.compareAndSet(true, false)) {
            // Reached only after a start that found a sensor, so both sensorManager and the sensor
            // saved at that start are non-null here.
            sensorManager.cancelTriggerSensor(triggerListener, sensor);
        }
    }

    private static final class SingletonHolder {
        private static final SignificantMotionListener instance = new SignificantMotionListener();
    }
}
