/*
 * Binds PlayFragment to its inflated view. The constructor looks up each required view, fails if
 * one is missing or has the wrong type, stores it into the fragment's fields and attaches
 * listeners that forward editor actions and play clicks to the fragment. It keeps its own
 * references to the views that got listeners, so unbind can detach them and then clear both those
 * references and the fragment's fields. An instance binds once; unbind may succeed only one time.
 */
package com.dramemex.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramemex.R;

public class PlayFragment_ViewBinding implements Unbinder {
  private PlayFragment target;

  /**
   * The three views with listeners are kept here so unbind can remove those listeners; the list
   * and spinner need no listener and are not kept.
   */
  private View urlView;
  private View subtitleView;
  private View playButton;

  @UiThread
  public PlayFragment_ViewBinding(final PlayFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method for the error raised when the view is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.editUrl, "field 'mEditUrl' and method 'onEditorAction'");
    target.mEditUrl = Utils.castView(view, R.id.editUrl, "field 'mEditUrl'", EditText.class);
    this.urlView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditorAction(p0, p1, p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.editSubtitle, "field 'mEditSubtitle' and method 'onEditorAction'");
    target.mEditSubtitle = Utils.castView(view, R.id.editSubtitle, "field 'mEditSubtitle'", EditText.class);
    this.subtitleView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditorAction(p0, p1, p2);
      }
    });
    // These two views only fill fields, with type checking by findRequiredViewAsType.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mSpinnerHost = Utils.findRequiredViewAsType(source, R.id.spinnerHost, "field 'mSpinnerHost'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.buttonPlay, "method 'startPlayback'");
    this.playButton = view;
    // The debouncing listener ignores extra taps that arrive within the same short burst, so one
    // quick double tap starts playback once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.startPlayback();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayFragment target = this.target;
    // A null target means unbind already ran, so a second call fails rather than silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first stops later calls from reaching the fragment through this binding.
    this.target = null;

    target.mEditUrl = null;
    target.mEditSubtitle = null;
    target.mRecyclerView = null;
    target.mSpinnerHost = null;

    ((TextView) this.urlView).setOnEditorActionListener(null);
    this.urlView = null;
    ((TextView) this.subtitleView).setOnEditorActionListener(null);
    this.subtitleView = null;
    this.playButton.setOnClickListener(null);
    this.playButton = null;
  }
}
