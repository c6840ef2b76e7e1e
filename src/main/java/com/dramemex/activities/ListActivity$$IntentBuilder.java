package com.dramemex.activities;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;
import com.dramemex.models.Wiselist;

public class ListActivity$$IntentBuilder {
  private Intent intent;

  private Bundler bundler = Bundler.create();

  public ListActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, ListActivity.class);
  }

  public AllSet list(Wiselist value) {
    bundler.put("list", value);
    return new AllSet();
  }

  public class AllSet {
    public Intent build() {
      intent.putExtras(bundler.get());
      return intent;
    }
  }
}
