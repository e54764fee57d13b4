package com.taltelin.bedrock.model

open class MutableCompound<T : Any>(firstValue: T, vararg additionalValues: T) : Compound<T>(firstValue, *additionalValues), Compound.Mutable<T> {
    /**
     * This mutable list is what has, getAs and setAs use, so setAs can change the values in place.
     */
    override val compoundValues = mutableListOf(firstValue, *additionalValues)

    /**
     * CRC Method: Set as
     * Replaces the first value of type U with [newValue], or adds it when none exists.
     * Rethrows any failure from compoundSet.
     */
    inline fun <reified U : T> setAs(newValue: U) {
        // compoundSet runs first; if it throws, the list is left unchanged and the failure is
        // rethrown.
        runCatching { compoundSet(newValue) }.onSuccess {
            with(compoundValues.filterIsInstance<U>().firstOrNull()) {
                if (this != null) {
                    // The replacement takes the old value's position, so the order of the other
                    // values is kept.
                    compoundValues[compoundValues.indexOf(this)] = newValue
                }
                else {
                    compoundValues.add(newValue)
                }
            }
        }.getOrThrow()
    }

    /**
     * By default this hook does nothing, so setAs always updates the list.
     */
    override fun <U : T> compoundSet(newValue: U) {}
}
