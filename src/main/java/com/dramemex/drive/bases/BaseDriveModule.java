/*
 * Runs a Google Drive session through RxDrive. connect subscribes to connection states and then
 * starts the client. A CONNECTED state triggers a sync on the io scheduler, whose success calls
 * the onConnected hook and whose failure delivers a negative result, and a FAILED state asks
 * RxDrive to resolve the failure against the activity. handleActivityResult forwards activity
 * results to RxDrive. deliverResult disconnects and disposes the subscription, then notifies the
 * listener, and subclasses call it once their work after onConnected is done.
 */
package com.dramemex.drive.bases;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.francescocervone.rxdrive.ConnectionState;
import com.francescocervone.rxdrive.RxDrive;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseDriveModule {

    /**
     * Non-null while a connection subscription is live; connect returns early when it is set, so
     * repeated calls never subscribe twice, and disconnect resets it to null.
     */
    protected Disposable mDisposable;
    protected RxDrive mDrive;
    protected FragmentActivity mActivity;
    protected Listener mListener;

    protected BaseDriveModule(@NonNull FragmentActivity activity) {
        this.mActivity = activity;
        // The overridable factory runs inside the constructor, so a subclass override executes
        // before that subclass's own field initializers.
        this.mDrive = onCreateRxDrive(activity);
    }

    private void startSync() {
        // The sync runs on the io scheduler and its completion is observed on the main thread, so
        // onConnected runs on the UI thread. A failed sync is treated as a failed connection and
        // delivers a negative result.
        mDrive.sync().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnConnectedAction(this), new ConnectionFailureConsumer(this));
    }

    public static boolean isAvailable(@NonNull Context context) {
        // True only when Play services reports SUCCESS; a missing, disabled or outdated
        // installation returns false.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public void connect() {
        if (mDisposable != null) {
            return;
        }
        // The subscription is made before mDrive.connect(), so state changes caused by this
        // connect reach the consumer; a stream error delivers a failed result.
        mDisposable = mDrive.connectionObservable().subscribe(new ConnectionStateConsumer(this),
                new ConnectionFailureConsumer(this));
        mDrive.connect();
    }

    protected void deliverResult(boolean success) {
        // The module is disconnected before the listener runs, so a listener that calls connect
        // again finds mDisposable null and subscribes afresh.
        disconnect();
        if (mListener != null) {
            mListener.onDriveModuleResult(this, success);
        }
    }

    public void disconnect() {
        // Works whether or not connect ran: the disposable is null-checked and then cleared, which
        // lets a later connect subscribe again.
        mDrive.disconnect();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        mDisposable = null;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        mDrive.onActivityResult(requestCode, resultCode, data);
    }

    public boolean isConnected() {
        return mDrive.isConnected();
    }

    /**
     * Called on the main thread after a successful sync; it is empty here, so a subclass that
     * leaves it alone never delivers a result on success.
     */
    protected void onConnected() {

    }

    /**
     * Every connection-stream or sync error ends the session with success false; the throwable is
     * not inspected.
     */
    protected final void onConnectionFailed(Throwable throwable) {
        deliverResult(false);
    }

    protected final void onConnectionState(ConnectionState connectionState) {
        // Only CONNECTED and FAILED are acted on; every other state is ignored.
        switch (connectionState.getState()) {
            case CONNECTED:
                startSync();
                break;
            case FAILED:
                // Passes the activity and the failed ConnectionResult to RxDrive so it can attempt
                // resolution.
                mDrive.resolveConnection(mActivity, connectionState.getConnectionResult());
                break;
        }

    }

    @NonNull
    protected RxDrive onCreateRxDrive(@NonNull Context context) {
        // Requests the app-folder and per-file Drive scopes; subclasses may override this to build
        // a different client.
        final GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context)
                .addScope(Drive.SCOPE_APPFOLDER)
                .addScope(Drive.SCOPE_FILE);
        return new RxDrive(builder);
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * Called from deliverResult with the finishing module and its outcome, once per delivered
     * result when a listener is set.
     */
    public interface Listener {
        void onDriveModuleResult(@NonNull BaseDriveModule module, boolean success);
    }
}
