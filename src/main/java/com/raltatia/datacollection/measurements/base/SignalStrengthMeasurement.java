/*
 * Keeps one signal strength result per telephony manager in a static map shared by every instance.
 * recordSignalStrength looks up or creates the manager's result and lazily gives it a three-thread
 * pool. It then submits a task that copies the manager's network type and the given signal
 * strength into that result, which also becomes the static last result. shutdownPool drains a
 * manager's pool with bounded waits. getResult and getSaveablesPerSim notify finish listeners
 * before handing back this shared state, and getRequiredListeners names the signal strength
 * monitor.
 */
package com.raltatia.datacollection.measurements.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;
import com.raltatia.datacollection.measurements.continuous.SignalStrengthMonitor;
import com.raltatia.datacollection.measurements.templates.HasRequiredListeners;
import com.raltatia.datacollection.measurements.templates.MultiSimMeasurement;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class SignalStrengthMeasurement extends AbstractFinishListenable implements
        HasRequiredListeners, MultiSimMeasurement, SingleMeasurement {

    /**
     * Values are always SignalStrengthMeasurementResult objects, because getResult(manager) is the
     * only place that puts entries, which is why its cast holds.
     */
    @NonNull
    private static final Map<TelephonyManager, Saveable> resultsByManager = new HashMap<>();
    /**
     * Starts as an empty result whose signal strength is null, so every column it saves is null
     * until some manager records a reading.
     */
    private static SignalStrengthMeasurementResult lastResult = new SignalStrengthMeasurementResult();

    @Override
    public final void performMultiSim(MeasurementInstruction instruction, List<TelephonyManager> managerList) {
    }

    @Override
    public void perform(MeasurementInstruction instruction) {
    }

    @Override
    @NonNull
    public final Set<ContinuousMonitor> getRequiredListeners() {
        // A new set is built on each call, holding only the monitor singleton.
        Set<ContinuousMonitor> monitors = new HashSet<>();
        monitors.add(SignalStrengthMonitor.getInstance());
        return monitors;
    }

    @Override
    public final Saveable getResult() {
        // Listeners are notified before returning, so they fire even when no reading has been
        // recorded and the empty initial result comes back.
        notifyListeners();
        return lastResult;
    }

    public static void recordSignalStrength(final SignalStrength signalStrength, @NonNull final TelephonyManager manager) {
        final SignalStrengthMeasurementResult result = getResult(manager);
        // The first reading for a manager creates the pool, and a reading after shutdownPool
        // creates a new one, so recording keeps working after a shutdown.
        if (result.executor == null || result.executor.isShutdown()) {
            result.executor = Executors.newFixedThreadPool(3);
        }
        // The fields are written on a pool thread, so a caller reading this result right after the
        // method returns may still see the previous network type and strength.
        result.executor.submit(new Callable() {
            @Nullable
            @Override
            public Object call() throws Exception {
                result.networkType = manager.getNetworkType();
                result.signalStrength = signalStrength;
                return null;
            }
        });
        // Assigned at once, before the submitted task has necessarily run.
        lastResult = result;
    }

    public static void shutdownPool(TelephonyManager manager) {
        // For a manager with no entry this creates and stores an empty result, whose null executor
        // then skips all shutdown work.
        SignalStrengthMeasurementResult result = getResult(manager);
        if (result.executor != null) {
            result.executor.shutdown();
            // Waits up to 5 seconds, forces shutdown, then waits up to 5 more, so a call blocks
            // for at most about 10 seconds plus interrupt handling.
            try {
                // Wait to allow submitted task a chance to complete
                if (!result.executor.awaitTermination(5, TimeUnit.SECONDS)) {
                    // Forcefully kill task if unable to complete
                    result.executor.shutdownNow();
                    // Wait again, now with less hope
                    if (!result.executor.awaitTermination(5, TimeUnit.SECONDS)) {
                        // Give up
                        (new Object[1])[0] = "Pool did not terminate";
                    }
                }
            } catch (InterruptedException ie) {
                // Cancel again if the waiting thread was interrupted
                result.executor.shutdownNow();
            }
        }
    }

    @Override
    public final int getDuration() {
        return 0;
    }

    @Override
    @NonNull
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.SIGNAL_STRENGTH;
    }

    @Override
    @NonNull
    public final Map<TelephonyManager, Saveable> getSaveablesPerSim() {
        // Returns the live shared map itself, so the caller sees later recordings and any change
        // it makes alters the stored results.
        notifyListeners();
        return resultsByManager;
    }

    private static SignalStrengthMeasurementResult getResult(TelephonyManager manager) {
        SignalStrengthMeasurementResult result;
        // Looks up or creates the manager's entry, so every later call with the same manager works
        // on the same result object.
        if (resultsByManager.containsKey(manager)) {
            result = (SignalStrengthMeasurementResult) resultsByManager.get(manager);
        } else {
            result = new SignalStrengthMeasurementResult();
            resultsByManager.put(manager, result);
        }
        return result;
    }
}
