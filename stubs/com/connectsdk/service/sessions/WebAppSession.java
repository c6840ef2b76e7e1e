/*
 * Stand-in for Connect SDK's WebAppSession (com.connectsdk:connect-sdk-android): a web app running
 * on a device, with the launch session that identifies it.
 */
package com.connectsdk.service.sessions;

import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.listeners.ResponseListener;

public class WebAppSession {
    public LaunchSession launchSession;
    protected DeviceService service;

    public interface LaunchListener extends ResponseListener<WebAppSession> {
    }

    public WebAppSession(LaunchSession launchSession, DeviceService service) {
        this.launchSession = launchSession;
        this.service = service;
    }
}
