/*
 * Asks whether to resume playback at a saved position. The position travels as a fragment
 * argument: createDialog builds the fragment through VideoResumeDialogBuilder, and onCreate
 * injects it back into the field, so it survives recreation. Only the positive button is wired to
 * onClick, which passes the position to the host activity if it implements Listener; cancel just
 * closes the dialog.
 */
package com.dramemex.dialogs.player;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LwDialogFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.dramemex.common.R;

/**
 * Dialog asking whether to resume the video from a saved position
 */
@FragmentWithArgs
public class VideoResumeDialog extends LwDialogFragment implements MaterialDialog.SingleButtonCallback {
    /**
     * Set only by injectArguments in onCreate; before that it holds the int default of 0.
     */
    @Arg(key = "position") int position;

    private Listener getListener() {
        FragmentActivity activity = getActivity();

        // Looked up on each click rather than stored, so it follows the current activity after
        // recreation; a host that does not implement Listener is ignored.
        return null != activity && activity instanceof Listener ? (Listener) activity : null;
    }

    @NonNull
    public static VideoResumeDialog createDialog(int position) {
        return VideoResumeDialogBuilder.newVideoResumeDialog(position);
    }

    /**
     * Displays dialog with info about saved video position
     *
     * @param context  {@link FragmentActivity} instance
     * @param position Saved video position
     */
    public static void showDialog(@NonNull FragmentActivity context, int position) {
        createDialog(position).showAllowingStateLoss(context);
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        Listener listener = getListener();

        if (listener != null) {
            listener.onVideoResume(position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Throws IllegalStateException if the fragment was constructed without builder arguments,
        // for example by calling the constructor directly.
        VideoResumeDialogBuilder.injectArguments(this);

        setRetainInstance(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(getActivity())
                .content(R.string.resume_message)
                .title(R.string.resume_video)
                .negativeText(R.string.cancel)
                .positiveText(R.string.resume)
                .onPositive(this)
                .build();
    }

    public interface Listener {
        /**
         * Fired when user clicks resume button
         *
         * @param position Saved video position
         */
        void onVideoResume(int position);
    }
}
