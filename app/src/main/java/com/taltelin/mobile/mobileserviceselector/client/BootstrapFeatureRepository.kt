package com.taltelin.mobile.mobileserviceselector.client

import android.content.Context
import com.taltelin.mobile.mobileserviceselector.client.dto.ConfigurationFeature

/**
 * Where the bootstrap feature flags are kept outside of the app, so that they can be looked at
 * and changed there.
 */
interface BootstrapFeatureRepository {

    /**
     * Adds the given features, leaving the others in place.
     */
    fun updateBootstrapFeatures(features: List<ConfigurationFeature>)

    /**
     * Calls [onChange] whenever the kept features change.
     */
    fun observe(context: Context, onChange: () -> Unit)

    fun getBootstrapFeatures(): Set<ConfigurationFeature>

    /**
     * Keeps exactly the given features.
     */
    fun putBootstrapFeatures(features: List<ConfigurationFeature>)
}
