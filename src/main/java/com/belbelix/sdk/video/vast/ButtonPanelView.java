package com.belbelix.sdk.video.vast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.belbelix.sdk.vast.domain.VastMediaModel;
import com.belbelix.sdk.video.R;

/**
 * The controls over a VAST video: play, pause, replay, the info link (the video's click-through)
 * and close, shown as the playback state allows.
 */
@SuppressLint("ViewConstructor")
class ButtonPanelView extends FrameLayout {

    interface OnCloseClickListener {
        void onCloseClicked();
    }

    interface OnInfoClickListener {
        void onInfoClicked(@NonNull String url);
    }

    interface OnPlayClickListener {
        void onPlayClicked();

        void onPauseClicked();
    }

    interface OnReplayClickListener {
        void onReplayClicked();
    }

    @NonNull
    private final View play, pause, replay, close, info;
    private final boolean closeEnabled;

    private ButtonPanelView(@NonNull Context context, @NonNull final Builder builder) {
        super(context);
        final View panel = LayoutInflater.from(context).inflate(R.layout.avo_video_vast_button_panel, this, false);
        addView(panel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        play = panel.findViewById(R.id.avo_video_vast_play);
        pause = panel.findViewById(R.id.avo_video_vast_pause);
        replay = panel.findViewById(R.id.avo_video_vast_replay);
        close = panel.findViewById(R.id.avo_video_vast_close);
        info = panel.findViewById(R.id.avo_video_vast_info);
        closeEnabled = builder.closeEnabled;

        final String infoUrl = builder.mediaModel == null ? null : builder.mediaModel.videoClickThroughUrl;
        info.setVisibility(TextUtils.isEmpty(infoUrl) ? GONE : VISIBLE);
        info.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.infoListener != null && infoUrl != null) {
                    builder.infoListener.onInfoClicked(infoUrl);
                }
            }
        });
        play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.playListener != null) {
                    builder.playListener.onPlayClicked();
                }
            }
        });
        pause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.playListener != null) {
                    builder.playListener.onPauseClicked();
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
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.closeListener != null) {
                    builder.closeListener.onCloseClicked();
                }
            }
        });
        playing();
    }

    void show() {
        setVisibility(VISIBLE);
    }

    void hide() {
        setVisibility(INVISIBLE);
    }

    /**
     * At the end only replay and close are offered, close even when the ad is not closable.
     */
    void completed() {
        play.setVisibility(GONE);
        pause.setVisibility(GONE);
        replay.setVisibility(VISIBLE);
        close.setVisibility(VISIBLE);
        show();
    }

    void paused() {
        play.setVisibility(VISIBLE);
        pause.setVisibility(GONE);
        replay.setVisibility(GONE);
    }

    void playing() {
        play.setVisibility(GONE);
        pause.setVisibility(VISIBLE);
        replay.setVisibility(GONE);
        close.setVisibility(closeEnabled ? VISIBLE : GONE);
    }

    static class Builder {

        @Nullable
        private VastMediaModel mediaModel;
        private boolean closeEnabled;
        @Nullable
        private OnCloseClickListener closeListener;
        @Nullable
        private OnInfoClickListener infoListener;
        @Nullable
        private OnPlayClickListener playListener;
        @Nullable
        private OnReplayClickListener replayListener;

        @NonNull
        Builder setMediaModel(@Nullable VastMediaModel mediaModel) {
            this.mediaModel = mediaModel;
            return this;
        }

        @NonNull
        Builder setCloseEnabled(boolean closeEnabled) {
            this.closeEnabled = closeEnabled;
            return this;
        }

        @NonNull
        Builder setCloseClickListener(@Nullable OnCloseClickListener listener) {
            closeListener = listener;
            return this;
        }

        @NonNull
        Builder setInfoClickListener(@Nullable OnInfoClickListener listener) {
            infoListener = listener;
            return this;
        }

        @NonNull
        Builder setPlayClickListener(@Nullable OnPlayClickListener listener) {
            playListener = listener;
            return this;
        }

        @NonNull
        Builder setReplayClickListener(@Nullable OnReplayClickListener listener) {
            replayListener = listener;
            return this;
        }

        @NonNull
        ButtonPanelView build(@NonNull Context context) {
            return new ButtonPanelView(context, this);
        }
    }
}
