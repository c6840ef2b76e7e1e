/*
 * Launches the system account picker, limited to accounts of type "com.google", and turns its
 * result into an account name for a listener. An instance remembers where to start from and which
 * request code to expect. It starts from the fragment when one was given, otherwise from the
 * activity. The caller must forward its onActivityResult arguments to handleResult, which matches
 * the code and passes the picked name, or null, to the listener. The static methods do the same
 * steps without any instance state.
 */
package com.dramemex.utils;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.google.android.gms.common.AccountPicker;

public class AccountChooser {

    private Activity activity;
    private Fragment fragment;
    /**
     * Default request code; only the two-argument activity constructor replaces it.
     */
    private int requestCode = 333;
    private Listener listener;

    public AccountChooser(@NonNull Activity activity) {
        super();

        this.activity = activity;
    }

    public AccountChooser(@NonNull Activity activity, int requestCode) {
        this(activity);

        this.requestCode = requestCode;
    }

    public AccountChooser(@NonNull Fragment fragment) {
        // The activity is still stored, so the instance-level isAvailable check works for
        // fragments too; start() prefers the fragment so the result arrives in the fragment's
        // onActivityResult.
        this(fragment.getActivity());

        this.fragment = fragment;
    }

    private void notifyAccountPicked(@Nullable String account) {
        if (listener != null) {
            listener.onAccountPicked(account);
        }
    }

    @Nullable
    public static String getAddressFromResult(int resultCode, @NonNull Intent data) {
        // A picker that is backed out of returns a non-OK code, which maps to null rather than to
        // an account name.
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }

        return data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
    }

    @NonNull
    public static Intent getChooserIntent() {
        return AccountPicker.newChooseAccountIntent(
                null, null, new String[]{"com.google"},
                false, null, null, null, null
        );
    }

    public static boolean isAvailable(@NonNull Context context) {
        return GooglePlayServices.isAvailable(context);
    }

    public static boolean start(@NonNull Activity activity, int requestCode) {
        // Any exception from starting the picker, such as no activity able to handle the intent,
        // is reported as false instead of being thrown.
        try {
            activity.startActivityForResult(getChooserIntent(), requestCode);
            return true;

        } catch (Exception e) {
            return false;

        }
    }

    public static boolean start(@NonNull Fragment fragment, int requestCode) {
        try {
            fragment.startActivityForResult(getChooserIntent(), requestCode);
            return true;

        } catch (Exception e) {
            return false;

        }
    }

    public boolean handleResult(int requestCode, int resultCode, @NonNull Intent data) {
        // Results for other request codes are left to the caller, and the listener hears nothing
        // about them.
        if (requestCode != this.requestCode) {
            return false;
        }

        String selected = getAddressFromResult(resultCode, data);
        notifyAccountPicked(selected);
        return true;
    }

    public boolean isAvailable() {
        return isAvailable(activity);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        boolean success = (fragment != null)
                ? start(fragment, requestCode)
                : start(activity, requestCode);

        // A failed launch is reported as a null pick, so the listener sees the same outcome as
        // when the picker is backed out of.
        if (!success) {
            notifyAccountPicked(null);
        }
    }

    public interface Listener {

        void onAccountPicked(@Nullable String address);

    }

}
