/*
 * Assembles an AddToListScenario for one product being added to a list. The caller supplies the
 * page, component, position and quantity. Search, filter, post-order, weekly-ad and recipe context
 * default to their negative values. The builder adds the user's active modality and, when the
 * product flags it available, the product's most relevant coupon. ProductAnalyticUtil and
 * CouponAnalyticUtil shape the product and coupon details, and the only state held is the injected
 * UserModalityManager, which is read on each call.
 */
package com.taltelin.mobile.analytics.scenario.builders

import com.taltelin.mobile.analytics.events.util.CouponAnalyticUtil
import com.taltelin.mobile.analytics.events.util.ProductAnalyticUtil
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductRecipe
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListFilter
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListPostOrder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListSearch
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListWeeklyAd
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import javax.inject.Inject

/**
 * This class is responsible to build the objects for analytics purpose
 * by passing the parameters accordingly
 */
@Deprecated(
    "Directly build AddToListScenario, using ProductAddResult from ProductManager."
)
class AddToListAnalyticsBuilder @Inject constructor(
    private val userModalityManager: UserModalityManager
) {

    /**
     * Java callers get overloads that leave out the defaulted parameters; initialAdd is derived
     * from quantity, so quantity 1 gives true and 3 gives false unless a value is passed
     * explicitly.
     */
    @JvmOverloads
    fun <T : EnrichedProduct> buildAddToListScenarioAnalytic(
        product: T,
        position: Int?,
        componentName: AddToListComponentName,
        pageName: AnalyticsPageName,
        addToListSearch: AddToListSearch = AddToListSearch.IsNotFromSearch,
        selectedCategory: String? = null,
        addToListFilter: AddToListFilter = AddToListFilter.IsNotFromFilter,
        addToListPostOrder: AddToListPostOrder = AddToListPostOrder.IsNotFromPostOrder,
        addToListWeeklyAd: AddToListWeeklyAd = AddToListWeeklyAd.IsNotFromWeeklyAd,
        isRecipe: ProductRecipe = ProductRecipe.IsNotRecipe,
        quantity: Int,
        initialAdd: Boolean = quantity == 1
    ): AddToListScenario {

        // The coupon is forwarded only when the product flags its most relevant coupon as
        // available; otherwise null is passed on to CouponAnalyticUtil.
        val coupon = if (product.isMostRelevantCouponAvailable) {
            product.couponDetails.mostRelevantCoupon
        } else null

        // The product is wrapped in a one-element list, and a zero-based position becomes a
        // one-based index, so position 0 records index 1, while a null position leaves itemIndex
        // null.
        return AddToListScenario(
            event = AddToListEvent.AddToList,
            componentName = componentName,
            pageName = pageName,
            products = ProductAnalyticUtil.buildProductAnalyticInfoForAddToList(
                isInitialAdd = initialAdd,
                products = listOf(product),
                currentModality = getActiveModality(),
                selectedCategory = selectedCategory,
                isRecipe = isRecipe
            ),
            search = addToListSearch,
            filter = addToListFilter,
            postOrder = addToListPostOrder,
            weeklyAd = addToListWeeklyAd,
            coupons = CouponAnalyticUtil.buildCouponAnalyticInfo(coupon),
            itemIndex = position?.let { AnalyticsObject.Index.Value(it + 1) }
        )
    }

    private fun getActiveModality(): ModalityType {
        // Falls back to the default modality type when the manager reports no active modality or
        // no type for it.
        return userModalityManager.activeModality?.modalityType ?: ModalityType.defaultModalityType
    }
}
