package com.dramemex.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.f2prateek.dart.Dart;
import com.f2prateek.dart.InjectExtra;
import com.telratro.vihosts.models.Vimedia;
import com.dramemex.activities.player.BasePlayerVrActivity;
import com.dramemex.dialogs.player.VideoResumeDialog;

/**
 * The app's own video player for one media, with the item's name as its title.
 */
public class PlayerActivity extends BasePlayerVrActivity implements VideoResumeDialog.Listener
{
    @InjectExtra("media")
    Vimedia mMedia;

    @Nullable
    @InjectExtra("title")
    String  mTitle;

    @NonNull
    @Override
    protected Vimedia getMedia()
    {
        return mMedia;
    }

    @Nullable
    @Override
    protected String getMediaTitle()
    {
        return mTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The base resolves the media while it creates the view, so the extras come first.
        Dart.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onVideoResume(int position)
    {
        mVideoView.seekTo(position);
    }
}
