/*
 * A function object that maps a SubType to its value string.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

internal object SubTypeValue : (SubType) -> String {
    override fun invoke(it: SubType): String = it.value
}
