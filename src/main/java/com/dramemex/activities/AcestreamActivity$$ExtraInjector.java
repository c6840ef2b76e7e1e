/*
 * Copies the two required extras, "media" and "station", from the source into an
 * AcestreamActivity's fields, and throws IllegalStateException when either one is absent.
 */
package com.dramemex.activities;

import com.f2prateek.dart.Dart;
import com.telratro.vihosts.models.Vimedia;
import com.dramemex.models.interfaces.IMedia;

public class AcestreamActivity$$ExtraInjector {
  public static void inject(final Dart.Finder finder, final AcestreamActivity target, Object source) {
    Object object;
    object = finder.getExtra(source, "media");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'media' for field 'mMedia' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    // The cast is not inside a try, so an extra of another type ends injection with a
    // ClassCastException; only absence gets the friendlier message.
    target.mMedia = (Vimedia) (object);
    object = finder.getExtra(source, "station");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'station' for field 'mStation' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.mStation = (IMedia) (object);
  }
}
