/*
 * Tests Alchemist, which converts an instance with a function registered for a pair of source and
 * target classes, and ContextAdapter, which converts with the Converter for a class pair and then
 * passes the result through the Mutators for the target class.
 */
package com.taltelin.bedrock.model

import com.taltelin.bedrock.model.conversion.Alchemist
import com.taltelin.bedrock.model.conversion.AlchemyState
import com.taltelin.bedrock.model.conversion.ContextAdapter
import com.taltelin.bedrock.model.conversion.InvalidReason
import com.taltelin.bedrock.model.conversion.Transmute
import com.taltelin.bedrock.model.conversion.into
import com.taltelin.bedrock.model.conversion.transmute
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ConversionTest {
    data class Celsius(val degrees: Double)
    data class Fahrenheit(val degrees: Double)
    open class Reading(val value: Int)
    class Sensor(value: Int) : Reading(value)

    @Test
    fun alchemistTransmutesWithTheRegisteredFunctionAlsoThroughAChain() {
        val alchemist = Alchemist()
        /**
         * The lambda reads the source as value and wraps its result in Transmute.
         */
        alchemist[Celsius::class to Fahrenheit::class] = { Transmute(Fahrenheit(value.degrees * 9 / 5 + 32)) }

        val direct = alchemist.transmute(Celsius(100.0), Fahrenheit::class)
        /**
         * transmute with no target starts a chain that into continues; 0 °C gives 0 * 9 / 5 + 32 =
         * 32.
         */
        val chained = alchemist.transmute(Celsius(0.0)).into(Fahrenheit::class, alchemist).value

        /**
         * 100 * 9 / 5 + 32 = 212, and the result is valid.
         */
        assertEquals(Fahrenheit(212.0) to true, direct.instance to direct.isValid)
        assertEquals(Fahrenheit(32.0), chained.instance)
    }

    @Test
    fun alchemistFallsBackToTheSupertypeKeyAndCarriesAMissingTransmutationThroughTheChain() {
        val alchemist = Alchemist()
        // Only Reading is registered, so Sensor(3) is matched through its supertype's key.
        alchemist[Reading::class to String::class] = { Transmute("reading ${value.value}") }
        alchemist[Reading::class to Int::class] = { Transmute(value.value) }

        // Nothing converts Celsius to String, so the first into fails and the second keeps that
        // failure rather than converting.
        val missing = alchemist.transmute(Celsius(1.0)).into(String::class, alchemist).into(Reading::class, alchemist).value

        assertEquals("reading 3", alchemist.transmute(Sensor(3), String::class).instance)
        assertNull(missing.instance)
        assertEquals(InvalidReason.TransmutationNotFound, (missing.state as AlchemyState.Invalid).reason)
    }

    @Test
    fun contextAdapterConvertsWithTheConverterOfTheTypesThenAppliesTheMutators() {
        val adapter = ContextAdapter<String> {
            convert(Celsius::class to String::class, object : ContextAdapter.Converter<String, Celsius, String> {
                override fun convert(context: String, value: Celsius) = "${value.degrees}$context"
            })
            mutate(String::class, object : ContextAdapter.Mutator<String, String> {
                override fun mutate(context: String, value: String) = "[$value]"
            })
        }

        // The converter gives "21.5°C" and the String mutator wraps it as "[21.5°C]"; Fahrenheit
        // has no converter, so adapt gives null.
        assertEquals("[21.5°C]", adapter.adapt("°C", Celsius(21.5), String::class))
        assertNull(adapter.adapt("°C", Fahrenheit(1.0), String::class))
    }
}
