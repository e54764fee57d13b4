package com.taltelin.mobile.components.product_inventory

import androidx.annotation.VisibleForTesting
import com.taltelin.design.components.KdsStepper
import com.taltelin.mobile.commons.viewmodel.ProductInventoryQuantity
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction

/**
 * Class to extract the ProductInventory related logic to the view model.
 */
class ProductInventoryViewModel(
    @VisibleForTesting
    val inventoryType: InventoryType,
    @VisibleForTesting
    val productInventoryQuantity: ProductInventoryQuantity,
    @VisibleForTesting
    val modalityType: ModalityType,
    @VisibleForTesting
    val fulfillmentOptions: List<String>,
    @VisibleForTesting
    val hasSubcomLimit: Boolean
) {
    /**
     * Computed once on first access. inventoryType and modalityType are vals, so the result cannot
     * change afterwards.
     */
    val shouldShowMaxQuantityAlert by lazy {
        isCartOrOrderInventory()
    }

    /**
     * Only an in-store CART is remapped, to LIST. Quantity, bounds, wording and item actions all
     * follow this adjusted type.
     */
    fun getInventoryTypeBasedOnModality(): InventoryType {
        return if (modalityType == ModalityType.IN_STORE && inventoryType == InventoryType.CART) {
            InventoryType.LIST
        } else {
            inventoryType
        }
    }

    /**
     * Method to get if the ways to buy secondary button needs to be displayed.
     * @return [Boolean]
     */
    fun shouldDisplayWaysToBuy(): Boolean =
        canShowSecondaryButton() &&
                hasZeroCartQuantity() &&
                fulfillmentOptions.isNotEmpty() &&
                !isProductAvailableForSelectedModality()

    /**
     * Method to get if the total cart quantity secondary button needs to be displayed.
     * @return [Boolean]
     */
    fun shouldDisplayTotalCartQuantity(): Boolean =
        canShowSecondaryButton() &&
                !hasZeroCartQuantity() &&
                !isAddedToChosenModalityOnly()

    /**
     * Method to get if the stepper needs to be displayed.
     * @return [Boolean]
     */
    fun shouldDisplayProductStepper(): Boolean =
        listOf(InventoryType.LIST, InventoryType.REGULARS).contains(
            getInventoryTypeBasedOnModality()
        ) || isAddedToChosenModalityOnly() ||
                canBeAddedToChosenModality()

    /**
     * Method to get if either [shouldDisplayWaysToBuy] or [shouldDisplayTotalCartQuantity] is true.
     * @return [Boolean]
     */
    fun shouldDisplaySecondaryButton(): Boolean =
        shouldDisplayWaysToBuy() || shouldDisplayTotalCartQuantity()

    /**
     * An empty cart gets the stepper only when the current modality can fulfil the product.
     * Otherwise ways to buy may show instead.
     */
    private fun canBeAddedToChosenModality(): Boolean =
        hasZeroCartQuantity() && isProductAvailableForSelectedModality()

    /**
     * Secondary buttons appear only for the adjusted CART type, so never in store or for list,
     * regulars or order.
     */
    private fun canShowSecondaryButton(): Boolean {
        return getInventoryTypeBasedOnModality() == InventoryType.CART
    }

    /**
     * Matches on the string form of the modality's cart fulfillment type. An empty options list
     * never matches.
     */
    private fun isProductAvailableForSelectedModality() =
        fulfillmentOptions.contains(modalityType.cartFulfillmentType.toString())

    /**
     * A zero total chooses between the ways-to-buy button and the total-cart-quantity button.
     */
    private fun hasZeroCartQuantity() = totalCartQuantity() == 0

    private fun isAddedToChosenModalityOnly(): Boolean =
        productInventoryQuantity.isAddedToCartOnlyInModality(modalityType)

    /**
     * Method to get the quantity displayed on the Stepper
     * @return Int
     */
    val quantity: Int
        get() = when (getInventoryTypeBasedOnModality()) {
            // The stepper shows the quantity for the selected modality, while the secondary button
            // shows totalCartQuantity.
            InventoryType.CART, InventoryType.ORDER ->
                productInventoryQuantity.getCartQuantity(modalityType)
            InventoryType.LIST -> productInventoryQuantity.listQuantity
            InventoryType.REGULARS -> productInventoryQuantity.regularsQuantity
        }

    /**
     * Method to get the min quantity based on the inventory type. If the inventory type
     * is LIST or REGULARS, then the min quantity is 1.
     * @return Int
     */
    fun getMinQuantity(): Int = when (getInventoryTypeBasedOnModality()) {
        InventoryType.CART, InventoryType.ORDER ->
            productInventoryQuantity.minCartQuantity
        // List and regulars always start at 1 and cap at 999, whatever productInventoryQuantity
        // holds.
        InventoryType.LIST, InventoryType.REGULARS -> 1
    }

    /**
     * Method to get the max quantity based on the inventory type. If the inventory type
     * is LIST or REGULARS, then the max quantity is 999.
     * @return Int
     */
    fun getMaxQuantity(): Int = when (getInventoryTypeBasedOnModality()) {
        InventoryType.CART, InventoryType.ORDER ->
            productInventoryQuantity.maxCartQuantity
        InventoryType.LIST, InventoryType.REGULARS -> 999
    }

    /**
     * Method to get the total cart quantity
     * @return [Int].
     */
    fun totalCartQuantity(): Int {
        return productInventoryQuantity.totalCartQuantities()
    }

    /**
     * Method to get the [ItemAction] based on the StepperAction
     * @param stepperAction A [KdsStepper.StepperAction]
     * @return ItemAction The [ItemAction]
     */
    fun getProductAction(
        stepperAction: KdsStepper.StepperAction,
    ): ItemAction =
        when (getInventoryTypeBasedOnModality()) {
            // The same stepper action maps to a different ItemAction per type, so list and
            // regulars changes are not sent as cart actions.
            InventoryType.CART, InventoryType.ORDER -> ItemAction.fromCartStepperAction(
                stepperAction
            )
            InventoryType.REGULARS -> ItemAction.fromRegularsStepperAction(
                stepperAction
            )
            InventoryType.LIST -> ItemAction.fromListStepperAction(
                stepperAction
            )
        }

    private fun isCartOrOrderInventory(): Boolean =
        listOf(InventoryType.CART, InventoryType.ORDER).contains(
            getInventoryTypeBasedOnModality()
        )

    /**
     * Whether the subcom quantity limit is shown in the stepper.
     *
     * @return [Boolean].
     */
    fun shouldDisplayLimitInStepper(): Boolean {
        // Needs both the flag and cart or order. hasSubcomLimit alone shows nothing for list,
        // regulars or an in-store cart.
        return hasSubcomLimit && isCartOrOrderInventory()
    }
}
