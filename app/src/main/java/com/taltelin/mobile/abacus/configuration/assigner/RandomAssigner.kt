/*
 * Chooses the variant a user gets for an experiment, based on how many variants it has. With none,
 * it returns a new variant A that is not taken from the experiment. With one, it returns that
 * variant. With more, it picks one uniformly at random. Every path logs a debug message tagged
 * with the experiment id.
 */
package com.taltelin.mobile.abacus.configuration.assigner

import android.content.Context
import com.taltelin.mobile.abacus.R
import com.taltelin.mobile.abacus.configuration.Assigner
import com.taltelin.mobile.abacus.configuration.Experiment
import com.taltelin.mobile.abacus.configuration.Logger
import com.taltelin.mobile.abacus.configuration.Variant
import com.taltelin.mobile.abacus.configuration.VariantName
import kotlin.random.Random

/**
 * Randomly assigns available [Variant]s to the user.
 */
open class RandomAssigner(
    val context: Context,
    val logger: Logger
) : Assigner {
    companion object {
        private const val AVAILABLE_VARIANT_QUANTITY_ZERO = 0
        private const val AVAILABLE_VARIANT_QUANTITY_ONE = 1
    }

    override fun assign(experiment: Experiment): Variant {
        val logMetadata = mapOf("experimentId" to experiment.id)

        // Each branch returns directly from assign, so the value of the when itself is what gets
        // returned.
        return when (experiment.variants.size) {
            AVAILABLE_VARIANT_QUANTITY_ZERO -> {
                logger.debug(
                    context.getString(R.string.no_variants_available_for_assignment),
                    logMetadata
                )

                // This fallback keeps callers from getting an empty result, but it is a new object
                // and not an element of experiment.variants.
                return Variant(
                    name = VariantName.A
                )
            }
            AVAILABLE_VARIANT_QUANTITY_ONE -> {
                logger.debug(
                    context.getString(
                        R.string.one_variant_available_for_assignment,
                        experiment.variants[0].name.toString()
                    ),
                    logMetadata
                )

                return experiment.variants[0]
            }
            else -> {
                // The upper bound is exclusive: with 3 variants the index is 0, 1 or 2, each
                // equally likely.
                val randomIndex = Random.nextInt(0, experiment.variants.size)
                val assignedVariant = experiment.variants[randomIndex]
                logger.debug(
                    context.getString(
                        R.string.variant_randomly_assigned,
                        assignedVariant.name.toString()
                    ),
                    logMetadata
                )

                return assignedVariant
            }
        }
    }
}
