/*
 * Unchecked exception whose message gains a JsonPath-rendered location when one is given.
 */
package io.moreapps.app.api.client.json

import json.element.JsonPath

class JsonValueException(
    message: String,
    location: String? = null,
    ex: Throwable? = null
  ) : RuntimeException(
      message + " ${location?.let { " (at ${JsonPath(it)})" } ?: ""}", ex)
