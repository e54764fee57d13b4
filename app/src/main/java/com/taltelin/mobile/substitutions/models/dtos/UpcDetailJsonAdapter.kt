/*
 * Reads and writes UpcDetail as a JSON object with three optional string fields. fromJson matches
 * each name against a fixed options table and records in a bitmask which fields appeared. It then
 * builds the object through a cached reflective constructor that falls back to declared defaults
 * for absent fields. toJson writes all three names in a fixed order.
 */
package com.taltelin.mobile.substitutions.models.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpcDetailJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UpcDetail>() {
    /**
     * Looked up lazily on the first decode and marked Volatile so other threads see it once set;
     * if two threads race, each does the same lookup and stores the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<UpcDetail>? = null

    /**
     * The index order here must match the when branches in fromJson: 0 is customerFacingSize, 1 is
     * description and 2 is imageUri.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("customerFacingSize",
            "description", "imageUri")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet<Annotation>(), "customerFacingSize")

    override fun toString(): String = "GeneratedJsonAdapter(${"UpcDetail"})"

    override fun fromJson(reader: JsonReader): UpcDetail {
        var customerFacingSize: String? = null
        var description: String? = null
        var imageUri: String? = null
        // Starts with every bit set, and each field read clears its own bit. For example, reading
        // only description leaves bits 0 and 2 set, so customerFacingSize and imageUri take their
        // defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    customerFacingSize = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    imageUri = nullableStringAdapter.fromJson(reader)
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
        // Takes the three strings, the int mask and a marker, which lets unset fields use the
        // constructor's default values.
        val localConstructor = constructorRef ?:
                UpcDetail::class.java.getDeclaredConstructor(
                        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { constructorRef = it }
        return localConstructor.newInstance(
                customerFacingSize,
                description,
                imageUri,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: UpcDetail?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("customerFacingSize")
        nullableStringAdapter.toJson(writer, value.customerFacingSize)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("imageUri")
        nullableStringAdapter.toJson(writer, value.imageUri)
        writer.endObject()
    }
}
