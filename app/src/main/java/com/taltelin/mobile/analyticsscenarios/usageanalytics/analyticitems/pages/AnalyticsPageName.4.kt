package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.StringUtil
import kotlinx.android.parcel.Parcelize

sealed class AnalyticsPageName(open val pageName: String) : KeyValue, Parcelable {

    /**
     * The final override stops nested objects from changing the name passed to the base class.
     */
    sealed class Products(final override val pageName: String) : AnalyticsPageName(pageName) {

        @Parcelize
        object ItemDetails : Products("app:products:detail")

        @Parcelize
        object NutritionOptions : Products("app:products:detail:nutrition-options")

        @Parcelize
        object NutritionInfo : Products("app:products:detail:nutrition")

        @Parcelize
        object ProductDescription : Products("app:products:detail:romance")
        @Parcelize
        object CantFindItem: Products("app:products:detail:cant-find-item")

        @Parcelize
        object QualifyingCoupons : Products("app:products:qualifying-coupons")

        @Parcelize
        object ListOfProductListPages : Products("app:products:list")

        @Parcelize
        class ProductListsPages(private val category: String) : Products("app:products:list:" + StringUtil.lowerCaseAndHyphenize(category))

        @Parcelize
        object ProductReviewRating : Products("app:products:review-rating")
    }

    sealed class Recipes(final override val pageName: String) : AnalyticsPageName(pageName) {

        @Parcelize
        object SuggestedRecipes : Recipes("app:recipes:suggested-recipes")

        @Parcelize
        class SeasonalRecipes(private val promoName: String, private val pageTitle: String) : Recipes("app:seasonal-recipes:${promoName.toLowerCase()}:${pageTitle.toLowerCase()}")

        @Parcelize
        object MyRecipes : Recipes("app:recipes:my-recipes")

        @Parcelize
        object RecipeDetailsInformation: Recipes("app:recipes:detail:ingredients")

        @Parcelize
        object RecipeDetailsDirection : Recipes("app:recipes:detail:directions")
    }

}
