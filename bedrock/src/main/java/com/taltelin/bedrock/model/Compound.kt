package com.taltelin.bedrock.model

open class Compound<T : Any>(firstValue: T, vararg additionalValues: T) {
    open val compoundValues: List<T> = listOf(firstValue, *additionalValues)

    /**
     * CRC Method: Has
     * Checks for custom value in custom model elements.
     * @return Boolean
     */
    inline fun <reified U : T> has(): Boolean {
        // Values of any subtype of U also count.
        return compoundValues.filterIsInstance<U>().any()
    }

    /**
     * CRC Method: Get As
     * Returns custom value within a given custom model element. Received value's are null if value is not in compound.
     * @return U?
     */
    inline fun <reified U : T> getAs(): U? {
        // If several values match, the one earliest in the list wins; null when none match.
        return compoundValues.filterIsInstance<U>().firstOrNull()
    }

    interface Mutable<T> {
        fun <U : T> compoundSet(newValue: U)
    }
}
