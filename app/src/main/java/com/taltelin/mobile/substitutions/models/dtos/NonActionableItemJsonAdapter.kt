/*
 * Converts NonActionableItem to and from JSON objects with five keys, passing each value to a
 * per-type adapter taken from the Moshi instance at construction. Reading collects values into
 * locals and records in a bitmask which of the two defaulted properties (subItems, fulfilled) were
 * present. It then builds the object through a reflectively found constructor that takes that mask
 * and fills defaults for the others. Writing emits all five keys in a fixed order, and the
 * constructor lookup is cached in a volatile field shared across calls.
 */
package com.taltelin.mobile.substitutions.models.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class NonActionableItemJsonAdapter(moshi: Moshi) : JsonAdapter<NonActionableItem>() {
  /**
   * Order matters: selectName returns the index in this list, which the when branches in fromJson
   * match as 0 to 4, and any unmatched name gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("orderedUpc", "orderedQuantity",
      "orderedItemDescription", "subItems", "fulfilled")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "orderedUpc")

  /**
   * Shared by orderedQuantity and fulfilled; it yields boxed values, so a JSON null shows up as
   * Kotlin null and is rejected by the elvis throws below.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "orderedQuantity")

  /**
   * Unlike stringAdapter, a JSON null read here is kept as null instead of raising an error.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "orderedItemDescription")

  private val listOfSubItemAdapter: JsonAdapter<List<SubItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SubItem::class.java), emptySet(),
      "subItems")

  /**
   * Filled on the first fromJson call so later calls skip the reflective lookup; volatile makes
   * the stored reference visible across threads, and two racing threads may each look it up and
   * store one.
   */
  @Volatile
  private var constructorRef: Constructor<NonActionableItem>? = null

  override fun toString(): String = buildString(39) { append("GeneratedJsonAdapter(").append("NonActionableItem").append(')') }

  override fun fromJson(reader: JsonReader): NonActionableItem {
    var orderedUpc: String? = null
    var orderedQuantity: Int? = null
    var orderedItemDescription: String? = null
    var subItems: List<SubItem>? = null
    // Placeholder only: when fulfilled is absent its mask bit stays set and the constructor
    // supplies the default instead of this 0.
    var fulfilled: Int = 0
    // Bits stay set for properties absent from the JSON, so the constructor applies their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> orderedUpc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderedUpc",
            "orderedUpc", reader)
        1 -> orderedQuantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "orderedQuantity", "orderedQuantity", reader)
        2 -> orderedItemDescription = nullableStringAdapter.fromJson(reader)
        3 -> {
          subItems = listOfSubItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subItems",
              "subItems", reader)
          // Clears bit 3, the position of subItems among the constructor parameters; e.g. JSON
          // with only orderedUpc, orderedQuantity and subItems leaves mask0 as 0xfffffff7, so bit
          // 4 stays set and fulfilled takes its default.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          fulfilled = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fulfilled",
              "fulfilled", reader)
          // Clears bit 4, matching fulfilled as the fifth constructor parameter.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameter types mirror the five properties followed by the int mask and the marker, and
    // must line up with the argument list passed to newInstance below.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<NonActionableItem> = this.constructorRef ?:
        NonActionableItem::class.java.getDeclaredConstructor(String::class.java,
        Int::class.javaPrimitiveType, String::class.java, List::class.java, Int::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    // Required fields that never appeared throw missingProperty here, after the whole object is
    // consumed; a key present with a null value has already failed earlier through unexpectedNull.
    return localConstructor.newInstance(
        orderedUpc ?: throw Util.missingProperty("orderedUpc", "orderedUpc", reader),
        orderedQuantity ?: throw Util.missingProperty("orderedQuantity", "orderedQuantity", reader),
        orderedItemDescription,
        subItems,
        fulfilled,
        mask0,
        null
        )
  }

  /**
   * A null value throws instead of writing JSON null; otherwise all five names are written,
   * including orderedItemDescription when its value is null.
   */
  override fun toJson(writer: JsonWriter, value: NonActionableItem?) {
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
    writer.endObject()
  }
}
