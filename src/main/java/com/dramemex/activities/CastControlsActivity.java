package com.dramemex.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.dramemex.R;
import com.dramemex.activities.bases.BaseActivity;
import com.dramemex.cast.chromecast.Chromecast;

/**
 * Controls for the media playing in the current cast session: its name and a stop button. The
 * screen closes when there is no session or its media is gone.
 */
public class CastControlsActivity extends BaseActivity implements View.OnClickListener
{
    private static final int[] UNUSED_VIEWS = {R.id.position, R.id.seekBar, R.id.duration,
            R.id.rewind, R.id.play, R.id.pause, R.id.fforward};

    private RemoteMediaClient client;
    private TextView mTextTitle;

    private final RemoteMediaClient.Callback callback = new RemoteMediaClient.Callback()
    {
        @Override
        public void onStatusUpdated()
        {
            updateViews();
        }
    };

    @Override
    public void onClick(View view)
    {
        client.stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        client = Chromecast.getRemoteMediaClient(this);

        if (client == null) {
            finish();
            return;
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        for (int id : UNUSED_VIEWS) {
            findViewById(id).setVisibility(View.GONE);
        }
        mTextTitle = findViewById(R.id.title);
        findViewById(R.id.stop).setOnClickListener(this);

        client.registerCallback(callback);
        updateViews();
    }

    @Override
    protected void onCreateView(Bundle bundle)
    {
        setContentView(R.layout.activity_connect);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (client != null) {
            client.unregisterCallback(callback);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The media's name is its metadata subtitle, else its title, else its content id.
     */
    private void updateViews()
    {
        MediaInfo info = client.getMediaInfo();

        if (info == null) {
            finish();
            return;
        }

        MediaMetadata metadata = info.getMetadata();
        String name = null;

        if (metadata != null) {
            name = metadata.getString(MediaMetadata.KEY_SUBTITLE);

            if (TextUtils.isEmpty(name)) {
                name = metadata.getString(MediaMetadata.KEY_TITLE);
            }
        }

        mTextTitle.setText(TextUtils.isEmpty(name) ? info.getContentId() : name);
    }
}
