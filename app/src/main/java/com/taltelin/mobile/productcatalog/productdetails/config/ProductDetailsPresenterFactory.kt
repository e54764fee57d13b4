/*
 * Holds the injected dependencies a ProductDetailsPresenter needs, so callers supply only the two
 * per-screen values, basket type and the repurchase flag. Each getPresenter call builds a new
 * presenter but passes the same held instances, so every presenter from one factory shares those
 * objects. The fields are public vals, so callers can also read them directly.
 */
package com.taltelin.mobile.productcatalog.productdetails.config

import com.taltelin.mobile.analytics.events.product.ViewInfoAnalyticsWrapper
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.instore.utils.InStoreComponentUtils
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailsPresenter
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListItemEditor2
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository
import java.util.concurrent.Executor
import javax.inject.Inject

/**
 * Carries the dependencies needed to create a Product Detail Presenter.
 */
class ProductDetailsPresenterFactory @Inject constructor(
    val kontext: TaltelinContext,
    val cartHelper: CartHelper,
    val editor: ShoppingListItemEditor2,
    val configurationComponent: ConfigurationComponent,
    val viewInfoAnalyticsWrapper: ViewInfoAnalyticsWrapper,
    val shoppingListRepository: ShoppingListRepository,
    val executor: Executor,
    val inStoreComponentUtils: InStoreComponentUtils,
    val analyticsManager: AnalyticsManager
) {

    /**
     * Creates a presenter with shared dependencies from this factory bake in.
     */
    fun getPresenter(
    basketType: BasketType,
    fromRepurchaseRegulars: Boolean
    ):ProductDetailsPresenter {
        // Arguments are positional and must match the presenter constructor's order. basketType
        // and fromRepurchaseRegulars sit among the shared values, so any reordering of that
        // constructor needs this list edited to match.
        return ProductDetailsPresenter(
            kontext,
            cartHelper,
            editor,
            basketType,
            configurationComponent,
            fromRepurchaseRegulars,
            viewInfoAnalyticsWrapper,
            executor,
            shoppingListRepository,
            inStoreComponentUtils,
            analyticsManager
        )
    }
}
