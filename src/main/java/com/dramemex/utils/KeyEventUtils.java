/*
 * Tells whether a key input matches. It matches either when the given key code equals the expected
 * one, or when the KeyEvent has the wanted action and the wanted key code. A negative wanted code
 * acts as a wildcard for any key.
 */
package com.dramemex.utils;

import android.view.KeyEvent;

public class KeyEventUtils {
    private static boolean isKeyMatch(int inputKeyCode, int keyCode, KeyEvent event, int action, int keyCodeEvent) {
        // A direct code match wins without looking at the event, so a null event is acceptable on
        // this path.
        if (inputKeyCode == keyCode) {
            return true;
        }

        return isKeyEvent(event, action, keyCodeEvent);
    }

    public static boolean isActionOrKeyDown(int inputKeyCode, int keyCode, KeyEvent event) {
        // -1 means any key: any ACTION_DOWN event passes.
        return isActionOrKeyDown(inputKeyCode, keyCode, event, -1);
    }

    public static boolean isActionOrKeyDown(int inputKeyCode, int keyCode, KeyEvent event, int keyCodeEvent) {
        return isKeyMatch(inputKeyCode, keyCode, event, KeyEvent.ACTION_DOWN, keyCodeEvent);
    }

    public static boolean isActionOrKeyUp(int inputKeyCode, int keyCode, KeyEvent event) {
        return isActionOrKeyUp(inputKeyCode, keyCode, event, -1);
    }

    public static boolean isActionOrKeyUp(int inputKeyCode, int keyCode, KeyEvent event, int keyCodeEvent) {
        return isKeyMatch(inputKeyCode, keyCode, event, KeyEvent.ACTION_UP, keyCodeEvent);
    }

    public static boolean isKeyDown(KeyEvent event, int keyCode) {
        return isKeyEvent(event, KeyEvent.ACTION_DOWN, keyCode);
    }

    public static boolean isKeyEvent(KeyEvent event, int action, int keyCode) {
        // A null event, or one with a different action, fails before its key code is read.
        if (event == null || event.getAction() != action) {
            return false;
        }

        // A negative code is a wildcard: for example, -1 accepts any key that has the right
        // action.
        if (keyCode < 0) {
            return true;
        }

        int code = event.getKeyCode();
        return code == keyCode;
    }

    public static boolean isKeyUp(KeyEvent event, int keyCode) {
        return isKeyEvent(event, KeyEvent.ACTION_UP, keyCode);
    }
}
