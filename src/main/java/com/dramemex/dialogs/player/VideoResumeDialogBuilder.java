package com.dramemex.dialogs.player;

import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * Builds {@link VideoResumeDialog} instances with their arguments
 */
public final class VideoResumeDialogBuilder {
  private final Bundle args = new Bundle();

  public VideoResumeDialogBuilder(int position) {
    args.putInt("position", position);
  }

  /**
   * Inject the arguments into the target {@link VideoResumeDialog}
   *
   * @throws IllegalStateException If no arguments are set to this {@link VideoResumeDialog} via
   * the corresponding {@link VideoResumeDialogBuilder}
   *
   * @param target The fragment, that needs to be injected
   */
  public static final void injectArguments(@NonNull VideoResumeDialog target) {
    Bundle args = target.getArguments();
    if (args == null) {
      // Reaching here means the fragment was created without the builder, for example by a bare
      // constructor call.
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("position")) {
      throw new IllegalStateException("required argument position is not set");
    }
    // The cast is redundant; the value is passed through unchanged.
    target.position = (int) args.getInt("position");
  }

  @NonNull
  public static VideoResumeDialog newVideoResumeDialog(int position) {
    return new VideoResumeDialogBuilder(position).build();
  }

  @NonNull
  public VideoResumeDialog build() {
    VideoResumeDialog fragment = new VideoResumeDialog();
    fragment.setArguments(args);
    return fragment;
  }

  @NonNull
  public <F extends VideoResumeDialog> F build(@NonNull F fragment) {
    // The fragment shares this builder's Bundle instance rather than a copy, so later builder
    // changes would alter it.
    fragment.setArguments(args);
    return fragment;
  }
}
