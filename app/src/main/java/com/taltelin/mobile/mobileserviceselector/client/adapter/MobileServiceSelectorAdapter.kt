package com.taltelin.mobile.mobileserviceselector.client.adapter

import android.content.Context
import android.net.Uri
import com.taltelin.mobile.mobileserviceselector.client.EnvironmentResolver
import com.taltelin.mobile.mobileserviceselector.client.FeatureContract
import com.taltelin.mobile.mobileserviceselector.client.MobileServiceSelectorProviderContract
import com.taltelin.mobile.mobileserviceselector.client.dto.Environment
import com.taltelin.mobile.mobileserviceselector.client.dto.Environments
import com.taltelin.mobile.mobileserviceselector.client.dto.ProductionEnvironment
import com.taltelin.mobile.util.log.Log
import java.io.FileNotFoundException
import java.io.InputStream
import javax.inject.Inject

/**
 * This class consolidates calls to the mobile service selector. It is used as an abstraction in
 * order to handle cases where the mobile service selector is not installed.
 */
class MobileServiceSelectorAdapter @Inject constructor(
    private val context: Context,
    private val resolver: EnvironmentResolver
) {

    /**
     * Creates a new mobile service selector adapter with the given [context].
     */
    constructor(context: Context) : this(context, EnvironmentResolver(context))

    /**
     * Lazily determines if the mobile service selector is installed on the device. Avoids
     * exceptions by checking for an exception and examining the value of the result of a call to
     * [PackageManager.getLaunchIntentForPackage]. The result of that call should be null if the
     * app is not installed on the device.
     */
    private val mobileSelectorInstalled by lazy {
        try {
            // A null launch intent means the selector app is absent. Being lazy, this is checked
            // once per adapter, so installing or removing the app later is not noticed.
            context.packageManager.getLaunchIntentForPackage("com.taltelin.mobile.mobileserviceselector") != null
        } catch (e: Exception) {
            // Any failure counts as not installed, so every method below falls back to production,
            // an empty list or null.
            false
        }
    }

    /**
     * @return the selected environment that the app should point to. Returns production if there
     * is a failure to read the data or if the mobile service selector is not installed.
     */
    fun getSelectedEnvironment(): Environment {
        return if (mobileSelectorInstalled) {
            try {
                // A null result or an entry named Production both give
                // ProductionEnvironment.get(), so the selector's own production values are never
                // used.
                resolver.getSelectedEnvironment()
                    ?.takeIf { it.name != Environments.PRODUCTION_NAME }
                    ?: ProductionEnvironment.get()
            } catch (e: Exception) {
                // Any read failure is logged and production is returned instead of throwing.
                Log.e(LOG_TAG, "Failed to read the environment from the content resolver", e)
                ProductionEnvironment.get()
            }
        } else {
            ProductionEnvironment.get()
        }
    }

    /**
     * @return the names of the enabled features that should be used by the app. Returns an empty
     * list if there is a failure or if the mobile service selector is not installed.
     */
    fun getEnabledFeatures(): List<String> =
        if (!mobileSelectorInstalled) {
            listOf<String>()
        } else {
            try {
                // Only the name column is projected, so index 0 below is name. A null cursor
                // throws, and the catch below turns that into an empty list.
                context.contentResolver.query(
                    FeatureContract.FEATURES_ROOT_URI,
                    arrayOf("name"),
                    "selected = 1",
                    null,
                    null
                )?.use { cursor ->

                    val features = ArrayList<String>(cursor.count)
                    while (cursor.moveToNext()) {
                        features.add(cursor.getString(0))
                    }
                    features
                } ?: throw IllegalStateException(
                    "Failed to get the enabled features " +
                        "from the mobile service selector"
                )
            } catch (e: Exception) {
                Log.e(
                    LOG_TAG,
                    "Failed to get the enabled features from the mobile service selector",
                    e
                )
                emptyList()
            }
        }

    /**
     * opens and returns the stub data input stream that corresponds to the data in the given [name].
     */
    fun getStubDataByName(name: String): InputStream? =
        if (!mobileSelectorInstalled) {
            null
        } else {
            try {
                // Only FileNotFoundException is caught; other exceptions reach the caller, who
                // also owns closing the returned stream.
                context.contentResolver.openInputStream(
                    Uri.withAppendedPath(
                        MobileServiceSelectorProviderContract.STUB_DATA_BY_NAME_URI,
                        name
                    )
                )
            } catch (e: FileNotFoundException) {
                Log.e(LOG_TAG, "Could not find stub data.", e)
                null
            }
        }

    companion object {
        private val LOG_TAG = MobileServiceSelectorAdapter::class.java.simpleName
    }
}
