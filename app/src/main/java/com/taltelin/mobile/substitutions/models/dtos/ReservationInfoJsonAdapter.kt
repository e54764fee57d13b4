/*
 * Converts ReservationInfo to and from JSON with four required keys. The three time properties
 * share one ZonedDateTime adapter resolved with the DateString qualifier, so date parsing and
 * formatting follow whatever adapter the Moshi instance registers for that qualifier. storeId uses
 * a plain string adapter. fromJson accepts keys in any order, skips unknown ones and calls the
 * primary constructor directly. toJson writes the four keys in a fixed order.
 */
package com.taltelin.mobile.substitutions.models.dtos

import com.taltelin.mobile.typeadapters.DateString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.threeten.bp.ZonedDateTime

public class ReservationInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ReservationInfo>() {
  /**
   * Indexes 0 to 3 here select the when branches in fromJson; any other name gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("pickupBeginTime", "pickupEndTime",
      "responseTimeout", "storeId")

  // The qualifier annotations are read back from this field by name.
  @field:DateString
  private val zonedDateTimeAtDateStringAdapter: JsonAdapter<ZonedDateTime> =
      moshi.adapter(ZonedDateTime::class.java,
      Types.getFieldJsonQualifierAnnotations(ReservationInfoJsonAdapter::class.java,
      "zonedDateTimeAtDateStringAdapter"), "pickupBeginTime")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "storeId")

  override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(").append("ReservationInfo").append(')') }

  /**
   * Two failures differ: a key present with JSON null throws unexpectedNull as soon as it is read,
   * while a key never seen throws missingProperty only after endObject. A repeated key is read
   * again and its last value wins.
   */
  override fun fromJson(reader: JsonReader): ReservationInfo {
    var pickupBeginTime: ZonedDateTime? = null
    var pickupEndTime: ZonedDateTime? = null
    var responseTimeout: ZonedDateTime? = null
    var storeId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> pickupBeginTime = zonedDateTimeAtDateStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("pickupBeginTime", "pickupBeginTime", reader)
        1 -> pickupEndTime = zonedDateTimeAtDateStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("pickupEndTime", "pickupEndTime", reader)
        2 -> responseTimeout = zonedDateTimeAtDateStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("responseTimeout", "responseTimeout", reader)
        3 -> storeId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("storeId",
            "storeId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName followed by skipValue drops both the unknown key and its value, leaving the
          // reader on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ReservationInfo(
        pickupBeginTime ?: throw Util.missingProperty("pickupBeginTime", "pickupBeginTime", reader),
        pickupEndTime ?: throw Util.missingProperty("pickupEndTime", "pickupEndTime", reader),
        responseTimeout ?: throw Util.missingProperty("responseTimeout", "responseTimeout", reader),
        storeId ?: throw Util.missingProperty("storeId", "storeId", reader)
    )
  }

  /**
   * Every time value goes through the same qualified adapter used for reading, so the date format
   * written matches the one fromJson expects.
   */
  override fun toJson(writer: JsonWriter, value: ReservationInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("pickupBeginTime")
    zonedDateTimeAtDateStringAdapter.toJson(writer, value.pickupBeginTime)
    writer.name("pickupEndTime")
    zonedDateTimeAtDateStringAdapter.toJson(writer, value.pickupEndTime)
    writer.name("responseTimeout")
    zonedDateTimeAtDateStringAdapter.toJson(writer, value.responseTimeout)
    writer.name("storeId")
    stringAdapter.toJson(writer, value.storeId)
    writer.endObject()
  }
}
