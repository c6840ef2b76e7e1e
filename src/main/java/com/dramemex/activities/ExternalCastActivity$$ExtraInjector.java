/*
 * Copies five optional extras (headers, image, isHost, title and url) into ExternalCastActivity's
 * fields. A missing extra leaves its field untouched, and a value of the wrong class is logged as
 * a warning and skipped instead of failing the launch.
 */
package com.dramemex.activities;

import android.util.Log;

import com.f2prateek.dart.Dart;

import java.util.HashMap;

public class ExternalCastActivity$$ExtraInjector {
  public static void inject(final Dart.Finder finder, final ExternalCastActivity target,
      Object source) {
    Object object;
    object = finder.getExtra(source, "headers");
    // Every extra follows the same shape: null means absent, and the cast sits inside a try so a
    // ClassCastException only logs.
    if (object != null) {
      try {
        // Generic types are erased at run time, so this cast checks only that the value is a
        // HashMap, whatever its entry types.
        target.headers = (HashMap<java.lang.String, java.lang.String>) object;
      } catch (ClassCastException e) {
        Log.w("Dart", "Another class was expected for extra with key 'headers'. Ignoring it.");
      }
    }
    object = finder.getExtra(source, "image");
    if (object != null) {
      try {
        target.image = (java.lang.String) object;
      } catch (ClassCastException e) {
        Log.w("Dart", "Another class was expected for extra with key 'image'. Ignoring it.");
      }
    }
    object = finder.getExtra(source, "isHost");
    if (object != null) {
      try {
        // Stored as a Boolean wrapper, so an absent extra stays null, which the activity reads as
        // "decide from the URL".
        target.isHost = (java.lang.Boolean) object;
      } catch (ClassCastException e) {
        Log.w("Dart", "Another class was expected for extra with key 'isHost'. Ignoring it.");
      }
    }
    object = finder.getExtra(source, "title");
    if (object != null) {
      try {
        target.title = (java.lang.String) object;
      } catch (ClassCastException e) {
        Log.w("Dart", "Another class was expected for extra with key 'title'. Ignoring it.");
      }
    }
    object = finder.getExtra(source, "url");
    if (object != null) {
      try {
        target.url = (java.lang.String) object;
      } catch (ClassCastException e) {
        Log.w("Dart", "Another class was expected for extra with key 'url'. Ignoring it.");
      }
    }
  }
}
