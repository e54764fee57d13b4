package com.taltelin.mobile.home.search.products.adapter

import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction
import com.taltelin.mobile.espot.Espot
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction

/**
 * Class to hold action handlers for search result items.
 */

class SearchResultActionHandlers(
    val onCouponAnalyticsAction: (
        query: String,
        position: Int,
        cartProduct: CartProduct,
        categorySection: Int,
        couponAction: ProductCouponAnalyticAction,
        modality: String
    ) -> Unit,
    val onEspotTapped: (espot: Espot) -> Unit = {},
    val onEspotRendered: (espot: Espot) -> Unit = {},
    val onEspotDetached: (espot: Espot) -> Unit = {},
    val onMaxQtyReached: (productId: Int) -> Unit = {},
    val onActionButtonClicked: (
        productId: String,
        productLocation: Int,
        cartProduct: CartProduct,
        itemActionState: ItemAction,
        modality: String,
        imagePosition: Int
    ) -> Unit = { _, _, _, _, _, _ -> },
    val onSubComLimitReached: (productId: Int, cartProduct: CartProduct, modality: ModalityType) -> Unit = { _, _, _ -> },
    val onItemClicked: (
        query: String,
        position: Int,
        cartProduct: EnrichedProduct,
        categorySection: Int,
        modality: String,
        isEspot: Boolean
    ) -> Unit = { _, _, _, _, _, _ -> },
    val onClearFilters: () -> Unit = {}
)
