package com.taltelin.bedrock.telemetry

import com.taltelin.bedrock.model.conversion.ContextAdapter

/**
 * Changes a [T] after conversion, with the [Metroid] as context.
 */
interface MetroidMutator<T> : ContextAdapter.Mutator<Metroid, T>
