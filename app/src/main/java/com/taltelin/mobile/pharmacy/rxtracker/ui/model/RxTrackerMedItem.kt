package com.taltelin.mobile.pharmacy.rxtracker.ui.model

import com.taltelin.mobile.pharmacy.domain.easyfill.HumanReadableMessage
import com.taltelin.mobile.pharmacy.domain.refills.PrescriptionRefill
import com.taltelin.mobile.pharmacy.domain.refills.RefillsFromListGroup
import java.util.Locale

/**
 * A data class that represents items in the Rx Tracker recycler view
 */
data class RxTrackerMedItem(
    /** Prescription number */
    val id: String,
    /** Medicine image to display in details */
    val image: String?,
    /** Medicine name */
    val name: String,
    /** Flag indicating that the item is ready for pickup */
    val ready: Boolean,
    /** The user's last paid amount */
    val lastPaid: Double,
    /** The cost of the medicine */
    val cost: Double,
    /** The date the item is promised to be ready */
    val promiseTime: String
) : RxTrackerBaseData {

    val inProcess = !ready

    /**
     * @return true if cost is currently missing (zero), false otherwise
     */
    val isMissingCost: Boolean get() {
        // Zero means missing, so a genuinely free item also reports a missing cost.
        return cost == 0.0
    }

    /**
     * @return true if the last paid is currently missing (zero), false otherwise
     */
    val isMissingLastPaid: Boolean get() {
        return lastPaid == 0.0
    }

    companion object {
        const val TAG = "RxTrackerMedItem"
        const val STATUS_READY = "READY_FOR_PICKUP"
        const val STATUS_IN_PROCESS = "IN_PROCESS"

        fun toRxTrackerMedItem(rxRefill: PrescriptionRefill): RxTrackerMedItem {
            // Any status other than STATUS_READY, unknown ones included, counts as in process.
            val isReady = STATUS_READY == rxRefill.refillStatus
            // cost and lastPaid both come from patientPay, so both missing checks always agree; a
            // null promise time becomes an empty string.
            return RxTrackerMedItem(
                id = rxRefill.prescriptionNumber,
                image = null,
                name = rxRefill.drugName,
                ready = isReady,
                cost = rxRefill.patientPay,
                lastPaid = rxRefill.patientPay,
                promiseTime = rxRefill.promiseDateTime.orEmpty()
            )
        }

        /**
         * Translates the given list of [RefillsFromListGroup] to a list of [RxTrackerMedItem],
         * sorted by status and name
         */
        fun toRxTrackerMedItems(
            results: List<RefillsFromListGroup>
        ): List<RxTrackerMedItem> {
            val unsortedList: MutableList<RxTrackerMedItem> = mutableListOf()
            // Empty input yields an empty list.
            results.forEach { result ->
                unsortedList.addAll(result.refills.map {
                    toRxTrackerMedItem(it)
                })
            }

            return sortByStatusAndName(unsortedList)
        }

        fun sortByStatusAndName(
            unsortedList: List<RxTrackerMedItem>
        ): List<RxTrackerMedItem> {
            // Ready items come first (true sorts before false), then names ascending and
            // case-sensitive; the sort is stable, so ties keep input order.
            return unsortedList.sortedWith(compareByDescending<RxTrackerMedItem> { it.ready }
                .thenBy { it.name })
        }

        fun hasErrors(messages: List<HumanReadableMessage>): Boolean {
            // Matches only an alertType exactly equal to lowercase "error".
            return messages.any { it.alertType == "error".lowercase(Locale.getDefault()) }
        }
    }
}
