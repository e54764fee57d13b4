/*
 * Works out which experiment variant applies, either from a bootstrap configuration feature or
 * from the experiment coordinator. getVariant reads the bootstrap value first. For value-type
 * features, a one-character value is parsed as a VariantName, and any other value defers to the
 * coordinator. For other feature types, the enabled flag alone picks B or A.
 */
package com.taltelin.mobile.krogerabacus

import com.taltelin.mobile.abacus.Constants
import com.taltelin.mobile.abacus.Coordinator
import com.taltelin.mobile.abacus.CoordinatorConfiguration
import com.taltelin.mobile.abacus.configuration.Variant
import com.taltelin.mobile.abacus.configuration.VariantName
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.mobileserviceselector.client.dto.ConfigurationFeature

class AbacusClient(
    private val coordinatorConfiguration: CoordinatorConfiguration,
    private val configurationClient: ConfigurationComponent
) {

    fun forExperiment(
        experiment: AbacusExperiment,
        defaultVariant: Variant = Constants.DEFAULT_VARIANT
    ): Coordinator {
        return coordinatorConfiguration.forExperiment(experiment.id, defaultVariant)
    }

    fun getVariant(
        experiment: AbacusExperiment,
        bootstrapKey: BootstrapFeatureWrapper.BootstrapFeature,
        defaultVariant: Variant = Constants.DEFAULT_VARIANT
    ): VariantName {

        val bootstrapFeatureValue =
            configurationClient.getBootstrapFeatureValue(bootstrapKey)

        if (bootstrapKey.bootstrapType == ConfigurationFeature.FeatureType.VALUE) {
            // Only a value of exactly one character is parsed; a null, blank or longer value such
            // as "AB" falls back to the variant the coordinator assigns.
            val variantName = if (bootstrapFeatureValue.isNullOrBlank() || bootstrapFeatureValue.length > 1) {
                forExperiment(experiment, defaultVariant).getVariant().name
            } else {
                try {
                    VariantName.valueOf(bootstrapFeatureValue)
                } catch (e: Throwable) {
                    // A single character that matches no VariantName constant, for example "Z",
                    // gives A instead of throwing.
                    VariantName.A
                }
            }

            return variantName
        } else {
            // Non-value features act as toggles, so enabled maps to B and disabled maps to A.
            val variantName = configurationClient.isBootstrapFeatureEnabled(bootstrapKey).let {
                if (it) VariantName.B else VariantName.A
            }

            return variantName
        }
    }

    fun cleanupExperiments() {
        coordinatorConfiguration.cleanupExperiments()
    }
}
