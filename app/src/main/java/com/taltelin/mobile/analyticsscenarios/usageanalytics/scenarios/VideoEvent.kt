/*
 * Fixed video progress markers, each mapped to the string reported as its value.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

sealed class VideoEvent(val value: String) {
    object Start : VideoEvent("start")
    object Fifty : VideoEvent("50")
    object Complete : VideoEvent("complete")
}
