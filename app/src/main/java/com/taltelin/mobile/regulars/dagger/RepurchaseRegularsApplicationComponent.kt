/*
 * Application component that keeps a RepurchaseRegularsRepository and reports
 * ApplicationEnvironmentComponent as its one dependency; its create and load callbacks do nothing.
 */
package com.taltelin.mobile.regulars.dagger

import com.taltelin.mobile.context.TaltelinComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.core.application.ApplicationComponent
import com.taltelin.mobile.regulars.repository.RepurchaseRegularsRepository
import com.taltelin.mobile.util.app.ApplicationEnvironmentComponent

import javax.inject.Inject

internal class RepurchaseRegularsApplicationComponent @Inject constructor(
    repo: RepurchaseRegularsRepository?
) : ApplicationComponent {

    @Inject
    lateinit var repurchaseRegularsRepository: RepurchaseRegularsRepository

    init {
        // Assigned only when the constructor gets a non-null repo; otherwise the lateinit field
        // stays unset until member injection fills it, and reading it earlier throws.
        repo?.let { repurchaseRegularsRepository = it }
    }

    override fun onCreate(taltelinContext: TaltelinContext?) { }

    override fun onLoad(taltelinContext: TaltelinContext?) { }

    override fun getComponentDependencies(): MutableList<Class<out TaltelinComponent>> {
        val dependencies = mutableListOf<Class<out TaltelinComponent>>()
        dependencies.add(ApplicationEnvironmentComponent::class.java)

        return dependencies
    }
}
