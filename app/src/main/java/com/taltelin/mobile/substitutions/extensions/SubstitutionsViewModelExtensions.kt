/*
 * Builds the substitution screens' view data and analytics records from actionable and
 * non-actionable order items. The view-model extensions look up each UPC through getDetail and
 * join description and size as "description - size", falling back to empty strings, so a missing
 * detail gives " - " and an empty image URI. The confirmation mappers work out the unavailable
 * quantity as ordered minus fulfilled. getScenarioAnalyticsProducts walks both item lists and
 * hands each item to one of the two getScenarioProduct overloads. Those overloads read names from
 * the passed upcDetails map rather than the view model, and fill fixed values for price,
 * eligibility and modality.
 */
package com.taltelin.mobile.substitutions.extensions

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.SubType
import com.taltelin.mobile.substitutions.models.ActionableViewData
import com.taltelin.mobile.substitutions.models.ConfirmationActionable
import com.taltelin.mobile.substitutions.models.ConfirmationPartial
import com.taltelin.mobile.substitutions.models.dtos.ActionableItem
import com.taltelin.mobile.substitutions.models.dtos.NonActionableItem
import com.taltelin.mobile.substitutions.models.dtos.SubItem
import com.taltelin.mobile.substitutions.models.dtos.UpcDetail
import com.taltelin.mobile.substitutions.viewmodels.SubstitutionsViewModel

/**
 * Creates an [ActionableViewData] from an [ActionableItem]
 *
 * @param actionableItem The actionable item to create the view data from
 *
 * @return The [ActionableViewData]
 */
fun SubstitutionsViewModel.createActionableViewModel(actionableItem: ActionableItem): ActionableViewData {
    // Detail may be null, in which case the description becomes " - " and the image URI empty.
    val detail = getDetail(actionableItem.orderedUpc)
    // Index and count come from the view model's actionableSubstitutionIndexAndFullCount pair as
    // strings. The flag after them is true only when nothing of the ordered item was fulfilled.
    return ActionableViewData(
        this,
        actionableItem.orderedUpc,
        detail?.description.orEmpty() +
            " - " + detail?.customerFacingSize.orEmpty(),
        actionableItem.orderedQuantity.toString(),
        actionableItem.fulfilled,
        detail?.imageUri.orEmpty(),
        getSubstitutionsForActionable(actionableItem),
        actionableSubstitutionIndexAndFullCount.first.toString(),
        actionableSubstitutionIndexAndFullCount.second.toString(),
        actionableItem.fulfilled == 0,
        actionableItem.isAccepted
    )
}

/**
 * The actionable item is turned into a proposal to be displayed on the confirmation page.  In
 * order to verify an size etc they are looked up in the details response given to this VM
 *
 * @param item The user-accepted actionable item
 * @return the actionable item and it's respective proposals
 */
fun SubstitutionsViewModel.acceptedActionableItemToConfirmationActionable(item: ActionableItem): List<ConfirmationActionable> =
    arrayListOf<ConfirmationActionable>().apply {
        // Yields one ConfirmationActionable per sub item, in sub item order; an item with no sub
        // items gives an empty list.
        item.subItems.forEach { subItem: SubItem ->
            val subUpc = subItem.subupc.orEmpty()
            // A null subupc becomes "", and that empty key is what gets looked up.
            val detail = getDetail(subUpc)
            this.add(
                ConfirmationActionable(
                    subUpc,
                    detail?.description.orEmpty() +
                        " - " + detail?.customerFacingSize.orEmpty(),
                    detail?.imageUri.orEmpty(),
                    subItem.substitutedQuantity.toString()
                )
            )
        }
    }

/**
 * Transforms an [ActionableItem] to a [ConfirmationPartial] for display on the confirmation page
 *
 * @param item The [ActionableItem] to change
 *
 * @return The [ConfirmationPartial]
 */
fun SubstitutionsViewModel.actionableItemToConfirmationPartial(item: ActionableItem): ConfirmationPartial {
    val orderedUpc = item.orderedUpc
    val details = getDetail(orderedUpc)
    val fulfilledQuantity = item.fulfilled
    val orderedQuantity = item.orderedQuantity
    // For example, ordered 5 and fulfilled 2 gives 3 unavailable.
    val unavailableQuantity = orderedQuantity - fulfilledQuantity
    val description = details?.description.orEmpty() +
        " - " + details?.customerFacingSize.orEmpty()
    val imageUri = details?.imageUri.orEmpty()

    return ConfirmationPartial(
        orderedUpc,
        description,
        imageUri,
        orderedQuantity,
        fulfilledQuantity,
        unavailableQuantity
    )
}

/**
 * Transforms a [NonActionableItem] to a [ConfirmationPartial] for display on the confirmation page
 *
 * @param item The [NonActionableItem] to change
 *
 * @return The [ConfirmationPartial]
 */
fun SubstitutionsViewModel.nonActionableItemToConfirmationPartial(item: NonActionableItem): ConfirmationPartial {
    val orderedUpc = item.orderedUpc
    val details = getDetail(orderedUpc)
    val fulfilledQuantity = item.fulfilled
    // Same rule as the actionable mapper: ordered 3 and fulfilled 0 gives 3 unavailable.
    val unavailableQuantity = item.orderedQuantity - fulfilledQuantity
    val description = details?.description.orEmpty() +
        " - " + details?.customerFacingSize.orEmpty()
    val imageUri = details?.imageUri.orEmpty()
    val orderedQuantity = item.orderedQuantity

    return ConfirmationPartial(
        orderedUpc,
        description,
        imageUri,
        orderedQuantity,
        fulfilledQuantity,
        unavailableQuantity
    )
}

/**
 * Null item lists are skipped. The result has one product per item, with actionable items first
 * and then non-actionable ones.
 */
fun SubstitutionsViewModel.getScenarioAnalyticsProducts(
    actionableItems: List<ActionableItem>?,
    nonActionableItems: List<NonActionableItem>?,
    upcDetails: Map<String, UpcDetail>?

): List<ProductValueBuilder.SubmitSubPreferencesProduct> {

    val returnProducts = ArrayList<ProductValueBuilder.SubmitSubPreferencesProduct>()
    actionableItems?.forEach {
        returnProducts.add(it.getScenarioProduct(upcDetails))
    }
    nonActionableItems?.forEach {
        returnProducts.add(it.getScenarioProduct(upcDetails))
    }

    return returnProducts
}

fun ActionableItem.getScenarioProduct(upcDetails: Map<String, UpcDetail>?): ProductValueBuilder.SubmitSubPreferencesProduct {
    // Running sum of substituted quantities across all sub items, used for the quantity check
    // below.
    var numberTotal = 0
    val subDescriptions = ArrayList<String>()
    val subQuantities = ArrayList<Int>()
    val subUPCs = ArrayList<String>()
    var reasons = ArrayList<SubType>()

    subItems.forEach {
        // Sub items without a description in the map are skipped, so subDescriptions can be
        // shorter than subQuantities.
        if (upcDetails?.get(it.subupc)?.description != null) {
            subDescriptions.add(upcDetails[it.subupc]?.description!!)
        }
        // Null sub UPCs are dropped, so subUPCs is not index-aligned with subQuantities.
        if (it.subupc != null) {
            subUPCs.add(it.subupc!!)
        }
        subQuantities.add(it.substitutedQuantity)
        numberTotal += it.substitutedQuantity
    }

    // Flags a mismatch when substitutes plus fulfilled do not add up to the order: ordered 4,
    // fulfilled 1 and subs totalling 2 gives 3, not 4, so QuantityDifference is added.
    if (orderedQuantity != numberTotal + fulfilled) {
        reasons.add(SubType.QuantityDifference)
    }

    // Only the first sub item's flag is checked; first() throws on an empty subItems list, so at
    // least one sub item is required.
    if (subItems.first().subMultiple == true) {
        reasons.add(SubType.MultipleProducts)
    }

    // Any fulfilled quantity, even alongside substitutes, marks the item as partially fulfilled.
    if (fulfilled != 0) {
        reasons.add(SubType.PartialFulfillment)
    }

    return ProductValueBuilder.SubmitSubPreferencesProduct(
        categoryCode = listOf(),
        categoryDescription = listOf(),
        deliveryEligible = false,
        name = upcDetails?.get(this.orderedUpc)?.description
            ?: "",
        numberOfUnits = this.orderedQuantity,
        pickupEligible = false,
        productModalitySelected = AnalyticsObject.ProductModality.Unavailable,
        salePrice = 0.0,
        shipEligible = false,
        subName = if (subDescriptions.isNotEmpty()) {
            // This is the first description found, which need not belong to the first sub item.
            subDescriptions[0]
        } else {
            ""
        },
        subStatus = if (isAccepted) {
            AnalyticsObject.SubStatus.Accepted
        } else {
            AnalyticsObject.SubStatus.Rejected
        },
        subType = reasons.ifEmpty { listOf() },
        subUnits = subQuantities.ifEmpty { listOf() },
        subUPC = subUPCs.ifEmpty { listOf() },
        upc = orderedUpc
    )
}

fun NonActionableItem.getScenarioProduct(upcDetails: Map<String, UpcDetail>?): ProductValueBuilder.SubmitSubPreferencesProduct {
    // Details come from the first sub item's UPC, so subItems must not be empty or first() throws.
    val details = upcDetails?.get(this.subItems.first().subupc)
    return ProductValueBuilder.SubmitSubPreferencesProduct(
        categoryCode = listOf(),
        categoryDescription = listOf(),
        deliveryEligible = false,

        name = upcDetails?.get(this.orderedUpc)?.description
            ?: "",
        numberOfUnits = this.orderedQuantity,
        pickupEligible = false,
        productModalitySelected = AnalyticsObject.ProductModality.Unavailable,
        salePrice = 0.0,
        shipEligible = false,

        subName = details?.description
            ?: "",
        subStatus = AnalyticsObject.SubStatus.Accepted,
        subType = if (this.fulfilled > 0) {
            // A non-actionable item is always reported as OutOfStock; a partial fulfillment is
            // listed as well.
            listOf(SubType.PartialFulfillment, SubType.OutOfStock)
        } else {
            listOf(SubType.OutOfStock)
        },
        subUnits = listOf(this.fulfilled),
        subUPC = listOf(this.orderedUpc),
        upc = this.orderedUpc
    )
}
