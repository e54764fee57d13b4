/*
 * Converts a TipRateOrder to and from a JSON object with five fields, handing each field's value
 * to a Moshi adapter built once in the constructor. fromJson accepts the names in any order and
 * skips unknown ones. It requires every field to be present and non-null, raising a Moshi data
 * error otherwise. toJson always writes all five fields in a fixed order.
 */
package com.taltelin.mobile.tiprate.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Moshi JsonAdapter for TipRateOrder to convert json to kotlin object
 */
class TipRateOrderJsonAdapter(moshi: Moshi) : JsonAdapter<TipRateOrder>() {
    /**
     * The position of each name here is the index that selectName returns, so it must match the
     * when branches 0 to 4 in fromJson; reordering this list sends values to the wrong variables.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
      "fulfillmentId", "totalBeforeTip", "initialTip", "maximumTip", "items"
    )
    private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "fulfillmentId")
    /**
     * This one Double adapter is shared by totalBeforeTip, initialTip and maximumTip.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "totalBeforeTip")
    private val listOfTipRateItemAdapter: JsonAdapter<List<TipRateItem>> =
      moshi.adapter(
        Types.newParameterizedType(List::class.java, TipRateItem::class.java),
        emptySet(),
        "items"
      )

    override fun fromJson(reader: JsonReader): TipRateOrder {
      // The nullable locals record which fields have been seen so far; if a name appears twice,
      // the later value overwrites the earlier one.
      var fulfillmentId: String? = null
      var totalBeforeTip: Double? = null
      var initialTip: Double? = null
      var maximumTip: Double? = null
      var items: List<TipRateItem>? = null
      reader.beginObject()
      while (reader.hasNext()) {
        when(reader.selectName(options)) {
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
          // An explicit JSON null raises unexpectedNull here, which is a different error from an
          // absent field, caught after the loop.
          0 -> fulfillmentId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("fulfillmentId", "fulfillmentId", reader)
          1 -> totalBeforeTip = doubleAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("totalBeforeTip", "totalBeforeTip", reader)
          2 -> initialTip = doubleAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("initialTip", "initialTip", reader)
          3 -> maximumTip = doubleAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("maximumTip", "maximumTip", reader)
          4 -> items = listOfTipRateItemAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("items", "items", reader)
        }
      }
      reader.endObject()
      // Any field still null at this point never appeared in the object. Kotlin evaluates these
      // arguments in the order written, so for {"fulfillmentId":"a"} the error names
      // totalBeforeTip, the first missing field checked.
      return TipRateOrder(
        fulfillmentId = fulfillmentId ?: throw Util.missingProperty("fulfillmentId", "fulfillmentId", reader),
        totalBeforeTip =
        totalBeforeTip ?: throw Util.missingProperty("totalBeforeTip", "totalBeforeTip",reader),
        initialTip =
        initialTip ?: throw Util.missingProperty("initialTip", "initialTip", reader),
        maximumTip =
        maximumTip ?: throw Util.missingProperty("maximumTip", "maximumTip", reader),
        items =
        items ?: throw Util.missingProperty("items", "items", reader)
      )
    }

    override fun toJson(writer: JsonWriter, value: TipRateOrder?) {
      // A null order cannot be written directly; a nullSafe wrapper writes JSON null instead of
      // calling this method.
      if (value == null) {
        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("fulfillmentId")
      stringAdapter.toJson(writer, value.fulfillmentId)
      writer.name("totalBeforeTip")
      doubleAdapter.toJson(writer, value.totalBeforeTip)
      writer.name("initialTip")
      doubleAdapter.toJson(writer, value.initialTip)
      writer.name("maximumTip")
      doubleAdapter.toJson(writer, value.maximumTip)
      writer.name("items")
      listOfTipRateItemAdapter.toJson(writer, value.items)
      writer.endObject()
    }

    override fun toString(): String {
      // The 34 is only an initial buffer capacity; the resulting text is
      // GeneratedJsonAdapter(TipRateOrder).
      return buildString(34) { append("GeneratedJsonAdapter(").append("TipRateOrder").append(')') }
    }
  }
