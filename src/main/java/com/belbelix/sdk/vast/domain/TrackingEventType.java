package com.belbelix.sdk.vast.domain;

import android.support.annotation.Nullable;

/**
 * VAST tracking event names with the type codes the tracker looks them up by.
 */
/* package */ enum TrackingEventType {
    ERROR(1), IMPRESSION(2), CLICK(3), ICON_IMPRESSION(4), ICON_CLICK(5), COMPANION_CLICK(6),
    CREATIVE_VIEW(7), START(8), FIRST_QUARTILE(9), MIDPOINT(10), THIRD_QUARTILE(11), COMPLETE(12),
    PAUSE(13), RESUME(14), CLOSE(15), CLOSE_LINEAR(16), PROGRESS(17), SKIP(18), COMPANION_IMPRESSION(19);

    final int code;

    TrackingEventType(int code) {
        this.code = code;
    }

    /**
     * Matches the VAST event name ("firstQuartile", "closeLinear", ...) ignoring case; an unknown
     * name gives null.
     */
    @Nullable
    static TrackingEventType parse(@Nullable String value) {
        for (TrackingEventType type : values()) {
            if (type.name().replace("_", "").equalsIgnoreCase(value)) {
                return type;
            }
        }
        return null;
    }
}
