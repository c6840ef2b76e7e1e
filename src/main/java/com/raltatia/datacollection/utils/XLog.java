/*
 * Holds only a private static logging flag, which defaults to false.
 */
package com.raltatia.datacollection.utils;

public class XLog {
    private static boolean loggingEnabled;

}
