/*
 * Filter facet for nutrition, with a name and a count, both exposed to Gson and parcelable. It
 * answers the FilterFacet queries with the name, and with the count as text.
 */
package com.taltelin.mobile.commons.service

import android.os.Parcelable
import com.google.gson.annotations.Expose
import java.util.Objects
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Nutrition(
        @Expose
        var name: String,
        @Expose
        var count: Int
): FilterFacet, Parcelable {

    override fun getFacetName(): String {
        return name
    }

    override fun getDisplayCount(): String {
        return count.toString()
    }

    /**
     * Hashing and equality use name only, so ("Sugar", 3) equals ("Sugar", 7), unlike the
     * data-class default, which also compares count.
     */
    override fun hashCode(): Int {
        return Objects.hashCode(name)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (Nutrition::class.java != other?.javaClass) return false
        other as Nutrition
        return this.name == other.name
    }

    companion object {
        /**
         * Facet name string.
         */
        const val FACET_NAME = "Nutrition"
    }
}
