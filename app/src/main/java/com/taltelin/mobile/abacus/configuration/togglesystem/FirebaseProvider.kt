package com.taltelin.mobile.abacus.configuration.togglesystem

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.taltelin.mobile.abacus.Environment
import com.taltelin.mobile.abacus.R

/**
 * Provides a [FirebaseRemoteConfig] that is created on demand when [get] is called, using the
 * Firebase options of the given [Environment].
 */
class FirebaseProvider(
    private val context: Context,
    private val environment: Environment,
    private val disableCache: Boolean = false,
    private val fetchAndActivate: Boolean = true
) {
    companion object {
        const val SECONDS_10 = 10L
        /**
         * 3600 × 12 = 43200 seconds.
         */
        const val HOURS_12 = 3600L * 12L
    }

    /**
     * Each call reapplies settings and may start another fetch; only the FirebaseApp is reused per
     * environment name.
     */
    fun get(): FirebaseRemoteConfig {
        // get the appropriate firebase options to connect to the right environment
        val firebaseOptionsBuilder = when (environment) {
            // The else branch covers PROD and any other value, so unrecognised environments
            // connect to production.
            Environment.DEVELOPMENT -> getDevEnvironment()
            Environment.TEST -> getTestEnvironment()
            Environment.STAGE -> getStageEnvironment()
            else -> getProdEnvironment()
        }

        // Prevent FirebaseApp instance reference errors as the lazy loading will attempt to create
        // an additional FirebaseApp instance. By appending the environment we can support
        // different environments.
        val firebaseInstanceName = context.getString(R.string.firebase_instance_name) + "-" +
            environment

        // getInstance throws IllegalStateException when no app has this name; only then is one
        // initialised. The options builder is created on every call, but it is used only on that
        // first initialisation.
        val firebaseApp = try {
            FirebaseApp.getInstance(firebaseInstanceName)
        } catch (e: IllegalStateException) {
            // the build can only happen once for each different environment
            FirebaseApp.initializeApp(context, firebaseOptionsBuilder.build(), firebaseInstanceName)
        }

        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance(firebaseApp)

        // This is a minimum fetch interval: 10 seconds with the cache disabled, otherwise at most
        // one fetch per 12 hours.
        val fetchTimeout = if (disableCache) {
            SECONDS_10
        } else {
            HOURS_12
        }
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(fetchTimeout)
            .build()
        // Applied asynchronously; the returned task is not awaited.
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)

        // Optionally fetch and activate the latest config in the background
        if (fetchAndActivate) {
            // Result is ignored. Until it completes, reads return the previously activated values
            // or defaults.
            firebaseRemoteConfig.fetchAndActivate()
        }

        return firebaseRemoteConfig
    }

    /**
     * Environments differ only in which string resources supply project id, application id and API
     * key.
     */
    private fun getDevEnvironment(): FirebaseOptions.Builder {
        val config = FirebaseOptions.Builder()
            .setProjectId(context.getString(R.string.firebase_dev_project_id))
            .setApplicationId(context.getString(R.string.firebase_dev_application_id))
            .setApiKey(context.getString(R.string.firebase_dev_api_key))
        return config
    }

    private fun getStageEnvironment(): FirebaseOptions.Builder {
        val config = FirebaseOptions.Builder()
            .setProjectId(context.getString(R.string.firebase_stage_project_id))
            .setApplicationId(context.getString(R.string.firebase_stage_application_id))
            .setApiKey(context.getString(R.string.firebase_stage_api_key))
        return config
    }

    private fun getTestEnvironment(): FirebaseOptions.Builder {
        val config = FirebaseOptions.Builder()
            .setProjectId(context.getString(R.string.firebase_test_project_id))
            .setApplicationId(context.getString(R.string.firebase_test_application_id))
            .setApiKey(context.getString(R.string.firebase_test_api_key))
        return config
    }

    private fun getProdEnvironment(): FirebaseOptions.Builder {
        val config = FirebaseOptions.Builder()
            .setProjectId(context.getString(R.string.firebase_prod_project_id))
            .setApplicationId(context.getString(R.string.firebase_prod_application_id))
            .setApiKey(context.getString(R.string.firebase_prod_api_key))
        return config
    }
}
