package io.vallelin.shared;

import com.google.gson.annotations.SerializedName;

/**
 * The SDK's configuration: its Android part.
 */
public class MainConfig {
    @SerializedName("android")
    protected DroidConfig android = new DroidConfig();

    public DroidConfig getAndroid() {
        return android;
    }
}
