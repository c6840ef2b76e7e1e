/*
 * Builds an Intent for ExternalCastActivity with fluent setters for five optional extras. Each
 * setter stores its value in the shared Bundler and returns the same builder, and build copies the
 * bundle into the intent. Unlike the staged builders, build is available at once, so any subset of
 * extras may be set.
 */
package com.dramemex.activities;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

import java.util.HashMap;

public class ExternalCastActivity$$IntentBuilder {
  private Intent intent;

  private Bundler bundler = Bundler.create();

  public ExternalCastActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, ExternalCastActivity.class);
  }

  public Intent build() {
    intent.putExtras(bundler.get());
    return intent;
  }

  public ExternalCastActivity$$IntentBuilder headers(HashMap<java.lang.String, java.lang.String> value) {
    bundler.put("headers", value);
    return this;
  }

  public ExternalCastActivity$$IntentBuilder image(String value) {
    bundler.put("image", value);
    return this;
  }

  /**
   * Leaving isHost unset lets the activity infer host status from the URL instead.
   */
  public ExternalCastActivity$$IntentBuilder isHost(Boolean value) {
    bundler.put("isHost", value);
    return this;
  }

  public ExternalCastActivity$$IntentBuilder title(String value) {
    bundler.put("title", value);
    return this;
  }

  public ExternalCastActivity$$IntentBuilder url(String value) {
    bundler.put("url", value);
    return this;
  }
}
