/*
 * An OkHttp interceptor that resends a request while the response is a 404 or any 5xx. intercept
 * drives the loop: executeOriginalRequest repeats the unchanged request, and
 * executeFallbackRequest rewrites its URL through getFallbackUrl before proceeding. Only
 * SocketTimeoutException is caught; other IOExceptions propagate to the caller.
 */
package com.sylano.governor.fallback

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.SocketTimeoutException

class FallbackInterceptor(private val governorUrl: String, private val fallbackBaseUrl: String) : Interceptor {
    /**
     * The first attempt's failure counts too: failures raise retryCount to 1 and 2 (original
     * resent), and at 3 the fallback is sent, so the original goes out at most three times.
     */
    private val maxRetries = 3

    // Retries server errors and 404s; after maxRetries attempts or a timeout, the fallback base URL is used
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var retryCount = 0
        val originalRequest = chain.request()
        var response = try {
            chain.proceed(originalRequest)
        } catch (s: SocketTimeoutException) {
            return executeFallbackRequest(originalRequest, chain)
        }
        var failed: Boolean
        var retry = true

        while (retry) {
            try {
                failed = response.code() >= 500 || response.code() == 404
                if (failed) {
                    // Closing the failed response before proceeding again releases its connection.
                    response.close()
                    if (++retryCount == maxRetries) {
                        retry = false
                        // The fallback response is returned whatever its status, since retry is
                        // now false.
                        response = executeFallbackRequest(originalRequest, chain)
                    } else {
                        response = executeOriginalRequest(originalRequest, chain)
                    }
                } else {
                    break
                }
            } catch (s: SocketTimeoutException) {
                retry = false
                response = executeFallbackRequest(originalRequest, chain)
            }
        }
        return response
    }

    @Throws(IOException::class)
    fun executeOriginalRequest(originalRequest: Request, chain: Interceptor.Chain): Response {
        return chain.proceed(originalRequest)
    }

    @Throws(IOException::class)
    fun executeFallbackRequest(originalRequest: Request, chain: Interceptor.Chain): Response {
        val fallbackRequestBuilder = originalRequest.newBuilder()
        val originalUrl = originalRequest.url().url().toString()

        val url = getFallbackUrl(originalUrl, governorUrl, fallbackBaseUrl)
        val request = fallbackRequestBuilder.url(url).build()

        return chain.proceed(request)
    }

    fun getFallbackUrl(originalUrl: String, governorUrl: String, fallbackBaseUrl: String): String {
        // replace swaps every occurrence of governorUrl, and the URL is unchanged if it is absent;
        // governorUrl + "/v1/x" becomes fallbackBaseUrl + "/v1/x".
        return originalUrl.replace(governorUrl, fallbackBaseUrl)
    }
}
