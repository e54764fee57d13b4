package com.taltelin.mobile.pharmacy.domain.prescription

import android.os.Parcelable

import com.taltelin.mobile.pharmacy.domain.easyfill.HumanReadableMessage
import com.taltelin.mobile.pharmacy.domain.refills.PrescriptionRefill

import kotlinx.android.parcel.Parcelize

import java.util.Locale

/**
 * A prescription found by number, with whether the doctor must be called and any messages about it.
 */
@Parcelize
data class Prescription(
    val prescriptionNumber: String = "",
    val drugName: String? = null,
    val isCallDoctor: Boolean = false,
    private val humanReadableMessages: List<HumanReadableMessage>? = null
) : Parcelable {

    fun getHumanReadableMessages(): List<HumanReadableMessage> = humanReadableMessages.orEmpty()

    companion object {
        const val STATUS_CALL_DOCTOR = "CALL_DOCTOR"

        @JvmStatic
        fun hasErrorMessages(messages: List<HumanReadableMessage>): Boolean =
            messages.any { it.alertType.lowercase(Locale.US) == "error" }

        /**
         * How many of the refills can be filled only after calling the doctor.
         */
        @JvmStatic
        fun numberOfDoctorCallCount(refills: List<PrescriptionRefill>): Int =
            refills.count { it.refillStatus == STATUS_CALL_DOCTOR }
    }
}
