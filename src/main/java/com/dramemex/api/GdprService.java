/*
 * A Retrofit interface for consent records: the GET reads a user's stored consents as a list, and
 * the POST uploads a list and returns a success flag.
 */
package com.dramemex.api;

import com.dramemex.api.models.ConsentData;
import com.dramemex.api.models.Response;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface GdprService {

    /* public methods */

    @GET("gdpr/consent/{userId}")
    Single<List<ConsentData>> consent(@Path("userId") String userId);

    @POST("gdpr/consent")
    Single<Response> consent(@Body List<ConsentData> consentDatas);
}
