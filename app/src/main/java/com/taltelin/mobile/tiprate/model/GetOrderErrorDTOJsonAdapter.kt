/*
 * Converts GetOrderErrorDTO to and from JSON for Moshi, handing the nested message object to the
 * TipRateErrorMessage adapter. Reading fails if message is absent or null, and writing needs a
 * non-null value.
 */
package com.taltelin.mobile.tiprate.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class GetOrderErrorDTOJsonAdapter(moshi: Moshi) : JsonAdapter<GetOrderErrorDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message")

  private val tipRateErrorMessageAdapter: JsonAdapter<TipRateErrorMessage> =
      moshi.adapter<TipRateErrorMessage>(TipRateErrorMessage::class.java, emptySet(), "message")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("GetOrderErrorDTO").append(')') }

  override fun fromJson(reader: JsonReader): GetOrderErrorDTO {
    var message: TipRateErrorMessage? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for "message" and -1 for any other key. Other keys are skipped
      // together with their values, so extra fields are ignored.
      when (reader.selectName(options)) {
        0 -> message = tipRateErrorMessageAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("message", "message", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If message appears twice, the later value overwrites the earlier one. If the message key
    // never appears, missingProperty throws.
    return GetOrderErrorDTO(
        message = message ?: throw Util.missingProperty("message", "message", reader)
    )
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value: GetOrderErrorDTO?) {
    // Null values are rejected here. Wrapping this adapter with nullSafe() writes JSON null
    // instead.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    tipRateErrorMessageAdapter.toJson(writer, value.message)
    writer.endObject()
  }
}
