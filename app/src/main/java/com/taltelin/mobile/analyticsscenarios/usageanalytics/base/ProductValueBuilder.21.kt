package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * sealed class ensuring whitelisting of the products that analytics tracks
 */
@Parcelize
sealed class ProductValueBuilder : Parcelable {
    /**
     * Data class for content having parameters Category Code, Category Description, Name, Is from weekly ad,
     * Is recipe, Item Reference, Selected Category, Pzn Tag
     * @param categoryCode Product category IDs
     * @param categoryDescription Product category names
     * @param name Product Name
     * @param isFromWeeklyAd Weekly ad check for the product
     * @param isRecipe Recipe check for the product
     * @param itemReference Product's item reference number
     * @param selectedCategory Current page category for the product
     * @param pznTag Product's pzn number or tag
     */
    @Parcelize
    data class ViewProductProduct(
        val categoryCode: List<Int>,
        val categoryDescription: List<String?>,
        val name: String,
        val isFromWeeklyAd: ViewProductProductWeeklyAd,
        val isRecipe: ProductRecipe,
        val itemReference: String? = null,
        val selectedCategory: String? = null,
        val pznTag: String? = null
    ) : ProductValueBuilder()

}
