/*
 * Shows one inventory control for a product, either a quantity stepper or a secondary button, and
 * passes user input on to a ProductInventoryViewListener. bind first hides both controls and then
 * asks the ProductInventoryViewModel which one to show. On the stepper path it sets the button
 * text, the minimum, the maximum, the current quantity and, for STANDARD steppers only, a caption,
 * then maps stepper changes to ItemAction values. On the button path it sets the label and a click
 * handler that asks the view model again at click time which callback to fire. Call bind again
 * whenever the model changes, because the listeners keep the view model they were bound with.
 */
package com.taltelin.mobile.components.product_inventory

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.taltelin.design.components.KdsStatefulButton
import com.taltelin.design.components.KdsStepper
import com.taltelin.mobile.enrichedproductcatalog.R
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction

/**
 * The only constructor takes a non-null AttributeSet, so an instance needs attributes, as supplied
 * by layout inflation.
 */
class ProductInventoryView constructor(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    init {
        // attachToRoot is true, so the inflated children sit inside this LinearLayout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.product_inventory_view, this, true)
    }

    /**
     * Method to bind the [ProductInventoryViewModel] and the [ProductInventoryViewListener] with the view.
     * @param inventoryViewModel the list or cart model to bind to.
     * @param productInventoryViewListener the [ProductInventoryViewListener].
     * @param stepperType the [StepperType] of the stepper.
     */
    @JvmOverloads
    fun bind(
        inventoryViewModel: ProductInventoryViewModel,
        stepperType: StepperType = StepperType.STANDARD,
        productInventoryViewListener: ProductInventoryViewListener,
    ) {
        // Hiding both controls first means a reused view never keeps a stale control, and when
        // neither branch matches, nothing is shown.
        hideAll()
        // The stepper wins when both conditions hold. LIST or REGULARS always shows the stepper.
        // CART with a total cart quantity of 0 and the product offered in the current modality
        // also shows it. CART with 0 quantity, other fulfillment options and no match falls
        // through to the ways-to-buy button.
        when {
            inventoryViewModel.shouldDisplayProductStepper() ->
                bindProductStepper(inventoryViewModel, stepperType, productInventoryViewListener)
            inventoryViewModel.shouldDisplaySecondaryButton() -> bindSecondaryButton(inventoryViewModel, productInventoryViewListener)
        }
    }

    private fun bindSecondaryButton(viewModel: ProductInventoryViewModel, productInventoryViewListener: ProductInventoryViewListener) {
        showSecondaryButton()
        findViewById<KdsStatefulButton>(R.id.productSecondaryButton).setKdsButtonText(
            getSecondaryButtonText(viewModel)
        )
        registerSecondaryButtonListener(viewModel, productInventoryViewListener)
    }

    private fun bindProductStepper(
        viewModel: ProductInventoryViewModel,
        stepperType: StepperType,
        productInventoryViewListener: ProductInventoryViewListener,
    ) {
        showStepper()

        bindQuantity(viewModel, stepperType)
        registerStepperListener(viewModel, productInventoryViewListener)
    }

    private fun registerStepperListener(
        viewModel: ProductInventoryViewModel,
        productInventoryViewListener: ProductInventoryViewListener,
    ) {
        findViewById<KdsStepper>(R.id.productStepper).registerListener(object :
                KdsStepper.Listener {
                // The quantity change is always reported before the max-quantity check, so both
                // callbacks can fire for one tap.
                override fun onQuantityChange(quantity: Int, stepperAction: KdsStepper.StepperAction) {
                    productInventoryViewListener.onStepperAction(
                        quantity,
                        viewModel.getProductAction(stepperAction)
                    )
                    // Only CART or ORDER inventory, after the modality mapping, raises the alert.
                    // For example, with a stepper max of 10, stepping to 10 calls onStepperAction
                    // and then onStepperMaxQuantityReached.
                    if (viewModel.shouldShowMaxQuantityAlert &&
                        findViewById<KdsStepper>(R.id.productStepper).maxQuantity == quantity
                    ) {
                        productInventoryViewListener.onStepperMaxQuantityReached()
                    }
                }
            })
    }

    private fun registerSecondaryButtonListener(
        viewModel: ProductInventoryViewModel,
        productInventoryViewListener: ProductInventoryViewListener,
    ) {
        // The conditions are read again on each click, and if neither holds, the click does
        // nothing.
        findViewById<KdsStatefulButton>(R.id.productSecondaryButton).setOnClickListener {
            when {
                viewModel.shouldDisplayWaysToBuy() ->
                    productInventoryViewListener.onWaysToBuyAction()
                viewModel.shouldDisplayTotalCartQuantity() ->
                    productInventoryViewListener.onTotalCartQuantityAction()
            }
        }
    }

    private fun bindQuantity(viewModel: ProductInventoryViewModel, stepperType: StepperType) {
        // IN_STORE combined with CART maps to LIST, so the texts, limits and actions follow list
        // rules.
        val inventoryType = viewModel.getInventoryTypeBasedOnModality()
        val stepper = findViewById<KdsStepper>(R.id.productStepper)

        stepper.setButtonText(getButtonTextForStepper(inventoryType, viewModel.getMinQuantity()))
        stepper.setFirstQuantity(viewModel.getMinQuantity())
        stepper.setMaxQuantity(viewModel.getMaxQuantity())
        stepper.setQuantity(viewModel.quantity)

        when (stepperType) {
            // COMPACT leaves the quantity caption untouched, so any text the stepper already holds
            // stays.
            StepperType.COMPACT -> {
            }
            StepperType.STANDARD ->
                stepper.setQuantityText(
                    if (viewModel.shouldDisplayLimitInStepper()) {
                        getStepperLimitText(viewModel.getMaxQuantity())
                    } else {
                        getQuantityText(inventoryType)
                    }
                )
        }
    }

    private fun getButtonTextForStepper(inventoryType: InventoryType, minOrderQuantity: Int) =
        when (inventoryType) {
            InventoryType.LIST -> context.getString(R.string.common_add_to_list)
            InventoryType.REGULARS -> context.getString(R.string.common_add_to_regulars)
            // CART and ORDER share one text rule that depends on the minimum order quantity.
            InventoryType.CART, InventoryType.ORDER -> getButtonTextWithMinOrderQuantity(
                inventoryType,
                minOrderQuantity
            )
        }

    private fun getButtonTextWithMinOrderQuantity(inventoryType: InventoryType, minOrderQuantity: Int): String {
        // The pair holds the template that carries a quantity first and the plain text second. Any
        // type other than ORDER gets the cart strings.
        val (buttonTextMinOrderQuantityResId, buttonTextResId) =
            when (inventoryType) {
                InventoryType.ORDER -> Pair(
                    R.string.add_items_with_quantity_to_order,
                    R.string.common_add_to_order
                )
                else -> Pair(R.string.add_repurchase_regulars_to_cart, R.string.add_to_cart)
            }
        // A minimum of 3 formats the quantity template with 3, while a minimum of 1 or 0 uses the
        // plain text.
        return if (minOrderQuantity > 1) {
            context.getString(buttonTextMinOrderQuantityResId, minOrderQuantity)
        } else {
            context.getString(buttonTextResId)
        }
    }

    private fun getQuantityText(inventoryType: InventoryType): String =
        when (inventoryType) {
            InventoryType.CART -> context.getString(R.string.common_quantity_in_cart)
            InventoryType.ORDER -> context.getString(R.string.common_item_in_order)
            InventoryType.LIST -> context.getString(R.string.common_quantity_in_list)
            InventoryType.REGULARS -> context.getString(R.string.common_quantity_in_regulars)
        }

    private fun getStepperLimitText(subcomMaxQtyLimit: Int): String = context.getString(
        R.string.product_card_subcom_max_quantity_limit_text,
        subcomMaxQtyLimit
    )

    /**
     * The else branch yields an empty label, but bindSecondaryButton only runs after one of the
     * two conditions was true.
     */
    private fun getSecondaryButtonText(viewModel: ProductInventoryViewModel): String {
        val shouldDisplayWaysToBuy = viewModel.shouldDisplayWaysToBuy()
        val shouldDisplayTotalCartQuantity =
            viewModel.shouldDisplayTotalCartQuantity()
        val totalCartQuantity = viewModel.totalCartQuantity()
        return when {
            shouldDisplayWaysToBuy -> {
                context.getString(R.string.common_ways_to_buy)
            }
            shouldDisplayTotalCartQuantity -> {
                context.getString(
                    R.string.product_card_total_cart_quantity_text,
                    totalCartQuantity
                )
            }
            else -> {
                ""
            }
        }
    }

    private fun showStepper() {
        findViewById<KdsStepper>(R.id.productStepper).visibility = VISIBLE
    }

    private fun showSecondaryButton() {
        findViewById<KdsStatefulButton>(R.id.productSecondaryButton).visibility = VISIBLE
    }

    /**
     * Method to toggle the state of the QuantityStepper in ProductCardView
     * @param disable A [Boolean] to toggle the state of the QuantityStepper
     */
    fun disableStepper(disable: Boolean) {
        // Only the enabled state flips here, and visibility is left as bind set it.
        findViewById<KdsStepper>(R.id.productStepper).isEnabled = !disable
    }

    private fun hideStepper() {
        findViewById<KdsStepper>(R.id.productStepper).visibility = GONE
    }

    private fun hideSecondaryButton() {
        findViewById<KdsStatefulButton>(R.id.productSecondaryButton).visibility = GONE
    }

    private fun hideAll() {
        hideSecondaryButton()
        hideStepper()
    }

    /**
     * STANDARD sets the quantity or limit caption under the stepper, and COMPACT skips it.
     */
    enum class StepperType {
        STANDARD, COMPACT
    }

    /**
     * onStepperAction fires on every stepper change, and onStepperMaxQuantityReached follows it
     * when the max is hit. The other two methods fire from secondary button clicks.
     */
    interface ProductInventoryViewListener {
        fun onStepperAction(quantity: Int, action: ItemAction)
        fun onTotalCartQuantityAction()
        fun onWaysToBuyAction()
        fun onStepperMaxQuantityReached()
    }
}
