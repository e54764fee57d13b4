/*
 * Keeps the latest UserFacingErrorEvent.Builder for each ErrorEventConstants area, so that a later
 * caller can fetch it and build the event. The shown code never removes entries.
 */
package com.taltelin.mobile.analyticsmanager.analyticholder

import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventConstants
import com.taltelin.mobile.analyticsmanager.UserFacingErrorEvent
import com.taltelin.mobile.context.TaltelinComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.core.application.ApplicationComponent
import javax.inject.Inject
import javax.inject.Singleton

/**
 *
 * Holds one error event builder per feature area, so that a single error
 * can be looked up and sent later.
 *
 */
@Deprecated("Please expose an LCE with network calls and/or capture \"rich\" error data in exceptions to retrieve this information instead of relying on this approach, as it is prone to bugs and unpredictability.")
@Singleton
class AnalyticHolder : ApplicationComponent {
    private val errorMap = LinkedHashMap<ErrorEventConstants, UserFacingErrorEvent.Builder>()
    private var taltelinContext: TaltelinContext? = null
    override fun onLoad(taltelinContext: TaltelinContext) {}

    constructor() {}

    @Inject
    constructor(kontext: TaltelinContext?) {
        // A null context leaves taltelinContext unset until onCreate is called directly.
        kontext?.let { onCreate(it) }
    }

    override fun onCreate(taltelinContext: TaltelinContext) {
        this.taltelinContext = taltelinContext
    }

    override fun getComponentDependencies() = mutableListOf<Class<out TaltelinComponent>>()

    fun addServiceErrorToQueue(errorArea: ErrorEventConstants, errorEventBuilder: UserFacingErrorEvent.Builder) {
        // Registering an area again replaces its earlier builder, and the area keeps its original
        // position in the LinkedHashMap.
        errorMap[errorArea] = errorEventBuilder
    }

    fun getServiceErrorEventForFeature(errorArea: ErrorEventConstants): UserFacingErrorEvent.Builder? {
        // Returns null for an area that was never registered.
        return if (errorMap.containsKey(errorArea)) errorMap[errorArea] else null
    }
}
