@file:JvmName("TransmuteKt")

package com.taltelin.bedrock.model.conversion

import com.taltelin.bedrock.model.Box

/**
 * Transmutes [this] [Box] of value type [T] into a [Transmute] of the same type.
 */
fun <T> Box<T>.transmute(): Transmute<T> = Transmute(value)

/**
 * Causes transformation of a [value] of type [From] using [this] transmute function.
 */
infix fun <From, To> (Transmute<From>.() -> Transmute<To>).transmute(value: From): Transmute<To> = this(Transmute(value))

/**
 * Converts this transmute function into a plain function which unwraps the value of the resulting [Transmute].
 */
fun <From, To> (Transmute<From>.() -> Transmute<To>).asTransform(): (From) -> To {
    // The returned lambda wraps each argument in a new Transmute and returns only the unwrapped
    // result.
    return { value -> this(Transmute(value)).value }
}
