package com.dramemex;

import com.telratro.vihosts.ua.DeviceUserAgent;

public class Constants {

    public static final String DEVICE_USER_AGENT = DeviceUserAgent.get();
}
