/*
 * Copies each outgoing request with a fixed User-Agent header added, then passes the copy down the
 * chain.
 */
package io.moreapps.app.api

import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor : Interceptor {

    /** User-Agent header value added to every request. */
    private val userAgent =
        "storeclient/10"

    override fun intercept(chain: Interceptor.Chain) : Response {
        val request = chain.request()
        // addHeader appends, so any User-Agent already on the request stays alongside this one.
        val newRequest = request.newBuilder()
            .addHeader("User-Agent", userAgent)
            .build()

        return chain.proceed(newRequest)
    }
}
