package io.vallelin.sharedroom.model;

/**
 * What the SDK reads of a stored XTower row.
 */
public interface IXTower {
    String getAge();

    Integer getBsid();

    Double getCdmaLat();

    Double getCdmaLong();

    Integer getCi();

    Integer getEucid();

    int getId();

    Integer getLac();

    Long getLoc_at();

    Integer getMcc();

    Integer getMnc();

    Integer getNid();

    Integer getPsc();

    Integer getRssi();

    Integer getSid();

    Long getTime();

    String getTimingAdvance();

    String getType();
}
