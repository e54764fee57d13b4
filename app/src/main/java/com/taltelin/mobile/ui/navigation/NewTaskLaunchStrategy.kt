package com.taltelin.mobile.ui.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * Opens the activity of a navigation item in a new task (from any context), bringing back an
 * open one; the item already selected opens nothing.
 */
class NewTaskLaunchStrategy(
    private val context: Context,
    private val selectedNavigationItem: SelectedNavigationItem,
    private val activityClass: Class<out Activity>
) : LaunchStrategy {

    override fun launch(navItem: NavItem, arguments: Bundle?) {
        if (navItem.id == selectedNavigationItem.id) {
            return
        }
        val intent = Intent(context, activityClass)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        arguments?.let { intent.putExtras(it) }
        context.startActivity(intent)
    }
}
