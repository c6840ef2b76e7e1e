/*
 * Prepares a Vimedia for casting through a service class. start shows a cancellable preparing
 * dialog and opens a CastHttpConnection for the Vimedia and device. onServiceStarted later
 * dismisses the dialog and gives the listener either a copy of the Vimedia pointing at the
 * service's link, or null after an error toast. setDevice only affects a later start, while the
 * listener is read when the result arrives.
 */
package com.dramemex.actions.utils;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.telratro.vihosts.models.Vimedia;
import com.dramemex.R;
import com.dramemex.cast.CastDevice;
import com.dramemex.cast.services.utils.CastHttpConnection;
import com.dramemex.dialogs.TaskDialog;

public class CastConnector implements DialogInterface.OnCancelListener, CastHttpConnection.Listener {
    private CastHttpConnection connection;
    private TaskDialog dialog;
    private FragmentActivity activity;
    private Vimedia vimedia;
    private CastDevice device;
    private Class<?> castService;

    private Listener listener;

    @NonNull
    private Vimedia copyWithLink(@NonNull Vimedia source, String link) {
        Vimedia destination = new Vimedia();
        destination.link = link;
        destination.url = source.url;
        destination.tracks.addAll(source.tracks);
        return destination;
    }

    private void showPreparingDialog() {
        dialog = TaskDialog.newInstance(activity, 0, R.string.preparing_cast);
        dialog.setOnCancelListener(this);
        dialog.showAllowingStateLoss(activity);
    }

    private void notifyResult(@Nullable Vimedia result) {
        if (listener != null) {
            listener.onCastConnectorResult(result);
        }
    }

    public CastConnector(@NonNull FragmentActivity activity, @NonNull Class<?> castService, @NonNull Vimedia vimedia) {
        // Defaults to UNKNOWN until setDevice is called.
        this.device = CastDevice.UNKNOWN;
        this.activity = activity;
        this.castService = castService;
        this.vimedia = vimedia;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (connection != null) {
            connection.stop();
        }
    }

    protected void onError() {
        Toast.makeText(activity, R.string.error_preparing_cast, Toast.LENGTH_LONG).show();
        notifyResult(null);
    }

    @Override
    public void onServiceStarted(@NonNull Vimedia vimedia, String link) {
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }

        // A null or empty link counts as a failure.
        if (TextUtils.isEmpty(link)) {
            onError();
        } else {
            notifyResult(copyWithLink(vimedia, link));
        }
    }

    public void setDevice(@NonNull CastDevice device) {
        this.device = device;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        // The connection is never cleared, so each connector starts at most once and later calls
        // are ignored.
        if (connection != null) {
            return;
        }

        showPreparingDialog();

        connection = new CastHttpConnection(activity, castService, this);
        connection.start(vimedia, device);
    }

    public interface Listener {
        void onCastConnectorResult(@Nullable Vimedia result);
    }
}
