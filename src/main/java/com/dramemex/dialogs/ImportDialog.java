/*
 * Takes a URL, typed or pasted from the clipboard, and hands it to ImportTask. It reuses the
 * InputDialog view and button wiring. Because autoDismiss is turned off, each button hook decides
 * itself whether the dialog closes.
 */
package com.dramemex.dialogs;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dramemex.R;
import com.dramemex.tasks.ImportTask;
import com.dramemex.utils.Clipboard;

public class ImportDialog extends InputDialog {

    public static void showDialog(final @NonNull FragmentActivity activity) {
        new ImportDialog().showAllowingStateLoss(activity);
    }

    @Override
    protected void onNegativeButtonClick() {
        dismissAllowingStateLoss();
    }

    @Override
    protected void onNeutralButtonClick() {
        // Pasting keeps the dialog open, and an empty clipboard leaves the current text untouched.
        CharSequence text = Clipboard.get(getContext());
        if (!TextUtils.isEmpty(text)) {
            mEditText.setText(text);
        }
    }

    @Override
    protected void onPositiveButtonClick() {
        String value = getTrimmedText();
        // Empty or blank input returns without dismissing, so the dialog stays up.
        if (TextUtils.isEmpty(value)) {
            return;
        }

        Uri uri = Uri.parse(value);
        if (uri.getScheme() == null) {
            uri = Uri.parse("http://"+value);
        }

        ImportTask.execute(getActivity(), uri);
        dismissAllowingStateLoss();
    }

    @Override
    protected void onSetupDialog(@NonNull MaterialDialog.Builder builder) {
        super.onSetupDialog(builder);

        builder.autoDismiss(false);
        builder.neutralText(android.R.string.paste);
    }

    @Override
    protected void onViewCreated(@NonNull View view) {
        // Must run first, because the base call binds mLayout and mEditText, which the lines below
        // use.
        super.onViewCreated(view);

        CharSequence hint = getText(R.string.import_input_url);
        mLayout.setHint(hint);
        mLayout.setHintAnimationEnabled(true);

        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
    }
}
