/*
 * Plays an Ace Stream link through the engine service. onCreate binds an AIDLClient and gives it
 * an AcestreamHandler built on this fragment, and engine messages then arrive in onEngineMessage.
 * When the engine reports ready with a port, an AcestreamClient is started for the media link,
 * using its pid when the link is of ID type. A successful stream start subscribes to status
 * updates, and the status keys seen by onStatusResponse drive the prebuffering, downloading and
 * buffering text. The first download after prebuffering hands the stream URL to ActionLauncher.
 * The ready flag survives recreation through the saved bundle.
 */
package com.dramemex.fragments.bases;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hannesdorfmann.fragmentargs.FragmentArgs;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.telratro.vihosts.models.Vimedia;
import com.dramemex.WiseApplication;
import com.dramemex.acestream.Acestream;
import com.dramemex.acestream.AcestreamClient;
import com.dramemex.acestream.AcestreamHandler;
import com.dramemex.acestream.interfaces.IAcestreamHandler;
import com.dramemex.acestream.models.AceType;
import com.dramemex.acestream.models.Status;
import com.dramemex.actions.utils.ActionLauncher;
import com.dramemex.common.R;
import com.dramemex.models.factories.VimediaFactory;
import com.dramemex.models.interfaces.IMedia;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import org.acestream.engine.service.v0.AIDLClient;

public abstract class BaseAcestreamFragment extends BaseFragment implements AcestreamClient.Listener, IAcestreamHandler {

    /**
     * Engine service connection, created in bindEngine during onCreate and unbound in onDestroy.
     */
    private AIDLClient engineClient;
    /**
     * Stream session for the current media. It is null until the engine is ready and is cleared
     * again by releaseClient, so onEngineReady starts at most one session while it is set.
     */
    private AcestreamClient streamClient;

    /**
     * Subscription made in onStreamStart; releaseClient disposes it and sets it back to null.
     */
    private Disposable statusSubscription;

    /**
     * Set by a "prebuf" status and cleared by the next "dl" status, so launch runs only on the
     * first download that follows prebuffering.
     */
    private boolean preBuffering;
    /**
     * True once downloading has begun. It is saved under "ready" so a recreated fragment can
     * restore it and reapply it in onViewCreated.
     */
    private boolean ready;

    private Unbinder unbinder;

    /**
     * Injected by FragmentArgs in onCreate; its link is the address handed to the engine in
     * onEngineReady.
     */
    @Arg(key = "media")
    public Vimedia mMedia;

    /**
     * Injected by FragmentArgs and passed to ActionLauncher together with the playable media in
     * launch.
     */
    @Arg(key = "station")
    public IMedia mStation;

    /**
     * Uses the application instance as the context, so the binding is not tied to the hosting
     * activity's context.
     */
    private void bindEngine() {
        WiseApplication context = WiseApplication.getInstance();

        engineClient = new AIDLClient(context);
        engineClient.setHandler(new AcestreamHandler(this));
        engineClient.bind();
    }

    /**
     * When the fragment has no context, neither the toast nor the finish happens.
     */
    private void showErrorAndFinish(@StringRes int stringId) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Toast.makeText(context, stringId, Toast.LENGTH_LONG).show();
        finishActivity();
    }

    /**
     * Skips the update while detached, because getString needs an attached fragment.
     */
    private void showStatusFormatted(@StringRes int stringId, Object... formatArgs) {
        if (!isAttached()) {
            return;
        }

        setStatusText(getString(stringId, formatArgs));
    }

    /**
     * Keeps the field and the onReady hook in step; subclasses learn about readiness only through
     * this path.
     */
    private void setReady(boolean value) {
        ready = value;
        onReady(value);
    }

    /**
     * Ends the stream session. Afterwards onEngineReady may start a new client, and onStreamStart
     * ignores late callbacks because streamClient is null.
     */
    private void releaseClient() {
        if (statusSubscription != null) {
            statusSubscription.dispose();
        }

        streamClient = null;
        statusSubscription = null;

        setReady(false);
    }

    /**
     * Same detached guard as showStatusFormatted, for text without arguments.
     */
    private void showStatus(@StringRes int stringId) {
        if (!isAttached()) {
            return;
        }

        setStatusText(getString(stringId));
    }

    private void finishActivity() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        activity.finish();
    }

    /**
     * Returns null when no session exists, which launch treats like an empty URL.
     */
    private String getStreamUrl() {
        return streamClient != null ? streamClient.getStreamUrl() : null;
    }

    private void unbindEngine() {
        if (engineClient != null) {
            engineClient.unbind();
        }
    }

    /**
     * Does nothing without an activity or with a null or empty URL; otherwise it wraps the URL in
     * a Vimedia and launches it with mStation.
     */
    public void launch() {
        FragmentActivity activity = getActivity();
        String url = getStreamUrl();

        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }

        Vimedia media = VimediaFactory.create(url);
        ActionLauncher.launch(activity, mStation, media);
    }

    /**
     * value is the total progress from a "buf" status.
     */
    protected void onBuffering(int value) {
        showStatusFormatted(R.string.buffering, value);
    }

    @Override
    public void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        FragmentArgs.inject(this);
        setHasOptionsMenu(true);
        setRetainInstance(true);

        if (savedState != null) {
            ready = savedState.getBoolean("ready");
        }

        bindEngine();
    }

    @Override
    public void onDestroy() {
        // Releases the stream before unbinding, so the status subscription stops first.
        super.onDestroy();
        releaseClient();
        unbindEngine();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * For example, a "prebuf" status followed by "dl" with speedDown 120 launches playback once
     * and shows the downloading text with 120. Later "dl" statuses only update the text.
     */
    protected void onDownloading(int speedDown) {
        if (preBuffering) {
            launch();
        }
        preBuffering = false;
        ready = true;

        setReady(true);
        showStatusFormatted(R.string.downloading_speed, speedDown);
    }

    @Override
    public void onEngineMessage(@NonNull Message message) {
        // Message codes sent by the engine service
        switch (message.what) {
            case 4:
                showStatus(R.string.unpacking);
                break;
            case 5:
                showStatus(R.string.starting);
                break;
            case 6:
                onEngineReady(message.arg1);
                break;
            case 7:
                onEngineStopped();
                break;
        }
    }

    protected void onEngineReady(int port) {
        // Repeat ready messages are ignored while a session exists.
        String address = mMedia.link;
        if (streamClient != null) {
            return;
        }

        AceType type = Acestream.getType(address);
        if (type == AceType.ID) {
            address = Acestream.getPid(address);
        }

        streamClient = new AcestreamClient(port, this);
        streamClient.start(type, address);
    }

    /**
     * releaseClient has already reported "not ready" through onReady before the stopped text is
     * shown.
     */
    protected void onEngineStopped() {
        releaseClient();
        showStatus(R.string.stopped);
    }

    protected void onPreBuffering(int value) {
        preBuffering = true;
        showStatusFormatted(R.string.prebuffering, value);
    }

    /**
     * Subclass hook, called on every setReady, including those from onViewCreated and
     * releaseClient.
     */
    protected void onReady(boolean ready) {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("ready", ready);
    }

    /**
     * Null, empty and unknown keys are all ignored.
     */
    protected void onStatusResponse(@NonNull Status status) {
        if (TextUtils.isEmpty(status.key)) {
            return;
        }

        switch (status.key) {
            case "prebuf":
                onPreBuffering(status.totalProgress);
                break;
            case "dl":
                onDownloading(status.speedDown);
                break;
            case "buf":
                onBuffering(status.totalProgress);
                break;
        }
    }

    @Override
    public void onStreamStart(boolean success) {
        if (streamClient == null) {
            return;
        }

        if (!success) {
            showErrorAndFinish(R.string.unable_play_station);
            return;
        }

        // Status work is subscribed on the io scheduler and results are observed on the main
        // thread; the second consumer handles errors with no action.
        statusSubscription = streamClient.getStatusFlowable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new StatusConsumer(this), Functions.emptyConsumer());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        // Re-announces the restored ready flag so the new view shows the matching state.
        setReady(ready);
    }

    /**
     * Hook for subclasses to display status text; it does nothing here.
     */
    public void setStatusText(String status) {
    }

    /**
     * Asks the engine to stop, then finishes the hosting activity.
     */
    public void shutdown() {
        if (engineClient != null) {
            engineClient.stop();
        }

        finishActivity();
    }
}
