/*
 * Binder handed to clients of AudioService, giving them direct control of the service's player
 * along with its current title.
 */
package com.dramemex.services.binders;

import android.os.Binder;
import android.support.annotation.NonNull;

import com.dramemex.media.SimpleMediaPlayer;
import com.dramemex.services.AudioService;

public class AudioBinder extends Binder {

    private AudioService     service;
    private SimpleMediaPlayer player;

    public AudioBinder(@NonNull AudioService service) {
        // The player is cached once; AudioService assigns its player only in its constructor, so
        // this stays the same object.
        player = service.getPlayer();
        this.service = service;
    }

    public boolean canSeek() {
        // Seeking is offered only when the duration exceeds 1000: a duration of 1000 gives false
        // and 1001 gives true.
        return getDuration() > 1000;
    }

    public int getDuration() {
        return player.getDuration();
    }

    @NonNull
    public SimpleMediaPlayer getPlayer() {
        return player;
    }

    public int getPosition() {
        return player.getPosition();
    }

    @NonNull
    public AudioService getService() {
        return service;
    }

    public String getTitle() {
        return service.getTitle();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public boolean isReady() {
        return player.isReady();
    }

    public void pause() {
        player.pause();
    }

    public void seekTo(long position) {
        player.seekTo(position);
    }

    public void start() {
        player.start();
    }

    public void stop() {
        player.stop();
    }

}
