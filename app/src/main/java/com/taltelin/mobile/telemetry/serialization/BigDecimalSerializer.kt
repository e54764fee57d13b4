/*
 * Serializes BigDecimal through kotlinx.serialization as a DOUBLE primitive, converting in both
 * directions.
 */
package com.taltelin.mobile.telemetry.serialization

import java.math.BigDecimal

import kotlinx.serialization.Decoder
import kotlinx.serialization.Encoder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PrimitiveDescriptor
import kotlinx.serialization.PrimitiveKind
import kotlinx.serialization.SerialDescriptor
import kotlinx.serialization.Serializer

@Serializer(forClass = BigDecimal::class)
object BigDecimalSerializer : KSerializer<BigDecimal> {
    override val descriptor: SerialDescriptor = PrimitiveDescriptor("BigDecimal", PrimitiveKind.DOUBLE)

    /**
     * Only the nearest double is written, so digits beyond double precision are lost.
     */
    override fun serialize(encoder: Encoder, obj: BigDecimal) = encoder.encodeDouble(obj.toDouble())

    /**
     * BigDecimal(Double) keeps the exact binary value, so a decoded 0.1 becomes
     * 0.1000000000000000055511151231257827… rather than 0.1.
     */
    override fun deserialize(decoder: Decoder): BigDecimal = BigDecimal(decoder.decodeDouble())
}
