/*
 * Holds the Android-side settings, each field tagged with the JSON key Gson reads and writes, and
 * exposes them through read-only getters. Because the class has a no-argument constructor, Gson
 * runs the field initializers first, so any key absent from the JSON keeps the default shown here.
 * The class never checks or adjusts a value, so whatever the JSON supplies reaches callers
 * unchanged, and GoogleApiClientUtils.buildLocationRequestWithConfig passes several of them
 * straight into LocationRequest. Java serialization of an instance also requires the BcnConfig
 * held in beacon to be Serializable.
 */
package io.vallelin.shared;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

public class DroidConfig implements Serializable {

    @SerializedName("isLocal")
    protected boolean isLocal = true;

    /**
     * The minute value is converted to milliseconds, narrowed to int and widened back to long: 5
     * minutes gives 300000, which fits in an int, so nothing is lost; a duration above
     * Integer.MAX_VALUE milliseconds, about 24.8 days, would wrap if written this way.
     */
    @SerializedName("fastestInterval")
    protected long fastestInterval = Long.valueOf(TimeUnit.MINUTES.toMillis(5)).intValue();

    /**
     * Same conversion as fastestInterval: 10 minutes becomes 600000 milliseconds, used as the
     * LocationRequest interval by buildLocationRequestWithConfig.
     */
    @SerializedName("interval")
    protected long interval = Long.valueOf(TimeUnit.MINUTES.toMillis(10)).intValue();

    /**
     * Has no initializer, so it stays 0 unless the JSON supplies it.
     */
    @SerializedName("maxGDPRDays")
    protected int maxGDPRDays;

    /**
     * No unit is applied to this or the other five timeouts in this class; each getter returns the
     * raw number, 10 by default.
     */
    @SerializedName("readTimeout")
    protected long readTimeout             = 10;

    @SerializedName("connectTimeout")
    protected long connectTimeout          = 10;

    @SerializedName("writeTimeout")
    protected long writeTimeout            = 10;


    @SerializedName("gdprReadTimeout")
    protected long gdprReadTimeout         = 10;

    @SerializedName("gdprConnectTimeout")
    protected long gdprConnectTimeout      = 10;

    @SerializedName("gdprWriteTimeout")
    protected long gdprWriteTimeout        = 10;

    /**
     * Two hours converted the same way gives 7200000 milliseconds, which
     * buildLocationRequestWithConfig passes to LocationRequest.setMaxWaitTime.
     */
    @SerializedName("maxWaitTime")
    protected long maxWaitTime = Long.valueOf(TimeUnit.HOURS.toMillis(2)).intValue();

    /**
     * Passed to LocationRequest.setPriority by buildLocationRequestWithConfig; in the Play
     * services location API, 102 is PRIORITY_BALANCED_POWER_ACCURACY.
     */
    @SerializedName("priority")
    protected int priority = 102;

    @SerializedName("stage")
    protected String stage = "prod";

    @SerializedName("disableNetworkCallsWhileRoaming")
    protected boolean disableNetworkCallsWhileRoaming = true;


    @SerializedName("techSignalClearIntervalHours")
    protected int techSignalClearIntervalHours = 24;

    @SerializedName("maxClearTimeSeconds")
    protected int maxClearTimeSeconds = 20;

    @SerializedName("maxLocSendTimeSeconds")
    protected int maxLocSendTimeSeconds = 20;

    @SerializedName("maxWrSendTimeSeconds")
    protected int maxWrSendTimeSeconds = 20;

    @SerializedName("locQueryLimit")
    protected int locQueryLimit = 100;

    @SerializedName("wrQueryLimit")
    protected int wrQueryLimit = 100;

    @SerializedName("techQueryLimit")
    protected int techQueryLimit = 100;


    @SerializedName("techLoadLimit")
    protected int techLoadLimit = 1000;

    @SerializedName("useGzip")
    protected boolean useGzip = true;


    @SerializedName("activityDetectionIntervalMinutes")
    protected long activityDetectionIntervalMinutes = 10;

    @SerializedName("shouldAddTechSignals")
    protected boolean shouldAddTechSignals = false;

    @SerializedName("locationRequestIntervalHours")
    protected long locationRequestIntervalHours = 24;

    @SerializedName("shouldAddSupplData")
    protected boolean shouldAddSupplData = false;

    /**
     * Passed to LocationRequest.setSmallestDisplacement by buildLocationRequestWithConfig, which
     * measures it in meters.
     */
    @SerializedName("smallestDisplacement")
    protected float smallestDisplacement = 15f;

    @SerializedName("minimumPoints")
    protected int minimumPoints = 10;

    @SerializedName("shouldAddScanRecord")
    protected boolean shouldAddScanRecord = false;

    @SerializedName("sendPeriodically")
    protected boolean sendPeriodically = true;

    @SerializedName("minutesBetweenInit")
    protected int minutesBetweenInit = 10;

    @SerializedName("plInitFrequencyDays")
    protected int plInitFrequencyDays = 1;

    @SerializedName("sendDataIntervalMinutes")
    protected long sendDataIntervalMinutes = 60;

    @SerializedName("collectSupplDataMinutes")
    protected int collectSupplDataMinutes = 90;

    /**
     * TimeUnit.MINUTES.toMinutes is an identity conversion, so this is 90 and wrScanMinutes below
     * is 75; both stay in minutes, unlike interval and maxWaitTime, which hold milliseconds.
     */
    @SerializedName("wrSendMinutes")
    protected long wrSendMinutes  = TimeUnit.MINUTES.toMinutes(90);

    @SerializedName("wrScanMinutes")
    protected long wrScanMinutes  = TimeUnit.MINUTES.toMinutes(75);

    @SerializedName("wrOverWifiOnly")
    protected boolean wrOverWifiOnly = true;

    @SerializedName("techIsGetLastOnly")
    protected boolean techIsGetLastOnly = true;

    @SerializedName("btScanMaxPerHour")
    protected int btScanMaxPerHour = 3;

    @SerializedName("maxIpv4AgeMinutes")
    protected int maxIpv4AgeMinutes = 30;

    /**
     * The getter returns this address text as stored; nothing here checks that it is a valid URL.
     */
    @SerializedName("ipv4Url")
    protected String ipv4Url = "http://checkip.amazonaws.com";

    @SerializedName("bleScanMaxPerHour")
    protected int bleScanMaxPerHour = 4;

    @SerializedName("wifiScanMaxPerHour")
    protected int wifiScanMaxPerHour = 2;

    @SerializedName("shouldCollectSignals")
    protected boolean shouldCollectSignals = false;

    @SerializedName("shouldCollectTowers")
    protected boolean shouldCollectTowers = false;

    @SerializedName("minMinutesConfigDownload")
    protected int minMinutesConfigDownload = 10;

    /**
     * Kept as one comma-separated string listing 15 through 33; this class neither splits nor
     * checks it, and getEnabledApiLevels returns the raw text.
     */
    @SerializedName("enabledApiLevels")
    protected String enabledApiLevels = "15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33";

    /**
     * Starts as a fresh BcnConfig, so a default instance never returns null from getBcnConfig; a
     * JSON value of null for "beacon" would still replace it with null.
     */
    @SerializedName("beacon")
    protected BcnConfig beacon = new BcnConfig();


    /**
     * Every getter below returns its field directly without copying; getBcnConfig hands back the
     * live BcnConfig, so changes made through it show up in this config too.
     */
    public boolean disableNetworkCallsWhileRoaming() {
        return disableNetworkCallsWhileRoaming;
    }

    public long getActivityDetectionIntervalMinutes() {
        return activityDetectionIntervalMinutes;
    }

    public BcnConfig getBcnConfig() {
        return beacon;
    }

    public int getBleScanMaxPerHour() {
        return bleScanMaxPerHour;
    }

    public int getBtScanMaxPerHour() {
        return btScanMaxPerHour;
    }

    public int getCollectSupplDataMinutes() {
        return collectSupplDataMinutes;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public String getEnabledApiLevels() {
        return enabledApiLevels;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }

    public long getGdprConnectTimeout() {
        return gdprConnectTimeout;
    }

    public long getGdprReadTimeout() {
        return gdprReadTimeout;
    }

    public long getGdprWriteTimeout() {
        return gdprWriteTimeout;
    }

    public long getInterval() {
        return interval;
    }

    public String getIpv4Url() {
        return ipv4Url;
    }

    public int getLocQueryLimit() {
        return locQueryLimit;
    }

    public long getLocationRequestIntervalHours() {
        return locationRequestIntervalHours;
    }

    public int getMaxClearTimeSeconds() {
        return maxClearTimeSeconds;
    }

    public int getMaxGDPRDays() {
        return maxGDPRDays;
    }

    public int getMaxIpv4AgeMinutes() {
        return maxIpv4AgeMinutes;
    }

    public int getMaxLocSendTimeSeconds() {
        return maxLocSendTimeSeconds;
    }

    public long getMaxWaitTime() {
        return maxWaitTime;
    }

    public int getMaxWrSendTimeSeconds() {
        return maxWrSendTimeSeconds;
    }

    public int getMinMinutesConfigDownload() {
        return minMinutesConfigDownload;
    }

    public int getMinimumPoints() {
        return minimumPoints;
    }

    public int getMinutesBetweenInit() {
        return minutesBetweenInit;
    }

    public int getPlInitFrequencyDays() {
        return plInitFrequencyDays;
    }

    public int getPriority() {
        return priority;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public long getSendDataIntervalMinutes() {
        return sendDataIntervalMinutes;
    }

    public float getSmallestDisplacement() {
        return smallestDisplacement;
    }

    public String getStage() {
        return stage;
    }

    public int getTechLoadLimit() {
        return techLoadLimit;
    }

    public int getTechQueryLimit() {
        return techQueryLimit;
    }

    public int getTechSignalClearIntervalHours() {
        return techSignalClearIntervalHours;
    }

    public boolean getUseGzip() {
        return useGzip;
    }

    public int getWifiScanMaxPerHour() {
        return wifiScanMaxPerHour;
    }

    public int getWrQueryLimit() {
        return wrQueryLimit;
    }

    public long getWrScanMinutes() {
        return wrScanMinutes;
    }

    public long getWrSendMinutes() {
        return wrSendMinutes;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public boolean isTechIsGetLastOnly() {
        return techIsGetLastOnly;
    }

    public boolean sendPeriodically() {
        return sendPeriodically;
    }

    public boolean shouldAddScanRecord() {
        return shouldAddScanRecord;
    }

    public boolean shouldAddSupplData() {
        return shouldAddSupplData;
    }

    public boolean shouldAddTechSignals() {
        return shouldAddTechSignals;
    }

    public boolean shouldCollectSignals() {
        return shouldCollectSignals;
    }

    public boolean shouldCollectTowers() {
        return shouldCollectTowers;
    }

    public boolean wrOverWifiOnly() {
        return wrOverWifiOnly;
    }
}
