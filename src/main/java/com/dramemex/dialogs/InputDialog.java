/*
 * Base dialog for single-line text input, extended by the import and PIN dialogs. onCreateDialog
 * inflates the view through onCreateView and binds it in onViewCreated. It then builds the
 * MaterialDialog with button texts from the overridable getters and callbacks tied to this
 * fragment. Last, onSetupDialog may adjust the builder before it is built. Subclasses change
 * behaviour by overriding the button hooks, the text getters, the layout and the setup step.
 */
package com.dramemex.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.LwDialogFragment;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dramemex.R;

public class InputDialog extends LwDialogFragment {

    @BindView(android.R.id.inputArea) @Nullable
    protected TextInputLayout mLayout;

    @BindView(android.R.id.edit)
    protected EditText mEditText;

    protected void onNegativeButtonClick() {}
    protected void onNeutralButtonClick() {}
    protected void onPositiveButtonClick() {}

    /**
     * These three methods have the signature of a MaterialDialogs button callback. Each drops both
     * arguments and forwards only to its overridable hook.
     */
    final void handlePositive(MaterialDialog dialog, DialogAction which) {
        onPositiveButtonClick();
    }

    final void handleNeutral(MaterialDialog dialog, DialogAction which) {
        onNeutralButtonClick();
    }

    final void handleNegative(MaterialDialog dialog, DialogAction which) {
        onNegativeButtonClick();
    }

    @StringRes
    protected int getNegativeButtonText() {
        return R.string.cancel;
    }

    @StringRes
    protected int getPositiveButtonText() {
        return R.string.ok;
    }

    protected void onSetupDialog(@NonNull MaterialDialog.Builder builder) {
    }

    @Nullable
    protected String getText() {
        // Null before the view is bound or after its bindings are cleared.
        if (mEditText == null) {
            return null;
        }

        return mEditText.getText().toString();
    }

    @Nullable
    protected String getTrimmedText() {
        String value = getText();
        return value == null? null : value.trim();
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setRetainInstance(true);
    }

    @Override @NonNull
    public Dialog onCreateDialog(Bundle savedState) {
        Context context = getContext();
        View view = onCreateView(context);

        // Binding happens before the builder is made, so mEditText and mLayout are set before any
        // subclass setup or button hook touches them.
        onViewCreated(view);

        // A neutral handler is wired even though no neutral text is set here; ImportDialog adds
        // that text in its onSetupDialog. The fragment itself is passed as the cancel listener.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .cancelListener(this)
                .customView(view, false)
                .negativeText(getNegativeButtonText())
                .positiveText(getPositiveButtonText())
                .onNegative(new InputDialogNegativeCallback(this))
                .onNeutral(new InputDialogNeutralCallback(this))
                .onPositive(new InputDialogPositiveCallback(this));

        // Called last so that subclass changes, such as turning off autoDismiss, override the
        // defaults set above.
        onSetupDialog(builder);
        return builder.build();
    }

    @NonNull
    protected View onCreateView(@NonNull Context context) {
        return View.inflate(context, R.layout.dialog_input, null);
    }

    protected void onViewCreated(@NonNull View view) {
        ButterKnife.bind(this, view);
    }
}
