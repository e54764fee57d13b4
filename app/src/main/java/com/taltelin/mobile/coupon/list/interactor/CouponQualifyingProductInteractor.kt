/*
 * Runs coupon qualifying-product actions: adjusting quantity, adding the product through the
 * product manager, and recording the matching telemetry. The handler resolves the shopper's
 * modality, using the default when none is active. It then adjusts the quantity, adds the product
 * and records an add-to-cart or add-to-list event from the action that was actually handled. A
 * separate alert event is recorded when the requested quantity equals the product's maximum. The
 * subcom-limit method only sends alert analytics tagged with the scope's component and page names.
 */
package com.taltelin.mobile.coupon.list.interactor

import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.analytics.DisplayAlertAnalyticsWrapper
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.coupon.analytics.model.CouponAnalytics
import com.taltelin.mobile.coupon.analytics.scenario.AddToCartDomainCouponScenario
import com.taltelin.mobile.coupon.analytics.scenario.AddToListDomainCouponScenario
import com.taltelin.mobile.coupon.analytics.scenario.DisplayAlertMaxQuantityReachedDomainScenario
import com.taltelin.mobile.coupon.analytics.util.Position
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithProducts
import com.taltelin.mobile.digitalcoupons.domain.BaseCoupon
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager

import javax.inject.Inject

/**
 * Interactor containing reusable functions for handling Product related actions in CLO coupons
 */
class CouponQualifyingProductInteractor @Inject constructor(
    private val productManager: ProductManager,
    private val telemeter: Telemeter,
    private val cartHelper: CartHelper,
    private val userModalityManager: UserModalityManager,
    private val displayAlertAnalyticsWrapper: DisplayAlertAnalyticsWrapper,
) {

    /**
     * Handles the processing of an action on a qualifying product
     */
    suspend fun handleQualifyingProductAction(
        scope: AnalyticsScopeWithProducts,
        analytics: CouponAnalytics,
        coupon: BaseCoupon,
        couponPosition: Position,
        product: CartProduct,
        productPosition: Position,
        itemAction: ItemAction,
        quantity: Int,
    ): QualifyingProductHandledAction {
        // Never reassigned, so the handler always returns NoAction.
        val action: QualifyingProductHandledAction = QualifyingProductHandledAction.NoAction
        val userModality = userModalityManager.activeModality
        // The fulfillable basket id is read before the product is added and is attached only to
        // the add-to-cart event.
        val basketId = cartHelper.getBasketId(BasketType.FULFILLABLE)
        val modality = userModality?.modalityType ?: ModalityType.defaultModalityType

        // Adjust the quantity for the given action
        productManager.adjustQuantityOnAction(quantity, itemAction = itemAction, product, modality)
        // Telemetry branches on the action returned here, which can differ from the requested
        // itemAction. Eligibility and sales type also come from this result.
        val (handledAction, eligibility, salesType) = productManager.addProduct(
            product,
            itemAction = itemAction
        )

        // Fire Analytics telemetry
        when (handledAction) {
            // Cart increments carry the basket id; list increments do not.
            ItemAction.CART_INCREMENT -> telemeter.record(
                value = AddToCartDomainCouponScenario(
                    scope,
                    analytics,
                    product,
                    coupon,
                    couponPosition,
                    eligibility,
                    salesType,
                    basketId
                )
            )
            ItemAction.LIST_INCREMENT -> telemeter.record(
                value = AddToListDomainCouponScenario(
                    scope,
                    analytics,
                    product,
                    coupon,
                    couponPosition,
                    salesType,
                    eligibility
                )
            )
            else -> Unit
        }
        // The alert fires only on an exact match with the passed-in quantity. For example, a
        // maximum of 5 with quantity 5 records it, quantity 4 does not, and a null maximum skips
        // the check.
        product.getMaximumOrderQuantity(salesType)?.let {
            if (it == quantity) {
                telemeter.record(
                    value = DisplayAlertMaxQuantityReachedDomainScenario(
                        scope,
                    )
                )
            }
        }
        return action
    }

    /**
     * Send the analytics signal when a subcom limit has been reached for a certain product
     */
    fun handleQualifyingProductSubcomLimitAction(
        scope: AnalyticsScopeWithProducts,
        cartProduct: CartProduct
    ) {
        val userModality = userModalityManager.activeModality
        // Falls back to the default modality when no modality is active, the same as the action
        // handler.
        val modality = userModality?.modalityType ?: ModalityType.defaultModalityType
        displayAlertAnalyticsWrapper.sendSubcomLimitAnalytics(
            scenarioComponentName = scope.componentName,
            scenarioPageName = scope.pageName,
            product = cartProduct,
            modalityType = modality
        )
    }

    /**
     * Result of handling a qualifying product action
     */
    sealed class QualifyingProductHandledAction {
        /**
         * No further action is needed
         */
        object NoAction : QualifyingProductHandledAction()

        /**
         * An add-to-list modal should be shown
         */
        object AddToListModal : QualifyingProductHandledAction()
    }
}
