/*
 * Stand-in for the discrete-seekbar library's DiscreteSeekBar: a plain SeekBar with the library's
 * listener interface. While the thumb is dragged, a small bubble above it shows the value as
 * convertValueToMessage formats it.
 */
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

public class DiscreteSeekBar extends SeekBar {

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    private OnProgressChangeListener listener;
    private PopupWindow bubble;
    private TextView bubbleText;

    public DiscreteSeekBar(Context context) {
        super(context);
        init();
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (bubble != null && bubble.isShowing())
                    updateBubble();
                if (listener != null)
                    listener.onProgressChanged(DiscreteSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                showBubble();
                if (listener != null)
                    listener.onStartTrackingTouch(DiscreteSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (bubble != null)
                    bubble.dismiss();
                if (listener != null)
                    listener.onStopTrackingTouch(DiscreteSeekBar.this);
            }
        });
    }

    public void setOnProgressChangeListener(@Nullable OnProgressChangeListener listener) {
        this.listener = listener;
    }

    /** Text of the bubble for a value; subclasses format it. */
    protected String convertValueToMessage(int value) {
        return String.valueOf(value);
    }

    private void showBubble() {
        if (getWindowToken() == null)
            return;
        if (bubble == null) {
            float density = getResources().getDisplayMetrics().density;
            bubbleText = new TextView(getContext());
            bubbleText.setTextColor(Color.WHITE);
            bubbleText.setPadding((int) (8 * density), (int) (4 * density), (int) (8 * density), (int) (4 * density));
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xE6323232);
            background.setCornerRadius(12 * density);
            ViewCompat.setBackground(bubbleText, background);
            bubble = new PopupWindow(bubbleText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bubble.setTouchable(false);
        }
        updateBubble();
    }

    /** Puts the bubble, with the current value, centred above the thumb. */
    private void updateBubble() {
        bubbleText.setText(convertValueToMessage(getProgress()));
        bubbleText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = bubbleText.getMeasuredWidth();
        int height = bubbleText.getMeasuredHeight();
        int thumbX = getPaddingLeft() - getThumbOffset() + (getThumb() != null ? getThumb().getBounds().centerX() : 0);
        int x = thumbX - width / 2;
        int y = -(getHeight() + height);
        if (bubble.isShowing())
            bubble.update(this, x, y, width, height);
        else
            bubble.showAsDropDown(this, x, y);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (bubble != null)
            bubble.dismiss();
        super.onDetachedFromWindow();
    }
}
