package com.taltelin.mobile.navigation

import com.taltelin.mobile.abacus.configuration.Variant
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.krogerabacus.AbacusClient
import com.taltelin.mobile.krogerabacus.AbacusExperiment
import javax.inject.Inject

/**
 * Creates an AbacusVisibilityPolicy from the provided options. See [AbacusVisibilityPolicy] for details.
 */
class AbacusVisibilityPolicyFactory @Inject constructor(
    private val abacus: AbacusClient,
    private val configurationComponent: ConfigurationComponent
) {
    /**
     * Gets an [AbacusVisibilityPolicy] based on provided businesses logic options.
     * @param experiment The experiment which is being referenced
     * @param itemVariant The variant assigned to the item this [VisibilityPolicy] is related to
     * @param bootstrapFeature The bootstrap feature whose value can override the experiment's variant
     * @param inverse Whether or not the result of the policy should be flipped
     *
     * @return The [AbacusVisibilityPolicy] with these parameters
     */
    operator fun get(
        experiment: AbacusExperiment,
        itemVariant: Variant,
        bootstrapFeature: BootstrapFeatureWrapper.BootstrapFeature? = null,
        inverse: Boolean = false
    ): AbacusVisibilityPolicy {
        // Each call builds a new policy that shares the injected client and configuration. With
        // the defaults, a null bootstrapFeature and inverse false, the item is visible only when
        // the experiment's variant has the same name as itemVariant.
        return AbacusVisibilityPolicy(
            abacus,
            configurationComponent,
            bootstrapFeature,
            experiment,
            itemVariant,
            inverse
        )
    }
}
