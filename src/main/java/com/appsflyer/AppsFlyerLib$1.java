/*
 * Callback that merges newly received deep-link values into a shared attribution map, stores that
 * map as JSON under the "deeplinkAttribution" key through a weakly held Context, and then passes
 * the map on through AppsFlyerLib.access$7600.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$1 implements q.a {
  private AppsFlyerLib appsFlyerLib;
  
  private Map attributionData;
  
  private WeakReference contextRef;
  
  AppsFlyerLib$1(AppsFlyerLib appsFlyerLib, Map attributionData, WeakReference contextRef) {
    this.appsFlyerLib = appsFlyerLib;
    this.attributionData = attributionData;
    this.contextRef = contextRef;
  }
  
  private void saveDeeplinkAttribution(Map<String, String> data) {
    // If the Context has been garbage-collected, the data is not stored, but the callback still
    // goes on to report or forward it.
    if (this.contextRef.get() != null) {
      String json = (new JSONObject(data)).toString();
      AppsFlyerLib.access$7300((Context) this.contextRef.get(), "deeplinkAttribution", json);
    } 
  }
  
  @Override
  public final void a(String error) {
    // When AppsFlyerLib.o is null, the failure path does nothing: it stores nothing and reports
    // nothing.
    if (AppsFlyerLib.o != null) {
      saveDeeplinkAttribution(this.attributionData);
      AppsFlyerLib.o.onAttributionFailure(error);
    } 
  }
  
  @Override
  public final void a(Map<String, String> data) {
    // Incoming keys overwrite any existing entries with the same key in the shared map, which is
    // then stored as a whole.
    for (String key : data.keySet())
      this.attributionData.put(key, data.get(key)); 
    saveDeeplinkAttribution(this.attributionData);
    AppsFlyerLib.access$7600(this.attributionData);
  }
}
