/*
 * A string tag whose Facet also reports the same text as a string.
 */
package com.taltelin.bedrock.telemetry.facets

import com.taltelin.bedrock.telemetry.HasFacets

interface Tag {

    val tag: kotlin.String

    data class Facet(val value: kotlin.String): Tag, HasFacets {
        override val tag: kotlin.String = value
        /**
         * Returns List<Any> because it mixes a HasName facet with a Reports.String facet.
         */
        override fun initialFacets(): List<Any> = listOf(
            HasName("Tag"),
            Reports.String(tag)
        )
    }

    companion object {
        operator fun invoke(tag: kotlin.String): Facet = Facet(tag)
    }
}
