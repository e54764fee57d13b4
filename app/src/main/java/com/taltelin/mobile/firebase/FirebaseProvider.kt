/*
 * Supplies Firebase options builders and the web client ID for the current application environment
 * by matching the environment's name to a set of string resources. The names Development, Stage
 * and Test each select their own resources. Any other name, including an unknown one, gets the
 * production set. Callers get a builder back, so they can add more settings before building.
 */
package com.taltelin.mobile.firebase

import android.content.Context
import com.google.firebase.FirebaseOptions
import com.taltelin.mobile.R
import com.taltelin.mobile.util.app.ApplicationEnvironmentComponent
import javax.inject.Inject

class FirebaseProvider @Inject constructor(
    private val context: Context,
    private val applicationEnvironmentComponent: ApplicationEnvironmentComponent
) {
    companion object {
        const val LEGACY_FIREBASE_TAG = "LegacyFirebaseTag"
    }

    fun firebaseBuilder(): FirebaseOptions.Builder {
        // The match is on the exact, case-sensitive name, so a name such as "development" falls
        // through to production.
        return when (applicationEnvironmentComponent.currentApplicationEnvironment.name) {
            "Development" -> buildDev()
            "Stage" -> buildStage()
            "Test" -> buildTest()
            else -> buildProd()
        }
    }

    /**
     * Returns an empty builder with no environment resources set, so the caller has to set every
     * option it needs.
     */
    fun buildLegacy(): FirebaseOptions.Builder {
        return FirebaseOptions.Builder()
    }

    /**
     * Each build function sets the same four fields from its own environment's resources. Adding
     * an environment needs a new function and a matching branch in both when expressions.
     */
    private fun buildDev(): FirebaseOptions.Builder {
        return FirebaseOptions.Builder()
            .setProjectId(context.resources.getString(R.string.firebase_dev_project_id))
            .setApplicationId(context.resources.getString(R.string.firebase_dev_applicationId))
            .setApiKey(context.resources.getString(R.string.firebase_dev_api_key))
            .setDatabaseUrl(context.resources.getString(R.string.firebase_dev_database_url))
    }

    private fun buildTest(): FirebaseOptions.Builder {
        return FirebaseOptions.Builder()
            .setProjectId(context.resources.getString(R.string.firebase_test_project_id))
            .setApplicationId(context.resources.getString(R.string.firebase_test_applicationId))
            .setApiKey(context.resources.getString(R.string.firebase_test_api_key))
            .setDatabaseUrl(context.resources.getString(R.string.firebase_test_database_url))
    }

    private fun buildStage(): FirebaseOptions.Builder {
        return FirebaseOptions.Builder()
            .setProjectId(context.resources.getString(R.string.firebase_stage_project_id))
            .setApplicationId(context.resources.getString(R.string.firebase_stage_applicationId))
            .setApiKey(context.resources.getString(R.string.firebase_stage_api_key))
            .setDatabaseUrl(context.resources.getString(R.string.firebase_stage_database_url))
    }

    private fun buildProd(): FirebaseOptions.Builder {
        return FirebaseOptions.Builder()
            .setProjectId(context.resources.getString(R.string.firebase_prod_project_id))
            .setApplicationId(context.resources.getString(R.string.firebase_prod_applicationId))
            .setApiKey(context.resources.getString(R.string.firebase_prod_api_key))
            .setDatabaseUrl(context.resources.getString(R.string.firebase_prod_database_url))
    }

    /**
     * Uses the same name matching as firebaseBuilder, so the client ID comes from the same
     * environment as the options only while the two when expressions stay in step.
     */
    fun webClientId(): String {
        return when (applicationEnvironmentComponent.currentApplicationEnvironment.name) {
            "Development" -> context.resources.getString(R.string.firebase_dev_web_clientId)
            "Stage" -> context.resources.getString(R.string.firebase_stage_web_clientId)
            "Test" -> context.resources.getString(R.string.firebase_test_web_clientId)
            else -> context.resources.getString(R.string.firebase_prod_web_clientId)
        }
    }
}
