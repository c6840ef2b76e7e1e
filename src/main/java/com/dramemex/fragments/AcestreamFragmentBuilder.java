package com.dramemex.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.telratro.vihosts.models.Vimedia;
import com.dramemex.models.interfaces.IMedia;

public final class AcestreamFragmentBuilder {
  /**
   * Every build() sets this same Bundle instance, so fragments built from one builder share their
   * arguments.
   */
  private final Bundle mArguments = new Bundle();

  /**
   * The keys "media" and "station" must match the ones injectArguments reads.
   */
  public AcestreamFragmentBuilder(@NonNull Vimedia media, @NonNull IMedia station) {
    mArguments.putParcelable("media", media);
    mArguments.putParcelable("station", station);
  }

  /**
   * Creates a {@link AcestreamFragment} via the corresponding, reflectionless method.
   */
  @NonNull
  public static AcestreamFragment newAcestreamFragment(@NonNull Vimedia media, @NonNull IMedia station) {
    return new AcestreamFragmentBuilder(media, station).build();
  }

  @NonNull
  public AcestreamFragment build() {
    AcestreamFragment extendedFragment = new AcestreamFragment();
    extendedFragment.setArguments(mArguments);
    return extendedFragment;
  }

  /**
   *  Inject the arguments of this builder into the given target
   * @throws IllegalStateException if the arguments or any of the required arguments are not set
   */
  public static final void injectArguments(@NonNull AcestreamFragment extendedFragment) {
    Bundle args = extendedFragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }

    if (!args.containsKey("station")) {
      throw new IllegalStateException("required argument station is not set");
    } 
    // A key that is present but holds null yields a null field without an error.
    extendedFragment.mStation = (IMedia)args.getParcelable("station");
    if (!args.containsKey("media")) {
      throw new IllegalStateException("required argument media is not set");
    } 
    extendedFragment.mMedia = (Vimedia)args.getParcelable("media");
  }

  /**
   * Sets the arguments of this builder on an existing <code>Fragment</code>.
   *
   * @param extendedFragment the fragment which receives the arguments of this Builder.
   * @see #build()
   */
  @NonNull
  public <F extends AcestreamFragment> F build(@NonNull F extendedFragment) {
    // Replaces whatever arguments the fragment already had.
    extendedFragment.setArguments(mArguments);
    return extendedFragment;
  }
}
