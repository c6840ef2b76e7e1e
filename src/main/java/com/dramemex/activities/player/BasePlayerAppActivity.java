package com.dramemex.activities.player;

import android.view.MenuItem;

import com.dramemex.R;
import com.dramemex.dialogs.player.TimerDialog;
import com.dramemex.dialogs.player.VideoResumeDialog;
import com.dramemex.entities.PlaybackState;
import com.dramemex.managers.PlaybackStateManager;

import java.util.concurrent.TimeUnit;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The app's parts of the player: the sleep timer, and the saved position of a video that the
 * player offers to resume from.
 */
public abstract class BasePlayerAppActivity extends BasePlayerSubtitleActivity {

    private Disposable mTimerDisposable;

    /**
     * Sets the sleep timer to the given minutes of play; 0 stops it.
     */
    void addPlayTime(long minutes) {
        stopSleepTimer();
        if (minutes > 0) {
            mTimerDisposable = Single.timer(minutes, TimeUnit.MINUTES, AndroidSchedulers.mainThread())
                    .subscribe(new TimeConsumer(this));
        }
    }

    boolean isSleepTimerSet() {
        return mTimerDisposable != null && !mTimerDisposable.isDisposed();
    }

    void onSleepTimerFired(Long time) throws Exception {
        mTimerDisposable = null;
        finish();
    }

    private void stopSleepTimer() {
        if (mTimerDisposable != null) {
            mTimerDisposable.dispose();
            mTimerDisposable = null;
        }
    }

    @Override
    public void onHandlerReady() {
        super.onHandlerReady();
        if (isFinishing() || !mHandler.canResume()) {
            return;
        }
        PlaybackState state = PlaybackStateManager.get(mHandler.getUrl());
        if (state != null && state.position > 0) {
            VideoResumeDialog.showDialog(this, state.position);
        }
    }

    /**
     * Keeps the position of a video with a known length to resume from; a finished one or a live
     * stream keeps none.
     */
    private void savePlaybackState() {
        String url = mHandler.getUrl();
        int duration = mVideoView.getDuration();
        if (url == null || !mHandler.canResume() || duration <= 0) {
            return;
        }
        int position = mVideoView.getCurrentPosition();
        // The store adds a row on each save, so the old one goes first.
        PlaybackStateManager.remove(url);
        if (position > 0 && position < duration) {
            PlaybackStateManager.add(url, position);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        String url = mHandler.getUrl();
        if (url != null) {
            PlaybackStateManager.remove(url);
        }
        super.onCompletion(mp);
    }

    @Override
    protected void onPause() {
        savePlaybackState();
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.itemTimer) {
            TimerDialog.showDialog(this, new TimerSetListener(this));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        stopSleepTimer();
        super.onDestroy();
    }
}
