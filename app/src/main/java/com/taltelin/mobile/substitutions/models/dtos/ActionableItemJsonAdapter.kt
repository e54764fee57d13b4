/*
 * Converts JSON objects to ActionableItem values and back using Moshi. fromJson matches each key
 * to its index in the options list and decodes the value with a per-type adapter. It records which
 * defaulted fields were actually present in a bitmask, then builds the item through a constructor
 * that is looked up reflectively once and cached. toJson writes all six fields in a fixed order.
 */
package com.taltelin.mobile.substitutions.models.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ActionableItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ActionableItem>() {
  /**
   * The position of each name here is the index selectName returns, so the branches in fromJson
   * depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("orderedUpc",
      "orderedQuantity", "orderedItemDescription", "subItems", "fulfilled", "isAccepted")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "orderedUpc")

  /**
   * Shared by orderedQuantity and fulfilled, since both are plain Int fields.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "orderedQuantity")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "orderedItemDescription")

  private val listOfSubItemAdapter: JsonAdapter<List<SubItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SubItem::class.java), emptySet(),
      "subItems")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isAccepted")

  /**
   * Volatile so a constructor found by one thread is seen by others; if two threads race, both
   * just perform the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ActionableItem>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ActionableItem").append(')') }

  override fun fromJson(reader: JsonReader): ActionableItem {
    var orderedUpc: String? = null
    var orderedQuantity: Int? = null
    var orderedItemDescription: String? = null
    var subItems: List<SubItem>? = null
    var fulfilled: Int = 0
    // These starting values are placeholders: if the key is absent, its mask bit stays set and the
    // constructor uses the declared default instead, so isAccepted then becomes true, not false.
    var isAccepted: Boolean = false

    // Bits 3, 4 and 5 stand for subItems, fulfilled and isAccepted, which are parameters 3 to 5.
    // For JSON with only subItems present, -1 and 0xfffffff7 give 0xfffffff7, so fulfilled
    // defaults to 0 and isAccepted to true.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here, while a missing key fails later at construction
        // through missingProperty.
        0 -> orderedUpc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderedUpc",
            "orderedUpc", reader)
        1 -> orderedQuantity = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("orderedQuantity", "orderedQuantity", reader)
        // This field accepts null and has no default, so an absent key and a null value both
        // produce null.
        2 -> orderedItemDescription = nullableStringAdapter.fromJson(reader)
        3 -> {
          subItems = listOfSubItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subItems",
              "subItems", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          fulfilled = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fulfilled",
              "fulfilled", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          isAccepted = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAccepted",
              "isAccepted", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<ActionableItem> = this.constructorRef ?:
        ActionableItem::class.java.getDeclaredConstructor(String::class.java, Int::class.java,
            String::class.java, List::class.java, Int::class.java, Boolean::class.java,
            Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The last two arguments fill the constructor's extra parameters, which are the presence mask
    // and the marker slot.
    return localConstructor.newInstance(
        orderedUpc ?: throw Util.missingProperty("orderedUpc", "orderedUpc", reader),
        orderedQuantity ?: throw Util.missingProperty("orderedQuantity", "orderedQuantity",
            reader),
        orderedItemDescription,
        subItems,
        fulfilled,
        isAccepted,
        mask0,
        null)
  }

  override fun toJson(writer: JsonWriter, value: ActionableItem?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("orderedUpc")
    stringAdapter.toJson(writer, value.orderedUpc)
    writer.name("orderedQuantity")
    intAdapter.toJson(writer, value.orderedQuantity)
    writer.name("orderedItemDescription")
    nullableStringAdapter.toJson(writer, value.orderedItemDescription)
    writer.name("subItems")
    listOfSubItemAdapter.toJson(writer, value.subItems)
    writer.name("fulfilled")
    intAdapter.toJson(writer, value.fulfilled)
    writer.name("isAccepted")
    booleanAdapter.toJson(writer, value.isAccepted)
    writer.endObject()
  }
}
