/*
 * Exposes enabled feature names and the selected environment, read from a
 * MobileServiceSelectorAdapter, as an application component. The adapter is set by the injected
 * constructor or by onCreate, which builds one from the application context and replaces any
 * injected one; reading either property before one of these runs throws.
 */
package com.taltelin.mobile

import com.taltelin.mobile.context.TaltelinComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.core.application.ApplicationComponent
import com.taltelin.mobile.mobileserviceselector.client.adapter.MobileServiceSelectorAdapter
import com.taltelin.mobile.mobileserviceselector.client.dto.Environment
import javax.inject.Inject

/**
 * The feature set application component that interacts with the mobile service selector.
 */
class FeatureSetComponent : ApplicationComponent {

    private lateinit var adapter: MobileServiceSelectorAdapter

    @Inject constructor(
        adapter: MobileServiceSelectorAdapter
    ) : this() {
        this.adapter = adapter
    }

    constructor()

    override fun getComponentDependencies(): List<Class<out TaltelinComponent>>?
        = null

    override fun onCreate(taltelinContext: TaltelinContext) {
        adapter = MobileServiceSelectorAdapter(taltelinContext.applicationContext)
    }

    override fun onLoad(taltelinContext: TaltelinContext) {
        // no-op
    }

    /**
     * Each access queries the adapter again; nothing is cached.
     */
    val enabledFeatures: List<String>
        get() = adapter.getEnabledFeatures()

    val selectedEnvironment: Environment
        get() = adapter.getSelectedEnvironment()

}
