package io.vallelin.shared;

import android.content.Context;

/**
 * Gives the SDK's configuration: its defaults ({@link DroidConfig}), which nothing here changes.
 */
public class MyConfigFetch {

    public MainConfig getConfig(Context context) {
        return new MainConfig();
    }
}
