/*
 * Records whether a call is active, either for the default telephony manager through perform or
 * for each SIM through performMultiSim. In the multi-SIM path, every manager gets its own
 * CallInOutMeasurementResult in simResults, and getResult falls back to the entry for the default
 * manager. Offhook or ringing counts as in a call and idle as not, while any other state leaves
 * inCall null.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.MultiSimMeasurement;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallInOutMeasurement extends AbstractFinishListenable implements MultiSimMeasurement, SingleMeasurement {

    /**
     * Per-SIM results keyed by the TelephonyManager instances passed in; they are cleared at the
     * start of each multi-SIM run.
     */
    @NonNull
    private final Map<TelephonyManager, Saveable> simResults = new HashMap<>();

    @Nullable
    private TelephonyManager telephonyManager;
    private CallInOutMeasurementResult result;

    /**
     * Fetched lazily and cached; it may stay null when the service is unavailable.
     */
    @Nullable
    private TelephonyManager getTelephonyManager() {
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) RaltaTiaNdcSdk.context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        return telephonyManager;
    }

    @Override
    public final void performMultiSim(MeasurementInstruction instruction, @NonNull List<TelephonyManager> telephonyManager) {
        simResults.clear();
        // Clearing result lets getResult pick the default SIM's entry instead of a reading left
        // over from an earlier perform.
        result = null;
        for (TelephonyManager manager : telephonyManager) {
            // Each SIM is mapped to its own call result.
            CallInOutMeasurementResult simResult = new CallInOutMeasurementResult();
            int callState = manager.getCallState();
            if (callState == TelephonyManager.CALL_STATE_IDLE) {
                simResult.inCall = false;
            }
            if (callState == TelephonyManager.CALL_STATE_OFFHOOK || callState == TelephonyManager.CALL_STATE_RINGING) {
                simResult.inCall = true;
            }
            simResults.put(manager, simResult);
        }
    }

    @Override
    public final Saveable getResult() {
        // The fallback looks up the cached default manager as the key, so it finds an entry only
        // if the list given to performMultiSim held an equal key; otherwise result stays null.
        if (result == null && (simResults != null && !simResults.isEmpty())) {
            // Per-SIM entries are CallInOutMeasurementResult, so this cast holds.
            result = (CallInOutMeasurementResult) simResults.get(getTelephonyManager());
        }

        notifyListeners();

        return result;
    }

    @Override
    public final int getDuration() {
        return 0;
    }

    @Override
    @NonNull
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.CALL_IN_OUT;
    }

    @Override
    @NonNull
    public final Map<TelephonyManager, Saveable> getSaveablesPerSim() {
        return simResults;
    }

    @Override
    public void perform(MeasurementInstruction instruction) {
        // If no telephony manager is available, inCall stays null and getEvent yields EMPTY.
        result = new CallInOutMeasurementResult();

        if (getTelephonyManager() != null) {
            int callState = getTelephonyManager().getCallState();
            if (callState == TelephonyManager.CALL_STATE_IDLE) {
                result.inCall = false;
            }
            if (callState == TelephonyManager.CALL_STATE_OFFHOOK || callState == TelephonyManager.CALL_STATE_RINGING) {
                result.inCall = true;
            }
        }
    }
}
