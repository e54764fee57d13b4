@file:JvmName("AlchemistKt")

package com.taltelin.bedrock.model.conversion

import com.taltelin.bedrock.model.conversion.AlchemyState.Valid

/**
 * Wraps [from] in a valid [Alchemy] inside a [Transmute]. Used to begin [Alchemy] transmutations.
 */
fun <From : Any> Alchemist.transmute(from: From) : Transmute<Alchemy<From>> =
    Transmute(Alchemy(from, from::class, Valid(Void::class to from::class)))
