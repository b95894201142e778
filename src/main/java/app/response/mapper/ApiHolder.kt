package app.response.mapper

import app.api.client.core.BaseApiClient

/**
 * Wraps a single BaseApiClient, exposed as api, and adds no behaviour of its own.
 */
class ApiHolder(val api: BaseApiClient) {
}
