/*
 * Decides whether an editor callback means submit: the IME send action, or an Enter key-down
 * event; a null event with any other action gives false.
 */
package com.dramemex.utils;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

public class EditorActionHelper {

    public static boolean isActionOrEnter(int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            return true;

        } else {
            if (event == null) {
                return false;
            }

            return event.getAction() == KeyEvent.ACTION_DOWN &&
                    event.getKeyCode() == KeyEvent.KEYCODE_ENTER;

        }
    }

}
