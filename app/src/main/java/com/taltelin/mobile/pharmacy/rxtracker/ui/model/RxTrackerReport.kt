/*
 * Groups prescription refills by patient in a store, accepting only patients listed in
 * availablePatients, and flattens the result into a two-level list for display. Each refill goes
 * to its patient's store entry, which is created on first use. The summary counts, flags and
 * totals all delegate to the store.
 */
package com.taltelin.mobile.pharmacy.rxtracker.ui.model

import com.taltelin.mobile.pharmacy.domain.refills.PrescriptionRefill
import com.taltelin.mobile.pharmacy.domain.refills.RefillsFromListGroup

class RxTrackerReport(
    val availablePatients: List<RxTrackerPatientItem>
) {
    val store = RxTrackerStore()

    fun getPatientItem(): List<RxTrackerPatientItem> = store.patientItems

    fun reorder() {
        store.reorder()
    }

    fun getAvailablePatient(patientNumber: String): RxTrackerPatientItem? =
        availablePatients.firstOrNull { it.id == patientNumber }

    fun addRefills(groups: List<RefillsFromListGroup>) = groups.forEach { addRefills(it) }

    fun addRefills(group: RefillsFromListGroup) = group.refills.forEach { addRefill(it) }

    fun addRefill(refill: PrescriptionRefill) {
        store
            .getPatientItem(refill.patientNumber)
            .let {
                // If the store has no entry yet, the matching available patient is copied with a
                // fresh med list, so added meds never reach the availablePatients entry. A refill
                // whose patient number matches no available patient is silently dropped.
                it ?: getAvailablePatient(refill.patientNumber)?.let { patient -> store.addPatientItem(patient.copy(medItems = patient.medItems.toMutableList())) }
            }?.addMedItem(RxTrackerMedItem.toRxTrackerMedItem(refill))
    }

    val totalMedCount get() = store.totalMedCount

    fun hasAllMedsReady() = store.hasAllMedsReady()

    fun hasAllMedsInProcess() = store.hasAllMedsInProcess()

    fun hasAnyMedMissingLastPaid() = store.hasAnyMedMissingLastPaid()

    val totalLastPaid get() = store.totalLastPaid

    val totalCost get() = store.totalCost

    fun toRxTrackerItems(): List<RxTrackerItem<RxTrackerBaseData>> {
        val list = mutableListOf<RxTrackerItem<RxTrackerBaseData>>()
        // Sorting runs first so rows follow the store order. Each patient row (level 1) is
        // followed by its meds (level 2), so a patient with two meds yields three entries.
        reorder()
        getPatientItem().forEach {
            list.add(RxTrackerItem(it, 1))
            it.medItems.forEach { med -> list.add(RxTrackerItem(med, 2)) }
        }
        return list
    }
}
