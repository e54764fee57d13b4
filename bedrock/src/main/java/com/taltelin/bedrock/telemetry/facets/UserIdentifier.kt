/*
 * Models a user identifier as a string report, with three narrower kinds, Name, Email and ID, each
 * an interface exposing its own field. Every kind has a concrete Facet class and a companion
 * invoke, so UserIdentifier.Email("a") builds a UserIdentifier.Email.Facet. Each Facet returns the
 * same string through value as through its specific field. It also lists one HasName facet whose
 * label marks the kind, from plain "UserIdentifier" to "UserIdentifier.ID".
 */
package com.taltelin.bedrock.telemetry.facets

import com.taltelin.bedrock.telemetry.HasFacets

interface UserIdentifier: Reports.String {

    class Facet(override val value: kotlin.String): UserIdentifier, HasFacets {

        /**
         * The generic form is labelled "UserIdentifier" alone, so it stays distinct from the three
         * narrower kinds.
         */
        override fun initialFacets(): List<HasName.Facet> = listOf(HasName("UserIdentifier"))
    }
    companion object {

        operator fun invoke(value: kotlin.String) = Facet(value)
    }

    interface Name: UserIdentifier {

        val userName: kotlin.String

        class Facet(override val userName: kotlin.String): Name, HasFacets {

            override val value: kotlin.String = userName

            override fun initialFacets(): List<HasName.Facet> = listOf(HasName("UserIdentifier.Name"))
        }
        companion object {

            operator fun invoke(userName: kotlin.String) = Facet(userName)
        }
    }

    interface Email: UserIdentifier {

        val emailAddress: kotlin.String

        class Facet(override val emailAddress: kotlin.String): Email, HasFacets {

            override val value: kotlin.String = emailAddress

            override fun initialFacets(): List<HasName.Facet> = listOf(HasName("UserIdentifier.Email"))
        }
        companion object {

            operator fun invoke(emailAddress: kotlin.String) = Facet(emailAddress)
        }
    }

    interface ID: UserIdentifier {

        val userID: kotlin.String

        class Facet(override val userID: kotlin.String): ID, HasFacets {

            override val value: kotlin.String = userID

            override fun initialFacets(): List<HasName.Facet> = listOf(HasName("UserIdentifier.ID"))
        }
        companion object {

            operator fun invoke(userID: kotlin.String) = Facet(userID)
        }
    }
}
