package com.dramemex;

import com.dramemex.cast.connect.ConnectSDK;

/**
 * The manifest's application class.
 */
public class Application extends WiseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        ConnectSDK.initialize(this);
    }
}
