package com.taltelin.mobile.dev

import android.app.Activity
import android.content.Context
import androidx.drawerlayout.widget.DrawerLayout

/**
 * This class provides static utilities for integrating dev mode into your app. Dev mode can be used
 * to create tools used by developers and QA.
 *
 * In this build every entry point is a no-op.
 */
@Suppress("UNUSED_PARAMETER")
class DevMode {
    companion object {

        /**
         * Initialize the dev mode library for the given application context.
         *
         * @param context The application's base context.
         */
        @JvmStatic
        fun init(context: Context) {
            // no-op
        }

        /**
         * Attach a menu as a dev drawer on an [Activity].
         *
         * @param activity The activity to attach the drawer to.
         */
        @JvmStatic
        fun attachDevDrawer(activity: Activity) {
        }

        /**
         * Attach a menu as a dev drawer using the given [drawerLayout].
         *
         * @param drawerLayout The drawer layout to attach the drawer to.
         */
        @JvmStatic
        fun attachDevDrawer(drawerLayout: DrawerLayout) {
        }
    }
}
