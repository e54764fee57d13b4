package com.taltelin.mobile.bootstrap

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.cache.BootstrapFeatureCache
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.context.TaltelinVersion
import kotlinx.android.parcel.Parcelize

/**
 * The bootstrap service's answer: the features of the banner (and store), and the lowest app
 * version it still supports.
 */
@Parcelize
data class BootstrapFeaturesResponse(
    @Expose
    @SerializedName("features")
    val features: MutableList<BootstrapFeatureWrapper>?,
    @Expose
    @SerializedName("minimumSupportedVersion")
    val minimumSupportedVersion: String? = null
) : Parcelable {

    companion object {
        /**
         * Loads the cached bootstrap response, so that its features are in force before a fresh
         * one arrives.
         */
        @JvmStatic
        fun loadCachedData(taltelinContext: TaltelinContext): BootstrapFeaturesResponse? =
            BootstrapFeatureCache.getInstance().getCachedData(taltelinContext)

        /**
         * True when the cached response names a lowest supported version above the app's.
         */
        @JvmStatic
        fun isNotSupportedVersion(taltelinContext: TaltelinContext): Boolean {
            val minimum = BootstrapFeatureCache.getInstance().getCachedData(taltelinContext)
                ?.minimumSupportedVersion?.takeIf { it.isNotBlank() } ?: return false
            return TaltelinVersion(minimum).isGreaterThan(taltelinContext.version)
        }
    }
}
