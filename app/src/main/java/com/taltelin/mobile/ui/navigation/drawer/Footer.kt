package com.taltelin.mobile.ui.navigation.drawer

import android.content.Context

/**
 * Models the control object for the footer in the drawer.
 */
data class Footer(
    val version: String,
    val tradeMark: String,
    val launcher: (activity: Context) -> Unit,
)
