/*
 * Holds one patient's tracked medications and derives display counts, ready and in-process flags,
 * and cost totals from that list. An item is built from a patient profile with an empty med list,
 * filled through addMedItem, and sorted by reorder. Every count and total is recomputed on each
 * read, so it reflects meds added later.
 */
package com.taltelin.mobile.pharmacy.rxtracker.ui.model

import com.taltelin.mobile.pharmacy.domain.patient.PatientProfile
import com.taltelin.mobile.pharmacy.util.ProfileRelationship
import com.taltelin.mobile.pharmacy.util.profileRelationship

data class RxTrackerPatientItem(
    val id: String,
    val firstName: String,
    val lastName: String,
    var default: Boolean,
    val relationship: ProfileRelationship,
    val medItems: MutableList<RxTrackerMedItem> = mutableListOf(),
) : RxTrackerBaseData {

    fun addMedItem(medItem: RxTrackerMedItem) {
        medItems.add(medItem)
    }

    // Ready meds first, then alphabetically by name.
    fun reorder() {
        medItems.sortWith(compareByDescending<RxTrackerMedItem> { it.ready }.thenBy { it.name })
    }

    val patientName: String
        get() = "$firstName $lastName"

    /**
     * The default patient always gets 0. Other patients use their relationship's sortOrder, so a
     * relationship whose sortOrder is also 0 ties with the default.
     */
    fun orderIndex(): Int = if (default) 0 else relationship.sortOrder

    val readyMedCount: Int
        get() = medItems.filter { it.ready }.size

    val inProcessMedCount: Int
        get() = medItems.filter { it.inProcess }.size

    fun hasAnyMedsInProcess(): Boolean = medItems.any { it.inProcess }

    fun hasAnyMedsReady(): Boolean = medItems.any { it.ready }

    /**
     * "All ready" only means that no med is in process. For example, two meds where one is ready
     * and one is neither ready nor in process still give true.
     */
    fun hasAllMedsReady(): Boolean = totalMedCount != 0 && !hasAnyMedsInProcess()

    fun hasAllMedsInProcess(): Boolean = totalMedCount != 0 && !hasAnyMedsReady()

    val totalMedCount: Int
        get() = medItems.size

    fun hasMedsMissingCost() = medItems.any { it.isMissingCost }

    /**
     * Only meds that are not yet ready are checked, so an empty or fully ready list gives false.
     */
    fun hasAnyMedMissingLastPaid(): Boolean {
        val unReady = medItems.filter { !it.ready }
        return if (unReady.isNotEmpty()) unReady.any { it.isMissingLastPaid } else false
    }

    val totalLastPaid: Double
        get() = medItems.sumOf { it.lastPaid }

    val totalCost: Double
        get() = medItems.sumOf { it.cost }

    companion object {
        /**
         * default falls back to profile.isPrimary, and the med list starts empty.
         */
        fun build(profile: PatientProfile, default: Boolean = profile.isPrimary) =
            RxTrackerPatientItem(
                id = profile.patientNumber,
                firstName = profile.firstName,
                lastName = profile.lastName,
                default = default,
                relationship = profile.profileRelationship()
            )
    }
}
