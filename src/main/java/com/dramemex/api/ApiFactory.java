package com.dramemex.api;

import android.support.annotation.NonNull;

import com.dramemex.R;
import com.dramemex.WiseApplication;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services of the app's API, whose base URL is the string resource api_url.
 */
public class ApiFactory {

    private static GdprService gdpr;

    @NonNull
    public static synchronized GdprService gdpr() {
        if (gdpr == null) {
            gdpr = create().create(GdprService.class);
        }
        return gdpr;
    }

    @NonNull
    private static Retrofit create() {
        return new Retrofit.Builder()
                .baseUrl(WiseApplication.getInstance().getString(R.string.api_url))
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
