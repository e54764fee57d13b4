/*
 * Supplies a metron name: the implementing class's simple name by default, or the name given to
 * HasName(name).
 */
package com.taltelin.bedrock.telemetry.facets

/**
 * Facet to name an entity
 */
interface HasName {
    fun metronName(): String = this::class.java.simpleName

    class Facet(val name: String) : HasName {
        override fun metronName() = name
    }

    companion object {

        operator fun invoke(name: String) = Facet(name)
    }
}
