/*
 * Converts a value by running it through a caller-supplied Transmute transformation and unwrapping
 * the result. The Metroid argument is not used.
 */
package com.taltelin.bedrock.telemetry.relays

import com.taltelin.bedrock.model.conversion.Transmute
import com.taltelin.bedrock.model.conversion.transmute
import com.taltelin.bedrock.telemetry.Metroid
import com.taltelin.bedrock.telemetry.MetroidConverter

class TransmuteConverter<From : Any, To : Any>(val transmute: (Transmute<From>) -> Transmute<To>) : MetroidConverter<From, To> {
    override fun convert(metroid: Metroid, value: From): To = transmute
            .transmute(value)
            .value
}
