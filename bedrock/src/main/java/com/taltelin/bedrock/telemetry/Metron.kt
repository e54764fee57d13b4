/*
 * Bundles a value, extra values and facets supplied by the value into one Faceted compound with a
 * derived name.
 */
package com.taltelin.bedrock.telemetry

import com.taltelin.bedrock.model.Compound
import com.taltelin.bedrock.telemetry.facets.HasName
import kotlin.Unit

class Metron(val value: Any, vararg additionalValues: Any) : Compound<Any>(value, *additionalValues), Faceted {
    override val compoundValues = listOf(value, *additionalValues, *((value as? HasFacets)?.initialFacets() ?: listOf()).toTypedArray())
    override val facets: List<Any> = compoundValues
    /**
     * Uses the first HasName value, else the value itself if it is a String, else the simple class
     * name.
     */
    val name = compoundValues.firstOrNull { it is HasName }?.let { (it as? HasName)?.metronName() } ?: (value as? String)?.toString() ?: value::class.java.simpleName

    companion object {
        var Empty = Metron(Unit)
    }
}
