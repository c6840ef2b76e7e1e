/*
 * Builds an Intent for AcestreamActivity through staged types, so callers must set media, then
 * station, before build becomes reachable. Both values collect in one Bundler and are copied into
 * the intent only when build is called.
 */
package com.dramemex.activities;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;
import com.telratro.vihosts.models.Vimedia;
import com.dramemex.models.interfaces.IMedia;

public class AcestreamActivity$$IntentBuilder {
  private Intent intent;

  private Bundler bundler = Bundler.create();

  public AcestreamActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, AcestreamActivity.class);
  }

  public AfterSettingMedia media(Vimedia value) {
    bundler.put("media", value);
    return new AfterSettingMedia();
  }

  public class AfterSettingMedia {
    /**
     * Reachable only through media(), which is what forces the media-then-station order.
     */
    public AllSet station(IMedia value) {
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
