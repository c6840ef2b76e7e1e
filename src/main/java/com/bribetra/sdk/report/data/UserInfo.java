package com.bribetra.sdk.report.data;

import android.location.Location;

/**
 * What the user told about themself, as requests send it.
 */
public class UserInfo {

    public Gender gender;
    public MaritalStatus maritalStatus;
    public Integer birthYear;
    public Double latitude;
    public Double longitude;

    public enum Gender {
        MALE("m"), FEMALE("f");

        public final String code;

        Gender(String code) {
            this.code = code;
        }
    }

    public enum MaritalStatus {
        SINGLE("s"), MARRIED("m");

        public final String code;

        MaritalStatus(String code) {
            this.code = code;
        }
    }

    /**
     * The profile the publisher set; none is set in this build, as nothing in it takes a profile.
     */
    public static class UserProfile {

        public Gender gender;
        public MaritalStatus maritalStatus;
        public Location location;
        private Integer birthYear;

        public Integer getBirthYear() {
            return this.birthYear;
        }
    }

    public static class Builder {

        public UserProfile userProfile;
    }
}
