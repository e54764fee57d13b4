package com.taltelin.bedrock.telemetry.facets

import com.taltelin.bedrock.telemetry.HasFacets

/**
 * Provides a facet describing a [kotlin.Throwable]
 */
interface Failure : Reports.Throwable, HasFacets {

    /**
     * Provide these facets when the facet instance is created
     */
    override fun initialFacets() = listOf(HasName("Failure"))

    /**
     * The throwable is reported through the Reports.Throwable value, and its only initial facet is
     * the "Failure" name.
     */
    class Facet(override val value: kotlin.Throwable) : Failure

    companion object {
        operator fun invoke(value: kotlin.Throwable) = Facet(value)
    }
}
