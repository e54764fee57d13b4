/*
 * Holds a modal's name, its priority rank and its changeable show flag.
 */
package com.taltelin.mobile.onboarding

data class ModalPriorityItem(
    val fraName: String,
    val priority: Int,
    var shouldShow: Boolean
)
