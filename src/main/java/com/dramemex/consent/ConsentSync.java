package com.dramemex.consent;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.annimon.stream.Stream;
import com.dramemex.api.ApiFactory;
import com.dramemex.api.GdprService;
import com.dramemex.api.models.ConsentData;
import com.dramemex.api.models.Response;
import com.dramemex.identifier.AdvertisingIdManager;
import com.dramemex.utils.ProcessUtils;

import io.objectbox.reactive.DataSubscription;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import st.lowlevel.consent.ConsentManager;
import st.lowlevel.consent.models.ConsentInfo;

/**
 * Class to sync {@link ConsentInfo} with the server.
 */
public class ConsentSync extends ContextWrapper {
    /**
     * Single instance, created on the first initialize call and null until then.
     */
    private static ConsentSync instance;

    private Disposable disposable;
    private Disposable restoreDisposable;
    private DataSubscription subscription;
    /**
     * Written only inside synchronized (this) blocks.
     */
    private boolean ready;
    /**
     * Set once setReady runs with either value; after that wait() runs its tasks at once.
     */
    private boolean synced;
    private boolean started;
    private final GdprService gdprService;

    private final List<Runnable> pending = new ArrayList<>();

    private ConsentSync(@NonNull Context context) {
        // The application context is kept so the long-lived singleton does not hold onto an
        // activity.
        super(context.getApplicationContext());
        this.gdprService = ApiFactory.gdpr();
    }

    static final Boolean isSuccess(Response response) throws Exception {
        return response.success;
    }

    /**
     * Activates the sync mode.
     */
    private void activate() {
        // Subscribing here, after a restore, means later local changes are pushed to the server.
        subscribeChanges();
        runPending();
    }

    /**
     * Cancels the active subscription for data changes.
     */
    private void cancelSubscription() {
        if (subscription == null) return;
        subscription.cancel();
        subscription = null;
    }

    /**
     * Disposes active sync {@link #disposable}.
     */
    private void disposeSync() {
        if (disposable == null) return;
        disposable.dispose();
        disposable = null;
    }

    /**
     * Runs and empties {@link #pending} for when any call to
     * {@link #wait(Runnable)} was done before the system is ready.
     */
    private void runPending() {
        // Holding the lock means a concurrent wait() cannot add a task between the run and the
        // clear.
        synchronized (this) {
            Stream.of(pending)
                .forEach(RunnableConsumer.instance);

            pending.clear();
        }
    }

    /**
     * Restores consent info list.
     * @param list the list to restore
     */
    private void restoreConsents(@NonNull List<ConsentData> list) {
        // An empty server list leaves local consent untouched.
        if (list.isEmpty()) return;

        List<ConsentInfo> consentInfoList = Stream.of(list)
            .map(ConsentDataConverter.instance)
            .toList();

        ConsentManager.restore(consentInfoList);
        Log.v("ConsentSync", "Consent info restored.");
    }

    private void onSyncResult(boolean result) {
        if (result) {
            Log.v("ConsentSync", "Consent info synced successfully.");
        } else {
            logSyncFailure(null);
        }
    }

    private void logSyncFailure(Throwable throwable) {
        Log.v("ConsentSync", "Consent info sync failed.", throwable);
    }

    /**
     * Subscribes to {@link ConsentInfo} data changes.
     */
    private void subscribeChanges() {
        if (subscription != null) return;

        this.subscription = ConsentManager
            .subscribe()
            .observer(new ConsentDataObserver(this));
    }

    /**
     * Sync consent info list with the server.
     *
     * @param list the list to sync.
     */
    private void syncConsents(@NonNull List<ConsentInfo> list) {
        // Nothing is sent for an empty list.
        if (list.isEmpty()) return;

        // A newer sync cancels one still in flight, so only the latest list is reported.
        disposeSync();

        List<ConsentData> dataList = ConsentData.create(list);
        disposable = gdprService
            .consent(dataList)
            .map(ResponseSuccessFunction.instance)
            .subscribeOn(Schedulers.io())
            .subscribe(new SyncResultConsumer(this), new SyncErrorConsumer(this));
    }

    /**
     * Sets the ready state.
     * @param state the new ready state.
     */
    private void setReady(boolean state) {
        synchronized (this) {
            this.ready = state;
            // Set even when state is false, so tasks queued in wait() are not held forever.
            this.synced = true;

            if (state) {
                // Pending tasks run only when the restore finishes, through ReadyAction and
                // activate().
                restore(new ReadyAction(this));
            } else {
                // Not ready: queued tasks run now, and there is no subscription and no restore.
                runPending();
            }
        }
    }

    /**
     * Returns the instance.
     *
     * @return the instance, {@code null} before {@link #initialize(Context)}.
     */
    @NonNull
    public static ConsentSync get() {
        // Despite @NonNull, this returns null until initialize has been called.
        return instance;
    }

    /**
     * Initializes the instance, if needed, and calls {@link #start()}.
     *
     * @param context the context to use.
     */
    public static void initialize(@NonNull Context context) {
        if (instance == null) {
            instance = new ConsentSync(context);
        }

        // Runs on every call; start() itself skips a second start.
        instance.start();
    }

    final void onRestoreComplete() {
        activate();
    }

    final void onSyncFailure(Throwable throwable) {
        logSyncFailure(throwable);
    }

    final void onDataChanged(List dataList) {
        syncConsents(dataList);
    }

    final void onReady(boolean result) {
        setReady(result);
    }

    final void onConsentsRestored(List dataList) {
        restoreConsents(dataList);
    }

    final void onSyncDone(boolean result) {
        onSyncResult(result);
    }

    /**
     * Returns if is available to sync the {@link ConsentInfo} list.
     * This will return true if is the main process.
     *
     * @return the state.
     */
    public boolean isAvailable() {
        // Sync runs only in the main process, so other processes never queue tasks in wait().
        return ProcessUtils.isMain(this);
    }

    /**
     * Returns if is ready to sync the {@link ConsentInfo} list.
     *
     * @return the state.
     */
    public boolean isReady() {
        boolean result;
        synchronized (this) {
            result = this.ready;
        }
        return result;
    }

    /**
     * Restores the list of {@link ConsentInfo}.
     *
     * @param finish the action to run when finish.
     */
    public void restore(@NonNull Action finish) {
        String advertisingId = AdvertisingIdManager.getId();
        // Nothing happens, and finish is not called, while not ready or when the advertising id is
        // null.
        if (!isReady() || advertisingId == null) return;

        // The restore cancels any running sync.
        disposeSync();

        restoreDisposable = gdprService
            .consent(advertisingId)
            .onErrorReturnItem(Collections.<ConsentData>emptyList())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doAfterTerminate(finish)
            .subscribe(new RestoreConsumer(this));
    }

    /**
     * Starts the synchronization engine.
     */
    public void start() {
        // The started flag is not synchronized; the guard assumes start and stop are called from
        // one thread.
        if (!started && isAvailable()) {
            AdvertisingIdManager.wait(new ReadyConsumer(this));
            started = true;
        }
    }

    /**
     * Stops the synchronization engine.
     */
    public void stop() {
        cancelSubscription();
        disposeSync();
        if (restoreDisposable != null) {
            restoreDisposable.dispose();
            restoreDisposable = null;
        }
        started = false;
    }

    /**
     * Syncs the local {@link ConsentInfo} list with the server.
     */
    public void sync() {
        // Calls made before the ready state is set are dropped rather than queued.
        if (!isReady()) {
            return;
        }

        final List<ConsentInfo> list = ConsentManager.getAll();
        syncConsents(list);
    }

    /**
     * Adds a runnable to be executed when the system is ready.
     * If the system is already ready, it runs immediately.
     *
     * @param runnable the runnable to run.
     */
    public void wait(@NonNull Runnable runnable) {
        synchronized (this) {
            // Outside the main process the task runs at once, because setReady never runs there.
            if (!synced && isAvailable()) {
                pending.add(runnable);
            } else {
                // This runs while holding the lock, so the task must not wait on another thread
                // that needs this instance.
                runnable.run();
            }
        }
    }
}
