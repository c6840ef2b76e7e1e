/*
 * Shared ijkplayer constant holder; ERROR_IO is the negative integer -10000.
 */
package com.dramemex.ijkplayer;

public class IjkConstants {
    public static final int ERROR_IO = -10000;
}
