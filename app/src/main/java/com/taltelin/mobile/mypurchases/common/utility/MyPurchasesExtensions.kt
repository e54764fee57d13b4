package com.taltelin.mobile.mypurchases.common.utility

import android.content.Context
import android.graphics.Paint
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.analytics.events.transforms.addToCartAnalyticProduct
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductMegaEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductRecipe
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.mypurchases.R
import com.taltelin.mobile.store.model.Address
import com.taltelin.mobile.util.IntentUtil
import kotlin.math.abs

/**
 * Open driving directions to this address
 *
 * @param context
 */
fun Address.openDrivingDirections(context: Context) {
    // The pin color is the app's primary color, resolved from the given context when the intent is
    // built.
    val intent = IntentUtil.buildIntentForDrivingDirectionsToLocation(
        streetAddress,
        addressLine2,
        city,
        state,
        postalCode,
        ContextCompat.getColor(context, R.color.colorPrimary)
    )
    context.startActivity(intent)
}

/**
 * The modality type of the user's currently active modality, or the default
 * modality type if there is none.
 */
val UserModalityManager.activeModalityType: ModalityType
    get() = activeModality?.modalityType
        ?: ModalityType.defaultModalityType

/**
 * Check if feature toggle FEATURE_TOGGLE_AGGREGATED_PURCHASES_RECENT_ITEMS is enabled
 */
val ConfigurationComponent.isRecentItemsEnabled: Boolean
    get() = isFeatureToggleEnabled(FeatureSet.FeatureToggle.FEATURE_TOGGLE_AGGREGATED_PURCHASES_RECENT_ITEMS)

/**
 * Responsible for packaging the EnrichedProduct object into a ProductValueBuilder.AddToCartProduct object
 * @param initialAdd True if add to cart event, false otherwise
 * @param modality - type of the current modality
 * @param quantity - quantity of product added to the cart
 */
fun EnrichedProduct.addToCartAnalyticPostOrder(
    initialAdd: Boolean,
    modality: ModalityType,
    quantity: Int
): ProductValueBuilder.AddToCartProduct {
    // The same modality fills both modality arguments, and the event is always marked as neither
    // from a mega event nor from a recipe.
    return addToCartAnalyticProduct(
        initialAdd,
        ProductMegaEvent.IsNotFromMegaEvent,
        modality,
        modality,
        quantity,
        ProductRecipe.IsNotRecipe
    )
}

/**
 * [addToCartAnalyticPostOrder] of [product], in the form its callers use.
 */
@JvmName("addToCartAnalyticPostOrderOf")
fun addToCartAnalyticPostOrder(
    product: EnrichedProduct,
    initialAdd: Boolean,
    modalityType: ModalityType,
    quantity: Int
): ProductValueBuilder.AddToCartProduct = product.addToCartAnalyticPostOrder(initialAdd, modalityType, quantity)

/**
 * Display price or free based on amount.  If the amount is 0 it displays the word free, otherwise it displays
 * the absolute amount as a price
 */
@BindingAdapter(value = ["displayFreeOrAmount"])
fun TextView.displayFreeOrAmount(amount: Double) {
    // Only an exact zero shows the free text (-0.0 also compares equal); any nonzero amount,
    // however small, is formatted as a price.
    text = if (amount == 0.00) {
        context.getString(R.string.common_free_capitalized)
    } else {
        val formatToUse = context.getString(R.string.common_price_display_format)
        // abs drops the sign, so -3.49 and 3.49 display the same. The format string comes from
        // resources and is applied with the default locale.
        String.format(formatToUse, abs(amount))
    }
}

/**
 * Used to strike through the text in this TextView
 */
@BindingAdapter(value = ["strikeThrough"])
fun TextView.strikeThrough(strikeThrough: Boolean) {
    if (strikeThrough) {
        // OR-ing adds the strike-through bit and keeps any other paint flags already set. Passing
        // false clears only the strike-through bit.
        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    } else {
        paintFlags = paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
    }
}

/**
 * The active modality type, in the function form its callers use.
 */
@JvmName("activeModalityTypeOf")
fun UserModalityManager.getActiveModalityType(): ModalityType = activeModalityType

/**
 * Whether recent items are shown, in the function form its callers use.
 */
@JvmName("recentItemsEnabled")
fun ConfigurationComponent.isRecentItemsEnabled(): Boolean = isRecentItemsEnabled
