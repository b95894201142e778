/*
 * Supplies a request body, built with the client's JSON converter.
 */
package app.api.client.core

import json.element.JsonParser
import okhttp3.RequestBody

interface RequestBodyProvider {
    fun createBody(parser: JsonParser): RequestBody
}
