/*
 * Checks that a DynatraceRelay processes nothing before the Dynatrace agent is set up, and that
 * afterwards the request headers from Telemetry.agents carry the path of the open scopes.
 */
package bedrock.telemetry

import android.app.Application
import bedrock.telemetry.dynatrace.DynatraceAgent
import bedrock.telemetry.dynatrace.DynatraceRelay
import com.taltelin.bedrock.telemetry.Conduit
import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.bedrock.telemetry.TestTelemeter
import com.taltelin.bedrock.telemetry.addRelay
import com.taltelin.bedrock.telemetry.getRequestHeaders
import com.taltelin.bedrock.telemetry.record
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DynatraceRelayTest {
    @Test
    fun dynatraceRelayOpensAnActionPerScopeAndTagsTheRequestsMadeInIt() {
        val telemeter = TestTelemeter(Conduit().configure { addRelay("dynatrace", DynatraceRelay()) })
        // Made before DynatraceAgent.setup, so nothing is processed.
        telemeter.record("before setup")
        assertTrue(telemeter.processed.isEmpty())

        DynatraceAgent.setup(Application(), "app", "http://localhost/beacon")
        val headers = telemeter.record("checkout") {
            telemeter.record("pay") { Telemetry.agents.getRequestHeaders(telemeter, "/pay") }
        }

        // Both scopes are open when the headers are built, so the tag joins their names with a
        // slash.
        assertEquals(listOf("X-Request-Tag" to "checkout/pay"), headers)
        // Outside any scope the header is still sent, with an empty value, and no action is left
        // open once both scopes end.
        assertEquals(listOf("X-Request-Tag" to ""), Telemetry.agents.getRequestHeaders(telemeter, "/home"))
        assertTrue(DynatraceAgent.actions.isEmpty())
        assertEquals(4, telemeter.processed.size)
    }
}
