package com.taltelin.mobile.navigation

import com.taltelin.mobile.abacus.configuration.Variant
import com.taltelin.mobile.abacus.configuration.VariantName
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.krogerabacus.AbacusClient
import com.taltelin.mobile.krogerabacus.AbacusExperiment
import com.taltelin.mobile.ui.navigation.VisibilityPolicy
import javax.inject.Inject

/**
 * This visibility policy is used to determine if an item should be visible based on an Abacus Experiment.
 *
 * When the bootstrap [feature] is enabled, its value names the variant instead of the experiment.
 */
class AbacusVisibilityPolicy @Inject constructor(
    private val abacus: AbacusClient,
    private val configurationComponent: ConfigurationComponent,
    private val feature: BootstrapFeatureWrapper.BootstrapFeature?,
    private val experiment: AbacusExperiment,
    private val itemVariant: Variant,
    private val inverse: Boolean
) : VisibilityPolicy {

    /**
     * Evaluated on every read, so a changed bootstrap value or experiment assignment shows up
     * without rebuilding the policy.
     */
    override val visible: Boolean
        get() {
            // The bootstrap value replaces the experiment only when a feature was supplied and is
            // enabled. Otherwise the Abacus assignment decides.
            val variant = if (feature != null && configurationComponent.isBootstrapFeatureEnabled(feature)) {
                // an unknown or missing bootstrap value falls back to variant A
                val name = runCatching { VariantName.valueOf(configurationComponent.getBootstrapFeatureValue(feature)) }
                    .getOrElse { _ -> VariantName.A }
                Variant(name, null)
            } else {
                abacus.forExperiment(experiment, Variant(VariantName.A)).getVariant()
            }

            // Only variant names are compared. With inverse set, the item shows for every variant
            // except itemVariant.
            return if (inverse) {
                itemVariant.name != variant.name
            } else {
                itemVariant.name == variant.name
            }
        }
}
