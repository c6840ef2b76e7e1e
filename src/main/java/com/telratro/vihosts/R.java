package com.telratro.vihosts;

public final class R {

    public static final class string {

        public static final int wait_message = 2131821263;
    }
}
