package com.belbelix.sdk.nativead.vast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbelix.sdk.nativead.R;

/**
 * The controls over a native ad's video: full screen on or off, sound on or off, and replay at the
 * end. Each button names what a click does.
 */
@SuppressLint("ViewConstructor")
class ButtonPanelView extends FrameLayout {

    interface OnFullscreenClickListener {
        void onFullscreenOnClicked();

        void onFullscreenOffClicked();
    }

    interface OnReplayClickListener {
        void onReplayClicked();
    }

    interface OnSoundClickListener {
        void onSoundOnClicked();

        void onSoundOffClicked();
    }

    @NonNull
    private final TextView fullscreen, sound, replay;
    private boolean fullscreenOn;
    private boolean soundOn;

    private ButtonPanelView(@NonNull Context context, @NonNull final Builder builder) {
        super(context);
        final LinearLayout panel = new LinearLayout(context);
        panel.setBackgroundColor(0x99000000);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        fullscreen = addButton(panel, R.id.avo_nativead_vast_fullscreen);
        sound = addButton(panel, R.id.avo_nativead_vast_sound);
        replay = addButton(panel, R.id.avo_nativead_vast_replay);
        replay.setText(R.string.avo_nativead_vast_replay);

        fullscreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.fullscreenListener == null) {
                    return;
                }
                if (fullscreenOn) {
                    builder.fullscreenListener.onFullscreenOffClicked();
                } else {
                    builder.fullscreenListener.onFullscreenOnClicked();
                }
            }
        });
        sound.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.soundListener == null) {
                    return;
                }
                if (soundOn) {
                    builder.soundListener.onSoundOffClicked();
                } else {
                    builder.soundListener.onSoundOnClicked();
                }
            }
        });
        replay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.replayListener != null) {
                    builder.replayListener.onReplayClicked();
                }
            }
        });
        playing(false, false);
    }

    @NonNull
    private static TextView addButton(@NonNull LinearLayout panel, @IdRes int id) {
        final TextView button = new TextView(panel.getContext());
        button.setId(id);
        button.setTextColor(Color.WHITE);
        final int padding = (int) (12 * panel.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        panel.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return button;
    }

    void show() {
        setVisibility(VISIBLE);
    }

    void hide() {
        setVisibility(INVISIBLE);
    }

    void adjustSoundButton(boolean soundOn) {
        this.soundOn = soundOn;
        sound.setText(soundOn ? R.string.avo_nativead_vast_sound_off : R.string.avo_nativead_vast_sound_on);
    }

    /**
     * At the end replay is offered, and the panel shows.
     */
    void completed(boolean soundOn) {
        adjustSoundButton(soundOn);
        replay.setVisibility(VISIBLE);
        show();
    }

    void playing(boolean soundOn, boolean fullscreenOn) {
        this.fullscreenOn = fullscreenOn;
        adjustSoundButton(soundOn);
        fullscreen.setText(fullscreenOn ? R.string.avo_nativead_vast_fullscreen_off : R.string.avo_nativead_vast_fullscreen_on);
        replay.setVisibility(GONE);
    }

    static class Builder {

        @Nullable
        private OnFullscreenClickListener fullscreenListener;
        @Nullable
        private OnReplayClickListener replayListener;
        @Nullable
        private OnSoundClickListener soundListener;

        @NonNull
        Builder setFullscreenClickListener(@Nullable OnFullscreenClickListener listener) {
            fullscreenListener = listener;
            return this;
        }

        @NonNull
        Builder setReplayClickListener(@Nullable OnReplayClickListener listener) {
            replayListener = listener;
            return this;
        }

        @NonNull
        Builder setSoundClickListener(@Nullable OnSoundClickListener listener) {
            soundListener = listener;
            return this;
        }

        @NonNull
        ButtonPanelView build(@NonNull Context context) {
            return new ButtonPanelView(context, this);
        }
    }
}
