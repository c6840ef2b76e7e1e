package com.raltatia.datacollection.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The video test's decoding of the stream list it reads.
 */
public class UtilsTest {

    @Test
    public void aDecodedPercentSignIsKeptOnTheLaterPasses() {
        assertEquals("size=100%&q=a b", Utils.urlDecodeRepeatedly("size%3D100%2525%26q%3Da%2Bb", "UTF-8"));
    }
}
