package com.raltatia.datacollection.measurements.templates;

import android.telephony.TelephonyManager;

import com.raltatia.datacollection.measurements.MeasurementInstruction;

import java.util.List;
import java.util.Map;

/**
 * A measurement taken once per SIM.
 */
public interface MultiSimMeasurement {
    void performMultiSim(MeasurementInstruction instruction, List<TelephonyManager> telephonyManagers);

    Map<TelephonyManager, Saveable> getSaveablesPerSim();
}
