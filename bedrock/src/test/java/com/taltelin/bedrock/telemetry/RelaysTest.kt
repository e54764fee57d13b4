/*
 * Tests ConsoleRelay's line format and styling, recording through the global Conduit and
 * Telemetry, and the ContextAdapter helpers for relays: toMap, which turns a value into a map
 * through its kotlinx.serialization serializer and lets rules edit that map, plus transmute and
 * edit. console captures printed output by swapping System.out for the length of a block.
 */
package com.taltelin.bedrock.telemetry

import com.taltelin.bedrock.logic.gate.ConditionalGate
import com.taltelin.bedrock.model.Box
import com.taltelin.bedrock.model.conversion.ContextAdapter
import com.taltelin.bedrock.model.conversion.Transmute
import com.taltelin.bedrock.model.rename
import com.taltelin.bedrock.telemetry.facets.Failure
import com.taltelin.bedrock.telemetry.facets.LogEntry
import com.taltelin.bedrock.telemetry.facets.Tag
import com.taltelin.bedrock.telemetry.relays.Color
import com.taltelin.bedrock.telemetry.relays.ConsoleRelay
import com.taltelin.bedrock.telemetry.relays.LogLevel
import com.taltelin.bedrock.telemetry.relays.default
import com.taltelin.bedrock.telemetry.relays.edit
import com.taltelin.bedrock.telemetry.relays.formatting
import com.taltelin.bedrock.telemetry.relays.has
import com.taltelin.bedrock.telemetry.relays.toMap
import com.taltelin.bedrock.telemetry.relays.transmute
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlinx.serialization.Decoder
import kotlinx.serialization.Encoder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialDescriptor
import kotlinx.serialization.encodeStructure
import kotlinx.serialization.PrimitiveDescriptor
import kotlinx.serialization.PrimitiveKind
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RelaysTest {
    /**
     * The serializer is exposed through the companion; the toMap test turns Point into a map with
     * it, while StringBuilder, lacking one, gives null.
     */
    class Point(val x: Int, val y: Int) {
        companion object {
            fun serializer(): KSerializer<Point> = PointSerializer
        }
    }

    object PointSerializer : KSerializer<Point> {
        /**
         * The element names x and y, at indexes 0 and 1, become the map keys the toMap test
         * expects.
         */
        override val descriptor: SerialDescriptor = SerialDescriptor("Point") {
            element("x", PrimitiveDescriptor("x", PrimitiveKind.INT))
            element("y", PrimitiveDescriptor("y", PrimitiveKind.INT))
        }

        override fun serialize(encoder: Encoder, value: Point) = encoder.encodeStructure(descriptor) {
            encodeIntElement(descriptor, 0, value.x)
            encodeIntElement(descriptor, 1, value.y)
        }

        /**
         * Only encoding is needed here; decoding throws.
         */
        override fun deserialize(decoder: Decoder): Point = throw UnsupportedOperationException()
    }

    private fun console(block: () -> Unit): List<String> {
        val out = ByteArrayOutputStream()
        val stdout = System.out
        // Autoflush pushes each println into the buffer as it is written.
        System.setOut(PrintStream(out, true))
        try {
            block()
        } finally {
            System.setOut(stdout)
        }
        // Empty lines, such as the one after the final newline, are dropped.
        return out.toString().lines().filter { it.isNotEmpty() }
    }

    @Test
    fun consoleRelayPrintsEachLineWithPrefixTagAndTheStyleOfTheFirstMatchingRule() {
        val telemeter = TestTelemeter(Conduit().configure {
            addRelay("console", ConsoleRelay()) {
                configure {
                    default { prefix = "app" }
                    // Only records carrying a Failure get the red foreground; the rest keep the
                    // default style.
                    formatting { has<Failure> { format, _ -> format.foregroundColor = Color.RED } }
                }
            }
        })

        val lines = console {
            telemeter.record("plain", Tag("ui"))
            telemeter.record(LogEntry(LogLevel.WARN, "careful"))
            telemeter.record("bad", Failure(IllegalStateException()))
        }

        // Each line starts with the [app] prefix; a Tag adds "🏷ui", a LogEntry shows its level,
        // and the Failure line is wrapped in Color.RED's foreground code 31 and the ANSI reset.
        assertEquals(listOf(
            "[app] plain 🏷ui ", "[app] [WARN] careful", "\u001b[31m[app] bad: java.lang.IllegalStateException\u001b[0m"
        ), lines)
    }

    @Test
    fun readmeExampleRecordsAnEventThroughARelayAndEvaluatesAGate() {
        val lines = console {
            Conduit.global.configure {
                // Only String values pass this filter.
                addRelay("console", ConsoleRelay()) { filter { accept { it.metron.value is String } } }
            }
            // Telemetry.record goes through the default telemeter, whose processing is waited on
            // next so the line is printed before the capture ends.
            Telemetry.record("cart opened", Tag("cart"))
            (Telemeter.default as FutureTelemeter<*>).ensureProcessingComplete()

            val bigOrders = ConditionalGate<Int>().define { accept { it >= 100 } }
            // 120 meets the >= 100 condition, so the handler prints.
            bigOrders.evaluate(120).onAccepted { println("big order") }
        }

        assertEquals(listOf("cart opened 🏷cart ", "big order"), lines)
    }

    @Test
    fun mapConverterTurnsAValueIntoAMapThatMapMutatorRulesEdit() {
        val metroid = Metroid(Metron("point"))
        var recorded: Any? = null
        val adapter = ContextAdapter<Metroid> {
            toMap<Point> {
                // This rule matches every value and renames "x" to "left"; the typeCast captures
                // the metron's value, checked to be "point".
                rule({ _, _ -> true }) { _, map -> map rename ("x" to "left") }
                typeCast<Metron> { _, metron -> recorded = metron.value; Box(emptyMap()) }
            }
            toMap<StringBuilder>()
        }
        // The class of an empty map serves as the target class passed to adapt.
        val mapType = emptyMap<String, Any?>()::class

        assertEquals(mapOf("left" to 1, "y" to 2), adapter.adapt(metroid, Point(1, 2), mapType))
        assertEquals("point", recorded)
        // StringBuilder has no serializer, so no map is produced and adapt returns null.
        assertNull(adapter.adapt(metroid, StringBuilder("no serializer"), mapType))
    }

    @Test
    fun transmuteConverterAndInlineMutatorConvertAndEditWithTheMetroid() {
        val adapter = ContextAdapter<Metroid> {
            // Point(1, 2) becomes "(1, 2)", then edit appends the metron's name, giving "(1, 2) in
            // map".
            transmute(Point::class to String::class) { Transmute("(${it.value.x}, ${it.value.y})") }
            edit<Metroid, String> { metroid, text -> "$text in ${metroid.metron.name}" }
        }

        assertEquals("(1, 2) in map", adapter.adapt(Metroid(Metron("map")), Point(1, 2), String::class))
    }
}
