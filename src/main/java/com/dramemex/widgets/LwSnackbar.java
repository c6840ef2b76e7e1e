package com.dramemex.widgets;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

/**
 * Snackbar with a second line under its message.
 */
public class LwSnackbar {

    private final Snackbar mSnackbar;

    private LwSnackbar(@NonNull Snackbar snackbar) {
        mSnackbar = snackbar;
    }

    @NonNull
    public static LwSnackbar make(@NonNull View view, @StringRes int text, int duration) {
        return new LwSnackbar(Snackbar.make(view, text, duration));
    }

    @NonNull
    public LwSnackbar setAction(@StringRes int text, View.OnClickListener listener) {
        mSnackbar.setAction(text, listener);
        return this;
    }

    @NonNull
    public LwSnackbar setSubtitle(String subtitle) {
        TextView view = mSnackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        view.setMaxLines(3);
        view.setText(view.getText() + "\n" + subtitle);
        return this;
    }

    public void show() {
        mSnackbar.show();
    }
}
