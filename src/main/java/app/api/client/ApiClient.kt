/*
 * Binds the shared request client to a given endpoint and HTTP client.
 */
package app.api.client

import app.api.client.core.BaseApiClient
import okhttp3.OkHttpClient

class ApiClient(apiEndpoint: String, client: OkHttpClient)
     : BaseApiClient(baseUrl = apiEndpoint, httpClient = client)
