/*
 * Turns parental control on or off with a numeric PIN, with ParentalManager holding the stored
 * state. The status line and the positive button text are chosen from the current state when the
 * dialog is built. A valid PIN either stores a new PIN or, if it matches the stored one, disables
 * the control. Cancel posts the current state on Bus. With autoDismiss off, the dialog closes only
 * where dismissAllowingStateLoss is called.
 */
package com.dramemex.dialogs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dramemex.R;
import com.dramemex.events.Bus;
import com.dramemex.managers.ParentalManager;

public class PinDialog extends InputDialog {
    @BindView(android.R.id.text1)
    TextView mTextStatus;

    private boolean isParentalEnabled() {
        return ParentalManager.isEnabled(getContext());
    }

    public static void showDialog(final @NonNull FragmentActivity activity) {
        new PinDialog().showAllowingStateLoss(activity);
    }

    protected void disableParental(@NonNull Context context) {
        ParentalManager.disable(context);
        Toast.makeText(context, R.string.parental_disabled, Toast.LENGTH_LONG).show();
    }

    protected void enableParental(@NonNull Context context, @NonNull String pin) {
        ParentalManager.enable(context, pin);
        Toast.makeText(context, R.string.parental_enabled, Toast.LENGTH_LONG).show();
    }

    @Override
    protected int getPositiveButtonText() {
        // Read once when InputDialog builds the dialog, so the label does not change while the
        // dialog is open.
        return isParentalEnabled()? R.string.disable : R.string.enable;
    }

    @NonNull
    protected String getStatusText() {
        // Calls the resource overload getText(int), not InputDialog's getText().
        CharSequence state = getText(isParentalEnabled()?R.string.enabled:R.string.disabled);
        return getString(R.string.parental_status, state);
    }

    @Override @NonNull
    protected View onCreateView(@NonNull Context context) {
        return View.inflate(context, R.layout.dialog_pin, null);
    }

    @Override
    protected void onNegativeButtonClick() {
        // Posts the unchanged current state: ENABLED while parental control is on, DISABLED
        // otherwise.
        Bus.post(isParentalEnabled()?
                ParentalManager.Event.ENABLED:
                ParentalManager.Event.DISABLED);

        dismissAllowingStateLoss();
    }

    protected void onPinInput(@NonNull Context context, @NonNull String pin) {
        String cache = ParentalManager.getPin(context);
        // No stored PIN means first use, so the typed PIN becomes the new one. With a stored PIN,
        // only an exact match disables the control.
        if (TextUtils.isEmpty(cache)) {
            enableParental(context, pin);
        } else if (cache.equals(pin)) {
            disableParental(context);
        } else {
            Toast.makeText(context, R.string.pin_not_match, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPositiveButtonClick() {
        FragmentActivity activity = getActivity();
        String value = getText();
        // The raw, untrimmed text is checked, so input such as "12 34" or "" fails, shows the
        // error and keeps the dialog open.
        if (TextUtils.isEmpty(value) || !TextUtils.isDigitsOnly(value)) {
            Toast.makeText(activity, R.string.pin_invalid, Toast.LENGTH_LONG).show();
        } else {
            onPinInput(activity, value);
            // Dismisses after any well-formed PIN, including one that did not match.
            dismissAllowingStateLoss();
        }
    }

    @Override
    protected void onSetupDialog(@NonNull MaterialDialog.Builder builder) {
        // Replaces the base setup, which is empty, and stops the buttons from closing the dialog
        // on their own.
        builder.autoDismiss(false);
    }

    @Override
    protected void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);

        mLayout.setHint(getString(R.string.input_pin));
        mLayout.setHintAnimationEnabled(true);
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        mTextStatus.setText(getStatusText());
    }
}
