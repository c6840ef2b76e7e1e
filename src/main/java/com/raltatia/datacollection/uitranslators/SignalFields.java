package com.raltatia.datacollection.uitranslators;

/**
 * The signal values shown to a user interface.
 */
public interface SignalFields {
    String getNetworkId();

    String getNetworkTypeDetailed();

    int getOldCid();

    int getOldLac();

    int getOldPsc();

    int getSignalStrengthBars();

    int getSignalStrengthDbm();

    int getSignalStrengthPercent();
}
