/*
 * Shows a QR code, rendered with QRGen, for a string taken from the arguments. The Wiselist
 * overload passes the list's url only when hasUrl is true. The string overload stores the content
 * through QrDialogBuilder, and FragmentArgs.inject copies it into content in onCreate.
 * onCreateDialog then draws the image as the dialog's custom view.
 */
package com.dramemex.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LwDialogFragment;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.fragmentargs.FragmentArgs;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.dramemex.models.Wiselist;

import net.glxn.qrgen.android.QRCode;

@FragmentWithArgs
public class QrDialog extends LwDialogFragment {

    @Arg(key = "content")
    String content;

    public static void showDialog(final @NonNull FragmentActivity activity,
                                  final @NonNull Wiselist item) {
        // A list without a URL opens nothing and gives no feedback.
        if (!item.hasUrl()) {
            return;
        }

        showDialog(activity, item.url);
    }

    public static void showDialog(final @NonNull FragmentActivity activity,
                                  final @NonNull String content) {
        QrDialogBuilder.newQrDialog(content).showAllowingStateLoss(activity);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Must run before onCreateDialog, whose image view encodes content.
        FragmentArgs.inject(this);
        setRetainInstance(true);
    }

    @Override @NonNull
    public Dialog onCreateDialog(Bundle savedState) {
        Context context = getContext();

        return new MaterialDialog.Builder(context)
                .customView(onCreateImageView(context), false)
                .build();
    }

    @NonNull
    protected ImageView onCreateImageView(@NonNull Context context) {
        ImageView view = new ImageView(context);

        // Renders a fresh 640 by 640 pixel bitmap each time the dialog is created, with no caching
        // between calls.
        Bitmap bitmap = QRCode.from(content).withSize(640, 640).bitmap();
        view.setImageBitmap(bitmap);

        return view;
    }
}
