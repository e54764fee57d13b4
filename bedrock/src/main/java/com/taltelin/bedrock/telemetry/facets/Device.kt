package com.taltelin.bedrock.telemetry.facets

import com.taltelin.bedrock.telemetry.HasFacets

/**
 * A device property.
 */
interface Device {

    /**
     * A device identifier
     */
    interface Identifier {

        val deviceIdentifier: String

        /**
         * The identifier is exposed both as deviceIdentifier and as a Reports.String facet named
         * "Device.Identifier".
         */
        class Facet(val value: String) : Identifier, HasFacets {

            override val deviceIdentifier = value

            /**
             * Provide these facets when the [Facet] instance is created
             */
            override fun initialFacets() = listOf(HasName("Device.Identifier"), Reports.String(value))
        }

        companion object {
            /**
             * Lets Device.Identifier("id") build a Facet directly.
             */
            operator fun invoke(deviceIdentifier: String) = Facet(deviceIdentifier)
        }
    }

    /**
     * A device location
     */
    interface Location {

        val deviceLocation: android.location.Location

        /**
         * The location is exposed both as deviceLocation and as a Reports.Location facet named
         * "Device.Location".
         */
        class Facet(val value: android.location.Location) : Location, HasFacets {

            override val deviceLocation = value

            /**
             * Provide these facets when the [Facet] instance is created
             */
            override fun initialFacets() = listOf(HasName("Device.Location"), Reports.Location(value))
        }

        companion object {
            operator fun invoke(deviceLocation: android.location.Location) = Facet(deviceLocation)
        }
    }
}
