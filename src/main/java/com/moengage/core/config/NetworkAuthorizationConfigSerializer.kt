/*
 * Converts NetworkAuthorizationConfig to and from kotlinx.serialization formats as a structure
 * with one required Boolean element, isJwtEnabled, at index 0. serialize writes that element;
 * deserialize reads it and records it in a bit mask. A missing element raises
 * MissingFieldException. The object is then built with the no-argument constructor and the field
 * assigned afterward.
 */
package com.moengage.core.config

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object NetworkAuthorizationConfigSerializer : GeneratedSerializer<NetworkAuthorizationConfig> {
  /**
   * Formats such as JSON use the element name as the key, so renaming it changes the encoded form.
   */
  override val descriptor: SerialDescriptor =
      buildClassSerialDescriptor("com.moengage.core.config.NetworkAuthorizationConfig") {
        element<Boolean>("isJwtEnabled", isOptional = false)
      }

  /**
   * The order must match the descriptor: index 0 maps to Boolean.serializer().
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Boolean.serializer())

  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

  override fun serialize(encoder: Encoder, value: NetworkAuthorizationConfig) {
    val composite = encoder.beginStructure(descriptor)
    composite.encodeBooleanElement(descriptor, 0, value.isJwtEnabled)
    // Every beginStructure is paired with an endStructure, in both serialize and deserialize.
    composite.endStructure(descriptor)
  }

  override fun deserialize(decoder: Decoder): NetworkAuthorizationConfig {
    val composite = decoder.beginStructure(descriptor)
    // Bit mask of the elements read so far.
    var seen = 0
    var isJwtEnabled = false
    // A decoder that reads sequentially gives the elements in order, without indices.
    if (composite.decodeSequentially()) {
      isJwtEnabled = composite.decodeBooleanElement(descriptor, 0)
      // Sequential mode delivers each element exactly once, so the mask is set outright.
      seen = 1
    } else loop@ while (true) {
      // Any index other than 0 throws; for example, index 1 ends decoding with
      // SerializationException.
      when (val index = composite.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> break@loop
        0 -> {
          isJwtEnabled = composite.decodeBooleanElement(descriptor, 0)
          // If the element occurs twice, the later value overwrites the earlier one.
          seen = seen or 1
        }
        else -> throw SerializationException("An unknown field for index $index")
      }
    }
    composite.endStructure(descriptor)
    // Example: for input {}, DECODE_DONE comes first, so seen stays 0 and 0 and 1 is 0. The
    // exception is thrown even though the local default is false.
    if ((seen and 1) != 1) {
      throw MissingFieldException("isJwtEnabled", descriptor.serialName)
    }
    // The decoded value replaces whatever isJwtEnabled the constructor set.
    return NetworkAuthorizationConfig().apply {
      this.isJwtEnabled = isJwtEnabled
    }
  }
}
