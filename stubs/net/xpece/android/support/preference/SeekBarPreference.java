/*
 * Stand-in for the support-preference library's SeekBarPreference: preference-v7's
 * SeekBarPreference with an info text (shown in the value view beside the bar when
 * showSeekBarValue is on) and an outside SeekBar listener. The bar is wired to this class's own
 * listener, which keeps the value in step the way preference-v7 does (while tracking, only when
 * the touch ends) and then passes every event on.
 */
package net.xpece.android.support.preference;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreference extends android.support.v7.preference.SeekBarPreference {

    private boolean showSeekBarValue;
    private CharSequence info;
    private TextView infoView;
    private boolean trackingTouch;
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener;

    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser && !trackingTouch)
                syncValue(seekBar);
            if (onSeekBarChangeListener != null)
                onSeekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            trackingTouch = true;
            if (onSeekBarChangeListener != null)
                onSeekBarChangeListener.onStartTrackingTouch(seekBar);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            trackingTouch = false;
            syncValue(seekBar);
            if (onSeekBarChangeListener != null)
                onSeekBarChangeListener.onStopTrackingTouch(seekBar);
        }
    };

    public SeekBarPreference(Context context) {
        super(context);
    }

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeekBarPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** Stores the bar's value unless the change listener refuses it; then the bar goes back. */
    private void syncValue(SeekBar seekBar) {
        int value = seekBar.getProgress() + getMin();
        if (value == getValue())
            return;
        if (callChangeListener(value))
            setValue(value);
        else
            seekBar.setProgress(getValue() - getMin());
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        View seekBar = holder.findViewById(android.support.v7.preference.R.id.seekbar);
        if (seekBar instanceof SeekBar)
            ((SeekBar) seekBar).setOnSeekBarChangeListener(seekBarListener);

        View valueView = holder.findViewById(android.support.v7.preference.R.id.seekbar_value);
        infoView = valueView instanceof TextView ? (TextView) valueView : null;
        if (infoView != null) {
            // Marks whose row the recycled view shows now, so setInfo writes only into its own.
            infoView.setTag(this);
            infoView.setVisibility(showSeekBarValue ? View.VISIBLE : View.GONE);
            if (info != null)
                infoView.setText(info);
        }
    }

    public void setShowSeekBarValue(boolean show) {
        if (showSeekBarValue != show) {
            showSeekBarValue = show;
            notifyChanged();
        }
    }

    public boolean isShowSeekBarValue() {
        return showSeekBarValue;
    }

    public void setInfo(@Nullable CharSequence info) {
        this.info = info;
        if (infoView != null && infoView.getTag() == this)
            infoView.setText(info);
    }

    public SeekBar.OnSeekBarChangeListener getOnSeekBarChangeListener() {
        return onSeekBarChangeListener;
    }

    public void setOnSeekBarChangeListener(@Nullable SeekBar.OnSeekBarChangeListener listener) {
        this.onSeekBarChangeListener = listener;
    }
}
