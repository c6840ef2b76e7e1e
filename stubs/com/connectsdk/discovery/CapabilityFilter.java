/*
 * Stand-in for Connect SDK's CapabilityFilter (com.connectsdk:connect-sdk-android): the
 * capabilities a discovered device must all have to be listed.
 */
package com.connectsdk.discovery;

import java.util.Arrays;
import java.util.List;

public class CapabilityFilter {
    private final List<String> capabilities;

    public CapabilityFilter(String... capabilities) {
        this.capabilities = Arrays.asList(capabilities);
    }

    public List<String> getCapabilities() {
        return capabilities;
    }
}
