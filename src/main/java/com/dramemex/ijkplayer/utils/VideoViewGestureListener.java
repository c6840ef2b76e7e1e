/*
 * Turns touch, tap and mouse-wheel input on the video view into player actions. onTouch feeds
 * events to a GestureDetector. Taps toggle the controls and double taps toggle the aspect ratio.
 * Scrolls are classified once per gesture from the first scroll event: horizontal scrolls compute
 * a pending seek, vertical scrolls on the right half change volume and on the left half change
 * brightness. Start values are captured on the first slide event and measured against the total
 * travel from the down point. An unconsumed ACTION_UP applies the pending seek and resets all
 * captured values to the -1 sentinel.
 */
package com.dramemex.ijkplayer.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.support.annotation.NonNull;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dramemex.ui.MouseWheel;
import com.dramemex.widgets.IjkVideoView;

@SuppressWarnings("UnusedParameters")
public class VideoViewGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener, MouseWheel.Listener {
    protected IjkVideoView mVideoView;
    protected GestureDetector mGestureDetector;

    private AudioManager audioManager;
    private int screenWidth;
    private Window window;
    /**
     * Set in onDown so that the first onScroll of each gesture fixes the direction and side for
     * the rest of the gesture.
     */
    private boolean firstScroll;
    private boolean horizontalScroll;
    private boolean rightSideTouch;
    /**
     * The value -1 means nothing has been captured yet in this gesture; onEndGesture restores it.
     */
    private float startBrightness = -1;
    private int seekPosition = -1;
    private int startVolume = -1;

    public VideoViewGestureListener(@NonNull Activity activity, @NonNull IjkVideoView videoView) {
        mGestureDetector = new GestureDetector(activity, this);
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        window = activity.getWindow();
        mVideoView = videoView;
    }

    /**
     * Ties count as horizontal. The side is judged from the down position against the screen
     * width, not the view width.
     */
    private void updateScrollDirection(float touchX, float distanceX, float distanceY) {
        firstScroll = false;
        horizontalScroll = Math.abs(distanceX) >= Math.abs(distanceY);
        rightSideTouch = touchX > screenWidth * 0.5f;
    }

    /**
     * A negative screenBrightness means the window follows the system setting, so zero or below is
     * treated as 0.5. For example, -1 gives 0.5. The 0.01 floor keeps the screen from going fully
     * dark.
     */
    public float getCurrentBrightness() {
        final float brightness = window.getAttributes().screenBrightness;
        return Math.max(brightness <= 0 ? 0.5f : brightness, 0.01f);
    }

    public int getCurrentVolume() {
        return Math.max(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
    }

    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Percent is the total travel since the down point, so it is added to the brightness captured
     * at the start of the gesture rather than accumulated.
     */
    protected void onBrightnessSlide(float percent, int toolType) {
        if (startBrightness < 0) {
            startBrightness = getCurrentBrightness();
        }

        onChangeBrightness(percent, startBrightness);
    }

    /**
     * The result is clamped to the range 0.01 to 1. For example, a start of 0.5 with a percent of
     * 0.7 gives 1.
     */
    protected void onChangeBrightness(float percent, float startBrightness) {
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.screenBrightness = Math.max(Math.min(startBrightness + percent, 1), 0.01f);
        window.setAttributes(attributes);
    }

    /**
     * The slide is truncated to whole volume steps. For example, with a maximum of 15, a percent
     * of 0.3 gives 4 steps, so a start of 5 becomes 9. The 0 flags set the volume without showing
     * the system volume UI.
     */
    protected void onChangeVolume(float percent, int startVolume) {
        final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        final int maxSlide = (int) (maxVolume * percent);
        int newVolume = maxSlide + startVolume;
        newVolume = Math.max(Math.min(newVolume, maxVolume), 0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mVideoView.toggleAspectRatio();
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        firstScroll = true;
        return super.onDown(e);
    }

    protected void onEndGesture() {
        if (seekPosition >= 0) {
            mVideoView.seekTo(seekPosition);
        }

        startBrightness = -1;
        seekPosition = -1;
        startVolume = -1;
    }

    public boolean onGenericMotionEvent(@NonNull MotionEvent e) {
        return MouseWheel.onGenericMotionEvent(e, this);
    }

    @Override
    public void onMouseWheelEvent(@NonNull MotionEvent e, float axisValue) {
        // Each wheel step changes the volume by 1/20 of the range, but by at least one step,
        // measured from the current volume, not from a captured start value.
        final int step = (int) (getMaxVolume() * axisValue / 20);
        // Passing a percent of 0 makes onChangeVolume only clamp the target. For example, with a
        // maximum of 15 and an axisValue of 1, the step truncates to 0, so signum gives +1.
        onChangeVolume(0, getCurrentVolume() + (step != 0 ? step : (int) Math.signum(axisValue)));
    }

    /**
     * Only records the target; the seek itself happens in onEndGesture. The span is the remaining
     * time capped at 100000, even for backward moves. For example, with a duration of 600000, a
     * position of 590000 and a percent of -0.5, the span is 10000, giving 585000. The result is
     * then clamped to the range 0 to duration. Mouse drags run in the opposite direction.
     */
    protected void onProgressSlide(float percent, int toolType) {
        if (toolType == MotionEvent.TOOL_TYPE_MOUSE) {
            percent = -percent;
        }

        final int duration = mVideoView.getDuration();
        final int currentPosition = mVideoView.getCurrentPosition();

        seekPosition = currentPosition + (int) (Math.min(100000, duration - currentPosition) * percent);
        seekPosition = Math.min(seekPosition, duration);
        seekPosition = Math.max(seekPosition, 0);
    }

    @Override
    public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        final float downX = downEvent.getX();
        final float downY = downEvent.getY();
        // Measured from the down point to the current point, so both values are positive when the
        // finger moves left or up.
        final float dx = downX - moveEvent.getX();
        final float dy = downY - moveEvent.getY();
        final int toolType = moveEvent.getToolType(0);

        if (firstScroll) {
            updateScrollDirection(downX, distanceX, distanceY);
        }

        float videoWidth = mVideoView.getWidth();
        float videoHeight = mVideoView.getHeight();

        // Travel as a fraction of the view size. The x value is negated below so that dragging
        // right seeks forward, while moving up raises volume or brightness.
        float xPercent = dx / videoWidth;
        float yPercent = dy / videoHeight;

        if (horizontalScroll) {
            onProgressSlide(-xPercent, toolType);
        } else {
            if (rightSideTouch) {
                onVolumeSlide(yPercent, toolType);
            } else {
                onBrightnessSlide(yPercent, toolType);
            }
        }

        return super.onScroll(downEvent, moveEvent, distanceX, distanceY);
    }

    /**
     * Tool-aware hook that subclasses can override; by default it toggles the media controls.
     */
    protected void onSingleTapUp(MotionEvent e, int toolType) {
        mVideoView.toggleMediaControlsVisiblity();
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        onSingleTapUp(e, e.getToolType(0));
        return true;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent e) {
        // Events the detector consumes, such as taps, return here and skip the gesture-end
        // handling below.
        if (mGestureDetector.onTouchEvent(e)) {
            return true;
        }

        // handle scroll end
        if ((e.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            onEndGesture();
        }

        return false;
    }

    /**
     * Captures the volume once per gesture, so each slide event is applied to that starting level
     * rather than to the last one set.
     */
    protected void onVolumeSlide(float percent, int toolType) {
        if (startVolume < 0) {
            startVolume = getCurrentVolume();
        }

        onChangeVolume(percent, startVolume);
    }
}
