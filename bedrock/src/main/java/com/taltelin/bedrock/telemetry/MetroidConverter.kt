package com.taltelin.bedrock.telemetry

import com.taltelin.bedrock.model.conversion.ContextAdapter

/**
 * Converts a [From] value of a metron to a [To], with the [Metroid] as context.
 */
interface MetroidConverter<From, To> : ContextAdapter.Converter<Metroid, From, To>
