/*
 * Models an add-items request during order modification as ongoing, failed, or successful with the
 * returned cart products.
 */
package com.taltelin.mobile.modifyorder.datamodel.state

import com.taltelin.mobile.commons.domains.CartProduct

sealed class ModifyAddItemsNetworkState {

    object Loading : ModifyAddItemsNetworkState()

    /**
     * Carries no error information.
     */
    object Failure : ModifyAddItemsNetworkState()

    data class Success(
        val items: List<CartProduct>
    ) : ModifyAddItemsNetworkState()
}
