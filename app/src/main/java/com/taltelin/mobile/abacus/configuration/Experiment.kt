package com.taltelin.mobile.abacus.configuration

import com.taltelin.mobile.abacus.ExperimentStatus
import com.squareup.moshi.JsonClass

/**
 * Experiment configuration for each individual Experiment.
 *
 * @property id The experiment id
 * @property origin The experiment origin
 * @property status The experiment current status
 * @property banners The banner names of experiment
 * @property winningVariant The winning variant
 * @property variants The list of variants for an experiment
 */
@JsonClass(generateAdapter = true)
data class Experiment(
    val id: String = "",
    val origin: String = "",
    val status: ExperimentStatus = ExperimentStatus.NOT_STARTED,
    val banners: List<String> = listOf(),
    val winningVariant: Variant? = null,
    val variants: List<Variant> = listOf()
)
