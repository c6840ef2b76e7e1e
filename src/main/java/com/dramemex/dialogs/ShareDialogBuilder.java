/*
 * Packs the selected Wiselist items into a Bundle under "lists" as a parcelable ArrayList and
 * builds ShareDialog instances with it. injectArguments restores f.lists from the same key. It
 * throws IllegalStateException when the arguments are missing or lack "lists", so a ShareDialog
 * created without this builder fails at injection.
 */
package com.dramemex.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dramemex.models.Wiselist;

import java.util.ArrayList;

/**
 * Builder for {@link ShareDialog}.
 */
@SuppressWarnings("all")
public final class ShareDialogBuilder {
  private final Bundle mArguments = new Bundle();

  public ShareDialogBuilder(@NonNull ArrayList<Wiselist> lists) {
    // Stored as parcelables, which is what lets Wiselist items travel in the fragment's arguments.
    mArguments.putParcelableArrayList("lists", lists);
  }

  public static final void injectArguments(@NonNull ShareDialog f) {
    Bundle args = f.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("lists")) {
      throw new IllegalStateException("required argument lists is not set");
    }
    // Reads back the list stored under the same key that the constructor wrote.
    f.lists = args.getParcelableArrayList("lists");
  }

  @NonNull public static ShareDialog newShareDialog(@NonNull ArrayList<Wiselist> lists) {
    return new ShareDialogBuilder(lists).build();
  }

  /**
   * Create a new instance of {@link ShareDialog} with passed arguments in this builder.
   */
  @NonNull public ShareDialog build() {
    ShareDialog f = new ShareDialog();
    f.setArguments(mArguments);
    return f;
  }

  /**
   * Set the arguments on given {@link ShareDialog}
   */
  @NonNull public <F extends ShareDialog> F build(@NonNull F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
