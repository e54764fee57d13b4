package com.taltelin.mobile.home.search.filter.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 *  Defines the possible values for sorting the search results.
 */
@Parcelize
class SortItem(
    val id: Int,
    var searchQuery: String,
    val displayName: String
) : Parcelable {

    companion object {
        private const val RELEVANCE_NAME = "Relevance"
        private const val ALPHABETICAL_NAME = "Alphabetical"

        /**
         * This exposes relevance to Java callers as a static getter; alphabetic has no such
         * getter.
         */
        @JvmStatic
        val relevance = SortItem(
            0,
            "-rank", RELEVANCE_NAME
        )
        val alphabetic = SortItem(
            1,
            "+description", ALPHABETICAL_NAME
        )

        /**
         * Returns the display names of the sort items in their order
         */
        fun displayNames(): List<String> {
            // The order matches the ids, so a list position equals the id: position 1 corresponds
            // to getBy(1), which is alphabetic.
            return listOf(
                relevance.displayName,
                alphabetic.displayName
            )
        }

        /**
         * Returns a sort item by its id
         */
        fun getBy(id: Int): SortItem? {
            // An unknown id yields null rather than a default.
            for (sortItem in listOf(relevance, alphabetic)) {
                if (sortItem.id == id) {
                    return sortItem
                }
            }
            return null
        }
    }

    override fun toString(): String {
        return displayName
    }
}
