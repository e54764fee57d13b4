package com.taltelin.mobile.abacus.configuration

/**
 * Interface for assigning experiment variants to requesting users.
 */
interface Assigner {
    /**
     * Picks the variant to assign to the user
     *
     * @param experiment The experiment to evaluate
     *
     * @return The assigned variant
     */
    fun assign(experiment: Experiment): Variant
}
