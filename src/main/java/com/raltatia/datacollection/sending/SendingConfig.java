/*
 * Decides what gets sent and when: which measurement classes are reportable, which collector
 * endpoint each class posts to, and whether a send is allowed right now. The single instance is
 * built lazily through a holder class. It keeps a list of required schedule events that
 * isSendAllowed trims as time passes and adjusts to the user's cached sending preference. The
 * static lastSendTime is shared with ResetTask, which zeroes it.
 */
package com.raltatia.datacollection.sending;

import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SendingConfig {
    /**
     * Required events, starting as WIFI_CONNECTED then POWER_CONNECTED. isSendAllowed removes from
     * the end, so POWER_CONNECTED goes first, and removals persist across calls because the list
     * lives on the singleton.
     */
    private final List<ScheduleManager.Event> events;
    @VisibleForTesting
    UserConfig userConfig;
    /**
     * Package-visible so ResetTask can zero it; isSendAllowed takes its own lastSendTime argument,
     * which shadows this field.
     */
    static long lastSendTime;
    static long startTime;

    /**
     * The JVM initializes this class once, on the first getInstance call, so the constructor runs
     * exactly once without explicit locking.
     */
    private static class Holder {
        public static final SendingConfig instance;

        static {
            instance = new SendingConfig();
        }
    }

    public static SendingConfig getInstance() {
        return Holder.instance;
    }

    public static boolean isReportable(final MeasurementManager.MeasurementClass measurementClass) {
        return measurementClass == MeasurementManager.MeasurementClass.CORE_X_SPEED || measurementClass == MeasurementManager.MeasurementClass.CORE_X_REPORT || measurementClass == MeasurementManager.MeasurementClass.CORE_X_NETFLIX_MEDIA_PLAYER_VIDEOTEST || measurementClass == MeasurementManager.MeasurementClass.CORE_X_YOUTUBE_MEDIA_PLAYER_VIDEOTEST || measurementClass == MeasurementManager.MeasurementClass.CORE_X_RALTATIA_MEDIA_PLAYER_VIDEOTEST || measurementClass == MeasurementManager.MeasurementClass.CORE_X_FACEBOOK_MEDIA_PLAYER_VIDEOTEST || measurementClass == MeasurementManager.MeasurementClass.CORE_X_YOUTUBE_EXOPLAYER_VIDEOTEST || measurementClass == MeasurementManager.MeasurementClass.CORE_X_RALTATIA_EXOPLAYER_VIDEOTEST;
    }

    /**
     * The six video-test classes share the video path; any class without a case gets the bare base
     * URL ending in a slash.
     */
    @NonNull
    static String getEndpointUrl(@NonNull final MeasurementManager.MeasurementClass measurementClass) {
        String url = "https://collector.example/android/v3/";
        switch (measurementClass) {
            case DAILY: {
                url += "daily";
                break;
            }
            case CORE: {
                url += "core";
                break;
            }
            case CORE_SESSION: {
                url += "session";
                break;
            }
            case CORE_X_REPORT: {
                url += "report";
                break;
            }
            case CORE_X_WIFISCAN: {
                url += "wifiscan";
                break;
            }
            case CORE_X_SPEED: {
                url += "speed";
                break;
            }
            case CORE_X_NETFLIX_MEDIA_PLAYER_VIDEOTEST:
            case CORE_X_YOUTUBE_MEDIA_PLAYER_VIDEOTEST:
            case CORE_X_RALTATIA_MEDIA_PLAYER_VIDEOTEST:
            case CORE_X_FACEBOOK_MEDIA_PLAYER_VIDEOTEST:
            case CORE_X_YOUTUBE_EXOPLAYER_VIDEOTEST:
            case CORE_X_RALTATIA_EXOPLAYER_VIDEOTEST: {
                url += "video";
                break;
            }
            default: {
                url += "";
                break;
            }
        }
        return url;
    }

    final boolean isSendAllowed(final long lastSendTime, final long minInterval, final long maxInterval) {
        final long now = System.currentTimeMillis();
        // Before lastSendTime + minInterval no send is allowed; after lastSendTime +
        // maxInterval a send is always allowed, whatever the events.
        if (lastSendTime + minInterval > now) {
            return false;
        }
        if (lastSendTime + maxInterval < now) {
            return true;
        }
        // Between the two bounds the required events shrink. With step = (max - min) / events, the
        // last event is dropped once now passes lastSendTime + (max - min) + step, and the next
        // one a step later. Example: min 4h, max 6h, two events and now = lastSendTime + 5h give a
        // 1h step with thresholds at +3h and +4h, so both events are removed. Any removal needs
        // step < min, since now is at most lastSendTime + max here.
        final long finalInterval = maxInterval - minInterval;
        final long timePerEvent = this.events.size() > 0 ? finalInterval / (long)this.events.size() : 0L;
        long eventTime = lastSendTime + finalInterval;
        // Each elapsed step drops the last remaining required event
        while (this.events.size() > 0 && now > (eventTime += timePerEvent)) {
            this.events.size();
            this.events.remove(this.events.size() - 1);
        }
        // Preference 0 makes Wi-Fi required again, even if it was dropped above; preference 1
        // removes it; any other value leaves the list unchanged.
        if (this.userConfig.getSetting() == 0 && !this.events.contains(ScheduleManager.Event.WIFI_CONNECTED)) {
            this.events.add(ScheduleManager.Event.WIFI_CONNECTED);
        }
        else if (this.userConfig.getSetting() == 1 && this.events.contains(ScheduleManager.Event.WIFI_CONNECTED)) {
            this.events.remove(ScheduleManager.Event.WIFI_CONNECTED);
        }
        // A send is allowed only if every remaining event is active; an empty list allows it.
        final Iterator<ScheduleManager.Event> iterator = this.events.iterator();
        while (iterator.hasNext()) {
            if (!ScheduleManager.isEventNameActive(iterator.next().name())) {
                return false;
            }
        }
        return true;
    }

    private SendingConfig() {
        this.events = new ArrayList<ScheduleManager.Event>();
        this.events.add(ScheduleManager.Event.WIFI_CONNECTED);
        this.events.add(ScheduleManager.Event.POWER_CONNECTED);
        this.userConfig = new UserConfig();
    }

    public static class UserConfig
    {
        private int cachedSetting;

        public UserConfig() {
            this.cachedSetting = -1;
        }

        /**
         * A negative cache means not loaded, so the stored sending_preference is read, falling
         * back to PreferenceManager.loadSendingPreference when it is absent (-1). Once a
         * non-negative value is cached it is never reread; a negative result is looked up again on
         * the next call.
         */
        public final int getSetting() {
            if (this.cachedSetting < 0) {
                int savedSetting = PreferenceManager.getPreferences().getInt("sending_preference", -1);
                if (savedSetting == -1) {
                    savedSetting = PreferenceManager.loadSendingPreference();
                }
                this.cachedSetting = savedSetting;
            }
            return this.cachedSetting;
        }
    }
}
