/*
 * Opens an external-link nav item in a custom tab. launch gets the URL from buildUrl, passes it
 * through Visitor.appendToURL, and starts a custom tabs intent with the primary-colored toolbar
 * and the page title shown. If no activity can handle the intent, a no-browser message is shown
 * instead.
 */
package com.taltelin.mobile.ui.navigation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.adobe.mobile.Visitor
import com.taltelin.mobile.ui.R
import com.taltelin.mobile.ui.util.GUIUtil
import dagger.Reusable
import javax.inject.Inject

/**
 * Opens an [ExternalLink] in a custom tab.
 */
@Reusable
public open class CustomTabLaunchStrategy @Inject constructor(
    private val context: Context
) : LaunchStrategy {

    override fun launch(navItem: NavItem, arguments: Bundle?) {
        val url = Visitor.appendToURL(buildUrl(navItem))
        try {
            // NEW_TASK is set because the activity is started from a plain Context, which need not
            // be an activity.
            context.startActivity(
                CustomTabsIntent.Builder()
                    .setToolbarColor(
                        ContextCompat.getColor(
                            context,
                            R.color.colorPrimary
                        )
                    )
                    .setShowTitle(true)
                    .build()
                    .intent
                    .setData(Uri.parse(url))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: ActivityNotFoundException) {
            GUIUtil.displayMessage(
                context,
                context.getString(R.string.error_no_browser_client)
            )
        }
    }

    public open fun buildUrl(navItem: NavItem): String {
        // The cast is unchecked, so navItem must be an ExternalLink unless a subclass overrides
        // this.
        return context.getString((navItem as ExternalLink).url)
    }
}
