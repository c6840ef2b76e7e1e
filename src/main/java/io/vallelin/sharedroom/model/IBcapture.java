package io.vallelin.sharedroom.model;

/**
 * What the SDK reads of a stored Bcapture row.
 */
public interface IBcapture {
    String getBluetooth_name();

    Double getDistance();

    int getId();

    Long getLocationTime();

    String getMac_address();

    String getMajor();

    String getMinor();

    String getMumm();

    Long getScannedAt();

    String getUuid();

    boolean isHasLocation();
}
