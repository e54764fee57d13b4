/*
 * Drives a CrashlyticsRelay through a TestTelemeter, then reads back what Crashlytics was given:
 * the user email and identifier, the last logged line and the last exception.
 */
package bedrock.telemetry

import bedrock.telemetry.crashlytics.CrashlyticsRelay
import com.crashlytics.android.Crashlytics
import com.taltelin.bedrock.telemetry.TestTelemeter
import com.taltelin.bedrock.telemetry.facets.Emoji
import com.taltelin.bedrock.telemetry.facets.Failure
import com.taltelin.bedrock.telemetry.facets.UserIdentifier
import com.taltelin.bedrock.telemetry.record
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class CrashlyticsRelayTest {
    @Test
    fun crashlyticsRelaySetsTheUserLogsLinesWithTheirScopesAndReportsFailures() {
        val telemeter = TestTelemeter(CrashlyticsRelay())
        val failure = IllegalStateException("oops")

        telemeter.record(UserIdentifier.Email("a@b.example"))
        telemeter.record(UserIdentifier("user-1"))
        val line = telemeter.record("outer") {
            // The last log is read inside both scopes, so the expected line ends with the scopes
            // innermost first, "::inner⮩outer".
            telemeter.record("inner") { scope -> scope.record("step", Emoji("🛒")); Crashlytics.getLastLog() }
        }
        telemeter.record("checkout", Failure(failure))

        assertEquals("a@b.example" to "user-1", Crashlytics.getUserEmail() to Crashlytics.getUserIdentifier())
        assertEquals("🛒 step ::inner⮩outer", line)
        assertSame(failure, Crashlytics.getLastException())
        // Four records are made directly, so the two scoped calls account for the other four
        // processed.
        assertEquals(8, telemeter.processed.size)
    }
}
