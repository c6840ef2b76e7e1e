package com.raltatia.datacollection.measurements.continuous;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.measurements.base.SignalStrengthMeasurement;

/**
 * Feeds signal strength changes into SignalStrengthMeasurement.
 */
public class SignalStrengthMonitor extends TelephonyMonitor {
    private static final SignalStrengthMonitor INSTANCE = new SignalStrengthMonitor();

    private SignalStrengthMonitor() {
        super(PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    public static SignalStrengthMonitor getInstance() {
        return INSTANCE;
    }

    @Override
    PhoneStateListener createListener(final TelephonyManager manager) {
        return new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                SignalStrengthMeasurement.recordSignalStrength(signalStrength, manager);
            }
        };
    }
}
