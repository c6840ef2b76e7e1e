/*
 * Holds the file name constant shared across the updater package.
 */
package com.telratro.simpleupdater;

public class Constants {

    public static final String FILENAME = "update.apk";
}
