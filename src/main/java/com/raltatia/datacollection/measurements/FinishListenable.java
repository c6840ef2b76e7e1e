package com.raltatia.datacollection.measurements;

/**
 * Something that tells its listeners when it has finished.
 */
public interface FinishListenable {
    void addFinishListener(OnFinishListener listener);

    void removeFinishListener(OnFinishListener listener);
}
