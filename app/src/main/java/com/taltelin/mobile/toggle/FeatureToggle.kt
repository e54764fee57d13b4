/*
 * Wraps a feature toggle key as a ConfigurationToggle, passing enabled checks and value reads to
 * ConfigurationComponent. Value reads happen only when hasValue is true; otherwise getValue
 * returns null.
 */
package com.taltelin.mobile.toggle

import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.mobileserviceselector.client.dto.ConfigurationFeature

data class FeatureToggle(
    val featureToggle: ConfigurationComponent.FeatureToggleKey,
    val hasValue: Boolean = featureToggle.let {
        /**
         * True by default only for a FeatureSet.FeatureToggle of type VALUE; an explicit argument
         * overrides it.
         */
        it is FeatureSet.FeatureToggle
                && it.featureType == ConfigurationFeature.FeatureType.VALUE
    }
) : ConfigurationToggle {
    override fun isEnabled(configurationComponent: ConfigurationComponent): Boolean {
        return configurationComponent.isFeatureToggleEnabled(featureToggle)
    }

    override fun getValue(configurationComponent: ConfigurationComponent): String? {
        return if (hasValue) {
            configurationComponent.getFeatureToggleValue(featureToggle)
        } else {
            null
        }
    }
}
