package com.dramemex.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * Builder for {@link TaskDialog}.
 */
@SuppressWarnings("all")
public final class TaskDialogBuilder {
  private final Bundle mArguments = new Bundle();

  /**
   * Missing arguments leave title and content as they are; nothing is required.
   */
  public static final void injectArguments(@NonNull TaskDialog f) {
    Bundle args = f.getArguments();
    if (args != null && args.containsKey("title")) {
      f.title = (java.lang.String) args.getString("title");
    }
    if (args != null && args.containsKey("content")) {
      f.content = (java.lang.String) args.getString("content");
    }
  }

  /**
   * Create a new instance of {@link TaskDialog} with passed arguments in this builder.
   */
  @NonNull public TaskDialog build() {
    TaskDialog f = new TaskDialog();
    f.setArguments(mArguments);
    return f;
  }

  /**
   * Set the arguments on given {@link TaskDialog}
   */
  @NonNull public <F extends TaskDialog> F build(@NonNull F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }

  /**
   * Sets the argument to be associated with key 'content' later retrievable by annotation {@link com.hannesdorfmann.fragmentargs.annotation.Arg @Arg}.
   */
  public TaskDialogBuilder content(@NonNull java.lang.String content) {
    mArguments.putString("content", content);
    return this;
  }

  /**
   * Sets the argument to be associated with key 'title' later retrievable by annotation {@link com.hannesdorfmann.fragmentargs.annotation.Arg @Arg}.
   */
  public TaskDialogBuilder title(@NonNull java.lang.String title) {
    mArguments.putString("title", title);
    return this;
  }
}
