/*
 * Provides a discrete seek bar whose popup shows its value as a playback time.
 */
package com.dramemex.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.dramemex.utils.TimeUtils;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class MediaSlider extends DiscreteSeekBar {
    public MediaSlider(Context context) {
        super(context);
    }

    public MediaSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String convertValueToMessage(int value) {
        return TimeUtils.makeStringMs(value, false);
    }
}
