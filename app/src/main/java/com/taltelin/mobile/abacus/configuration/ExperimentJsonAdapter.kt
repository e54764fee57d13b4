/*
 * Converts Experiment objects to and from JSON with Moshi, handing each field to a child adapter
 * taken from the Moshi instance when the adapter is built. Reading walks the object's keys and
 * keeps each value it finds. It also keeps a bit mask recording which fields were present. It then
 * builds the Experiment through a constructor found by reflection, which fills in Kotlin defaults
 * for absent fields. That constructor is looked up on the first read and reused after that.
 * Writing emits all six fields in a fixed order.
 */
package com.taltelin.mobile.abacus.configuration

import com.taltelin.mobile.abacus.ExperimentStatus
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

internal class ExperimentJsonAdapter(moshi: Moshi) : JsonAdapter<Experiment>() {
  /**
   * The key order here sets the indexes that selectName returns below: id is 0, variants is 5, and
   * any other key gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "origin", "status",
      "banners", "winningVariant", "variants")

  /**
   * Shared by both id and origin, since both are non-null strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val experimentStatusAdapter: JsonAdapter<ExperimentStatus> =
      moshi.adapter(ExperimentStatus::class.java, emptySet(), "status")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "banners")

  /**
   * The only field adapter whose result may be null, which matches winningVariant's nullable type.
   */
  private val nullableVariantAdapter: JsonAdapter<Variant?> =
      moshi.adapter(Variant::class.java, emptySet(), "winningVariant")

  private val listOfVariantAdapter: JsonAdapter<List<Variant>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Variant::class.java), emptySet(),
      "variants")

  @Volatile
  private var constructorRef: Constructor<Experiment>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Experiment").append(')')
  }

  override fun fromJson(reader: JsonReader): Experiment {
    var id: String? = null
    var origin: String? = null
    var status: ExperimentStatus? = null
    var banners: List<String>? = null
    var winningVariant: Variant? = null
    var variants: List<Variant>? = null
    // Every bit starts set, and each field read clears its own bit, so a bit still set marks a
    // field missing from the JSON. For example, JSON holding only id and status clears bits 0 and
    // 2, leaving 0xfffffffa.
    var mask0: Int = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for a non-nullable field fails here instead of falling back to
          // the property's default.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          origin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("origin", "origin",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          status = experimentStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
              "status", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          banners = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("banners",
              "banners", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // An explicit null is accepted and still clears bit 4, so it is passed on as given.
          winningVariant = nullableVariantAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          variants = listOfVariantAdapter.fromJson(reader) ?: throw Util.unexpectedNull("variants",
              "variants", reader)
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

    // Reads the volatile field once, so the null check and the call below see the same value.
    val localConstructorRef = this.constructorRef
    if (localConstructorRef == null) {
      // This constructor takes the six fields, then the Int mask, then a marker passed as null. It
      // substitutes each property's default wherever its mask bit is still set. The lookup happens
      // only when nothing is cached yet, and the result is stored for later reads.
      return Experiment::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          ExperimentStatus::class.java, List::class.java, Variant::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      .also { this.constructorRef = it }.newInstance(id, origin, status, banners, winningVariant,
          variants, mask0, null);
    } else {
      return localConstructorRef.newInstance(id, origin, status, banners, winningVariant, variants,
          mask0, null)
    }
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value: Experiment?) {
    // Accepts only non-null values; callers that need null output must wrap the adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)

    writer.name("origin")
    stringAdapter.toJson(writer, value.origin)

    writer.name("status")
    experimentStatusAdapter.toJson(writer, value.status)

    writer.name("banners")
    listOfStringAdapter.toJson(writer, value.banners)

    writer.name("winningVariant")
    // Called even when winningVariant is null, leaving that value to the nullable adapter.
    nullableVariantAdapter.toJson(writer, value.winningVariant)

    writer.name("variants")
    listOfVariantAdapter.toJson(writer, value.variants)

    writer.endObject()
  }
}
