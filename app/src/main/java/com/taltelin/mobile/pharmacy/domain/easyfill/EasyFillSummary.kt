package com.taltelin.mobile.pharmacy.domain.easyfill

import android.os.Bundle
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmStatic
import kotlinx.android.parcel.Parcelize

/**
 * Summary from the easyfill pharmacy service.
 *
 * @param success did the process succeed.
 * @param reason if the process fails a reason will be returned.
 * @param estimatedPickupTime if the process is successful an estimated pickup time will be present
 */
@Parcelize
data class EasyFillSummary(
    @Expose @SerializedName("Success")
    val success: Boolean,
    @Expose @SerializedName("Reason")
    val reason: String?,
    @Expose @SerializedName("EstimatedPickupDateTime")
    val estimatedPickupTime: String?
) : Parcelable {

    /**
     * These keys are shared by readFromBundle and writeToBundle, so changing one breaks reading
     * bundles written with the old key.
     */
    companion object {
        const val ARG_SUCCESS = "PharmacySummary_success"
        const val ARG_REASON = "PharmacySummary_reason"
        const val ARG_ESTIMATED_PICKUP_TIME = "PharmacySummary_pickuptime"

        @JvmStatic
        fun readFromBundle(b: Bundle): EasyFillSummary {
            // A missing success key reads as false, so an empty bundle yields a failed summary.
            val success = b.getBoolean(ARG_SUCCESS)
            val reason = b.getString(ARG_REASON)
            val estimatedPickupTime = b.getString(ARG_ESTIMATED_PICKUP_TIME)
            return EasyFillSummary(
                    success,
                    reason,
                    estimatedPickupTime
            )
        }
    }

    /**
     * Writes every field, null ones included, so readFromBundle restores the same values.
     */
    fun writeToBundle(b: Bundle) {
        b.putBoolean(ARG_SUCCESS, success)
        b.putString(ARG_REASON, reason)
        b.putString(ARG_ESTIMATED_PICKUP_TIME, estimatedPickupTime)
     }
}
