/*
 * Models a playback offset as either a percentage of the media duration or an absolute time, and
 * decides whether playback has reached it. OffsetParser turns a string such as "25%" or
 * "00:00:05.500" into one of two OffsetCondition kinds, and build() wraps the result in a
 * SkipOffset, or returns null when nothing matched. SkipOffset checks its inputs before delegating
 * to the condition it holds. It is Parcelable: the condition is written with writeParcelable and
 * recreated through the Creator of its concrete class.
 */
package com.belbelix.sdk.vast.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import java.util.regex.Pattern;

class SkipOffset implements Parcelable {

    @NonNull
    public static final Parcelable.Creator<SkipOffset> CREATOR = new OffsetCreator();

    @NonNull
    private final OffsetCondition condition;

    private static class OffsetCreator implements Creator<SkipOffset> {

        @Override
        public SkipOffset createFromParcel(Parcel source) {
            return new SkipOffset(source);
        }

        @Override
        public SkipOffset[] newArray(int size) {
            return new SkipOffset[size];
        }
    }

    @VisibleForTesting
    SkipOffset(@NonNull OffsetCondition condition) {
        this.condition = condition;
    }

    private SkipOffset(Parcel in) {
        // Reads back whichever condition writeToParcel stored; the parcel records its concrete
        // class, so a PercentOffset comes back as a PercentOffset and a TimeOffset as a
        // TimeOffset.
        condition = in.readParcelable(OffsetCondition.class.getClassLoader());
    }

    /**
     * Gives a parser holding this offset's condition, so a builder can copy the offset and its
     * build() yields a new SkipOffset sharing the same condition object.
     */
    @NonNull
    OffsetParser newParser() {
        return new OffsetParser(this);
    }

    /**
     * Returns false without consulting the condition when time is negative or duration is zero or
     * less, so conditions only see duration >= 1 and time >= 0, as their IntRange annotations
     * require; a zero duration would otherwise make the percent check divide by zero and produce
     * NaN or infinity.
     */
    boolean isReached(long duration, long time) {
        return !(time < 0 || duration <= 0) && condition.isReached(duration, time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(condition, flags);
    }

    /**
     * Implemented by PercentOffset and TimeOffset; extending Parcelable lets SkipOffset write
     * whichever one it holds into a parcel.
     */
    interface OffsetCondition extends Parcelable {

        boolean isReached(@android.support.annotation.IntRange(from = 1) long duration,
                          @android.support.annotation.IntRange(from = 0) long time);
    }

    private static class PercentOffset implements Parcelable, OffsetCondition {

        @NonNull
        public static final Parcelable.Creator<PercentOffset> CREATOR = new PercentOffsetCreator();

        private final float percent;

        private PercentOffset(float percent) {
            this.percent = percent;
        }

        PercentOffset(@NonNull Parcel in) {
            percent = in.readFloat();
        }

        private static class PercentOffsetCreator implements Creator<PercentOffset> {

            @NonNull
            @Override
            public PercentOffset createFromParcel(@NonNull Parcel source) {
                return new PercentOffset(source);
            }

            @NonNull
            @Override
            public PercentOffset[] newArray(int size) {
                return new PercentOffset[size];
            }
        }

        @Override
        public boolean isReached(@android.support.annotation.IntRange(from = 1) long duration,
                                 @android.support.annotation.IntRange(from = 0) long time) {
            // Compares in double precision: with duration 20000 and time 5000, 5000 / 20000.0 *
            // 100 = 25.0, which reaches a 25% offset; without the cast, long division would give
            // 0.
            return (time / (double) duration) * 100 >= percent;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeFloat(percent);
        }
    }

    //This class uses raw values, so make sure that values are in appropriate ranges
    private static class TimeOffset implements Parcelable, OffsetCondition {

        public static final Parcelable.Creator<TimeOffset> CREATOR = new TimeOffsetCreator();

        private final int millis;

        private TimeOffset(int millis) {
            this.millis = millis;
        }

        TimeOffset(@NonNull Parcel in) {
            millis = in.readInt();
        }

        private static class TimeOffsetCreator implements Creator<TimeOffset> {

            @NonNull
            @Override
            public TimeOffset createFromParcel(@NonNull Parcel source) {
                return new TimeOffset(source);
            }

            @NonNull
            @Override
            public TimeOffset[] newArray(int size) {
                return new TimeOffset[size];
            }
        }

        @Override
        public boolean isReached(@android.support.annotation.IntRange(from = 1) long duration,
                                 @android.support.annotation.IntRange(from = 0) long time) {
            // Strictly greater: for an offset parsed from 00:00:05.500 (5500 ms), time 5500 is not
            // yet reached and time 5501 is. The duration plays no part.
            return time > millis;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeInt(millis);
        }
    }

    static class OffsetParser {

        @Nullable
        private OffsetCondition offset;

        /**
         * Accepts one or two digits or exactly 100 before the sign, so 0% to 99% and 100% match;
         * "150%" and "5.5%" do not, because matches() needs the whole string to fit.
         */
        @NonNull
        private static final Pattern percentPattern = Pattern.compile("((\\d{1,2})|(100))%");

        /**
         * Expects hours, minutes and seconds as two digits each, with an optional three-digit
         * fraction, e.g. 00:01:30 or 00:01:30.250.
         */
        @NonNull
        private static final Pattern timePattern = Pattern.compile("\\d{2}:\\d{2}:\\d{2}(.\\d{3})?");

        public OffsetParser(@NonNull SkipOffset originalOffset) {
            offset = originalOffset.condition;
        }

        /**
         * Leaves offset null for a null or empty string or one that fits neither pattern, so
         * build() then returns null. The time pattern is tried first.
         */
        OffsetParser(@Nullable String offsetString) {
            if (!TextUtils.isEmpty(offsetString)) {
                if (timePattern.matcher(offsetString).matches()) {
                    offset = parseTime(offsetString);
                } else if (percentPattern.matcher(offsetString).matches()) {
                    // Strips the sign and parses the rest, e.g. "50%" gives a PercentOffset of
                    // 50.0.
                    offset = new PercentOffset(Float.parseFloat(offsetString.replace("%", "")));
                }
            }
        }

        @Nullable
        private static TimeOffset parseTime(@NonNull String offsetString) {
            // Returns null unless splitting on colons yields exactly three fields.
            String[] offsetStringParts = offsetString.split(":");
            if (offsetStringParts.length != 3) {
                return null;
            }

            // Sums the fields in milliseconds; only the seconds field may carry a fraction. For
            // example, 00:01:30.250 gives 0 + 60000 + (int) (30.25 * 1000) = 90250.
            int millis = Integer.parseInt(offsetStringParts[0]) * 1000 * 60 * 60 +
                    Integer.parseInt(offsetStringParts[1]) * 1000 * 60 +
                    (int) (Float.parseFloat(offsetStringParts[2]) * 1000);

            return new TimeOffset(millis);
        }

        @Nullable
        SkipOffset build() {
            // Returns null when parsing found no condition, so callers get either a usable offset
            // or none at all.
            return offset == null ? null : new SkipOffset(offset);
        }
    }
}
