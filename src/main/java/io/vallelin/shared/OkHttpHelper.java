package io.vallelin.shared;

import android.content.Context;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import io.vallelin.common.XT;

/**
 * Runs the SDK's HTTP calls. The last argument of the calls is unused (callers pass null).
 */
public class OkHttpHelper {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final OkHttpClient client = new OkHttpClient();

    public static boolean makeCallIsSuccessGDPR(Context context, Request request, Object unused) {
        try (Response response = client.newCall(request).execute()) {
            return response.isSuccessful();
        } catch (IOException e) {
            XT.w(e);
            return false;
        }
    }

    /** The response's body, or null where the call fails or answers an error. */
    public static String makeCallForStringResponseGDPR(Context context, Request request, Object unused) {
        try (Response response = client.newCall(request).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        } catch (IOException e) {
            XT.w(e);
            return null;
        }
    }
}
