package com.dramemex.activities;

import com.f2prateek.dart.Dart;
import com.telratro.vihosts.models.Vimedia;

/**
 * Copies the required "media" extra and the optional "title" extra into the activity.
 */
public class PlayerActivity$$ExtraInjector {
  public static void inject(final Dart.Finder finder, final PlayerActivity target, Object source) {
    Object object;
    object = finder.getExtra(source, "media");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'media' for field 'mMedia' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.mMedia = (Vimedia) (object);
    object = finder.getExtra(source, "title");
    if (object != null) {
      target.mTitle = (java.lang.String) (object);
    }
  }
}
