/*
 * Carries one Metron through relays along with a ledger of what happened to it: entries, gate
 * evaluations, tags and processing results. Mode and time measurement are fixed at construction
 * from the Metron's compound values. Tags, evaluated, processed and notProcessed are recomputed
 * from the ledger on every read.
 */
package com.taltelin.bedrock.telemetry

import com.taltelin.bedrock.logic.gate.GateResult
import com.taltelin.bedrock.telemetry.facets.ProcessingMode
import java.util.Date

class Metroid(val metron: Metron) {
    val conduits: List<Relay> = mutableListOf()
    /**
     * Takes the first ProcessingMode among the compound values, so any later one is ignored; with
     * none present, Normal applies.
     */
    val mode: ProcessingMode =
        metron.compoundValues.filterIsInstance<ProcessingMode>().firstOrNull() ?: ProcessingMode.Normal
    val timestamp: Date = Date()
    val ledger: List<LedgerEntry> = mutableListOf()
    val measuresTime: Boolean = metron.compoundValues.filterIsInstance<Telemetry.Scope.TimeMarker>().any()

    val tags: List<String> get() = ledger.mapNotNull { (it as? LedgerEntry.Tagged)?.tag }
    val evaluated: List<LedgerEntry.Evaluated> get() = ledger.filterIsInstance<LedgerEntry.Evaluated>()
    /**
     * Keeps Processed results but drops Conduit.Exited ones, so an Exited record, which carries a
     * processedCount, is not counted here.
     */
    val processed: List<LedgerEntry.Processed> get() = ledger.mapNotNull { it as? LedgerEntry.Processed }
        .filter { it.result is ProcessingResult.Processed && it.result !is Conduit.Exited }
    val notProcessed: List<LedgerEntry.Processed> get() = ledger.mapNotNull { it as? LedgerEntry.Processed }.filter { it.result !is ProcessingResult.Processed }

    /**
     * Rebuilds the tag list from the whole ledger on each call.
     */
    fun tagged(tag: String): Boolean = tag in tags

    sealed class LedgerEntry(open val key: String) {
        data class Entered(override val key: String = "") : LedgerEntry(key) {
            override fun toString(): String = "Entered Conduit $key"
        }

        data class Evaluated(override val key: String, val result: GateResult) : LedgerEntry(key) {
            override fun toString(): String {
                // Only Accepted and Rejected expose a reason; any other GateResult prints as
                // unknown.
                val reason = when (result) {
                    is GateResult.Accepted -> result.reason.toString()
                    is GateResult.Rejected -> result.reason.toString()
                    else -> "unknown"
                }
                return "$result by $key [$reason]"
            }
        }

        data class Tagged(override val key: String, val tag: String) : LedgerEntry(key) {
            override fun toString(): String = "Tagged $tag by $key"
        }

        data class Processed(override val key: String, val result: ProcessingResult) : LedgerEntry(key) {
            override fun toString(): String = when (result) {
                is Conduit.Exited -> "$result $key (${result.processedCount} processed)"
                is Conduit.AlreadyProcessed -> "Not Processed by $key [Already Processed]"
                else -> "$result by $key"
            }
        }
    }
}
