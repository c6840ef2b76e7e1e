package io.vallelin.sharedroom.model;

/**
 * What the SDK reads of a stored XTechSignal row.
 */
public interface IXTechSignal {
    int getId();

    String getMac();

    String getName();

    Integer getRssi();

    String getScanRecord();

    String getTech();

    Long getTime();
}
