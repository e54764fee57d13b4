/*
 * Converts SubstitutionsSubmissionResponse to and from JSON with Moshi, reading httpStatus and
 * message in any order and skipping other names. Both fields are nullable, so an absent key and an
 * explicit null both yield null and no field is required.
 */
package com.taltelin.mobile.substitutions.models.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SubstitutionsSubmissionResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SubstitutionsSubmissionResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("httpStatus", "message")

  /**
   * Uses the boxed Integer type so a JSON null becomes a null Int instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "httpStatus")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("SubstitutionsSubmissionResponse").append(')') }

  override fun fromJson(reader: JsonReader): SubstitutionsSubmissionResponse {
    var httpStatus: Int? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> httpStatus = nullableIntAdapter.fromJson(reader)
        1 -> message = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Needs no mask or reflection, unlike the order adapter, because every parameter is passed
    // directly.
    return SubstitutionsSubmissionResponse(
        httpStatus = httpStatus,
        message = message
    )
  }

  /**
   * Throws for a null response; otherwise writes httpStatus and then message through the nullable
   * adapters.
   */
  override fun toJson(writer: JsonWriter, value: SubstitutionsSubmissionResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("httpStatus")
    nullableIntAdapter.toJson(writer, value.httpStatus)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.endObject()
  }
}
