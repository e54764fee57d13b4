package com.taltelin.mobile.home.search.model

import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.home.search.util.SourceView
import com.taltelin.mobile.modality.domain.Modality

/**
 * What the search screen was opened for: where from, for which fulfillment, modality, order and
 * category.
 */
class SearchIntentArgs internal constructor(
    val fulfillmentType: FulfillmentType? = null,
    val excludeMostRelevantCoupons: Boolean = false,
    val categoryName: String = "",
    val categoryId: String? = null,
    orderIdToModify: String? = null,
    val modality: Modality? = null,
    shouldShowModalityBottomSheet: Boolean = false,
    val searchPageType: SearchPageType = SearchPageType.DEEP_SEARCH,
    internal val sourceView: SourceView = SourceView.HOME,
    isEmpathySearchEnabled: Boolean = false
) {
    /**
     * The order being modified, if any.
     */
    val orderId: String? = orderIdToModify

    val isModalityDrawerVisible: Boolean = shouldShowModalityBottomSheet

    val isShoppingListEmpathyEnabled: Boolean = isEmpathySearchEnabled
}
