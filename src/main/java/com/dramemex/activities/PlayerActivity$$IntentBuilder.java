package com.dramemex.activities;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;
import com.telratro.vihosts.models.Vimedia;

public class PlayerActivity$$IntentBuilder {
  private Intent intent;

  private Bundler bundler = Bundler.create();

  public PlayerActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, PlayerActivity.class);
  }

  public AfterSettingMedia media(Vimedia value) {
    bundler.put("media", value);
    return new AfterSettingMedia();
  }

  public class AfterSettingMedia {
    public AllSet title(String value) {
      bundler.put("title", value);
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
