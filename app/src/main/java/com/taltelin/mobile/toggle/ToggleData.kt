/*
 * Pairs a toggle's on/off state with its optional string value.
 */
package com.taltelin.mobile.toggle

data class ToggleData(val isEnabled: Boolean, val value: String?)
