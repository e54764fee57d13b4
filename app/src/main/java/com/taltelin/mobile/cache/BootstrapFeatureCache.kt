/*
 * A process-wide singleton keeps the last bootstrap response in memory, backed by a Gson JSON copy
 * and a write time in the preferences. setCacheData writes all three and pushes the features into
 * the configuration. getCachedData lazily restores the JSON after a process start and pushes those
 * features too. isCacheValid combines presence with a one-hour age check, while expireCache clears
 * only the time, so the data stays readable. When read back from a parcel, the response is loaded
 * into the same singleton.
 */
package com.taltelin.mobile.cache

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.taltelin.mobile.bootstrap.BootstrapFeaturesResponse
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationClient
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.mobileserviceselector.client.dto.ConfigurationFeature
import java.util.concurrent.TimeUnit

/**
 * The last bootstrap response, kept in memory and in the preferences for [TTL_MS]. Whenever it
 * is set or loaded, its features become the configuration's bootstrap features.
 */
class BootstrapFeatureCache private constructor() : Parcelable {

    private var response: BootstrapFeaturesResponse? = null

    @Synchronized
    fun setCacheData(taltelinContext: TaltelinContext, data: BootstrapFeaturesResponse) {
        // The in-memory copy is replaced first, and getCachedData returns it from then on without
        // touching the preferences.
        response = data
        taltelinContext.preferencesManager.setString(PREF_RESPONSE, Gson().toJson(data))
        taltelinContext.preferencesManager.setLong(PREF_TIMESTAMP, System.currentTimeMillis())
        applyToConfiguration(taltelinContext, data)
    }

    /**
     * The cached response (from memory, else from the preferences), also when it has expired;
     * null when there is none.
     */
    @Synchronized
    fun getCachedData(taltelinContext: TaltelinContext): BootstrapFeaturesResponse? {
        if (response == null) {
            // This runs only while memory is empty. An absent or empty string, or JSON that Gson
            // cannot parse, leaves response null, so the next call tries the preferences again.
            response = taltelinContext.preferencesManager.getString(PREF_RESPONSE, "")
                ?.takeIf { it.isNotEmpty() }
                ?.let {
                    try {
                        Gson().fromJson(it, BootstrapFeaturesResponse::class.java)
                    } catch (e: JsonParseException) {
                        null
                    }
                }
                ?.also { applyToConfiguration(taltelinContext, it) }
        }
        return response
    }

    /**
     * getCachedData runs first and may load from the preferences. A missing timestamp reads as 0L,
     * which isTTLCacheInvalid treats as invalid. Example: for data saved 3,600,001 ms ago, the age
     * exceeds TTL_MS of 3,600,000, so the result is false.
     */
    fun isCacheValid(taltelinContext: TaltelinContext): Boolean =
        getCachedData(taltelinContext) != null &&
            !ServiceCacheValidation.isTTLCacheInvalid(
                taltelinContext.preferencesManager.getLong(PREF_TIMESTAMP, 0L),
                TTL_MS
            )

    /**
     * Keeps the data but marks it out of date, so the next load fetches a fresh response.
     */
    fun expireCache(taltelinContext: TaltelinContext) {
        taltelinContext.preferencesManager.remove(PREF_TIMESTAMP)
    }

    private fun applyToConfiguration(taltelinContext: TaltelinContext, data: BootstrapFeaturesResponse) {
        // A RuntimeException from getComponent is swallowed, and a component that is not a
        // ConfigurationClient is skipped. Caching therefore still completes when the configuration
        // cannot be updated.
        val configuration = try {
            taltelinContext.getComponent(ConfigurationComponent::class.java)
        } catch (e: RuntimeException) {
            null
        }
        (configuration as? ConfigurationClient)?.updateBootstrapFeatures(
            data.features.orEmpty().map { it.toConfigurationFeature() },
            BootstrapFeatureWrapper.getAllPossibleBootstrapConfigurationFeatures()
        )
    }

    private fun BootstrapFeatureWrapper.toConfigurationFeature(): ConfigurationFeature =
        if (value != null) ConfigurationFeature(featureId, isEnabled, value)
        else ConfigurationFeature(featureId, isEnabled)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(response, flags)
    }

    companion object {
        private const val PREF_RESPONSE = "BOOTSTRAP_FEATURES_RESPONSE"
        private const val PREF_TIMESTAMP = "BOOTSTRAP_FEATURES_TIMESTAMP"
        private val TTL_MS = TimeUnit.HOURS.toMillis(1)

        private val INSTANCE = BootstrapFeatureCache()

        @JvmStatic
        fun getInstance(): BootstrapFeatureCache = INSTANCE

        /**
         * A parcelled cache is read back as the one instance, holding the parcelled response.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BootstrapFeatureCache> = object : Parcelable.Creator<BootstrapFeatureCache> {
            // It returns INSTANCE rather than a new object, keeping one cache per process. A null
            // parcelled response leaves the current one in place.
            override fun createFromParcel(source: Parcel): BootstrapFeatureCache = INSTANCE.apply {
                source.readParcelable<BootstrapFeaturesResponse>(BootstrapFeaturesResponse::class.java.classLoader)
                    ?.let { response = it }
            }

            override fun newArray(size: Int): Array<BootstrapFeatureCache?> = arrayOfNulls(size)
        }
    }
}
