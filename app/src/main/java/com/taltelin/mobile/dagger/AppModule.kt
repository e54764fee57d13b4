/*
 * Supplies app-wide bindings of two kinds. The abstract class holds interface-to-implementation
 * @Binds, and the companion holds @Provides functions for library objects and for values read off
 * the bound TaltelinContext. Context, preferences, banner and version all trace back to that one
 * context. AccountManager and ContentResolver, in turn, come from the Context.
 */
package com.taltelin.mobile.dagger

import android.accounts.AccountManager
import android.content.ContentResolver
import android.content.Context

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.configuration.ConfigurationClient
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.context.TaltelinComponentManager
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.context.TaltelinVersion
import com.taltelin.mobile.mobileserviceselector.client.BootstrapFeatureRepository
import com.taltelin.mobile.mobileserviceselector.client.ContentResolverBootstrapFeatureRepository
import com.taltelin.mobile.service.PostExecutionThread
import com.taltelin.mobile.service.PostExecutionThreadHandler

import dagger.Binds
import dagger.Module
import dagger.Provides

import java.util.concurrent.Executor
import java.util.concurrent.Executors

import javax.inject.Singleton

/**
 * Main application module, bound to the [AppComponent].
 */
@Suppress("UnnecessaryAbstractClass")
@Module
abstract class AppModule {

    /**
     * Requests for BootstrapFeatureRepository receive ContentResolverBootstrapFeatureRepository,
     * which Dagger must be able to construct.
     */
    @Binds
    abstract fun bindFeatureRepository(
        repository: ContentResolverBootstrapFeatureRepository
    ): BootstrapFeatureRepository

    /**
     * Any request for TaltelinComponentManager receives DaggerTaltelinComponentManager, which must be
     * constructible by Dagger.
     */
    @Binds
    abstract fun bindTaltelinComponentManager(componentManager: DaggerTaltelinComponentManager): TaltelinComponentManager

    @Binds
    abstract fun bindConfigurationComponent(client: ConfigurationClient): ConfigurationComponent

    companion object {

        /**
         * This binding is unscoped, but it returns Telemeter.default every time, so every consumer
         * shares that object.
         */
        @Provides
        internal fun providesTelemeter(): Telemeter {
            return Telemeter.default
        }

        @Provides
        @Singleton
        internal fun providePostExecutionThread(): PostExecutionThread {
            return PostExecutionThreadHandler()
        }

        @Provides
        @Singleton
        internal fun provideExecutor(): Executor = Executors.newCachedThreadPool()

        @Provides
        internal fun providePreferencesManager(kontext: TaltelinContext): TaltelinPreferencesManager {
            return kontext.preferencesManager
        }

        /**
         * AccountManager.get receives the application Context from provideContext.
         */
        @Provides
        internal fun providesAndroidAccountManager(context: Context) = AccountManager.get(context)

        @Provides
        internal fun providerBanner(kontext: TaltelinContext): TaltelinBanner {
            return kontext.banner
        }

        @Provides
        internal fun provideVersion(kontext: TaltelinContext): TaltelinVersion {
            return kontext.version
        }

        @Provides
        internal fun provideContext(taltelinContext: TaltelinContext): Context {
            return taltelinContext.applicationContext
        }

        @Provides
        internal fun provideContentResolver(context: Context): ContentResolver {
            return context.contentResolver
        }

        /**
         * This binding is unscoped, so each injection builds a new Gson with default settings.
         */
        @Provides
        internal fun provideGson(): Gson {
            return GsonBuilder().create()
        }
    }
}
