/*
 * Wraps a suspending action on a Metroid as a facet-bearing object named "PostProcess", and the
 * companion invoke builds the Facet directly.
 */
package com.taltelin.bedrock.telemetry.facets

import com.taltelin.bedrock.telemetry.HasFacets
import com.taltelin.bedrock.telemetry.Metroid

interface PostProcess {

    /**
     * The action is suspending, so callers must run it from a coroutine.
     */
    val function: suspend (Metroid) -> Unit

    @Suppress("PropertyName")
    class Facet(
        override val function: suspend (Metroid) -> Unit
    ): PostProcess, HasFacets {

        override fun initialFacets(): List<HasName.Facet> = listOf(
            HasName("PostProcess")
        )

    }

    companion object {
        operator fun invoke(function: suspend (Metroid) -> Unit): Facet = Facet(function)
    }
}
