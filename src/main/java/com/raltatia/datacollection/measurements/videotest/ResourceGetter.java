package com.raltatia.datacollection.measurements.videotest;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.raltatia.datacollection.utils.NetworkDetector;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A class to get VideoResource object, with a playable (or at least "tryable") video url.
 * Extending classes need to provide their own implementation of the parseResource method,
 * which will vary depending on how video resource is returned from the dynamic endpoint.
 */
public abstract class ResourceGetter {

  /**
   * Used to check for internet connectivity before fetching resources.
   */
  private NetworkDetector networkDetector;

  /**
   * Constructor
   *
   * @param networkDetector used for checking internet connectivity
   */
  ResourceGetter(@NonNull final NetworkDetector networkDetector) {
    this.networkDetector = networkDetector;
  }

  /**
   * This method must be implemented so that it can parse a usable VideoResource object
   * out of the fetched content string.
   *
   * @param content - The HTML/code of the webpage from which we want to parse a usable link.
   * @return the parsed VideoResource
   */
  public abstract VideoResource parseResource(final String content);

  /**
   * Fetch resource from dynamic endpoint.
   *
   * @param source - The value formatted into the url pattern
   * @param url - The (dynamic) endpoint url pattern
   * @return the fetched content from the url, or an empty string on failure
   */
  private String fetchContent(final String source, final String url) {
    // No source or no connection gives an empty string, which parseResource has to handle.
    if (TextUtils.isEmpty(source) || !this.networkDetector.isConnected()) {
      return "";
    }

    // The pattern must contain one format specifier that takes the source, e.g. a pattern with %s.
    String formattedUrl = String.format(url, source);
    OkHttpClient client = new OkHttpClient();

    // A desktop browser User-Agent is sent, so the endpoint serves the content as it would to a
    // browser.
    Request request = new Request.Builder()
        .url(formattedUrl)
        .header("User-Agent",
            "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 "
                + "(KHTML, like Gecko) "
                + "Chrome/39.0.2171.71 Safari/537.36 Edge/12.0")
        .build();

    ResponseBody body = null;
    try {

      Response response = client.newCall(request).execute();
      body = response.body();

      // The response body is read fully into memory before it is closed.
      return body.string();
    } catch (IOException | IllegalStateException e) {
      // A failed request yields an empty result.
    } finally {
      // The body is closed on every path, including after a successful read.
      if (body != null) {
        body.close();
      }
    }

    return "";
  }

  /**
   * The main method that calls other private methods and gets the resource.
   *
   * @param source Value from which the request url is built.
   * @param pattern The pattern in which request will be made.
   * @param listener on completion we notify if we manage to find a valid resource
   *
   */
  public final void requestResource(@NonNull String source, @NonNull String pattern,
                                    @NonNull final ResourceGetterListener listener) {
    new StringBuilder("[")
        .append(source)
        .append("]");

    // Runs synchronously, so the caller's thread blocks on the network request; the listener is
    // always called exactly once.
    VideoResource requestedResource = this.parseResource(fetchContent(source, pattern));
    if (requestedResource.hasUrl()) {
      listener.onResourceReady(requestedResource);
    } else {
      listener.onError();
    }
  }
}
