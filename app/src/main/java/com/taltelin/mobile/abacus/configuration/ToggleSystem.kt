package com.taltelin.mobile.abacus.configuration

import com.taltelin.mobile.abacus.ExperimentStatus
import java.io.IOException

/**
 * Public interface for ToggleSystem interactions, namely to retrieve experiments remote
 * configuration from ToggleSystem backend.
 */
interface ToggleSystem {

    /**
     * Retrieves the experiment remote configuration file for a given experiment
     *
     * @param experimentKey The key of the experiment to be retrieved
     *
     * @throws IOException Anything which prevented the call to happen
     */
    @Throws(IOException::class)
    fun getExperiment(experimentKey: String): Experiment

    /**
     * Retrieves the list of experiments by status
     *
     * @param statuses The statuses to query the experiments
     *
     * @return A list of experiments configurations which match the status
     *
     * @throws IOException Anything which prevented the call to happen
     */
    @Throws(IOException::class)
    fun getExperimentsByStatuses(statuses: List<ExperimentStatus>): List<Experiment>
}
