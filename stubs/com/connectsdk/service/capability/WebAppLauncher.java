/*
 * Stand-in for Connect SDK's WebAppLauncher capability (com.connectsdk:connect-sdk-android):
 * rejoining a web app session already running on a device.
 */
package com.connectsdk.service.capability;

import com.connectsdk.service.sessions.LaunchSession;
import com.connectsdk.service.sessions.WebAppSession;

public interface WebAppLauncher {
    void joinWebApp(LaunchSession webAppLaunchSession, WebAppSession.LaunchListener listener);
}
