package com.dramemex.dialogs.player;

import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * Builds {@link SubtitleBrowseDialog} instances with their arguments
 */
public final class SubtitleBrowseDialogBuilder {
  private final Bundle args = new Bundle();

  /**
   * Inject the arguments into the target {@link SubtitleBrowseDialog}
   *
   * @param target The fragment, that needs to be injected
   */
  public static final void injectArguments(@NonNull SubtitleBrowseDialog target) {
    Bundle args = target.getArguments();
    // The folder key is optional; when it is absent the field keeps its current value.
    if (args != null && args.containsKey("folder")) {
      target.folder = (java.lang.String) args.getString("folder");
    }
  }

  @NonNull
  public SubtitleBrowseDialog build() {
    SubtitleBrowseDialog fragment = new SubtitleBrowseDialog();
    fragment.setArguments(args);
    return fragment;
  }

  @NonNull
  public <F extends SubtitleBrowseDialog> F build(@NonNull F fragment) {
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Optional: Set folder. Folder to show it at first. Set it to {@code null} to show there default directory
   */
  public SubtitleBrowseDialogBuilder folder(@NonNull String folder) {
    // Storing null here still creates the key, so injectArguments will copy null into the field.
    args.putString("folder", folder);
    return this;
  }
}
