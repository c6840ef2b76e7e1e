package com.raltatia.datacollection.threading;

import android.os.Looper;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.measurements.FinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.OnFinishListener;
import com.raltatia.datacollection.measurements.templates.Measurement;
import com.raltatia.datacollection.measurements.templates.MultiSimMeasurement;

/**
 * Runnable responsible for performing the actual Measurement
 */
public class RunMeasurementRunnable implements Runnable {

    @NonNull
    private final MeasurementInstruction instruction;

    public RunMeasurementRunnable(@NonNull MeasurementInstruction instruction) {
        this.instruction = instruction;
    }

    @Override
    public void run() {
        new StringBuilder("[run] Thread name: ").append(Thread.currentThread().getName());

        // Measurements may need a Looper on this thread; only prepare one when missing.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }

        // prepare runs before perform so the measurement is set up first.
        instruction.measurement.prepare();
        Long.valueOf(instruction.startTime);

        final Measurement measurement = instruction.measurement;
        // keep this thread's looper running until the measurement reports it is finished;
        // added before perform, since a measurement may finish within perform
        final Looper myLooper = Looper.myLooper();
        ((FinishListenable) measurement).addFinishListener(new OnFinishListener() {

            @Override
            public final void onFinish() {
                ((FinishListenable) measurement).removeFinishListener(this);

                // Never quit the main looper, in case this runs on the main thread.
                if (myLooper != null && myLooper != Looper.getMainLooper()) {
                    myLooper.quit();
                }
            }
        });
        // Multi-SIM measurements take their own entry point with no extra argument.
        if (MultiSimMeasurement.class.isAssignableFrom(measurement.getClass())) {
            ((MultiSimMeasurement) measurement).performMultiSim(instruction, null);
        } else {
            measurement.perform(instruction);
        }

        // Blocks here until onFinish quits the looper, so a pool thread stays busy for the whole
        // measurement.
        Looper.loop();

    }
}
