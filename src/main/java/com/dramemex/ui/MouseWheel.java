/*
 * Forwards vertical scroll-wheel motion from pointer devices to a listener. It returns true only
 * for scroll events it handled.
 */
package com.dramemex.ui;

import android.support.annotation.NonNull;
import android.view.InputDevice;
import android.view.MotionEvent;

public class MouseWheel {
    public static boolean onGenericMotionEvent(@NonNull MotionEvent event, @NonNull Listener listener) {
        // Events from non-pointer sources, such as joysticks, are left unhandled.
        if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) == 0) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_SCROLL:
                // The delta is the raw vertical scroll axis value of the event.
                listener.onMouseWheelEvent(event, event.getAxisValue(MotionEvent.AXIS_VSCROLL));
                return true;
        }

        return false;
    }

    public interface Listener {
        void onMouseWheelEvent(@NonNull MotionEvent event, float delta);
    }
}
