package com.belbelix.sdk.mediation;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Collections;
import java.util.Map;

/**
 * What a client network's adapter is given for its request.
 */
public class AdRequestData {

    @NonNull
    public final Map<String, String> userProfile;
    @Nullable
    public final BannerSize bannerSize;
    @Nullable
    public final Location location;
    @NonNull
    public final Map<String, String> serverParameters;

    private AdRequestData(@NonNull Builder builder) {
        userProfile = builder.userProfile;
        bannerSize = builder.bannerSize;
        location = builder.location;
        serverParameters = builder.serverParameters;
    }

    public static class Builder {

        @NonNull
        private Map<String, String> userProfile = Collections.emptyMap();
        @Nullable
        private BannerSize bannerSize;
        @Nullable
        private Location location;
        @NonNull
        private Map<String, String> serverParameters = Collections.emptyMap();

        @NonNull
        public Builder setUserProfile(@NonNull Map<String, String> userProfile) {
            this.userProfile = userProfile;
            return this;
        }

        @NonNull
        public Builder setBannerSize(@Nullable BannerSize bannerSize) {
            this.bannerSize = bannerSize;
            return this;
        }

        @NonNull
        public Builder setLocation(@Nullable Location location) {
            this.location = location;
            return this;
        }

        @NonNull
        public Builder setServerParameters(@NonNull Map<String, String> serverParameters) {
            this.serverParameters = serverParameters;
            return this;
        }

        @NonNull
        public AdRequestData build() {
            return new AdRequestData(this);
        }
    }
}
