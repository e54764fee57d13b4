/*
 * Converts between JSON objects and TipRateItem instances. fromJson reads each known key through a
 * delegate adapter for its type and rejects explicit nulls for non-nullable fields. It also
 * records in a bit mask which of the three defaultable properties appeared, then builds the item
 * through a cached constructor that takes that mask. toJson writes all ten properties in a fixed
 * order. The delegate adapters and the constructor cache are the only state kept across calls.
 */
package com.taltelin.mobile.tiprate.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TipRateItemJsonAdapter(moshi: Moshi) : JsonAdapter<TipRateItem>() {
    /**
     * Key order here fixes the indices that selectName returns, so the when branches in fromJson
     * must match it; reordering one without the other would route values into the wrong
     * properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("upc",
            "imageUrl", "description", "customerFacingSize", "quantity", "isSubstitution",
            "originalUpc", "hasProblem", "problemString", "problemIndex")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
            "upc")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
            "quantity")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
            emptySet(), "isSubstitution")

    /**
     * Used only for originalUpc, the one property here that accepts a JSON null on read and may be
     * null on write.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "originalUpc")

    /**
     * Set on the first fromJson and reused after; volatile so a constructor found by one thread is
     * seen by others, while concurrent first calls just repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TipRateItem>? = null

    override fun fromJson(reader: JsonReader): TipRateItem {
        var upc: String? = null
        var imageUrl: String? = null
        var description: String? = null
        var customerFacingSize: String? = null
        var quantity: Int? = null
        var isSubstitution: Boolean? = null
        var originalUpc: String? = null
        // hasProblem and problemIndex start at placeholder values because their constructor
        // parameters are primitives and can't take null; while their mask bit stays set, the
        // constructor ignores these and applies the property defaults.
        var hasProblem: Boolean? = false
        var problemString: String? = null
        var problemIndex: Int? = 0
        // Bits stay set for properties that take the constructor's default value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    upc = stringAdapter.fromJson(reader)
                    if (upc == null) {
                        // A key present with a JSON null is rejected at once, separately from the
                        // missing-key error raised later when the object is built.
                        throw Util.unexpectedNull("upc", "upc", reader)
                    }
                }
                1 -> {
                    imageUrl = stringAdapter.fromJson(reader)
                    if (imageUrl == null) {
                        throw Util.unexpectedNull("imageUrl", "imageUrl",
                                reader)
                    }
                }
                2 -> {
                    description = stringAdapter.fromJson(reader)
                    if (description == null) {
                        throw Util.unexpectedNull("description",
                                "description", reader)
                    }
                }
                3 -> {
                    customerFacingSize = stringAdapter.fromJson(reader)
                    if (customerFacingSize == null) {
                        throw Util.unexpectedNull("customerFacingSize",
                                "customerFacingSize", reader)
                    }
                }
                4 -> {
                    quantity = intAdapter.fromJson(reader)
                    if (quantity == null) {
                        throw Util.unexpectedNull("quantity", "quantity",
                                reader)
                    }
                }
                5 -> {
                    isSubstitution = booleanAdapter.fromJson(reader)
                    if (isSubstitution == null) {
                        throw Util.unexpectedNull("isSubstitution",
                                "isSubstitution", reader)
                    }
                }
                // No null check: a JSON null and an absent key both leave originalUpc null.
                6 -> originalUpc = nullableStringAdapter.fromJson(reader)
                7 -> {
                    hasProblem = booleanAdapter.fromJson(reader)
                    if (hasProblem == null) {
                        throw Util.unexpectedNull("hasProblem", "hasProblem",
                                reader)
                    }
                    // Bit 7 matches hasProblem's parameter position. Example: if hasProblem is the
                    // only one of the three present, mask0 becomes 0xffffff7f, so bits 8 and 9
                    // stay set and the constructor defaults problemString and problemIndex.
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    problemString = stringAdapter.fromJson(reader)
                    if (problemString == null) {
                        throw Util.unexpectedNull("problemString",
                                "problemString", reader)
                    }
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    problemIndex = intAdapter.fromJson(reader)
                    if (problemIndex == null) {
                        throw Util.unexpectedNull("problemIndex",
                                "problemIndex", reader)
                    }
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The lookup lists the ten property types plus an Int for mask0 and the marker type, in
        // the same order as the arguments passed below.
        val localConstructor = constructorRef ?: TipRateItem::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java,
                Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Required properties that never appeared fail here with a missing-property error, only
        // after the whole object has been consumed; the trailing null fills the marker parameter.
        return localConstructor.newInstance(
                upc ?: throw Util.missingProperty("upc", "upc", reader),
                imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
                description ?: throw Util.missingProperty("description", "description", reader),
                customerFacingSize
                ?: throw Util.missingProperty("customerFacingSize", "customerFacingSize", reader),
                quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
                isSubstitution ?: throw Util.missingProperty("isSubstitution", "isSubstitution", reader),
                originalUpc,
                hasProblem,
                problemString,
                problemIndex,
                mask0,
                null)
    }

    override fun toJson(writer: JsonWriter, value: TipRateItem?) {
        // The adapter itself refuses nulls rather than writing them.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("upc")
        stringAdapter.toJson(writer, value.upc)
        writer.name("imageUrl")
        stringAdapter.toJson(writer, value.imageUrl)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("customerFacingSize")
        stringAdapter.toJson(writer, value.customerFacingSize)
        writer.name("quantity")
        intAdapter.toJson(writer, value.quantity)
        writer.name("isSubstitution")
        booleanAdapter.toJson(writer, value.isSubstitution)
        writer.name("originalUpc")
        // Every key is written on each call, including the defaultable ones, so output always
        // carries all ten properties.
        nullableStringAdapter.toJson(writer, value.originalUpc)
        writer.name("hasProblem")
        booleanAdapter.toJson(writer, value.hasProblem)
        writer.name("problemString")
        stringAdapter.toJson(writer, value.problemString)
        writer.name("problemIndex")
        intAdapter.toJson(writer, value.problemIndex)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"TipRateItem"})"
}
