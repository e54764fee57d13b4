// Stand-in for the properties format of kotlinx.serialization 0.20.0, whose separate module no registry
// serves (the runtime 0.20.0 itself is served and used). Only storeNullable, the one call the code makes:
// it walks the value with the runtime's own serializer and collects each element under its dotted name.
@file:OptIn(InternalSerializationApi::class)

package kotlinx.serialization

import kotlinx.serialization.internal.NamedValueEncoder

class Properties private constructor() {
    companion object Default {
        fun <T> storeNullable(serializer: SerializationStrategy<T>, value: T): Map<String, Any?> {
            val map = mutableMapOf<String, Any?>()
            object : NamedValueEncoder() {
                override fun encodeTaggedValue(tag: String, value: Any) {
                    map[tag] = value
                }

                override fun encodeTaggedNull(tag: String) {
                    map[tag] = null
                }
            }.encode(serializer, value)
            return map
        }
    }
}
