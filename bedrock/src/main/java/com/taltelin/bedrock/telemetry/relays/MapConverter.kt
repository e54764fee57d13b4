/*
 * Converts an object into a map from property names to values, using kotlinx.serialization
 * Properties with a serializer looked up by reflection on the object's runtime class.
 */
package com.taltelin.bedrock.telemetry.relays

import com.taltelin.bedrock.telemetry.Metroid
import com.taltelin.bedrock.telemetry.MetroidConverter
import kotlinx.serialization.ImplicitReflectionSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Properties
import kotlinx.serialization.serializer

class MapConverter<From : Any> : MetroidConverter<From, Map<String, Any?>> {
    @ImplicitReflectionSerializer
    override fun convert(context: Metroid, value: From): Map<String, Any?>? = runCatching { mapIt(value).toMutableMap() }.getOrNull()

    @Suppress("UNCHECKED_CAST")
    private fun <T> reallyMap(instance: Any, serializer: KSerializer<T>): Map<String, Any?> = Properties.Default.storeNullable(serializer, instance as T)

    @ImplicitReflectionSerializer
    private fun <T: Any> mapIt(o: T): Map<String, Any?> = reallyMap(o, o::class.serializer())
}
