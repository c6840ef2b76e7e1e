package com.dramemex.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * Builder for {@link SimpleDialog}.
 */
@SuppressWarnings("all")
public final class SimpleDialogBuilder {
  private final Bundle mArguments = new Bundle();

  /**
   * Both arguments are optional; a missing bundle or key leaves the field unchanged.
   */
  public static final void injectArguments(@NonNull SimpleDialog f) {
    Bundle args = f.getArguments();
    if (args != null && args.containsKey("title")) {
      f.title = (java.lang.String) args.getString("title");
    }
    if (args != null && args.containsKey("content")) {
      f.content = (java.lang.String) args.getString("content");
    }
  }

  /**
   * Create a new instance of {@link SimpleDialog} with passed arguments in this builder.
   */
  @NonNull public SimpleDialog build() {
    SimpleDialog f = new SimpleDialog();
    f.setArguments(mArguments);
    return f;
  }

  /**
   * Set the arguments on given {@link SimpleDialog}
   */
  @NonNull public <F extends SimpleDialog> F build(@NonNull F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }

  /**
   * Sets the argument to be associated with key 'content' later retrievable by annotation {@link com.hannesdorfmann.fragmentargs.annotation.Arg @Arg}.
   */
  public SimpleDialogBuilder content(@NonNull java.lang.String content) {
    mArguments.putString("content", content);
    return this;
  }

  /**
   * Sets the argument to be associated with key 'title' later retrievable by annotation {@link com.hannesdorfmann.fragmentargs.annotation.Arg @Arg}.
   */
  public SimpleDialogBuilder title(@NonNull java.lang.String title) {
    mArguments.putString("title", title);
    return this;
  }
}
