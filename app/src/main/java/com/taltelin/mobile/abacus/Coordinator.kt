package com.taltelin.mobile.abacus

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.taltelin.mobile.abacus.configuration.Analytics
import com.taltelin.mobile.abacus.configuration.Assigner
import com.taltelin.mobile.abacus.configuration.Experiment
import com.taltelin.mobile.abacus.configuration.Logger
import com.taltelin.mobile.abacus.configuration.Repo
import com.taltelin.mobile.abacus.configuration.ToggleSystem
import com.taltelin.mobile.abacus.configuration.Variant
import java.io.IOException

/**
 * Main class of the Abacus library.
 *
 * Designed to be constructed using the [CoordinatorConfiguration.forExperiment] function.  This class is
 * responsible for variant assignment and persistence setting, as well as providing
 * variant information to the user.
 *
 * Methods that read from the [ToggleSystem] can take time and should not be called from the main thread.
 *
 * To call these methods, ensure they are done on Dispatchers.IO.
 *
 * @param context any context
 * @param experimentId the id for the experiment being retrieved
 * @param defaultVariant the variant that will be returned in the case of a failure
 * @param toggleSystem the data source for the config toggles
 * @param repo the local storage
 * @param banner the current banner retrieved from the device
 * @param logger for logging errors, warnings, and debug messages
 * @param assigner logic for assigning a variant to the experiment
 *
 * @property context any context
 * @property experimentId the id for the experiment being retrieved
 * @property defaultVariant the variant that will be returned in the case of a failure
 * @property toggleSystem the data source for the config toggles
 * @property repo the local storage
 * @property banner the current banner retrieved from the device
 * @property logger for logging errors, warnings, and debug messages
 * @property assigner logic for assigning a variant to the experiment
 */
class Coordinator internal constructor(
    private val context: Context,
    private val experimentId: String,
    private val defaultVariant: Variant,
    private val toggleSystem: ToggleSystem,
    private val repo: Repo,
    private val banner: String,
    private val logger: Logger,
    private val assigner: Assigner
) {

    /**
     * Base metadata for every log line from this coordinator; built once, on first use.
     */
    private val logMetadata: Map<String, String> by lazy {
        mapOf(
            "experimentId" to experimentId,
            "banner" to banner
        )
    }

    /**
     * The main call for this class.  Retrieves or assigns the Variant.
     *
     * This call can take time to calculate, so should not be called from the main thread (see class documentation)
     */
    fun getVariant(): Variant {

        return try {
            val experiment = toggleSystem.getExperiment(experimentId)
            // Shadows the class-level map to add the status. The catch block still logs the
            // class-level map without status.
            val logMetadata = logMetadata + mapOf("status" to experiment.status.toString())

            // A null or empty banner list applies the experiment to every banner. Otherwise an
            // unlisted banner gets the default without reading or writing the repo, e.g. banners
            // ["a","b"] with banner "c".
            if (!experiment.banners.isNullOrEmpty() && !experiment.banners.contains(banner)) {
                logger.warning(
                    context.getString(
                        R.string.experiment_not_configured_for_banner,
                        experimentId,
                        banner
                    ),
                    logMetadata
                )
                return defaultVariant
            }

            // Only RUNNING reads or assigns a stored variant. FINISHED uses the winner, and any
            // other status returns the default without touching the repo.
            return when (experiment.status) {
                ExperimentStatus.RUNNING -> {
                    val variant = coordinateVariantRetrieval(experiment)
                    logger.debug(
                        context.getString(R.string.experiment_running, variant.name),
                        logMetadata + mapOf("variant" to variant.name.toString())
                    )
                    variant
                }

                ExperimentStatus.FINISHED -> {
                    val variant = getVariantForFinishedExperiment(experiment)
                    logger.debug(
                        context.getString(R.string.experiment_finished, variant.name),
                        logMetadata + mapOf("variant" to variant.name.toString())
                    )
                    variant
                }

                else -> {
                    logger.debug(
                        context.getString(
                            R.string.experiment_status_not_running,
                            experimentId,
                            experiment.status
                        ),
                        logMetadata + mapOf("variant" to defaultVariant.name.toString())
                    )
                    defaultVariant
                }
            }
        } catch (e: Throwable) {
            // Any failure returns the default, including toggle-system errors and a stored name
            // that matches no variant of the experiment.
            logger.error(context.getString(R.string.error_retrieving_variant), e, logMetadata)
            defaultVariant
        }
    }

    /**
     * Creates an [AnalyticsHandler] from the external analytics library.
     *
     * In order to send analytics, an [Analytics] object needs to be passed in order to work with an external library.
     *
     * @param analytics an instance of [Analytics] to report exposures
     */
    fun with(analytics: Analytics): AnalyticsHandler {
        return AnalyticsHandler(context, analytics, experimentId, logger, banner, toggleSystem)
    }

    /**
     * Retrieve the [ExperimentStatus] from the [ToggleSystem]
     *
     * This call can take time to calculate, so should not be called from the main thread (see class documentation)
     */
    fun getStatus(): ExperimentStatus = try {
        // Every failure, network errors included, is reported as DOES_NOT_EXIST.
        toggleSystem.getExperiment(experimentId).status
    } catch (e: Throwable) {
        // this experiment does not exist
        ExperimentStatus.DOES_NOT_EXIST
    }

    /**
     * List of all the variants of an [Experiment].
     *
     * This call can take time to calculate, so should not be called from the main thread (see class documentation)
     */
    @Throws(IOException::class)
    fun getAvailableVariants(): List<Variant> {
        // Unlike getVariant and getStatus, failures here reach the caller.
        return toggleSystem.getExperiment(experimentId).variants
    }

    /**
     * When an experiment is finished, the finished variant should be returned. The [winningVariant] holds the value of the winner.
     * If no [winningVariant] is set, the default should be used instead.
     */
    private fun getVariantForFinishedExperiment(experiment: Experiment): Variant {
        // retrieve the final finished variant
        return experiment.winningVariant
            ?: run {
                // Logged without metadata, unlike the other messages.
                logger.warning(
                    context.getString(
                        R.string.default_variant_returned_finished_variant_not_set,
                        experimentId
                    )
                )
                defaultVariant
            }
    }

    /**
     * When the experiment is **not** [ExperimentStatus.FINISHED], use the repo to see if there is an assigned variant already.
     *
     * If no variant exists, assign a new variant, otherwise retrieve the variant.
     */
    @VisibleForTesting
    internal fun coordinateVariantRetrieval(experiment: Experiment): Variant {

        // compare as VariantName so the stored name matches the experiment's variants
        val deviceVariantName = getVariantNameFromDevice(experiment.id)

        // A blank stored name means no assignment yet. A non-blank one is reused, so repeated
        // calls keep returning the same variant.
        return if (deviceVariantName.isNotBlank()) {
            // An unknown stored name becomes A. If no variant has that name, the !! throws and
            // getVariant returns the default.
            return experiment.variants.firstOrNull { it.name == deviceVariantName.toVariantName() }!!
        } else {
            val newVariant = assigner.assign(experiment)
            // Saved before returning so later calls take the stored branch instead of assigning
            // again.
            saveVariantNameInDevice(newVariant)
            newVariant
        }
    }

    /**
     * Returns "" when no entry exists, which the caller reads as unassigned.
     */
    @VisibleForTesting
    internal fun getVariantNameFromDevice(experimentId: String): String = if (repo.exists(experimentId)) repo.get(
        experimentId
    ) else ""

    @VisibleForTesting
    internal fun saveVariantNameInDevice(variant: Variant) {
        // Stored as the name's string form and read back through toVariantName.
        repo.save(experimentId, variant.name.toString())
        logger.debug(context.getString(R.string.saved_variant, variant.name.toString()), logMetadata)
    }
}
