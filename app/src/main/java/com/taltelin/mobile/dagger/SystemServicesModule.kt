package com.taltelin.mobile.dagger

import android.content.Context
import android.net.ConnectivityManager
import android.view.accessibility.AccessibilityManager
import dagger.Module
import dagger.Provides

/**
 * The platform services the app injects, looked up from the application context on each
 * injection.
 */
@Module
abstract class SystemServicesModule {

    companion object {
        @Provides
        internal fun provideConnectivityManager(context: Context): ConnectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        @Provides
        internal fun provideAccessibilityManager(context: Context): AccessibilityManager =
            context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    }
}
