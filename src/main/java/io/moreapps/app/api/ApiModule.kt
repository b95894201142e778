/*
 * Provides the app's HTTP stack as singletons: an OkHttpClient that adds a User-Agent, records
 * traffic through Chucker and uses 15-second connect, read and write timeouts, plus the ApiClient
 * built on that client.
 */
package io.moreapps.app.api

import android.content.Context
import app.api.client.ApiClient
import app.api.client.core.BaseApiClient
import com.chuckerteam.chucker.api.ChuckerInterceptor
import io.moreapps.app.di.Provides
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit
import javax.inject.Singleton

object ApiModule {

    @Singleton
    @Provides
    fun apiClient(
        httpClient: OkHttpClient
    ) : BaseApiClient = ApiClient(System.getProperty("moreapps.api.url", "https://data.store.example/"), httpClient)

    @Singleton
    @Provides
    fun httpClient(context: Context) : OkHttpClient = OkHttpClient.Builder()
        .apply {
            interceptors().add(UserAgentInterceptor())

            networkInterceptors() += ChuckerInterceptor(context)

            connectTimeout(15, TimeUnit.SECONDS)
            readTimeout(15, TimeUnit.SECONDS)
            writeTimeout(15, TimeUnit.SECONDS)
        }
        .build()
}
