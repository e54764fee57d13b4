/*
 * Tells Dagger to satisfy TaltelinPreferencesManager with a SharedPreferencesManager built from
 * the injected Context. The provider has no scope, so each injection gets a new instance.
 */
package com.taltelin.mobile.home.search.repository

import android.content.Context

import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.context.impl.SharedPreferencesManager

import dagger.Module
import dagger.Provides

@Module
abstract class PreferencesManagerProviderModule {
    companion object {
        @Provides
        @JvmName("providePreferencesManager\$app_owensmarketRelease")
        internal fun providePreferencesManager(context: Context): TaltelinPreferencesManager {
            return SharedPreferencesManager(context)
        }
    }
}
