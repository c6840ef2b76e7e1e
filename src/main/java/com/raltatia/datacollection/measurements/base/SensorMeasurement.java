/*
 * Reads one sample from the platform sensor chosen by getSensorType into the
 * SensorMeasurementResult passed to the constructor. perform registers this listener at the
 * fastest rate, and onSensorChanged copies the first value and the accuracy, then unregisters.
 * getResult also unregisters before returning, so a result comes back whether or not a sample
 * arrived. The measuring flag ties these together: perform starts only when the flag flips from
 * false to true, and stopListening acts only when it flips back.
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

public abstract class SensorMeasurement extends AbstractFinishListenable implements SensorEventListener, SingleMeasurement {
    private SensorMeasurementResult result;
    @Nullable
    private SensorManager sensorManager;
    /**
     * True while a listener registration is believed active; compareAndSet keeps perform and
     * stopListening from acting twice for one registration.
     */
    @NonNull

    private final AtomicBoolean measuring = new AtomicBoolean(false);

    SensorMeasurement(SensorMeasurementResult result) {
        this.result = result;
    }

    @Nullable
    @Override
    public MeasurementManager.MeasurementClass getMeasurementClass() {
        // The base class reports no measurement class; null is returned unless a subclass
        // overrides this.
        return null;
    }

    /**
     * Sensor type constant passed to SensorManager.getDefaultSensor, such as
     * Sensor.TYPE_PROXIMITY.
     */
    abstract int getSensorType();

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        String str = "onAccuracyChanged() called with: sensor = [";
        str += sensor + "], accuracy = [";
        str += accuracy + "]";
    }

    private void stopListening() {
        if (measuring.compareAndSet(true, false)) {
            if (sensorManager == null) {
                sensorManager = (SensorManager) RaltaTiaNdcSdk.context.getApplicationContext()
                        .getSystemService(Context.SENSOR_SERVICE);
            }

            if (sensorManager != null) {
                sensorManager.unregisterListener(this);

            } else {
                // With no SensorManager to unregister from, the flag goes back to true so a later
                // stop attempt tries again.
                measuring.set(true);
            }
        }
    }

    @Override
    public void onSensorChanged(@NonNull SensorEvent event) {
        String str = "onSensorChanged() called with: event = [";
        str += event + "]";
        result.accuracy = event.accuracy;
        // Only the first component is kept; an empty values array stores 0.
        result.value = event.values.length > 0 ? event.values[0] : 0;
        stopListening();
    }

    @NonNull
    @Override
    public final Saveable getResult() {
        // Stops any pending registration first; if no event came, value and accuracy keep their
        // previous contents.
        stopListening();
        notifyListeners();
        return result;
    }

    @Override
    public void perform(MeasurementInstruction instruction) {
        if (measuring.compareAndSet(false, true)) {
            sensorManager = (SensorManager) RaltaTiaNdcSdk.context.getApplicationContext()
                    .getSystemService(Context.SENSOR_SERVICE);
            boolean isOK = false;
            if (sensorManager != null) {

                Sensor proximitySensor = sensorManager.getDefaultSensor(getSensorType());
                if (proximitySensor != null) {
                    isOK = sensorManager.registerListener(this, proximitySensor,
                            SensorManager.SENSOR_DELAY_FASTEST);
                }
            }

            if (!isOK) {
                // Registration failed (no manager, no sensor of that type, or registerListener
                // returned false), so the flag is cleared to let a later perform retry.
                measuring.set(false);
            }
        }
    }
}
