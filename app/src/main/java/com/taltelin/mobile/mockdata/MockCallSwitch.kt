package com.taltelin.mobile.mockdata

import com.taltelin.mobile.configuration.ConfigurationComponent

/**
 * [shouldUseMockCalls] in the call forms that the Dagger modules use.
 */
fun getShouldUseMockCalls(config: ConfigurationComponent): Boolean = config.shouldUseMockCalls

@JvmName("getShouldUseMockCallsOf")
fun ConfigurationComponent.getShouldUseMockCalls(): Boolean = shouldUseMockCalls
