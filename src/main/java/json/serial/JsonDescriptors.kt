package json.serial

/**
 * Referencing this object initializes the serializer and its descriptor.
 */
object JsonDescriptors {
	/**
	 * DefaultJsonParser references this object in its init block.
	 */
	val serializer = JsonElementSerializer
	val descriptor = JsonElementSerializer.descriptor
}
