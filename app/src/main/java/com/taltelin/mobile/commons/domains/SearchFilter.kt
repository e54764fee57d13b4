package com.taltelin.mobile.commons.domains

import android.os.Parcelable

import com.taltelin.mobile.commons.service.Brand
import com.taltelin.mobile.commons.service.Nutrition
import com.taltelin.mobile.commons.service.Offer

import kotlin.jvm.JvmOverloads

import kotlinx.android.parcel.Parcelize

/**
 * Search item filter data class.
 */
@Parcelize
data class SearchFilter @JvmOverloads constructor(
    var isOnlyMegaEventItems: Boolean,
    var shouldIncludeFacets: Boolean,
    var brands: MutableList<Brand> = arrayListOf(),
    var nutritions: MutableList<Nutrition> = arrayListOf(),
) : Parcelable {
    /**
     * Returns the participating items offer list if only mega event items are wanted,
     * else an empty list.
     * */
    fun getOffers(): List<Offer> = if (isOnlyMegaEventItems) Offer.particpatingItemsOfferList else emptyList()

    /**
     * Returns true if it has a brand.
     */
    fun hasBrands(): Boolean = brands.isNotEmpty()

    /**
     * Returns true if it has any nutritions.
     */
    fun hasNutritions(): Boolean = nutritions.isNotEmpty()

    /**
     * Returns true if there is no mega event items participation,
     * empty brands, and empty nutritions list,
     * else false.
     */
    fun isDefault(): Boolean = !isOnlyMegaEventItems && brands.isEmpty() && nutritions.isEmpty()

    /**
     * Each factory call builds a new filter with its own empty brand and nutrition lists, so
     * changing one filter never alters another. isDefault ignores shouldIncludeFacets, so the
     * filters from both getDefault and getDefaultWithFacets report true until an option is set.
     */
    companion object {
        /**
         * Returns the default search filter.
         */
        @JvmStatic
        fun getDefault() = SearchFilter(false, false)

        /**
         * Returns the default search filter with facets.
         */
        @JvmStatic
        val defaultWithFacets: SearchFilter get() = SearchFilter(false, true)
    }
}
