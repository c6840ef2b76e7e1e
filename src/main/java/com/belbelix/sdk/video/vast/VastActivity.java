package com.belbelix.sdk.video.vast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belbelix.sdk.vast.VideoAdPlayerViewListener;
import com.belbelix.sdk.vast.domain.VastModel;
import com.belbelix.sdk.video.VideoAdPlayerViewFactory;
import com.belbelix.sdk.video.vpaid.VpaidVideoAdPlayerViewFactory;
import com.belbelix.sdk.vast.player.VideoPlayerViewProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays a VAST video ad full screen and reports its events to the callback it was started with.
 */
public class VastActivity extends Activity implements VideoAdPlayerViewListener {

    public interface Callback {
        void onClick();

        void onClosed();

        void onStarted();

        void onCompleted();

        void onError();
    }

    private static final String EXTRA_ID = "com.belbelix.sdk.video.vast.extra.ID";

    /**
     * The models and callbacks of started activities, by the id their intent carries; the model
     * is not parcelable and the callback lives in the caller.
     */
    private static final Map<Integer, Object[]> PENDING = new HashMap<>();
    private static int nextId;

    @Nullable
    private Object[] pending;
    @Nullable
    private Callback callback;
    private boolean closable;

    public static void start(@NonNull Context context, @Nullable VastModel vastModel, boolean closable,
                             @NonNull Callback callback) {
        if (vastModel == null) {
            callback.onError();
            return;
        }
        final int id;
        synchronized (PENDING) {
            id = ++nextId;
            PENDING.put(id, new Object[]{vastModel, closable, callback});
        }
        final Intent intent = new Intent(context, VastActivity.class).putExtra(EXTRA_ID, id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pending = (Object[]) getLastNonConfigurationInstance();
        if (pending == null) {
            synchronized (PENDING) {
                pending = PENDING.remove(getIntent().getIntExtra(EXTRA_ID, 0));
            }
        }
        if (pending == null) {
            // started again after the process was restored: nothing left to play
            finish();
            return;
        }
        callback = (Callback) pending[2];
        closable = (Boolean) pending[1];
        final VideoPlayerViewProxy proxy = new VideoAdPlayerViewFactory().setPlayerViewFactory(new VastVideoAdPlayerViewFactory())
                .setPlayerViewFactory(new VpaidVideoAdPlayerViewFactory()).createVideoPlayerView(this, (VastModel) pending[0], closable);
        if (proxy == null) {
            onError();
            return;
        }
        proxy.setListener(this);
        setContentView(proxy.getView());
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return pending;
    }

    @Override
    public void onBackPressed() {
        if (closable) {
            onClosed();
        }
    }

    @Override
    public void onStarted() {
        if (callback != null) {
            callback.onStarted();
        }
    }

    @Override
    public void onCompleted() {
        if (callback != null) {
            callback.onCompleted();
        }
    }

    @Override
    public void onError() {
        if (callback != null) {
            callback.onError();
        }
        finish();
    }

    @Override
    public void onClick() {
        if (callback != null) {
            callback.onClick();
        }
    }

    @Override
    public void onClosed() {
        if (callback != null) {
            callback.onClosed();
            callback = null;
        }
        finish();
    }
}
