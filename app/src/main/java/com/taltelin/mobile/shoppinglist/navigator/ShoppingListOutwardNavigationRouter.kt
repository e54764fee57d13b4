/*
 * Opens other features' screens from the shopping list, each on the Context the caller passes in.
 * Product details go through ProductDetailFragmentActivity's launcher together with an analytics
 * view scenario, while past purchases and regulars build their activity intents and start them on
 * the context directly.
 */
package com.taltelin.mobile.shoppinglist.navigator

import android.content.Context
import com.taltelin.mobile.analytics.domain.list.ProductViewScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductComponent
import com.taltelin.mobile.mypurchases.MyPurchasesActivity
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragmentActivity
import com.taltelin.mobile.regulars.activities.RegularsActivity
import javax.inject.Inject

/**
 * Navigation routing from the shopping list to activities of other features.
 */
class ShoppingListOutwardNavigationRouter @Inject constructor() : ShoppingListOutwardNavigator {
    override fun startProductDetailsFlow(context: Context, upc: String?, productPosition: Int) {
        // Records the view as coming from the list page's list-details component at
        // productPosition, with the last scenario value left null.
        val analytics = ProductViewScenario(
            AnalyticsPageName.CartAndList.List.pageName,
            productPosition,
            ViewProductComponent.ListDetails.toString(),
            null
        )

        ProductDetailFragmentActivity.launchForProduct(context, upc, null, analytics)
    }

    override fun startPastPurchasesFlow(context: Context) {
        context.startActivity(MyPurchasesActivity.buildIntent(context))
    }

    override fun startRegularsFlow(context: Context, isFromListOfShoppingLists: Boolean) {
        // The flag is passed into the Regulars intent unchanged, telling Regulars which screen
        // started it.
        context.startActivity(
            RegularsActivity.buildIntentForRegulars(context, isFromListOfShoppingLists)
        )
    }
}
