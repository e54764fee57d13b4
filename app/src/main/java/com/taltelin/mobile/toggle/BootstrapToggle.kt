/*
 * Wraps a bootstrap key as a ConfigurationToggle, handing both the enabled check and the value
 * lookup to ConfigurationComponent. getValue queries only when hasValue is true and returns null
 * otherwise.
 */
package com.taltelin.mobile.toggle

import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.mobileserviceselector.client.dto.ConfigurationFeature

data class BootstrapToggle(
    val bootstrapToggle: ConfigurationComponent.BootstrapKey,
    val hasValue: Boolean = bootstrapToggle.let {
        /**
         * Defaults to true only for a BootstrapFeature whose type is VALUE; callers may pass
         * hasValue to override it.
         */
        it is BootstrapFeatureWrapper.BootstrapFeature
                && it.bootstrapType == ConfigurationFeature.FeatureType.VALUE
    }
) : ConfigurationToggle {
    override fun isEnabled(configurationComponent: ConfigurationComponent): Boolean {
        return configurationComponent.isBootstrapFeatureEnabled(bootstrapToggle)
    }

    override fun getValue(configurationComponent: ConfigurationComponent): String? {
        return if (hasValue) {
            configurationComponent.getBootstrapFeatureValue(bootstrapToggle)
        } else {
            null
        }
    }
}
