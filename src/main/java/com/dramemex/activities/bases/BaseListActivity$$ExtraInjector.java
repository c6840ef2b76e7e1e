/*
 * Copies the required 'list' extra into BaseListActivity.mList and throws IllegalStateException
 * when the extra is absent. A value of another type fails the cast with ClassCastException.
 */
package com.dramemex.activities.bases;

import com.f2prateek.dart.Dart;
import com.dramemex.models.Wiselist;

public class BaseListActivity$$ExtraInjector {
  public static void inject(final Dart.Finder finder, final BaseListActivity target, Object source) {
    Object object;
    object = finder.getExtra(source, "list");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'list' for field 'mList' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.mList = (Wiselist) (object);
  }
}
