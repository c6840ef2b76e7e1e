package com.bribetra.sdk.util;

import java.util.Date;

public class TimeUtil {

    public static Date now() {
        return new Date();
    }
}
