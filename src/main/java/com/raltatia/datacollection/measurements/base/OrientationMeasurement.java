/*
 * Takes one device orientation reading by listening to the accelerometer and magnetometer and
 * combining their latest values into azimuth, pitch and roll. perform creates a fresh result and
 * registers both listeners once. onSensorChanged fills the result as soon as a rotation matrix can
 * be built, then unregisters. getResult also unregisters, so the listeners are released whichever
 * comes first, then notifies finish listeners and returns the result. Its angles stay null if no
 * reading succeeded.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

import java.util.concurrent.atomic.AtomicBoolean;

public class OrientationMeasurement extends AbstractFinishListenable implements SensorEventListener, SingleMeasurement {

    @Nullable
    private SensorManager sensorManager;
    private OrientationMeasurementResult result;
    /**
     * Set only after both listeners are added. getAndSet(false) in unregisterSensor makes
     * unregisterListener run at most once, even when onSensorChanged and getResult both reach it.
     */
    @NonNull
    private final AtomicBoolean registered = new AtomicBoolean(false);

    /**
     * Hold the most recent reading of each sensor. Each event replaces the array reference, so the
     * matrix is built from the newest accelerometer and magnetometer values seen so far.
     */
    float[] gravity = new float[3];
    float[] geomagnetic = new float[3];

    @Override
    public void perform(MeasurementInstruction instruction) {
        result = new OrientationMeasurementResult();
        // If listeners are still registered from an earlier call, only the result is replaced, and
        // the running listeners write into the new one.
        if(!registered.get()) {
            sensorManager = (SensorManager) RaltaTiaNdcSdk.context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                registerSensor(Sensor.TYPE_ACCELEROMETER);
                registerSensor(Sensor.TYPE_MAGNETIC_FIELD);
                registered.set(true);
            }
        }
    }

    @NonNull
    @Override
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.SCREEN_ON_OFF;
    }

    private void registerSensor(int sensorType) {
        final Sensor sensor = sensorManager.getDefaultSensor(sensorType);
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    private void unregisterSensor() {
        if(registered.getAndSet(false)) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public final int getDuration() {
        return 1000;
    }

    @Override
    public final Saveable getResult() {
        unregisterSensor();
        notifyListeners();
        return result;
    }

    @Override
    public void onSensorChanged(@NonNull SensorEvent sensorEvent) {

        int sensorType = sensorEvent.sensor.getType();
        switch (sensorType) {
            case Sensor.TYPE_ACCELEROMETER:
                gravity = sensorEvent.values;
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                geomagnetic = sensorEvent.values;
                break;
        }

        if (gravity != null && geomagnetic != null) {

            float R[] = new float[9];
            float I[] = new float[9];
            // getRotationMatrix returns false when the readings give no valid matrix, for example
            // near free fall. The event is then ignored and listening continues.
            boolean success = SensorManager.getRotationMatrix(R, I, gravity,
                    geomagnetic);
            if (success) {
                float orientation[] = new float[3];
                // getOrientation writes its three angles in radians.
                SensorManager.getOrientation(R, orientation);

                result.azimuth = orientation[0]; // orientation contains: azimuth, pitch and roll
                result.pitch = orientation[1];
                result.roll = orientation[2];

                // Stopping after the first successful reading keeps later events from overwriting
                // the stored angles.
                unregisterSensor();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        // nothing happens
    }
}
