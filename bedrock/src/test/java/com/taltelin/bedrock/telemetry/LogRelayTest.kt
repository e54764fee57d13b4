/*
 * Runs LogRelay under Robolectric and reads its lines back from ShadowLog, checking level, tag and
 * message for each way the level is chosen.
 */
package com.taltelin.bedrock.telemetry

import android.util.Log
import com.taltelin.bedrock.telemetry.facets.LogEntry
import com.taltelin.bedrock.telemetry.facets.Tag
import com.taltelin.bedrock.telemetry.relays.LogLevel
import com.taltelin.bedrock.telemetry.relays.LogRelay
import com.taltelin.bedrock.telemetry.relays.default_
import com.taltelin.bedrock.telemetry.relays.setLevel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LogRelayTest {
    @Test
    fun logRelayWritesAtTheLevelOfItsRulesElseOfTheLogEntryElseItsDefault() {
        val telemeter = TestTelemeter(Conduit().configure {
            addRelay("log", LogRelay()) {
                configure {
                    default_(LogLevel.WARN)
                    // The rule raises "urgent" to ERROR; other records fall to their LogEntry or
                    // to WARN.
                    setLevel { condition { it.metron.value == "urgent" } action { LogLevel.ERROR } }
                }
            }
        })

        telemeter.record("urgent")
        // The entry's INFO sets the level, Tag replaces the relay ID as log tag, and the cause's
        // stack trace follows the message after a newline.
        telemeter.record(LogEntry(LogLevel.INFO, "entry", IllegalStateException("cause")), Tag("Cart"))
        // 42 has no entry and matches no rule, so it is written at WARN as "Integer: 42".
        telemeter.record(42)

        // Filtering by tag drops any other lines logged during the test.
        val logs = ShadowLog.getLogs().filter { it.tag == "log" || it.tag == "Cart" }
        assertEquals(listOf(
            Triple(Log.ERROR, "log", "urgent"),
            Triple(Log.INFO, "Cart", "entry"),
            Triple(Log.WARN, "log", "Integer: 42"),
        ), logs.map { Triple(it.type, it.tag, it.msg.substringBefore("\n")) })
        // The entry's second line is the first line of its cause's stack trace.
        assertEquals("java.lang.IllegalStateException: cause", logs[1].msg.lines()[1])
    }
}
