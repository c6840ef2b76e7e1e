/*
 * Builds an Intent for EmbedActivity in two forced steps, media then a Station, with build offered
 * only after both are set. Both values sit in one Bundler until build copies them into the intent.
 */
package com.dramemex.activities;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;
import com.telratro.vihosts.models.Vimedia;
import com.dramemex.models.Station;

public class EmbedActivity$$IntentBuilder {
  private Intent intent;

  private Bundler bundler = Bundler.create();

  public EmbedActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, EmbedActivity.class);
  }

  public AfterSettingMedia media(Vimedia value) {
    bundler.put("media", value);
    return new AfterSettingMedia();
  }

  public class AfterSettingMedia {
    /**
     * Takes a concrete Station, where the Acestream builder accepts any IMedia.
     */
    public AllSet station(Station value) {
      bundler.put("station", value);
      return new AllSet();
    }
  }

  public class AllSet {
    public Intent build() {
      intent.putExtras(bundler.get());
      return intent;
    }
  }
}
