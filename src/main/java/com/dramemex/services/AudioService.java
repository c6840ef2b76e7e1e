/*
 * Plays audio links in a service and keeps a foreground notification in step with the player. The
 * base class dispatches each start intent's action to onHandleAction, which pauses, resumes,
 * stops, or starts a new link taken from the intent extras. The player reports back through the
 * listener callbacks: the first play moves the service to the foreground, later play and pause
 * changes refresh the notification after a short delay, and stop leaves the foreground. Bound
 * clients get an AudioBinder over the same player, and every notification is rebuilt from the
 * current title and play state.
 */
package com.dramemex.services;

import android.app.Notification;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telratro.vihosts.models.Vimedia;
import com.dramemex.R;
import com.dramemex.events.AudioEvent;
import com.dramemex.events.Bus;
import com.dramemex.media.SimpleMediaPlayer;
import com.dramemex.notifications.AudioNotification;
import com.dramemex.services.bases.BaseForegroundService;
import com.dramemex.services.binders.AudioBinder;
import com.dramemex.services.listeners.AudioPhoneListener;

public class AudioService extends BaseForegroundService implements SimpleMediaPlayer.OnPlayerListener {

    public static final String ACTION_START = "com.dramemex.action.START";
    public static final String ACTION_PLAY = "com.dramemex.action.PLAY";
    public static final String ACTION_PAUSE = "com.dramemex.action.PAUSE";
    public static final String ACTION_STOP = "com.dramemex.action.STOP";
    public static final String EXTRA_MEDIA = "media";
    public static final String EXTRA_TITLE = "title";
    private Handler handler = new Handler();
    private IBinder         binder;
    private SimpleMediaPlayer    player;
    private AudioPhoneListener   phoneListener;
    private String title;
    private final Runnable updateTask = new NotificationUpdater(this);

    public AudioService() {
        player = new SimpleMediaPlayer();
    }

    /**
     * Each call schedules another refresh 100 ms later without removing earlier pending ones, so
     * quick play and pause changes can cause several refreshes.
     */
    private void postUpdate() {
        handler.postDelayed(updateTask, 100);
    }

    final void refreshNotification() {
        updateNotification();
    }

    void playFromIntent(@NonNull Intent intent) {
        Vimedia media = intent.getParcelableExtra(EXTRA_MEDIA);

        // A PLAY intent without media is ignored and keeps the previous title.
        if(media == null) {
            return;
        }

        // The title is set before playback so the notification built when onPlay fires shows the
        // new item; it is null if no title extra was sent.
        title = intent.getStringExtra(EXTRA_TITLE);
        player.play(media.link);
    }

    @Override
    protected int getNotificationId() {
        return R.id.audioNotification;
    }

    @NonNull
    public SimpleMediaPlayer getPlayer() {
        return player;
    }

    public String getTitle() {
        return title;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new AudioBinder(this);
        phoneListener = new AudioPhoneListener(this);
        phoneListener.listen();
        player.setListener(this);
    }

    @NonNull
    @Override
    protected Notification onCreateNotification() {
        return AudioNotification.build(this, title, player.isPlaying());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        phoneListener.unlisten();
        // The listener is cleared before stop, so no callback that stop fires can post events or
        // change foreground state for a service being destroyed.
        player.setListener(null);
        player.stop();
        player.release();
        // Drops any pending refresh so the notification is not rebuilt after destruction.
        handler.removeCallbacks(updateTask);
    }

    @Override
    protected void onHandleAction(@NonNull Intent intent, @NonNull String action) {
        switch(action) {
            case ACTION_PAUSE:
                pause();
                break;
            case ACTION_PLAY:
                playFromIntent(intent);
                break;
            case ACTION_START:
                start();
                break;
            case ACTION_STOP:
                stop();
                break;
        }
    }

    @Override
    public void onPause(@NonNull SimpleMediaPlayer player) {
        Bus.post(AudioEvent.PAUSE);

        if(isForeground()) {
            postUpdate();
        }
    }

    @Override
    public void onPlay(@NonNull SimpleMediaPlayer player) {
        Bus.post(AudioEvent.PLAY);

        // On the first play, startForeground builds the notification itself, so the delayed
        // refresh is needed only once the service is already in the foreground.
        if(!isForeground()) {
            startForeground();
        }
        else {
            postUpdate();
        }
    }

    @Override
    public void onStop(@NonNull SimpleMediaPlayer player) {
        Bus.post(AudioEvent.STOP);
        stopForeground();
    }

    public void pause() {
        player.pause();
    }

    public void start() {
        player.start();
    }

    public void stop() {
        player.stop();
    }

}
