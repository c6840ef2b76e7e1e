/*
 * Resolves the host of a URL to an IP address and a canonical host name on an AsyncTask, then
 * reports the result to a listener. The listener is held through a WeakReference, so if it has
 * been garbage-collected the result is silently dropped. Both callbacks are invoked from
 * doInBackground, which means they run on the worker thread, not the main thread.
 */
package com.raltatia.datacollection.utils;

import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

public class IpHostDetector {

  public static void detectHost(@NonNull String url, @NonNull IpHostDetectorListener listener) {
    // From Honeycomb on, plain execute() runs tasks one at a time, so the thread pool executor is
    // used to let lookups run in parallel.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      new HostLookupTask(listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    } else {
      new HostLookupTask(listener).execute(url);
    }
  }

  public interface IpHostDetectorListener {
    void onHostDetected(String address, String hostName, String url);
    void onHostUnknown();
  }

  private static class HostLookupTask extends AsyncTask<String,Void,Void> {
    private WeakReference<IpHostDetectorListener> listenerRef;

    HostLookupTask(IpHostDetectorListener listener) {
      listenerRef = new WeakReference<>(listener);
    }

    @Override
    protected Void doInBackground(String... urls) {
      String urlString = urls[0];
      // Read once, before the blocking DNS lookup. If the listener is alive at this point, it
      // receives the callback even if it is released during the lookup.
      final IpHostDetectorListener listener = listenerRef.get();

      try {
        URL url = new URL(urlString);
        InetAddress host = InetAddress.getByName(url.getHost());
        String address = host.getHostAddress();
        String hostName = host.getCanonicalHostName();

        if (listener != null) {
          listener.onHostDetected(address, hostName, urlString);
        }

      } catch (UnknownHostException | SecurityException | MalformedURLException e) {
        if (listener != null) {
          listener.onHostUnknown();
        }
      }

      return null;
    }
  }
}
