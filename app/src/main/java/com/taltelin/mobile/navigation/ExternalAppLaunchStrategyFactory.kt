package com.taltelin.mobile.navigation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.taltelin.mobile.ui.navigation.LaunchStrategy
import com.taltelin.mobile.ui.navigation.NavItem
import javax.inject.Inject

/**
 * Makes strategies that open another app by its package name, or its Play Store page when it is
 * not installed.
 */
class ExternalAppLaunchStrategyFactory @Inject constructor(
    private val context: Context
) {

    fun get(packageName: String): LaunchStrategy = object : LaunchStrategy {
        override fun launch(navItem: NavItem, arguments: Bundle?) {
            val intent = context.packageManager.getLaunchIntentForPackage(packageName)
                ?: Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // No app and no browser can open it: nothing opens.
            }
        }
    }
}
