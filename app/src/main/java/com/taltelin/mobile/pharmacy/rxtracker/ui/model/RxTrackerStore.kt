/*
 * Keeps patient items in an internal mutable list, exposes it as a read-only view, and totals
 * medication counts, costs and readiness across all patients; items added later stay unsorted
 * until reorder runs again.
 */
package com.taltelin.mobile.pharmacy.rxtracker.ui.model

class RxTrackerStore: RxTrackerBaseData {
    private val patientItemList = arrayListOf<RxTrackerPatientItem>()
    val patientItems: List<RxTrackerPatientItem>
        get() = patientItemList

    fun getPatientItem(patientId: String): RxTrackerPatientItem? =
        patientItemList.firstOrNull { it.id == patientId }

    fun reorder() {
        // Descending on the boolean puts default patients first, then orderIndex ascending, then
        // first name.
        patientItemList.sortWith(compareByDescending<RxTrackerPatientItem> { it.default }.thenBy { it.orderIndex() }.thenBy { it.firstName })
        patientItemList.forEach { it.reorder() }
    }

    fun addPatientItem(item: RxTrackerPatientItem): RxTrackerPatientItem {
        patientItemList.add(item)
        return item
    }

    val totalMedCount get() = patientItemList.sumOf { it.totalMedCount }

    /**
     * With no patients this returns true, as does hasAllMedsInProcess.
     */
    fun hasAllMedsReady() = !patientItemList.any { it.hasAnyMedsInProcess() }

    fun hasAllMedsInProcess() = !patientItemList.any { it.hasAnyMedsReady() }

    fun hasAnyMedMissingLastPaid() = patientItemList.any { it.hasAnyMedMissingLastPaid() }

    val totalLastPaid get() = patientItemList.sumOf { it.totalLastPaid }

    val totalCost get() = patientItemList.sumOf { it.totalCost }
}
