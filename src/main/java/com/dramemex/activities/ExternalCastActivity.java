/*
 * Receives a media URL, with an optional image, title, header map and host flag, from its intent,
 * and turns them into a Station for casting through getStation. onCreate injects the extras and
 * closes the screen with a toast when the URL is missing or empty. The connect manager is attached
 * only while the screen is in the foreground, from onResume to onPause.
 */
package com.dramemex.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.f2prateek.dart.Dart;
import com.f2prateek.dart.InjectExtra;
import com.dramemex.R;
import com.dramemex.activities.bases.BaseCastActivity;
import com.dramemex.cast.connect.ConnectManager;
import com.dramemex.models.Station;
import com.dramemex.utils.VihostsUtils;

import java.util.HashMap;

public class ExternalCastActivity extends BaseCastActivity
{
    @Nullable
    @InjectExtra("image")
    protected String image;

    @Nullable
    @InjectExtra("isHost")
    protected Boolean isHost;

    @Nullable
    @InjectExtra("headers")
    protected HashMap<String, String> headers;

    @Nullable
    @InjectExtra("title")
    protected String title;

    @Nullable
    @InjectExtra("url")
    protected String url;

    private boolean isHostUrl(@NonNull String url)
    {
        // An explicit extra wins; for example, isHost false skips the VihostsUtils check even for
        // a URL it would match.
        if (isHost != null) {
            return isHost;
        }

        return VihostsUtils.is(url);
    }

    @Nullable
    public Station getStation()
    {
        // Without a URL there is no station, so callers must handle null.
        if (url == null) {
            return null;
        }

        Station station;
        station = new Station();

        station.image = image;
        station.isHost = isHostUrl(url);
        station.name = title;
        station.url = url;

        if (headers != null) {
            // Headers are merged into the station's own map, not swapped in as a new one.
            station.headers.putAll(headers);
        }

        return station;
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        Dart.inject(this);

        // Dart.inject must run first, or url would still be null here; a missing or empty URL
        // leaves nothing to cast, so the screen shows a message and finishes.
        if (TextUtils.isEmpty(url)) {
            onInvalidExtras();
        }
    }

    @Override
    protected void onCreateView(Bundle bundle)
    {
        setContentView(R.layout.activity_external_cast);
    }

    protected void onInvalidExtras()
    {
        Toast.makeText(this, R.string.invalid_video_info, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        ConnectManager.detach(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        ConnectManager.attach(this);
    }
}
