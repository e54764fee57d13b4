/*
 * Defines typed reported values (string, throwable, boolean, number, Android location), each with
 * a Facet class that holds the value and names itself through a HasName facet. Each companion
 * invoke lets callers write Reports.Number(3) to get the Facet directly. The nested interface
 * names shadow the kotlin types, so kotlin.String and the others must be written fully qualified
 * inside this file.
 */
package com.taltelin.bedrock.telemetry.facets

import com.taltelin.bedrock.telemetry.HasFacets

interface Reports<T> {

    /**
     * Generic payload, where each nested interface fixes T to one concrete type.
     */
    val value: T

    @Suppress("PropertyName")
    interface String: Reports<kotlin.String> {

        @Suppress("PropertyName")
        class Facet(
            override val value: kotlin.String,
        ): Reports.String, HasFacets {
            override fun initialFacets(): List<HasName.Facet> = listOf(
                HasName("String")
            )
        }

        companion object {
            operator fun invoke(value: kotlin.String): Facet = Facet(value)
        }
    }

    @Suppress("PropertyName")
    interface Throwable: Reports<kotlin.Throwable> {

        @Suppress("PropertyName")
        class Facet(
            override val value: kotlin.Throwable,
        ): Reports.Throwable, HasFacets {

            override fun initialFacets(): List<HasName.Facet> = listOf(
                HasName("Throwable")
            )
        }

        companion object {
            operator fun invoke(value: kotlin.Throwable): Facet = Facet(value)
        }
    }

    @Suppress("PropertyName")
    interface Boolean: Reports<kotlin.Boolean> {

        @Suppress("PropertyName")
        class Facet(
            override val value: kotlin.Boolean,
        ): Reports.Boolean, HasFacets {
            override fun initialFacets(): List<HasName.Facet> = listOf(
                HasName("Boolean")
            )
        }

        companion object {
            operator fun invoke(value: kotlin.Boolean): Facet = Facet(value)
        }
    }

    @Suppress("PropertyName")
    interface Number: Reports<kotlin.Number> {

        @Suppress("PropertyName")
        class Facet(
            override val value: kotlin.Number,
        ): Reports.Number, HasFacets {
            override fun initialFacets(): List<HasName.Facet> = listOf(
                HasName("Number")
            )
        }

        companion object {
            operator fun invoke(value: kotlin.Number): Facet = Facet(value)
        }
    }

    @Suppress("PropertyName")
    interface Location: Reports<android.location.Location> {

        @Suppress("PropertyName")
        class Facet(
            override val value: android.location.Location,
        ): Reports.Location, HasFacets {
            override fun initialFacets(): List<HasName.Facet> = listOf(
                HasName("Location")
            )
        }

        companion object {
            operator fun invoke(value: android.location.Location): Facet = Facet(value)
        }
    }
}
