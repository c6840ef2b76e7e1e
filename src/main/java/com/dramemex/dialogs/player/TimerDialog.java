package com.dramemex.dialogs.player;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LwDialogFragment;
import android.text.InputType;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telratro.vihosts.utils.Callable;
import com.dramemex.R;

/**
 * Shows timer dialog
 */
public class TimerDialog extends LwDialogFragment implements MaterialDialog.InputCallback {
    private Listener listener;

    /**
     * Parse text and return valid minutes value
     *
     * @param text Text to parse
     * @return Valid minutes value or exception
     * @throws Exception when failed to parse given string
     */
    final static Long parseMinutes(String text) throws Exception {
        // Throws NumberFormatException for empty, non-numeric or out-of-range text; negative
        // values are not rejected here.
        return Long.parseLong(text);
    }

    /**
     * Show the timer dialog
     *
     * @param context  Context to get {@link FragmentActivity} from
     * @param listener {@link Listener} instance
     */
    public static void showDialog(@NonNull FragmentActivity context, Listener listener) {
        TimerDialog dialog = new TimerDialog();
        dialog.setListener(listener);
        dialog.showAllowingStateLoss(context);
    }

    final void onStopClick(MaterialDialog dialog, DialogAction action) {
        // Stop is sent to the listener as a zero-minute time, so listeners must treat 0 as
        // cancellation.
        onInput(0L);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps the listener across rotation, because the listener is not
        // saved in the arguments.
        setRetainInstance(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(getContext())
                .input(R.string.time_in_minutes, 0, this)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .negativeText(R.string.stop)
                .positiveText(R.string.start)
                .title(R.string.sleep_timer)
                .onNegative(new TimerStopCallback(this))
                .build();
    }

    /**
     * Fired when user sets a valid time
     *
     * @param minutes Time which is set by user in minutes
     */
    protected void onInput(long minutes) {
        if (null != listener) {
            listener.onTimeSet(minutes);
        }
    }

    @Override
    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
        String inputString = input.toString();

        // Falls back to 0 when the input is not a valid number
        Long minutes = Callable.call(new MinutesParseCallable(inputString), 0x0L);

        onInput(minutes.longValue());
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        /**
         * Fired when user sets a valid time
         *
         * @param minutes Time which is set by user in minutes
         */
        void onTimeSet(long minutes);
    }
}
