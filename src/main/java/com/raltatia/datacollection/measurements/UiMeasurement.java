/*
 * Runs a fixed set of six single measurements together, waits for the longest of their durations,
 * and then merges their non-null results into one GenericMeasurementResult named after the
 * instruction. That result goes first to the static measurement listeners and then to the finish
 * listeners. The measurement objects, the last result, the current instruction and the current
 * instance are all static, so every UiMeasurement object shares them. perform must run before
 * finishRunnable, which throws if no instruction has been stored.
 */
package com.raltatia.datacollection.measurements;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.annotations.Expose;
import com.raltatia.datacollection.measurements.base.CellInfoMeasurement;
import com.raltatia.datacollection.measurements.base.CurrentWifiMeasurement;
import com.raltatia.datacollection.measurements.base.ServiceStateMeasurement;
import com.raltatia.datacollection.measurements.base.SignalStrengthMeasurement;
import com.raltatia.datacollection.measurements.base.SubscriptionMeasurement;
import com.raltatia.datacollection.measurements.base.WifiConnectedMeasurement;
import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;
import com.raltatia.datacollection.measurements.templates.HasRequiredListeners;
import com.raltatia.datacollection.measurements.templates.OnMeasurementListener;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 Provides a lightweight async way to trigger a number of single measurements.
 */
@Expose
public class UiMeasurement extends AbstractFinishListenable 
                           implements HasRequiredListeners, SingleMeasurement {
    /**
     * This array must be declared before delay, because static initializers run in source order
     * and maxDuration reads it.
     */
    private static final SingleMeasurement[] measurements = {
                                                        new SignalStrengthMeasurement(),
                                                        new CellInfoMeasurement(),
                                                        new CurrentWifiMeasurement(),
                                                        new WifiConnectedMeasurement(),
                                                        new ServiceStateMeasurement(),
                                                        new SubscriptionMeasurement()
                                             };
    /**
     * Computed once when the class loads and used by postDelayed as milliseconds. For example,
     * durations of 2000 and 5000 give 5000.
     */
    private static final long delay = maxDuration();
    @NonNull
    private static final Handler handler = new Handler();
    @NonNull
    private static final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            
            if (instruction == null) {
                throw new IllegalStateException("Was perform not called?");
            }
            GenericMeasurementResult.Builder resultBuilder = CoreMeasurementResult.builder();
            for (SingleMeasurement singleMeasurement : measurements) {
                // Measurements that have not produced a result return null and are left out, so
                // the merged result can hold fewer than six parts.
                if (singleMeasurement.getResult() != null) {
                    resultBuilder.addResult(singleMeasurement.getResult());    
                }
            }
            
            resultBuilder.name = instruction.name;
            // This overwrites the shared result that getResult returns, replacing the result of
            // any earlier run.
            result = resultBuilder.build();
            
            // The static listeners are notified first, then the finish listeners of the
            // UiMeasurement whose perform call posted this run.
            notifyMeasurementListeners();
            instance.notifyListeners();
        }
    };

    @NonNull
    static final Set<OnMeasurementListener> measurementListeners = new CopyOnWriteArraySet<>();
    private static GenericMeasurementResult result;
    private static MeasurementInstruction instruction;
    private static UiMeasurement instance;

    @Expose
    public static void addListener(OnMeasurementListener listener) {
        if (!measurementListeners.contains(listener)) {
            measurementListeners.add(listener);
        }
    }

    /**
     * Starts at -1, so an empty array would give -1; otherwise the result is the largest
     * getDuration among the measurements.
     */
    private static int maxDuration() {
        int max = -1;
        for (SingleMeasurement singleMeasurement : measurements) {
            max = Math.max(max, singleMeasurement.getDuration());
        }

        return max;
    }

    private static void notifyMeasurementListeners() {
        for (OnMeasurementListener listener : measurementListeners) {
            listener.onMeasurement(result);
        }
    }

    @Expose
    public static void removeListener(OnMeasurementListener listener) {
        measurementListeners.remove(listener);
    }

    @Override
    @NonNull
    public final Set<ContinuousMonitor> getRequiredListeners() {
        // The HashSet merges monitors that are equal and required by several measurements, so each
        // monitor appears once.
        Set<ContinuousMonitor> continuousMonitors = new HashSet<>();
        for (SingleMeasurement measurement : measurements) {
            if (measurement instanceof HasRequiredListeners) {
                continuousMonitors.addAll(((HasRequiredListeners) measurement).getRequiredListeners());
            }
        }

        return continuousMonitors;
    }
    
    @Override
    public final Saveable getResult() {
        // Every call notifies this object's finish listeners. The returned result is null until
        // the first delayed run has finished.
        notifyListeners();
        return result;
    }
    
    @Override
    public final int getDuration() {
        return maxDuration();
    }
    
    @Override
    @NonNull
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.UI;
    }

    @Override
    public void perform(MeasurementInstruction instruction) {
        // Stored statically so that finishRunnable can read the name. Each pending run restores
        // its own instruction before finishRunnable reads it.
        UiMeasurement.instruction = instruction;
        
        // Now execute all the individual measurements
        for (SingleMeasurement measurement : measurements) {
            // All measurements get the same instruction. Their results are collected only after
            // the delay, from the shared objects.
            measurement.perform(instruction);
        }

        // Records which object's finish listeners should hear about the run that is about to be
        // posted.
        instance = this;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The instruction and this object were captured when the run was posted and are
                // restored here, because a later perform may have replaced the statics in the
                // meantime. The merged values still come from the shared measurement objects as
                // they stand when this run fires.
                UiMeasurement.instruction = instruction;
                instance = UiMeasurement.this;
                finishRunnable.run();
            }
        }, delay);
    }
}
