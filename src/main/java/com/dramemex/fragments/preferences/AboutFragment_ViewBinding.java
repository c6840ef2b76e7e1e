/*
 * Wires AboutFragment to its inflated view. The constructor looks up two text views and two
 * images, stores the texts in the fragment's fields, and gives all four views a click listener
 * that calls openLowlevel or openMulgoi. The views are also kept in fields so unbind can detach
 * their listeners and drop every reference; unbind works once and throws on a second call.
 */
package com.dramemex.fragments.preferences;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramemex.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class AboutFragment_ViewBinding implements Unbinder {

    private AboutFragment fragment;
    /**
     * Kept only so that unbind can clear this view's listener.
     */
    private View lowlevelTextView;
    private View mulgoiTextView;
    private View lowlevelImageView;
    private View mulgoiImageView;

    @UiThread
    public AboutFragment_ViewBinding(AboutFragment fragment, View view) {
        this.fragment = fragment;

        // findRequiredView throws when the id is absent from the layout, and the quoted text names
        // what needed the view.
        View textLowlevelView = Utils.findRequiredView(view, R.id.textLowlevel, "field 'mTextLowlevel' and method 'openLowlevel'");
        // castView checks that the found view is an HtmlTextView before it is stored in the
        // fragment.
        fragment.mTextLowlevel = Utils.castView(textLowlevelView, R.id.textLowlevel, "field 'mTextLowlevel'", HtmlTextView.class);
        lowlevelTextView = textLowlevelView;
        // The debouncing listener ignores further clicks until the main thread runs its posted
        // re-enable, so a fast double tap opens the page only once.
        textLowlevelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.openLowlevel();
            }
        });

        View textMulgoiView = Utils.findRequiredView(view, R.id.textMulgoi, "field 'mTextMulgoi' and method 'openMulgoi'");
        fragment.mTextMulgoi = Utils.castView(textMulgoiView, R.id.textMulgoi, "field 'mTextMulgoi'", HtmlTextView.class);
        mulgoiTextView = textMulgoiView;
        textMulgoiView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.openMulgoi();
            }
        });

        View imageLowlevelView = Utils.findRequiredView(view, R.id.imageLowlevel, "method 'openLowlevel'");
        lowlevelImageView = imageLowlevelView;
        imageLowlevelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.openLowlevel();
            }
        });

        View imageMulgoiView = Utils.findRequiredView(view, R.id.imageMulgoi, "method 'openMulgoi'");
        mulgoiImageView = imageMulgoiView;
        imageMulgoiView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.openMulgoi();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        AboutFragment target = this.fragment;
        // Setting fragment to null right after the check is what makes a second unbind throw
        // instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        target.mTextLowlevel = null;
        target.mTextMulgoi = null;

        // Removing the listeners drops the anonymous classes that hold the fragment, so the views
        // no longer keep it reachable.
        lowlevelTextView.setOnClickListener(null);
        lowlevelTextView = null;
        mulgoiTextView.setOnClickListener(null);
        mulgoiTextView = null;
        lowlevelImageView.setOnClickListener(null);
        lowlevelImageView = null;
        mulgoiImageView.setOnClickListener(null);
        mulgoiImageView = null;
    }
}
