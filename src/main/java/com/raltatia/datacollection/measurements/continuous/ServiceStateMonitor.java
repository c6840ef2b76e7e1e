package com.raltatia.datacollection.measurements.continuous;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.measurements.base.ServiceStateMeasurement;

/**
 * Feeds service state changes into ServiceStateMeasurement.
 */
public class ServiceStateMonitor extends TelephonyMonitor {
    private static final ServiceStateMonitor INSTANCE = new ServiceStateMonitor();

    private ServiceStateMonitor() {
        super(PhoneStateListener.LISTEN_SERVICE_STATE);
    }

    public static ServiceStateMonitor getInstance() {
        return INSTANCE;
    }

    @Override
    PhoneStateListener createListener(final TelephonyManager manager) {
        return new PhoneStateListener() {
            @Override
            public void onServiceStateChanged(ServiceState serviceState) {
                ServiceStateMeasurement.setServiceState(serviceState, manager);
            }
        };
    }
}
