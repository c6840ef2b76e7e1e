package com.dramemex.testing;

import com.dramemex.WiseApplication;

/**
 * The app's Application without its start, for tests of parts that need its instance and
 * preferences but not the ObjectBox stores the start opens.
 */
public class NoStoreApplication extends WiseApplication {

    @Override
    public void onCreate() {
    }
}
