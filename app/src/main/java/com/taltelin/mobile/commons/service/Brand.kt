/*
 * Represents one brand filter facet: a brand name and its result count, with both fields marked
 * for Gson through @Expose.
 */
package com.taltelin.mobile.commons.service

import com.google.gson.annotations.Expose

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Brand(@Expose
                 var name: String,
                 @Expose
                 var count: Int) : FilterFacet {

    companion object {
        const val FACET_NAME = "Brand"
    }

    override fun getFacetName(): String {
        return name
    }

    override fun getDisplayCount(): String {
        return count.toString()
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }

    /**
     * Equality and hashCode use only name, so brands that differ just in count are equal and
     * collapse to one set entry.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other == null || javaClass != other.javaClass) {
            return false
        }
        val brand = other as Brand
        return name == brand.name
    }
}
