/*
 * Provides service-state results per TelephonyManager without measuring anything itself: perform
 * and performMultiSim do nothing, and values enter only through the static setServiceState. That
 * method keeps one ServiceStateMeasurementResult per manager in a static map and points the static
 * result at the one last updated. getResult therefore returns the latest state from any SIM, and
 * getSaveablesPerSim returns the whole map; both notify listeners first. getRequiredListeners
 * names the ServiceStateMonitor singleton as the monitor this measurement relies on.
 */
package com.raltatia.datacollection.measurements.base;

import android.support.annotation.NonNull;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;
import com.raltatia.datacollection.measurements.continuous.ServiceStateMonitor;
import com.raltatia.datacollection.measurements.templates.HasRequiredListeners;
import com.raltatia.datacollection.measurements.templates.MultiSimMeasurement;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("SimplifiableIfStatement")
public class ServiceStateMeasurement extends AbstractFinishListenable implements
        MultiSimMeasurement, SingleMeasurement, HasRequiredListeners {

    /**
     * Static, so entries are shared by every instance and persist across measurements.
     */
    @NonNull
    private static final Map<TelephonyManager, Saveable>
            resultsByManager = new HashMap<>();
    /**
     * Starts as an empty result whose null serviceState saves null in every column until
     * setServiceState runs.
     */
    private static ServiceStateMeasurementResult result = new ServiceStateMeasurementResult();

    public static void setServiceState(ServiceState ss, TelephonyManager tm) {
        // A second update from the same manager replaces serviceState in place, so the map holds
        // one entry per manager.
        if (resultsByManager.containsKey(tm)) {
            ServiceStateMeasurementResult temp
                    = (ServiceStateMeasurementResult) resultsByManager.get(tm);
            temp.serviceState = ss;
            result = temp;
        } else {ServiceStateMeasurementResult temp = new ServiceStateMeasurementResult();
            temp.serviceState = ss;
            resultsByManager.put(tm, temp);
            result = temp;
        }
    }

    @Override
    public final int getDuration() {
        return 0;
    }

    @NonNull
    @Override
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.SERVICE_STATE;
    }

    @NonNull
    @Override
    public final Set<ContinuousMonitor> getRequiredListeners() {
        Set<ContinuousMonitor> rtn = new HashSet<>();
        rtn.add(ServiceStateMonitor.getInstance());
        return rtn;
    }

    @Override
    public final void performMultiSim(MeasurementInstruction instruction,
                                 List<TelephonyManager> telephonyManagers) {
    }


    @Override
    public void perform(MeasurementInstruction instruction) {
        // Results are filled in through setServiceState
    }

    @Override
    public final Saveable getResult() {
        notifyListeners();
        return result;
    }

    @NonNull
    @Override
    public final Map<TelephonyManager, Saveable> getSaveablesPerSim() {
        notifyListeners();
        // The live map itself is returned, so later setServiceState calls show up in it.
        return resultsByManager;
    }
}
