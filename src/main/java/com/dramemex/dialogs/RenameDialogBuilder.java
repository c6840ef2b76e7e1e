/*
 * Creates RenameDialog instances that carry the file path in an arguments Bundle under "path", and
 * reads that value back. Both build methods attach the builder's Bundle. injectArguments copies it
 * into the path field and throws IllegalStateException when there are no arguments or no "path"
 * key.
 */
package com.dramemex.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * Builder for {@link RenameDialog}.
 */
@SuppressWarnings("all")
public final class RenameDialogBuilder {
  /**
   * Filled once by the constructor; each build call hands over this same Bundle instance.
   */
  private final Bundle mArguments = new Bundle();

  public RenameDialogBuilder(@NonNull String path) {
    mArguments.putString("path", path);
  }

  public static final void injectArguments(@NonNull RenameDialog f) {
    Bundle args = f.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("path")) {
      throw new IllegalStateException("required argument path is not set");
    }
    f.path = (java.lang.String) args.getString("path");
  }

  @NonNull public static RenameDialog newRenameDialog(@NonNull String path) {
    // Shortcut for the common case of a new dialog with just the path set.
    return new RenameDialogBuilder(path).build();
  }

  /**
   * Create a new instance of {@link RenameDialog} with passed arguments in this builder.
   */
  @NonNull public RenameDialog build() {
    RenameDialog f = new RenameDialog();
    f.setArguments(mArguments);
    return f;
  }

  /**
   * Set the arguments on given {@link RenameDialog}
   */
  @NonNull public <F extends RenameDialog> F build(@NonNull F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
