package com.raltatia.datacollection.measurements;

/**
 * Told when a measurement has finished.
 */
public interface OnFinishListener {
    void onFinish();
}
