package com.raltatia.datacollection.measurements.videotest;

import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.schedules.monitors.IntensiveDataTransferReceiver;

/**
 * A measurement that makes heavy traffic of its own: it turns intensive-transfer detection off
 * while it runs and back on through onTransferComplete.
 */
public abstract class IntensiveDataOffTransferable extends AbstractFinishListenable {
    protected void onTransferComplete() {
        IntensiveDataTransferReceiver.enable();
    }
}
