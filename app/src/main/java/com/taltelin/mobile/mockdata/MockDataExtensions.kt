/*
 * Extension helpers for mock API calls: they create a Retrofit service through
 * ProvideMockResponseInterceptor, read asset text, and mark the action bar when mock calls are on.
 */
package com.taltelin.mobile.mockdata

import android.content.Context
import androidx.appcompat.app.ActionBar
import com.taltelin.mobile.R
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.mockdata.jsonmanipulators.JsonManipulator
import retrofit2.Retrofit

/**
 * Forwards every argument, plus this Retrofit instance, to
 * ProvideMockResponseInterceptor.getEndpoint; the empty paths and empty list are the defaults.
 */
fun <T> Retrofit.createMockOrDefault(
    apiClass: Class<T>,
    context: Context,
    config: ConfigurationComponent,
    repathFilePath: String = "",
    alternateResponseCodesFilePath: String = "",
    jsonManipulators: List<JsonManipulator> = listOf(),
): T =
    ProvideMockResponseInterceptor.getEndpoint(
        apiClass,
        this,
        context,
        config,
        repathFilePath,
        alternateResponseCodesFilePath,
        jsonManipulators
    )

fun Context.readFromAssets(filePath: String): String {
    // use closes the reader and its stream even if readText throws; a missing asset makes
    // assets.open throw.
    return assets.open(filePath).bufferedReader().use {
        it.readText()
    }
}

fun ActionBar.setupForMockCalls(config: ConfigurationComponent) {
    // The background changes only when mock calls are enabled; otherwise the bar is left
    // unchanged.
    if (config.shouldUseMockCalls) {
        setBackgroundDrawable(themedContext.getDrawable(R.drawable.mock_calls_app_bar))
    }
}

// Mock calls are always disabled here.
val ConfigurationComponent.shouldUseMockCalls: Boolean
    get() = false
