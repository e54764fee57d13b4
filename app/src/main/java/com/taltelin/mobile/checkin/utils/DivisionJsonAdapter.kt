/*
 * Converts Division to and from JSON with Moshi, using one delegate adapter per property type.
 * Reading matches field names against options by index, rejects explicit nulls and skips unknown
 * names. It then builds the object through Division's synthetic defaults constructor, so an absent
 * "except" falls back to its declared default. Writing always emits all three fields.
 */
package com.taltelin.mobile.checkin.utils

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class DivisionJsonAdapter(moshi: Moshi) : JsonAdapter<Division>() {
  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Division").append(')') }

  private val options: JsonReader.Options = JsonReader.Options.of("id", "isActive", "except")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "id")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isActive")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "except")

  @Volatile
  private var constructorRef: Constructor<Division>? = null

  public override fun fromJson(reader: JsonReader): Division {
    var id: String? = null
    var isActive: Boolean? = null
    var except: List<String>? = null
    // Each set bit marks a constructor parameter that should take its default value. All bits
    // start set, at -1.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matching index in options, or -1 for any name that is not listed.
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("id", "id", reader)
        1 -> isActive = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("isActive", "isActive", reader)
        2 -> {
          except = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("except", "except", reader)
          // Clearing bit 2, value 4, for the third parameter tells the constructor to use the
          // parsed list. For example, -1 becomes -5.
          mask0 = mask0 and 0xfffffffb.toInt()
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
    val localConstructor: Constructor<Division> = this.constructorRef ?:
        Division::class.java.getDeclaredConstructor(String::class.java, Boolean::class.javaPrimitiveType,
        List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
    // id and isActive have no defaults, so a missing one throws. except may still be null here,
    // which is harmless while its mask bit stays set. The trailing null fills the marker
    // parameter.
    return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        isActive ?: throw Util.missingProperty("isActive", "isActive", reader),
        except,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: Division?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("isActive")
    booleanAdapter.toJson(writer, value.isActive)
    writer.name("except")
    listOfStringAdapter.toJson(writer, value.except)
    writer.endObject()
  }
}
