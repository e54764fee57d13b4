/*
 * Tests how a Conduit routes each record: taggers mark the metroid first, then each relay whose
 * filter accepts it processes it, and the metroid's ledger records every acceptance, entry, result
 * and exit.
 */
package com.taltelin.bedrock.telemetry

import com.taltelin.bedrock.telemetry.facets.PostProcess
import com.taltelin.bedrock.telemetry.relays.CodeRelay
import com.taltelin.bedrock.telemetry.relays.process
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ConduitTest {
    @Test
    fun conduitHandsEachRecordToTheRelaysWhoseFiltersAcceptItAfterTagging() {
        val received = mutableListOf<String>()
        val conduit = Conduit().configure {
            // Tags records whose value starts with "pay" as money; audit's filter tests that tag,
            // so tagging has to come before filtering.
            addTagger("checkout", tag = "money") { accept { "${it.metron.value}".startsWith("pay") } }
            addRelay("audit", CodeRelay()) {
                process { received += "audit ${it.metron.value}"; ProcessingResult.Processed() }
                filter { accept { it.tagged("money") } }
            }
            addRelay("all", CodeRelay { received += "all ${it.metron.value}"; ProcessingResult.Processed() })
        }
        val telemeter = TestTelemeter(conduit)

        telemeter.record("pay 5")
        telemeter.record("browse")

        // Relays run in the order added, audit before all; "browse" lacks the tag and reaches only
        // all.
        assertEquals(listOf("audit pay 5", "all pay 5", "all browse"), received)
        assertEquals(setOf("audit", "all"), conduit.relays.keys)
    }

    @Test
    fun ledgerShowsEveryStepAndAConduitReachedAgainOrAFailingRelayProcessesNothing() {
        val conduit = Conduit()
        conduit.configure {
            addRelay("boom", CodeRelay { throw IllegalStateException("boom") })
            // The conduit is its own relay, so it meets a metroid it is already processing.
            addRelay("loop", conduit)
        }
        var metroid: Metroid? = null

        TestTelemeter(conduit).record("x", PostProcess { metroid = it })

        // The thrown exception and the repeated conduit both end as Not Processed, so the exit
        // counts 0.
        assertEquals(listOf(
            "Accepted by Conduit [ByDefault]", "Entered Conduit Conduit",
            "Accepted by boom [ByDefault]", "Not Processed [java.lang.IllegalStateException: boom] by boom",
            "Accepted by loop [ByDefault]", "Not Processed by loop [Already Processed]",
            "Exited Conduit (0 processed)",
        ), metroid!!.ledger.map { "$it" })
        assertTrue(metroid!!.processed.isEmpty())
        // Both attempts, boom and loop, land in notProcessed.
        assertEquals(2, metroid!!.notProcessed.size)
    }
}
