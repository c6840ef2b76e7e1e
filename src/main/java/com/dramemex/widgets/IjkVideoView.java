package com.dramemex.widgets;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController.MediaPlayerControl;

import com.dramemex.ijkplayer.DefaultMediaCodecSelector;
import com.dramemex.ijkplayer.IjkUtils;
import com.dramemex.ijkplayer.exo.IjkExoMediaPlayer;
import com.dramemex.ijkplayer.handler.IjkHandler;
import com.dramemex.preferences.Preferences;
import com.dramemex.ui.MediaController;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.widget.IRenderView;

/**
 * Plays one uri through the chosen backend (ExoPlayer or ijkplayer's ffmpeg player) on a render
 * view, with a media controller, aspect ratio modes and the player's listeners handed on.
 */
public class IjkVideoView extends FrameLayout implements MediaPlayerControl {

    public enum Backend {EXOPLAYER, FFMPEG}

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    /**
     * Aspect ratio modes in toggle order.
     */
    private static final int[] ASPECT_RATIOS = {IRenderView.AR_ASPECT_FIT_PARENT, IRenderView.AR_ASPECT_FILL_PARENT,
            IRenderView.AR_16_9_FIT_PARENT, IRenderView.AR_4_3_FIT_PARENT, IRenderView.AR_MATCH_PARENT};

    private Backend mBackend = Backend.FFMPEG;
    private Uri mUri;
    private Map<String, String> mHeaders;
    private IjkHandler mHandler;
    private IMediaPlayer mMediaPlayer;
    private IRenderView mRenderView;
    private IRenderView.ISurfaceHolder mSurfaceHolder;
    private MediaController mMediaController;
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    private int mSeekWhenPrepared;
    private int mBufferPercentage;
    private int mAspectRatioIndex;
    private int mVideoWidth;
    private int mVideoHeight;

    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;

    public IjkVideoView(@NonNull Context context) {
        this(context, null);
    }

    public IjkVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setRenderView(new SurfaceRenderView(context));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    // region Source and backend

    public Backend getBackend() {
        return mBackend;
    }

    public void setBackend(@NonNull Backend backend) {
        mBackend = backend;
    }

    /**
     * The handler's result sets the ffmpeg player's format options (headers, user agent, extras).
     */
    public void setHandler(@Nullable IjkHandler handler) {
        mHandler = handler;
    }

    public void setVideoURI(@NonNull Uri uri, @Nullable Map<String, String> headers) {
        mUri = uri;
        mHeaders = headers;
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    @Nullable
    public IMediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    @NonNull
    protected IMediaPlayer createPlayer(@NonNull Backend backend) {
        if (backend == Backend.EXOPLAYER) {
            return new IjkExoMediaPlayer(getContext());
        }
        IjkMediaPlayer player = new IjkMediaPlayer();
        boolean hw = !Preferences.isHwAccelerationDisabled();
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", hw ? 1 : 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", hw ? 1 : 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", Preferences.isOpenSLDisabled() ? 0 : 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        player.setOnMediaCodecSelectListener(new DefaultMediaCodecSelector());
        if (mHandler != null) {
            mHandler.setFormatOptions(player);
        }
        return player;
    }

    private void openVideo() {
        if (mUri == null) {
            return;
        }
        release(false);
        try {
            mMediaPlayer = createPlayer(mBackend);
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mBufferPercentage = 0;
            Uri uri = mMediaPlayer instanceof IjkMediaPlayer
                    ? IjkUtils.parseUri(mUri, (IjkMediaPlayer) mMediaPlayer)
                    : mUri;
            mMediaPlayer.setDataSource(getContext(), uri, mHeaders);
            bindSurfaceHolder(mMediaPlayer, mSurfaceHolder);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;
            attachMediaController();
        } catch (Exception e) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void bindSurfaceHolder(IMediaPlayer mp, IRenderView.ISurfaceHolder holder) {
        if (mp == null) {
            return;
        }
        if (holder == null) {
            mp.setDisplay(null);
            return;
        }
        holder.bindToMediaPlayer(mp);
    }

    /**
     * Releases the player; with clearTargetState the requested play state is dropped too.
     */
    public void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    public void stopPlayback() {
        release(true);
    }

    // endregion

    // region Render view

    public IRenderView getRenderView() {
        return mRenderView;
    }

    public void setRenderView(@NonNull IRenderView renderView) {
        if (mRenderView != null) {
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(null);
            }
            mRenderView.removeRenderCallback(mRenderCallback);
            removeView(mRenderView.getView());
            mSurfaceHolder = null;
        }
        mRenderView = renderView;
        renderView.setAspectRatio(ASPECT_RATIOS[mAspectRatioIndex]);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            renderView.setVideoSize(mVideoWidth, mVideoHeight);
        }
        View view = renderView.getView();
        view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(view, 0);
        renderView.addRenderCallback(mRenderCallback);
    }

    /**
     * Width over height of the picture as shown: the forced ratio of the 16:9 and 4:3 modes, else
     * the video's own (16:9 until its size is known).
     */
    public float getAspectRatio() {
        switch (ASPECT_RATIOS[mAspectRatioIndex]) {
            case IRenderView.AR_16_9_FIT_PARENT:
                return 16f / 9f;
            case IRenderView.AR_4_3_FIT_PARENT:
                return 4f / 3f;
            default:
                if (mVideoWidth <= 0 || mVideoHeight <= 0) {
                    return 16f / 9f;
                }
                return (float) mVideoWidth / mVideoHeight;
        }
    }

    public int getAspectRatioMode() {
        return ASPECT_RATIOS[mAspectRatioIndex];
    }

    public void toggleAspectRatio() {
        mAspectRatioIndex = (mAspectRatioIndex + 1) % ASPECT_RATIOS.length;
        mRenderView.setAspectRatio(ASPECT_RATIOS[mAspectRatioIndex]);
    }

    // endregion

    // region Media controller

    public void setMediaController(@Nullable MediaController controller) {
        if (mMediaController != null) {
            mMediaController.hide();
        }
        mMediaController = controller;
        attachMediaController();
    }

    private void attachMediaController() {
        if (mMediaPlayer != null && mMediaController != null) {
            mMediaController.setMediaPlayer(this);
            mMediaController.setAnchorView(this);
            mMediaController.setEnabled(isInPlaybackState());
        }
    }

    public void toggleMediaControlsVisiblity() {
        if (mMediaController == null) {
            return;
        }
        if (mMediaController.isShowing()) {
            mMediaController.hide();
        } else {
            mMediaController.show();
        }
    }

    // endregion

    // region Listeners

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    private final IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            mCurrentState = STATE_PREPARED;
            if (mMediaController != null) {
                mMediaController.setEnabled(true);
            }
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            }
            if (mSeekWhenPrepared != 0) {
                seekTo(mSeekWhenPrepared);
            }
            if (mTargetState == STATE_PLAYING) {
                start();
                if (mMediaController != null) {
                    mMediaController.show();
                }
            }
        }
    };

    private final IMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            mVideoWidth = width;
            mVideoHeight = height;
            if (width > 0 && height > 0) {
                mRenderView.setVideoSize(width, height);
                mRenderView.setVideoSampleAspectRatio(sarNum, sarDen);
                requestLayout();
            }
        }
    };

    private final IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            mCurrentState = STATE_COMPLETED;
            mTargetState = STATE_COMPLETED;
            if (mMediaController != null) {
                mMediaController.hide();
            }
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };

    private final IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mMediaController != null) {
                mMediaController.hide();
            }
            return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            if (what == IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED) {
                mRenderView.setVideoRotation(extra);
            }
            return mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            mBufferPercentage = percent;
        }
    };

    private final IRenderView.IRenderCallback mRenderCallback = new IRenderView.IRenderCallback() {
        @Override
        public void onSurfaceCreated(@NonNull IRenderView.ISurfaceHolder holder, int width, int height) {
            mSurfaceHolder = holder;
            bindSurfaceHolder(mMediaPlayer, holder);
        }

        @Override
        public void onSurfaceChanged(@NonNull IRenderView.ISurfaceHolder holder, int format, int width, int height) {
            if (holder != mSurfaceHolder) {
                mSurfaceHolder = holder;
                bindSurfaceHolder(mMediaPlayer, holder);
            }
        }

        @Override
        public void onSurfaceDestroyed(@NonNull IRenderView.ISurfaceHolder holder) {
            mSurfaceHolder = null;
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(null);
            }
        }
    };

    // endregion

    // region MediaPlayerControl

    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR
                && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING;
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    @Override
    public int getDuration() {
        return isInPlaybackState() ? (int) mMediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mMediaPlayer != null ? mBufferPercentage : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return getDuration() > 0;
    }

    @Override
    public boolean canSeekForward() {
        return getDuration() > 0;
    }

    @Override
    public int getAudioSessionId() {
        return mMediaPlayer != null ? mMediaPlayer.getAudioSessionId() : 0;
    }

    // endregion

    /**
     * The default render view: a SurfaceView sized to the video in the current aspect ratio mode.
     */
    static class SurfaceRenderView extends SurfaceView implements IRenderView, SurfaceHolder.Callback {
        private IRenderCallback callback;
        private int videoWidth;
        private int videoHeight;
        private int sarNum = 1;
        private int sarDen = 1;
        private int aspectRatio;

        SurfaceRenderView(Context context) {
            super(context);
            getHolder().addCallback(this);
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public boolean shouldWaitForResize() {
            return true;
        }

        @Override
        public void setVideoSize(int width, int height) {
            videoWidth = width;
            videoHeight = height;
            getHolder().setFixedSize(width, height);
            requestLayout();
        }

        @Override
        public void setVideoSampleAspectRatio(int num, int den) {
            if (num > 0 && den > 0) {
                sarNum = num;
                sarDen = den;
                requestLayout();
            }
        }

        @Override
        public void setVideoRotation(int degree) {
            setRotation(degree);
        }

        @Override
        public void setAspectRatio(int mode) {
            aspectRatio = mode;
            requestLayout();
        }

        @Override
        public void addRenderCallback(IRenderCallback callback) {
            this.callback = callback;
        }

        @Override
        public void removeRenderCallback(IRenderCallback callback) {
            this.callback = null;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (aspectRatio == AR_MATCH_PARENT || width == 0 || height == 0
                    || (videoWidth <= 0 && aspectRatio != AR_16_9_FIT_PARENT && aspectRatio != AR_4_3_FIT_PARENT)) {
                setMeasuredDimension(width, height);
                return;
            }
            float ratio = aspectRatio == AR_16_9_FIT_PARENT ? 16f / 9f
                    : aspectRatio == AR_4_3_FIT_PARENT ? 4f / 3f
                    : (float) videoWidth * sarNum / sarDen / videoHeight;
            boolean wider = ratio > (float) width / height;
            // Fit keeps the whole picture inside; fill covers the view and crops.
            if (wider == (aspectRatio != AR_ASPECT_FILL_PARENT)) {
                height = (int) (width / ratio);
            } else {
                width = (int) (height * ratio);
            }
            setMeasuredDimension(width, height);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (callback != null) callback.onSurfaceCreated(new Holder(this, holder), 0, 0);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (callback != null) callback.onSurfaceChanged(new Holder(this, holder), format, width, height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (callback != null) callback.onSurfaceDestroyed(new Holder(this, holder));
        }
    }

    private static final class Holder implements IRenderView.ISurfaceHolder {
        private final IRenderView renderView;
        private final SurfaceHolder surfaceHolder;

        Holder(IRenderView renderView, SurfaceHolder surfaceHolder) {
            this.renderView = renderView;
            this.surfaceHolder = surfaceHolder;
        }

        @Override
        public void bindToMediaPlayer(IMediaPlayer mp) {
            if (mp != null) mp.setDisplay(surfaceHolder);
        }

        @Override
        public IRenderView getRenderView() {
            return renderView;
        }

        @Override
        public SurfaceHolder getSurfaceHolder() {
            return surfaceHolder;
        }

        @Override
        public Surface openSurface() {
            return surfaceHolder == null ? null : surfaceHolder.getSurface();
        }

        @Override
        public SurfaceTexture getSurfaceTexture() {
            return null;
        }
    }
}
