/*
 * Listens for one firing of a one-shot trigger sensor, chosen by the subclass through
 * getSensorType, and records the firing in the subclass's MeasurementDuration object. perform
 * requests the trigger and starts a timer that cancels the request after two seconds. getResult
 * also cancels it, then notifies listeners and returns the same duration object. The sensor
 * manager is static, so it is fetched once and shared by every subclass.
 */
package com.raltatia.datacollection.measurements.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.TriggerEvent;
import android.hardware.TriggerEventListener;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

import java.util.Timer;
import java.util.TimerTask;

@TargetApi(18) public abstract class TriggerSensorMeasurement extends AbstractFinishListenable
    implements SingleMeasurement {
  /**
   * Filled lazily by the first perform call on API 18 or later.
   */
  @Nullable private static SensorManager sensorManager;
  @NonNull private final TriggerEventListener triggerListener = new TriggerEventListener() {
    @Override
    public void onTrigger(TriggerEvent triggerEvent) {
      // A trigger request fires at most once, and this only marks the duration object; nothing
      // re-requests the sensor.
      getDurationResult().markTriggered();
    }
  };
  private Sensor sensor;

  abstract int getSensorType();

  abstract MeasurementDuration getDurationResult();

  @NonNull
  @Override
  public final Saveable getResult() {
    if (Build.VERSION.SDK_INT >= 18) {
      try {
        // Any IllegalArgumentException from cancelling is dropped, so fetching the result does not
        // fail.
        sensorManager.cancelTriggerSensor(triggerListener, sensor);
      } catch (IllegalArgumentException e) {
        // Ignored
      }
    }
    notifyListeners();
    // The subclass's duration object must also implement Saveable, or this cast throws.
    return (Saveable) getDurationResult();
  }

  @Nullable
  @Override
  public MeasurementManager.MeasurementClass getMeasurementClass() {
    // The base returns null; subclasses may override it to supply a class.
    return null;
  }

  @Override
  public void perform(MeasurementInstruction measurementInstruction) {
    if (Build.VERSION.SDK_INT < 18) {
      // Below API 18 nothing is requested, and the result keeps whatever the duration object
      // already holds.
      return;
    }
    if (sensorManager == null) {
      sensorManager =
          (SensorManager) RaltaTiaNdcSdk.context.getSystemService(
              Context.SENSOR_SERVICE);
    }
    sensor = sensorManager.getDefaultSensor(getSensorType());
    // Devices without this sensor skip the request, but the cancel timer below is still scheduled.
    if (sensor != null) {
      sensorManager.requestTriggerSensor(triggerListener, sensor);
    }
    // Stop listening for the trigger after two seconds
    new Timer().schedule(new TimerTask() {
      @Override
      public void run() {
        if (triggerListener != null) {
          try {
            sensorManager.cancelTriggerSensor(triggerListener, sensor);
          } catch (IllegalArgumentException e) {
            // Ignored
          }
        }
      }
    }, 2000);
  }
}
