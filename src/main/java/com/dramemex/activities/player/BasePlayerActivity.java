package com.dramemex.activities.player;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LwToolbarActivity;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.telratro.vihosts.models.Vimedia;
import com.dramemex.R;
import com.dramemex.activities.interfaces.IjkHandlerActivity;
import com.dramemex.dialogs.player.MediaCodecWarningDialog;
import com.dramemex.dialogs.player.MobileDataWarningDialog;
import com.dramemex.ijkplayer.IjkUtils;
import com.dramemex.ijkplayer.handler.IjkHandler;
import com.dramemex.ijkplayer.handler.IjkHandlerFactory;
import com.dramemex.ijkplayer.utils.VideoViewGestureListener;
import com.dramemex.ui.Fullscreen;
import com.dramemex.ui.MediaController;
import com.dramemex.utils.ToastUtils;
import com.dramemex.widgets.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The player screen's base: resolves the media through its handler, shows the status, plays the
 * result in the video view with the media controller and the gestures, full screen.
 */
public abstract class BasePlayerActivity extends LwToolbarActivity implements IjkHandlerActivity,
        IjkHandler.Listener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnCompletionListener {

    protected IjkHandler mHandler;
    protected MediaController mMediaController;
    protected IjkVideoView mVideoView;
    protected View mProgressView;
    protected TextView mStatusView;
    protected VideoViewGestureListener mGestureListener;

    @NonNull
    protected abstract Vimedia getMedia();

    @Nullable
    protected abstract String getMediaTitle();

    @Override
    protected void onCreateView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_player);
    }

    @Override
    protected void onViewCreated(@Nullable Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mVideoView = findViewById(R.id.videoView);
        mProgressView = findViewById(R.id.progressBar);
        mStatusView = findViewById(R.id.textStatus);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getMediaTitle());
        }

        mMediaController = new MediaController(this);
        mVideoView.setMediaController(mMediaController);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnCompletionListener(this);

        mGestureListener = new VideoViewGestureListener(this, mVideoView);
        mVideoView.setOnTouchListener(mGestureListener);

        Fullscreen.hideUi(getWindow(), true);

        mHandler = IjkHandlerFactory.create(this, getMedia());
        mHandler.setListener(this);
        setStatusText(R.string.starting);
        mHandler.start();
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mGestureListener.onGenericMotionEvent(event) || super.onGenericMotionEvent(event);
    }

    // region Handler

    @Override
    public void onHandlerReady() {
        Uri uri = mHandler.getVideoUri();
        if (uri == null) {
            onHandlerError();
            return;
        }
        MobileDataWarningDialog.showIfProceeds(this, uri);
        openVideo(uri, mHandler.getResult());
    }

    @Override
    public void onHandlerError() {
        ToastUtils.show(this, R.string.unable_play_station);
        finish();
    }

    protected void openVideo(@NonNull Uri uri, @NonNull Vimedia media) {
        mVideoView.setBackend(IjkUtils.selectBackend(uri));
        mVideoView.setHandler(mHandler);
        mVideoView.setVideoURI(uri, media.headers);
        mVideoView.start();
    }

    // endregion

    // region Player events

    @Override
    public void onPrepared(IMediaPlayer mp) {
        setStatusText((String) null);
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                setStatusText(getString(R.string.buffering, extra));
                return true;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                setStatusText((String) null);
                return true;
        }
        return false;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        setStatusText(R.string.unable_play_station);
        // A failure of the ffmpeg backend may come from its hardware decoders.
        if (mVideoView.getBackend() == IjkVideoView.Backend.FFMPEG) {
            MediaCodecWarningDialog.showIfProceeds(this);
        }
        return true;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        finish();
    }

    // endregion

    @Override
    public void setStatusText(@Nullable String text) {
        boolean visible = !TextUtils.isEmpty(text);
        mStatusView.setText(text);
        mStatusView.setVisibility(visible ? View.VISIBLE : View.GONE);
        mProgressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setStatusText(int text) {
        setStatusText(getString(text));
    }

    public void toggleAspectRatio() {
        mVideoView.toggleAspectRatio();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_player, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.stop();
        mMediaController.destroy();
        mVideoView.stopPlayback();
    }
}
