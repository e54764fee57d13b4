/*
 * Tests the telemetry API through TestTelemeter, which keeps each record in recorded and what its
 * relay accepted in processed. The cases cover synchronous records with facets, block and
 * coroutine scopes that record a start and an end, nesting through Telemetry and
 * Telemeter.default, metron naming, and the agent registry. Every case builds its own telemeter,
 * and the case that swaps Telemeter.default restores it in a finally block.
 */
package com.taltelin.bedrock.telemetry

import com.taltelin.bedrock.telemetry.facets.Emoji
import com.taltelin.bedrock.telemetry.facets.HasName
import com.taltelin.bedrock.telemetry.facets.Tag
import com.taltelin.bedrock.telemetry.relays.CodeRelay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

class TelemeterTest {
    @Test
    fun testTelemeterRecordsSynchronouslyWithItsFacetsAndKeepsWhatTheRelayProcessed() {
        val telemeter = TestTelemeter(CodeRelay {
            // The relay refuses only the metron whose value is "fail", so processed should hold
            // "ok" alone while recorded holds both.
            if (it.metron.value == "fail") ProcessingResult.NotProcessed() else ProcessingResult.Processed()
        }).withFacets("screen")

        telemeter.record("ok", "extra")
        telemeter.record("fail")

        assertEquals(listOf("ok", "fail"), telemeter.recorded.map { it.value })
        assertEquals(listOf("ok"), telemeter.processed.map { it.value })
        // The compound values start with the metron value, then the extra argument, then the facet
        // from withFacets.
        assertEquals(listOf("ok", "extra", "screen"), telemeter.recorded[0].compoundValues.take(3))
    }

    @Test
    fun recordWithABlockRecordsStartAndEndOfItsScopeAlsoWhenTheBlockThrows() {
        val telemeter = TestTelemeter()
        val boom = IllegalStateException("boom")

        val result = telemeter.record("load") { scope -> scope.record("step"); 42 }
        // The block throws, so record must rethrow the same exception after it has recorded the
        // scope.
        assertThrows(IllegalStateException::class.java) { telemeter.record("fail") { throw boom } }

        val load = (telemeter.recorded[0].value as Telemetry.Scope.Start).scope
        assertEquals(42, result)
        // Only the text before " (" is compared, leaving, for example, "Start load".
        assertEquals(listOf("Start load", "step", "End load", "Start fail"), telemeter.recorded.take(4).map { "${it.value}".substringBefore(" (") })
        assertSame(load, telemeter.recorded[1].compoundValues.filterIsInstance<Telemetry.Scope>().single())
        // recorded[4] follows the failed scope's start, and its second compound value is the
        // thrown exception.
        assertSame(boom, telemeter.recorded[4].compoundValues[1])
        // No scope may stay on the thread after both blocks, including the one that threw.
        assertNull(Telemetry.threadScope.get())
    }

    @Test
    fun nestedScopesRecordThroughTheirParentAndTelemetryRecordsThroughTheScopeOfTheThread() {
        val telemeter = TestTelemeter()
        val previous = Telemeter.default
        // Telemetry.record reaches this telemeter through Telemeter.default, and finally puts the
        // previous default back even if recording throws.
        Telemeter.default = telemeter
        try {
            Telemetry.record("outer") { Telemetry.record("inner") { Telemetry.record("step") } }
        } finally {
            Telemeter.default = previous
        }

        val step = telemeter.recorded.single { it.value == "step" }.compoundValues.filterIsInstance<Telemetry.Scope>().single()
        // The step's scope is "inner", and inner's telemeter is the "outer" scope, so nested
        // scopes record through their parent.
        assertEquals("inner" to "outer", step.scopeName to (step.telemeter as Telemetry.Scope).scopeName)
        assertSame(step.scopeParent, step.telemeter)
    }

    @Test
    fun recordCoroutineGivesTheCoroutineItsScopeSoRecordsInsideCarryIt() {
        val telemeter = TestTelemeter()

        val threadScope = runBlocking {
            telemeter.recordCoroutine("job") {
                record("inside")
                // This is read inside the coroutine to show that recordCoroutine puts the "job"
                // scope on the thread it runs on.
                Telemetry.threadScope.get()?.scopeName
            }
        }

        assertEquals("job", threadScope)
        assertEquals(listOf("Start job", "inside", "End job"), telemeter.recorded.map { "${it.value}".substringBefore(" (") })
        assertEquals("job", telemeter.recorded[1].compoundValues.filterIsInstance<Telemetry.Scope>().single().scopeName)
    }

    @Test
    fun facetsNameTheMetronAndFacetedTelemetersAddTheirFacets() {
        val telemeter = TestTelemeter()
        val faceted = (telemeter as Telemeter).withFacets(Tag("screen"))
        faceted.record("tap")

        // An Emoji facet names the metron by its type and HasName gives its own name, while a bare
        // 42 is named Integer.
        assertEquals(listOf("Emoji", "answer", "text", "Integer"), listOf(
            Metron(Emoji("🚀")), Metron(42, HasName("answer")), Metron("text"), Metron(42)
        ).map { it.name })
        // Index 1 follows the metron value, so the faceted telemeter's Tag is the first value it
        // adds.
        assertEquals(Tag("screen"), telemeter.recorded.single().compoundValues[1])
        assertEquals("screen", faceted.getFacet<Tag>()?.tag)
    }

    @Test
    fun agentRegistryCollectsTheRequestHeadersOfTheCurrentScopeAndFlushesItsAgents() {
        var flushed = 0
        val registry = Agent.Registry()
        val agent = object : Agent.ProvidesRequestHeaders, Agent.Flushable {
            override fun getRequestHeaders(scope: Telemetry.Scope?, url: String) =
                listOf("X-Scope" to "${scope?.scopeName} $url")

            override fun flush() {
                flushed++
            }
        }
        registry.register(agent)
        // The agent is registered twice, but flushed is expected to be 1 after a single flush.
        registry.register(agent)

        // The registry is called inside the "call" scope, so the agent sees that scope's name
        // together with the URL.
        val headers = TestTelemeter().record("call") { registry.getRequestHeaders(Telemetry, "/cart") }
        registry.flush()

        assertEquals(listOf("X-Scope" to "call /cart"), headers)
        assertEquals(1, flushed)
    }
}
