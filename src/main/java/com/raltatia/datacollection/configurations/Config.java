package com.raltatia.datacollection.configurations;

/**
 * The loaded configuration's values.
 */
public interface Config {
    int getTestLength();
    int getMinBufferMs();
    int getMaxBufferMs();
    int getBufferForPlaybackMs();
    int getBufferForPlaybackAfterRebufferMs();
    int getNumPings();
    int getPingWaitTime();
    int getPingMaxDuration();
    boolean isJobSchedulerEnabled();
    int getMetaId();
    int getServerSelectionLatencyThreshold(int networkType);
    int getConfigId();
    String getCohortId();
    int getPingTimeout();
    int getDownloadThreads();
    int getUploadThreads();
    int getDownloadDurationBg();
    int getDownloadDurationFg();
    int getUploadDurationBg();
    int getUploadDurationFg();
    int getDownloadTimeout();
    int getUploadTimeout();
    int getTargetDtDeltaInterval();
    int getMinimumWifiscanIntervalMs();
    boolean isWifiscanEnabled();
    boolean isSpeedOneshotEnabled();
    int getSpeedOneshotDelayMs();
    int getCoreDelayStandard();
    int getCorePeriodStandard();
    int getSpeedCellDelay();
    int getSpeedCellPeriod();
    int getSpeedWifiDelay();
    int getSpeedWifiPeriod();
    boolean isCoreEnabled();
    boolean isSpeedCellEnabled();
    boolean isSpeedWifiEnabled();
    int getVideoProgressThreshold();

    int getFirstSampleIndex();

    int getSecondSampleIndex();

    int getThirdSampleIndex();

    int getFourthSampleIndex();
}
