package com.taltelin.mobile.abacus

/**
 * Where an experiment stands in the toggle system.
 */
enum class ExperimentStatus {
    NOT_STARTED,
    RUNNING,
    PAUSED,
    FINISHED,

    /**
     * The toggle system has no experiment under the key.
     */
    DOES_NOT_EXIST
}
