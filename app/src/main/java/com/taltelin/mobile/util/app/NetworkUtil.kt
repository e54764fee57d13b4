/*
 * Reports whether the device currently has an active network that is connected.
 */
package com.taltelin.mobile.util.app

import android.content.Context
import android.net.ConnectivityManager

/**
 * The device's network connection.
 */
object NetworkUtil {
    /**
     * Uses the deprecated activeNetworkInfo. A missing service or no active network both give
     * false.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isConnected(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
            ?.activeNetworkInfo?.isConnected == true
}
