package com.taltelin.bedrock.telemetry.facets

import com.taltelin.bedrock.telemetry.HasFacets

interface Emoji {

    /**
     * The emoji
     */
    val emoji: String

    /**
     * As a data class, two Facets with the same emoji compare equal.
     */
    data class Facet(val value: String) : Emoji, HasFacets {

        override val emoji = value

        /**
         * Provide these facets when the [Facet] instance is created
         */
        override fun initialFacets() = listOf(HasName("Emoji"), Reports.String(value))
    }

    companion object {
        /**
         * Lets Emoji("…") build a Facet directly.
         */
        operator fun invoke(emoji: String) = Facet(emoji)
    }
}
