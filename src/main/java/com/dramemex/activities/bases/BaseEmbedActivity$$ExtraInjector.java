package com.dramemex.activities.bases;

import com.f2prateek.dart.Dart;
import com.telratro.vihosts.models.Vimedia;
import com.dramemex.models.Station;

public class BaseEmbedActivity$$ExtraInjector {
  public static void inject(final Dart.Finder finder, final BaseEmbedActivity target, Object source) {
    Object object;
    object = finder.getExtra(source, "media");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'media' for field 'mMedia' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.mMedia = (Vimedia) (object);
    object = finder.getExtra(source, "station");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'station' for field 'mStation' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.mStation = (Station) (object);
  }
}
