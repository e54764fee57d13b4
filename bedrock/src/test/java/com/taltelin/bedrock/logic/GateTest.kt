/*
 * Shows how ConditionalGate chooses its result and reason from accept and decline conditions added
 * with define, the handlers chained on the result, and the fallback when no condition is set.
 */
package com.taltelin.bedrock.logic

import com.taltelin.bedrock.logic.gate.AcceptReason
import com.taltelin.bedrock.logic.gate.ConditionalGate
import com.taltelin.bedrock.logic.gate.GateResult
import com.taltelin.bedrock.logic.gate.RejectReason
import org.junit.Assert.assertEquals
import org.junit.Test

class GateTest {
    /**
     * Pulls the reason out of either result case so one assertion can compare accept and reject
     * reasons.
     */
    private fun GateResult.reason(): Any = when (this) {
        is GateResult.Accepted -> reason
        is GateResult.Rejected -> reason
    }

    @Test
    fun gateAcceptsValuesThatMatchAnAcceptConditionAndRunsTheMatchingHandler() {
        val gate = ConditionalGate<String>().define { accept { it.startsWith("ok") } }
        val handled = mutableListOf<String>()

        gate.evaluate("ok then").onAccepted { handled += "accepted" }.onRejected { handled += "rejected" }
        gate.evaluate("nope").onAccepted { handled += "accepted" }.onRejected { handled += "rejected" }

        assertEquals(listOf("accepted", "rejected"), handled)
        // With only an accept condition, a value that fails it is rejected as NotIncluded rather
        // than by condition.
        assertEquals(RejectReason.NotIncluded, gate.evaluate("nope").reason())
    }

    @Test
    fun declineWinsAndDeclineAloneAcceptsTheRestAndNoConditionsFallBackToTheDefault() {
        // Conditions from two define calls both apply; 11 passes the accept condition yet is
        // declined, so decline takes priority.
        val both = ConditionalGate<Int>().define { accept { it > 0 } }.define { decline { it > 10 } }
        val declineOnly = ConditionalGate<Int>().define { decline { it > 10 } }

        assertEquals(RejectReason.ByCondition, both.evaluate(11).reason())
        assertEquals(AcceptReason.ByCondition, both.evaluate(5).reason())
        // With only a decline condition, -5 is accepted as NotExcluded; with no conditions at all,
        // acceptByDefault decides.
        assertEquals(AcceptReason.NotExcluded, declineOnly.evaluate(-5).reason())
        assertEquals(AcceptReason.ByDefault, ConditionalGate<Int>().evaluate(0).reason())
        assertEquals(RejectReason.ByDefault, ConditionalGate<Int>(acceptByDefault = false).evaluate(0).reason())
    }
}
