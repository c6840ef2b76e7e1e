package com.dramemex;

public class WiseApplication extends android.app.Application {

    private static WiseApplication instance;

    /**
     * Set on construction, before any other code runs: BasePreferences reads it in a static
     * initialiser.
     */
    public WiseApplication() {
        instance = this;
    }

    public static WiseApplication getInstance() {
        return instance;
    }
}
