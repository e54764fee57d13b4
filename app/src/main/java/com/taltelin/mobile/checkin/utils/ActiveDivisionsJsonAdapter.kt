/*
 * Moshi adapter converting ActiveDivisions to and from a JSON object with one divisions array,
 * delegating element conversion to the Division list adapter and building results through the
 * Kotlin defaults constructor so an absent key yields the declared empty list.
 */
package com.taltelin.mobile.checkin.utils

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * Generated Moshi adapter for [ActiveDivisions]
 */
public class ActiveDivisionsJsonAdapter(moshi: Moshi) : JsonAdapter<ActiveDivisions>() {
  private val options: JsonReader.Options = JsonReader.Options.of("divisions")

  private val listOfDivisionAdapter: JsonAdapter<List<Division>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Division::class.java),
      emptySet(), "divisions")

  @Volatile
  private var constructorRef: Constructor<ActiveDivisions>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ActiveDivisions").append(')')
  }

  override fun fromJson(reader: JsonReader): ActiveDivisions {
    var divisions: List<Division>? = null
    // A set bit 0 means divisions was absent; starting at -1 treats every parameter as defaulted.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for divisions is rejected with an error rather than replaced by
          // the default.
          divisions = listOfDivisionAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("divisions", "divisions", reader)
          // Clears bit 0, so -1 becomes -2 and the constructor uses the parsed list instead of the
          // default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown keys are skipped together with their values.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Looks up the synthetic defaults constructor once and caches it; concurrent first calls at
    // worst repeat the lookup.
    val localConstructor = constructorRef ?:
        ActiveDivisions::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    return localConstructor.newInstance(divisions, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: ActiveDivisions?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("divisions")
    listOfDivisionAdapter.toJson(writer, value.divisions)
    writer.endObject()
  }
}
