package io.vallelin.sharedroom.model;

/**
 * What the SDK reads of a stored SupplData row.
 */
public interface ISupplData {
    Integer getBat();

    Boolean getBgrnd();

    String getIpv4();

    String getIpv6();

    String getNet();

    Long getTime();

    String getWifi_bssid();

    String getWifi_ssid();
}
