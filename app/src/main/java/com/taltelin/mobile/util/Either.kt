package com.taltelin.mobile.util

/**
 * Sealed class representing a disjoint union of either type `L` or `R`.
 *
 * By convention the `L` type represents the "left path" or "error path"
 */
sealed class Either<out L, out R> {
    /**
     * A class housing the data representing the unhappy path.
     */
    data class Left<out L>(val a: L) : Either<L, Nothing>()

    /**
     * A class housing the data representing the happy path.
     */
    data class Right<out R>(val b: R) : Either<Nothing, R>()

    /**
     * ofLeft and ofRight return the concrete Left or Right type, not Either. They still fit any
     * Either through variance, since Left<L> is an Either<L, Nothing>. left() and right() throw on
     * the wrong side, so check isLeft or isRight first, or use the OrNull forms.
     */
    companion object {
        /** Constructs a Left value from its argument */
        fun <L> ofLeft(a: L) = Left(a)

        /** Constructs a Right value from its argument */
        fun <R> ofRight(b: R) = Right(b)
    }

    /** Is this Either a Right value? */
    val isRight get() = this is Right<R>

    /** Is this Either a Left value? */
    val isLeft get() = this is Left<L>

    /** Left value of this Either. Throws a ClassCastException if this is a Right */
    fun left(): L = (this as Left).a

    /** Right value of this Either. Throws a ClassCastException if this is a Left */
    fun right(): R = (this as Right).b

    /** Left value of this Either wrapped in a Nullable. Returns null if this is a Right */
    fun leftOrNull(): L? = (this as? Left<L>)?.a

    /** Right value of this Either wrapped in a Nullable. Returns null if this is a Left */
    fun rightOrNull(): R? = (this as? Right<R>)?.b

    /**
     * Run one of the two function arguments based on whether this is a Left or a Right
     *
     * @param fnL The function to run if this is a Left value
     * @param fnR The function to run if this is a Right value
     */
    fun either(fnL: (@UnsafeVariance L) -> Unit, fnR: (@UnsafeVariance R) -> Unit) = when (this) {
        is Left -> fnL(a)
        is Right -> fnR(b)
    }
}
