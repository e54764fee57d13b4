/*
 * Converts Variant objects to and from JSON, reading name through a VariantName adapter and value
 * through a nullable String adapter. Reading collects both keys, then builds the Variant through a
 * cached reflective constructor. That constructor receives a mask marking which defaulted fields
 * were absent. Writing emits name, then value.
 */
package com.taltelin.mobile.abacus.configuration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

internal class VariantJsonAdapter(moshi: Moshi) : JsonAdapter<Variant>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "value")

  private val variantNameAdapter: JsonAdapter<VariantName> =
      moshi.adapter(VariantName::class.java, emptySet(), "name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "value")

  @Volatile
  private var constructorRef: Constructor<Variant>? = null

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Variant").append(')')
  }

  override fun fromJson(reader: JsonReader): Variant {
    var name: VariantName? = null
    var value: String? = null
    // Only bit 1, for value, is ever cleared. Name has no default, so its bit is not tracked, and
    // a missing name is caught at construction instead.
    var mask0: Int = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null name fails here, while a missing name fails later through
          // missingProperty.
          name = variantNameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
        }
        1 -> {
          value = nullableStringAdapter.fromJson(reader)
          // For example, {"name":"B"} leaves the mask at -1, so value takes its default of null.
          // Adding "value":"x" makes the mask 0xfffffffd and keeps "x".
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    val localConstructorRef = this.constructorRef
    if (localConstructorRef == null) {
      // The constructor is resolved once and cached in constructorRef. The name check runs on both
      // branches, so a Variant is never built without a name.
      return Variant::class.java.getDeclaredConstructor(VariantName::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      .also { this.constructorRef = it }.newInstance(name ?: throw Util.missingProperty("name",
          "name", reader), value, mask0, null);
    } else {
      return localConstructorRef.newInstance(name ?: throw Util.missingProperty("name", "name",
              reader), value, mask0, null)
    }
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value: Variant?) {
    // Accepts only non-null values; wrap the adapter with nullSafe() to write null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("name")
    variantNameAdapter.toJson(writer, value.name)

    writer.name("value")
    nullableStringAdapter.toJson(writer, value.value)

    writer.endObject()
  }
}
