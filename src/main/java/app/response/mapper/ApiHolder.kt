package app.response.mapper

import app.api.client.core.BaseApiClient

/**
 * Wraps a single BaseApiClient, exposed as client, and adds no behaviour of its own.
 */
class ApiHolder(val client: BaseApiClient) {
}
