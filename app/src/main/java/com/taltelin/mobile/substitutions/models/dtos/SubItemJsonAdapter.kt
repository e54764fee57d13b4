/*
 * Converts SubItem to and from JSON objects with Moshi. Reading walks the object's names and hands
 * each known value to a delegate adapter for its type. It also clears that field's bit in a mask,
 * which tells SubItem's default-argument constructor which fields should take their Kotlin
 * defaults. That constructor is found once by reflection and then cached. Writing emits all five
 * keys in a fixed order through the same delegates, and one nullable Boolean delegate serves both
 * subMultiple and isAccepted.
 */
package com.taltelin.mobile.substitutions.models.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SubItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SubItem>() {
  /**
   * The order of names here fixes the indices that selectName returns, so it must stay in step
   * with the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("subupc", "substitutedQuantity",
      "subMultiple", "outOfStock", "isAccepted")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "subupc")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "substitutedQuantity")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "subMultiple")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "outOfStock")

  @Volatile
  private var constructorRef: Constructor<SubItem>? = null

  override fun fromJson(reader: JsonReader): SubItem {
    // Each of the low five bits stands for one field, and a set bit means the constructor default
    // is used; for example, JSON holding only subupc leaves mask0 at -2, so substitutedQuantity
    // becomes 0 and subMultiple false.
    var mask0 = -1
    var subupc: String? = null
    var substitutedQuantity: Int? = 0
    var subMultiple: Boolean? = null
    var outOfStock: Int? = null
    var isAccepted: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          subupc = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // An explicit JSON null fails the read here, because substitutedQuantity is a non-null
          // Int.
          substitutedQuantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("substitutedQuantity", "substitutedQuantity", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          subMultiple = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          outOfStock = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          isAccepted = nullableBooleanAdapter.fromJson(reader)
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
    // More than one thread may fill this volatile cache at once, and each lookup yields an
    // equivalent constructor.
    val localConstructor: Constructor<SubItem> = this.constructorRef ?:
        SubItem::class.java.getDeclaredConstructor(String::class.java, Int::class.java,
        Boolean::class.javaObjectType, Int::class.javaObjectType, Boolean::class.javaObjectType,
        Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The trailing null fills the marker parameter, which only tells this constructor apart from
    // the public one.
    return localConstructor.newInstance(subupc, substitutedQuantity, subMultiple, outOfStock,
        isAccepted, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: SubItem?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("subupc")
    nullableStringAdapter.toJson(writer, value.subupc)
    writer.name("substitutedQuantity")
    intAdapter.toJson(writer, value.substitutedQuantity)
    writer.name("subMultiple")
    nullableBooleanAdapter.toJson(writer, value.subMultiple)
    writer.name("outOfStock")
    nullableIntAdapter.toJson(writer, value.outOfStock)
    writer.name("isAccepted")
    nullableBooleanAdapter.toJson(writer, value.isAccepted)
    writer.endObject()
  }

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("SubItem").append(')')
    }
}
