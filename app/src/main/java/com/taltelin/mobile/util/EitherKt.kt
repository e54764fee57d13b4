@file:JvmName("EitherKt")

package com.taltelin.mobile.util

/**
 * Composition of two functions: applies this function first, then f.
 *
 * Example:
 *   val incrementThenDecrement = { i: Int -> i + 1 } c { i -> i - 1 }
 */
infix fun <A, B, C> ((A) -> B).c(f: (B) -> C): (A) -> C {
    // This runs first and f runs on its result. For example, ({ i: Int -> i * 2 } c { it + 1 })(3)
    // gives 7.
    return { t: A -> f(this(t)) }
}

/**
 * Apply a function to the value in the right path of this Either.
 *
 * If this is a Left value just pass the Left through, no need to apply the function to the value
 * inside. This results in the Left value bubbling up to the final result.
 */
fun <T, L, R> Either<L, R>.flatMap(fn: (R) -> Either<L, T>) = when (this) {
    is Either.Left -> Either.Left(a)
    is Either.Right -> fn(b)
}

/**
 * Apply a function to the value in the right path of this Either and wrap the result in a
 * Right.
 */
fun <T, L, R> Either<L, R>.map(fn: (R) -> T) = flatMap(fn c { Either.Right(it) })
