/*
 * Fetches a JSON update list over HTTP asynchronously and tells the listener when the parsed
 * update has a higher version code than the installed package. run builds the request, optionally
 * allowing stale cached responses, and enqueues this object as its own callback; onResponse reads
 * and parses the body, and parseResponse compares versions. The listener is not called on network
 * errors, a non-success status or unparsable JSON; those paths only log or throw.
 */
package com.telratro.simpleupdater.tasks;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.telratro.simpleupdater.UpdaterConfig;
import com.telratro.simpleupdater.UpdaterService;
import com.telratro.simpleupdater.http.OkHttp;
import com.telratro.simpleupdater.models.Update;
import com.telratro.simpleupdater.models.factories.UpdateListFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class CheckTask extends ContextWrapper implements Callback {
    private Listener listener;
    private String url;

    private CheckTask(@NonNull Context context, @NonNull String url, @NonNull Listener listener) {
        super(context);
        this.listener = listener;
        this.url = url;
    }

    public static void run(@NonNull Context context, @NonNull Bundle bundle,
                           @NonNull Listener listener) {
        String url = bundle.getString(UpdaterService.EXTRA_URL);
        // A missing or empty URL ends the check silently, before any request is made.
        if (TextUtils.isEmpty(url))
            return;

        run(context, url, listener);
    }

    public static void run(@NonNull Context context, @NonNull String url,
                           @NonNull Listener listener) {
        CheckTask task = new CheckTask(context, url, listener);
        task.run();
    }

    @NonNull
    protected CacheControl createCacheControl(int maxStale) {
        return new CacheControl.Builder().maxStale(maxStale, TimeUnit.MINUTES).build();
    }

    @NonNull
    protected Request createRequest() {
        Request.Builder builder = new Request.Builder();
        // A value of zero or less keeps default caching; for example, 30 lets a cached response up
        // to 30 minutes stale be used.
        int maxStale = UpdaterConfig.getCacheExpiration();
        if (maxStale > 0)
            builder.cacheControl(createCacheControl(maxStale));

        builder.url(url);

        return builder.build();
    }

    @NonNull
    protected PackageInfo getPackageInfo() throws Exception {
        return getPackageManager().getPackageInfo(getPackageName(), 0);
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        Log.i("SimpleUpdater:Checker", "Exception raised: " + exception.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (!response.isSuccessful()) {
            // Closed before throwing so the unread body does not hold the connection.
            response.close();
            throw OkHttp.getException(response);
        }

        try {
            ResponseBody responseBody = response.body();
            // string() reads the whole body at once; any parsing or version-check error below is
            // rethrown wrapped in an IOException.
            JSONObject jsonObject = new JSONObject(responseBody.string());
            parseResponse(jsonObject);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    protected void parseResponse(@NonNull JSONObject jsonObject) throws Exception {
        PackageInfo packageInfo = getPackageInfo();
        Update update = UpdateListFactory.create(jsonObject).get();
        // A null update from the parsed list means there is nothing to offer.
        if (update == null)
            return;

        Log.i("SimpleUpdater:Checker", "Latest update: " + update.version);

        // An equal or newer installed code is not an update; for example, installed 12 against
        // offered 12 returns here.
        if (packageInfo.versionCode >= update.version)
            return;

        listener.onUpdateAvailable(update);
    }

    public void run() {
        // enqueue returns at once, and the callbacks, including the listener call, run on OkHttp's
        // background thread rather than the caller's.
        OkHttp.newCall(createRequest()).enqueue(this);

        Log.i("SimpleUpdater:Checker", "Checking for updates...");
    }

    public interface Listener {
        void onUpdateAvailable(@NonNull Update update);
    }
}
