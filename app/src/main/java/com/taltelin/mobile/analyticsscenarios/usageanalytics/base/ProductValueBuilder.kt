/*
 * Turns an event-specific product description into an AnalyticsProductObject for usage analytics
 * reporting. Each Parcelable case of the sealed ProductValueBuilder holds only the fields one
 * event reports. The build extension switches on the case, creates a fresh AnalyticsProductObject
 * and copies those fields into it, wrapped in AnalyticsKey types. Sealed inputs such as the
 * eligibility, mega-event and monetization wrappers always set a flag; their positive case also
 * sets a detail field such as a price. For add-to-cart products, build then passes the captured
 * prices to setModalitiesAndPrices, which runs last because it overwrites the modality and sale
 * price.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import kotlinx.android.parcel.Parcelize
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.AnalyticsProductObject

// Sealed base for the product values reported by the usage analytics.
sealed class ProductValueBuilder : Parcelable {

    /**
     * Case for the accept-and-continue event. Eligibility uses the DeliveryEligibility,
     * PickupEligibility and ShipEligibility wrappers rather than booleans, so build reports each
     * modality's price only when the product is eligible for it. priceIncrease is a required
     * Boolean here and is always written, unlike RemoveItProduct, where it is optional and skipped
     * when null.
     */
    @Parcelize
    data class AcceptAndContinueProduct(
        val categoryCode: List<Int>,
        val categoryDescription: List<String>,
        val deliveryEligible: DeliveryEligibility,
        val name: String,
        val numberOfUnits: Int,
        val pickupEligible: PickupEligibility,
        val priceIncrease: Boolean,
        val productModalitySelected: AnalyticsObject.ProductModality,
        val salePrice: Double,
        val shipEligible: ShipEligibility,
        val upc: String,
        val yellowTag: Boolean
    ) : ProductValueBuilder()


    // Parcelable product details reported when special instructions are added to a product.
    @Parcelize
    data class AddSpecialInstructionsProduct(
        val categoryCode: List<Int>,
        val categoryDescription: List<String>,
        val deliveryEligible: Boolean,
        val name: String,
        val numberOfUnits: Int,
        val pickupEligible: Boolean,
        val productModalitySelected: AnalyticsObject.ProductModality,
        val salePrice: Double,
        val shipEligible: Boolean,
        val upc: String
    ) : ProductValueBuilder()

    /**
     * product values sent when a product is added to the cart
     */
    @Parcelize
    data class AddToCartProduct(

        /**
         * tracks the category code(s) assigned to the product when applicable
         */
        val categoryCode: List<Int>,

        /**
         * descriptions of category associated with an item
         */
        val categoryDescription: List<String>,

        /**
         * indicator of whether the product is eligible for delivery
         */
        val deliveryEligible: DeliveryEligibility,

        /**
         * indicator of whether the delivery product was added from favorites list
         */
        val favoriteProduct: Boolean,

        /**
         * identify whether the item associated with a UPC product values array has been added to the cart before
         */
        val initialAdd: Boolean,

        val isMegaEvent: ProductMegaEvent,

        /**
         * used to designate marketplace items
         */
        val marketplaceItem: Boolean,

        /**
         * defined quantity of the minimum number of items that may be purchased
         */
        val minimumQuantity: Int,
        val modalityPriceDifference: ProductModalityPrice,

        val name: String,

        /**
         * indicates the number of units for a product if applicable
         */
        val numberOfUnits: Int,
        val pickupEligible: PickupEligibility,
        val shipEligible: ShipEligibility,

        val upc: String,

        /**
         * used to track yellow tag product adds when applicable
         */
        val yellowTag: Boolean,

        val isRecipe: ProductRecipe,
        val isMonetized: ProductKPM,

        /**
         * tracks the item reference when applicable
         */
        val itemReference: String? = null,
        val selectedCategory: String? = null,
        val pznTag: String? = null
    ) : ProductValueBuilder()

    /**
     * Product attributes for a product being added to a list.
     */
    @Parcelize
    data class AddToListProduct(
        /**
         * Name of the product.
         */
        val name: String,
        val listInput: AddToListInput,
        val isRecipe: ProductRecipe,
        val itemReference: String? = null,
        val selectedCategory: String? = null,
        /**
         * Product's PZN tag.
         */
        val pznTag: String? = null
    ) : ProductValueBuilder()

    /**
     * Product attributes for a product being added to regulars.
     */
    @Parcelize
    data class AddToRegularsProduct(
        /**
         * category codes of product.
         */
        val categoryCode: List<Int>,
        /**
         * description of category code product belongs to
         */
        val categoryDescription: List<String>,

        /**
         * whether product is available for delivery.
         */
        val deliveryEligible: DeliveryEligibility,

        val initialAdd: Boolean,

        val megaEvent: ProductMegaEvent,

        /**
         * The minimum amount a customer can purchase.
         */
        val minimumQuantity: Int,

        val isMonetized: ProductKPM,

        /**
         * name of product.
         */
        val name: String,

        /**
         * the quantity of units to purchase.
         */
        val numberOfUnits: Int,

        /**
         * whether available for pickup from a store.
         */
        val pickupEligible: PickupEligibility,

        /**
         * sale price of the product.
         */
        val salePrice: Double,

        /**
         * whether available to be shipped.
         */
        val shipEligible: ShipEligibility,

        /**
         * upc code of product.
         */
        val upc: String,

        val yellowTag: Boolean,
        val selectedCategory: String? = null

    ) : ProductValueBuilder()

    /**
     * Case for the check-items event. Eligibility is plain Boolean, so build copies the three
     * flags straight through and never reports a delivery, pickup or ship price. upc is the only
     * optional field, and it defaults to null when the caller leaves it out.
     */
    @Parcelize
    data class CheckItemsProduct(
        val categoryCode: List<Int>,
        val categoryDescription: List<String>,
        val deliveryEligible: Boolean,
        val name: String,
        val numberOfUnits: Int,
        val pickupEligible: Boolean,
        val productModalitySelected: AnalyticsObject.ProductModality,
        val salePrice: Double,
        val shipEligible: Boolean,
        val upc: String? = null
    ) : ProductValueBuilder()

    /**
     * Case for a completed exchange flow. It carries no category or eligibility data; build
     * derives one extra value from it, the exchange value, by multiplying salePrice by
     * numberOfUnits. The method and status arrive as AnalyticsObject values and are stored without
     * an AnalyticsKey wrapper.
     */
    @Parcelize
    data class CompleteFlowProduct(
        val exchangeMethod: AnalyticsObject.ExchangeMethod,
        val exchangeReason: String,
        val exchangeStatus: AnalyticsObject.ExchangeStatus,
        val name: String,
        val numberOfUnits: Int,
        val salePrice: Double,
        val upc: String
    ) : ProductValueBuilder()

    /**
     * Case for continuing checkout. It has boolean eligibility and a marketplace flag that
     * defaults to IsNotMarketplaceItem, so callers that pass nothing report a non-marketplace
     * item. shipMethod defaults to null and is still handed to ShipMethod by build.
     */
    @Parcelize
    data class ContinueCheckoutProduct(
        val categoryCode: List<Int>,
        val categoryDescription: List<String>,
        val deliveryEligible: Boolean,
        val name: String,
        val numberOfUnits: Int,
        val pickupEligible: Boolean,
        val productModalitySelected: AnalyticsObject.ProductModality,
        val salePrice: Double,
        val shipEligible: Boolean,
        val upc: String,
        val marketplaceItem: AnalyticsObject.MarketplaceItem = AnalyticsObject.MarketplaceItem.IsNotMarketplaceItem,
        val shipMethod: String? = null
    ) : ProductValueBuilder()

    /**
     * @param categoryCode required - category code for the product
     * @param categoryDescription required - category description for the product
     * @param deliveryEligible required - indicator if product is delivery eligible
     * @param name required - name of the product represented by the [ProductValueBuilder]
     * @param numberOfUnits required - number of units of the product represented
     * @param pickupEligible required - indicator if product is pickup eligible
     * @param productModalitySelected required - product modality selected
     * @param salePrice required - sale price of the product represented
     * @param shipEligible required - indicator if product is ship eligible
     * @param upc required - UPC of product represented by [ProductValueBuilder]
     */
    @Parcelize
    data class DisplayAlertProduct(
        val categoryCode: List<Int>,
        val categoryDescription: List<String>,
        val deliveryEligible: Boolean,
        val name: String,
        val numberOfUnits: Int,
        val pickupEligible: Boolean,
        val productModalitySelected: AnalyticsObject.ProductModality,
        val salePrice: Double,
        val shipEligible: Boolean,
        val upc: String,

        ) : ProductValueBuilder()

    /**
     * @param categoryCode required - category code for the product
     * @param categoryDescription required - category description for the product
     * @param name required - name of the product represented by the [ProductValueBuilder]
     * @param upc required - UPC of product represented by [ProductValueBuilder]
     * @param deliveryEligible required - indicator for delivery eligibility
     * @param pickupEligible required - indicator for pickup eligibility
     * @param shipEligible required - indicator for shipping eligibility
     * @param itemOOS optional - out of stock indicator
     * @param selectedCategory optional - category in which the product is selected
     */

    @Parcelize
    data class EngageModalityDrawerProduct(
        val categoryCode: List<Int>,
        val categoryDescription: List<String>,
        val name: String,
        val upc: String,
        val deliveryEligible: DeliveryEligibility,
        val pickupEligible: PickupEligibility,
        val shipEligible: ShipEligibility,
        val itemOOS: Boolean? = null,
        val selectedCategory: String? = null
    ) : ProductValueBuilder()

    /**
     * Case for finding a new item. Unlike most cases, itemReference is required and non-null, and
     * there is no unit count. Eligibility is plain Boolean, so no modality prices are reported.
     */
    @Parcelize
    data class FindNewItemProduct(
        val categoryCode: List<Int>,
        val categoryDescription: List<String>,
        val deliveryEligible: Boolean,
        val itemReference: String,
        val name: String,
        val pickupEligible: Boolean,
        val productModalitySelected: AnalyticsObject.ProductModality,
        val salePrice: Double,
        val shipEligible: Boolean,
        val upc: String
    ) : ProductValueBuilder()

    /**
     * Case for an internal search. Its only input is an UnavailableInternalSearch value, and build
     * writes a field only when that value is the unavailable-item search case.
     */
    @Parcelize
    data class InternalSearchProduct(
        val isUnavailableItem: UnavailableInternalSearch
    ) : ProductValueBuilder()

    /**
     * Case for loading a coupon. It uses the eligibility, mega-event and monetization wrappers,
     * like ViewCouponProduct. Its recipe input is the separate LoadCouponProductRecipe type rather
     * than ProductRecipe, so build checks a different IsRecipe case for it.
     */
    @Parcelize
    data class LoadCouponProduct(
        val categoryCode: List<Int>,
        val categoryDescription: List<String>,
        val deliveryEligible: DeliveryEligibility,
        val isMegaEvent: ProductMegaEvent,
        val name: String,
        val pickupEligible: PickupEligibility,
        val shipEligible: ShipEligibility,
        val upc: String,
        val yellowTag: Boolean,
        val isMonetized: ProductKPM,
        val isRecipe: LoadCouponProductRecipe,
        val pznTag: String? = null
    ) : ProductValueBuilder()

    /**
     * Product details for a modified order.
     *
     * @param deliveryEligible delivery eligible for the product
     * @param megaEvent mega event for the product
     * @param name product name
     * @param numberOfUnits number of units of the product
     * @param orderRevenue order revenue for the product
     * @param pickupEligible pickup eligible for the product
     * @param productModalitySelected modality selected for purchase
     * @param salePrice sale price for the product
     * @param shipEligible ship eligible for the product
     * @param upc UPC for the product
     * @param yellowTag yellow tag for the product
     */
    @Parcelize
    data class ModifyOrderProduct(
        val deliveryEligible: Boolean,
        val megaEvent: Boolean,
        val name: String,
        val numberOfUnits: Int,
        val orderRevenue: Double,
        val pickupEligible: Boolean,
        val productModalitySelected: AnalyticsObject.ProductModality,
        val salePrice: Double,
        val shipEligible: Boolean,
        val upc: String,
        val yellowTag: Boolean,
        val allowSubs: Boolean? = null,
        val specialInstructions: Boolean? = null
    ) : ProductValueBuilder()

    // Product details reported together with the item that was removed
    @Parcelize
    data class RemoveAndContinueProduct(
        val categoryCode: List<Int>,
        val categoryDescription: List<String>,
        val deliveryEligible: Boolean,
        val name: String,
        val numberOfUnits: Int,
        val pickupEligible: Boolean,
        val productModalitySelected: AnalyticsObject.ProductModality,
        val salePrice: Double,
        val shipEligible: Boolean,
        val upc: String?,
        val removedItem: AnalyticsObject.ProductToolValue? = null
    ) : ProductValueBuilder()

    /**
     * Case for removing an item. Eligibility uses the wrapper types, so prices are reported for
     * eligible modalities. finalRemove and priceIncrease are nullable with null defaults, and
     * build writes each only when the caller supplies a value.
     */
    @Parcelize
    data class RemoveItProduct(
        val categoryCode: List<Int>,
        val categoryDescription: List<String>,
        val deliveryEligible: DeliveryEligibility,
        val name: String,
        val numberOfUnits: Int,
        val pickupEligible: PickupEligibility,
        val productModalitySelected: AnalyticsObject.ProductModality,
        val salePrice: Double,
        val shipEligible: ShipEligibility,
        val upc: String,
        val yellowTag: Boolean,
        val finalRemove: Boolean? = null,
        val priceIncrease: Boolean? = null
    ) : ProductValueBuilder()

    // Parcelable data holder of a scanned item's coupon, category, eligibility,
    // name, UPC and flag details.
    @Parcelize
    data class ScanItemProduct (
        val availableCoupons: Int,
        val categoryCode: List<Int>,
        val categoryDescription: List<String>,
        val deliveryEligible: DeliveryEligibility,
        val itemWeightNeeded: Boolean,
        val isMegaEvent: ProductMegaEvent,
        val name: String,
        val pickupEligible: PickupEligibility,
        val shipEligible: ShipEligibility,
        val upc: String,
        val yellowTag: Boolean,
        val isMonetized: ProductKPM
    ) : ProductValueBuilder()

    /**
     * Collection of product properties related to the Select Product Modality Event.
     *
     * @param upc A string representing the product's UPC.
     * @param name A string holding the product's name.
     * @param deliveryEligible A boolean value indicating whether the product is eligible for delivery.
     * @param pickupEligible A boolean value indicating whether the product is eligible for pickup.
     * @param shipEligible A boolean value indicating whether the product is eligible for shipping.
     * @param categoryCode A list of integers holding the product's category codes.
     * @param categoryDescription A list of strings holding the product's category description.
     * @param salePrice The product's sale price.
     * @param numberOfUnits An integer representing the number of units.
     * @param newModality The product modality after the update.
     * @param currentModality The product modality before the update.
     */
    @Parcelize
    data class SelectProductModalityProduct(
        val categoryCode: List<Int>,
        val categoryDescription: List<String>,
        val currentModality: AnalyticsObject.ProductModality,
        val deliveryEligible: Boolean,
        val name: String,
        val newModality: AnalyticsObject.ProductModality,
        val numberOfUnits: Int,
        val pickupEligible: Boolean,
        val salePrice: Double,
        val shipEligible: Boolean,
        val upc: String
    ) : ProductValueBuilder()

    /**
     * Collection of product properties related to Share Items Event
     *
     * @param upc A string representing the product's UPC.
     * @param category The product's category code.
     * @param categoryDescription The product's category description.
     * @param name The product's name.
     */
    @Parcelize
    data class ShareItemsProduct(
        val category: Int,
        val categoryDescription: String,
        val name: String,
        val upc: String
    ) : ProductValueBuilder()

    /**
     * Case for starting checkout. There are no eligibility fields on the product itself; the
     * StartCheckoutProductModality case supplies both the selected modality and, for some cases,
     * the eligibility data. Marketplace and ship method inputs default to a non-marketplace item
     * and null.
     */
    @Parcelize
    data class StartCheckoutProduct(
        val categoryCode: List<Int>,
        val categoryDescription: List<String>,
        val name: String,
        val numberOfUnits: Int,
        val productModalitySelected: StartCheckoutProductModality,
        val salePrice: Double,
        val upc: String,
        val marketplaceItem: AnalyticsObject.MarketplaceItem = AnalyticsObject.MarketplaceItem.IsNotMarketplaceItem,
        val shipMethod: String? = null
    ) : ProductValueBuilder()

    /**
     * Case for submitting feedback. It carries only categories, name and UPC, and build copies
     * just these four fields.
     */
    @Parcelize
    data class SubmitFeedbackProduct(
        val categoryCode: List<Int>,
        val categoryDescription: List<String>,
        val name: String,
        val upc: String
    ) : ProductValueBuilder()

    /**
     * Case for submitting an order. The substitution and special-instruction flags are not
     * separate fields here; build reads them from the SubmitOrderProductModality case. The mega
     * event uses the ProductMegaEvent wrapper while the eligibility flags stay plain Boolean.
     */
    @Parcelize
    data class SubmitOrderProduct(
        val deliveryEligible: Boolean,
        val ebtEligible: Boolean,
        val megaEvent: ProductMegaEvent,
        val name: String,
        val numberOfUnits: Int,
        val orderRevenue: Double,
        val pickupEligible: Boolean,
        val productModalitySelected: SubmitOrderProductModality,
        val salePrice: Double,
        val shipEligible: Boolean,
        val upc: String,
        val yellowTag: Boolean,
        val marketplaceItem: AnalyticsObject.MarketplaceItem = AnalyticsObject.MarketplaceItem.IsNotMarketplaceItem,
        val shipMethod: String? = null,
    ) : ProductValueBuilder()

    /**
     * Case for submitting substitution preferences. subType, subUnits and subUPC are parallel
     * lists that build flattens into underscore-joined strings. Nothing checks that they have
     * equal lengths.
     */
    @Parcelize
    data class SubmitSubPreferencesProduct(
        val categoryCode: List<Int>,
        val categoryDescription: List<String>,
        val deliveryEligible: Boolean,
        val name: String,
        val numberOfUnits: Int,
        val pickupEligible: Boolean,
        val productModalitySelected: AnalyticsObject.ProductModality,
        val salePrice: Double,
        val shipEligible: Boolean,
        val subName: String,
        val subStatus: AnalyticsObject.SubStatus,
        val subType: List<SubType>,
        val subUnits: List<Int>,
        val subUPC: List<String>,
        val upc: String
    ) : ProductValueBuilder()

    /**
     * Case for updating item availability. It holds the same fields as CheckItemsProduct, except
     * that upc is required, and build maps them one to one.
     */
    @Parcelize
    data class UpdateItemAvailabilityProduct(
        val categoryCode: List<Int>,
        val categoryDescription: List<String>,
        val deliveryEligible: Boolean,
        val name: String,
        val numberOfUnits: Int,
        val pickupEligible: Boolean,
        val productModalitySelected: AnalyticsObject.ProductModality,
        val salePrice: Double,
        val shipEligible: Boolean,
        val upc: String
    ) : ProductValueBuilder()

    /**
     * Case for viewing the cart. It holds boolean eligibility plus a marketplace flag that
     * defaults to IsNotMarketplaceItem. Unlike the checkout cases, there is no ship method.
     */
    @Parcelize
    data class ViewCartProduct(
        val categoryCode: List<Int>,
        val categoryDescription: List<String>,
        val deliveryEligible: Boolean,
        val name: String,
        val numberOfUnits: Int,
        val pickupEligible: Boolean,
        val productModalitySelected: AnalyticsObject.ProductModality,
        val salePrice: Double,
        val shipEligible: Boolean,
        val upc: String,
        val marketplaceItem: AnalyticsObject.MarketplaceItem = AnalyticsObject.MarketplaceItem.IsNotMarketplaceItem
    ) : ProductValueBuilder()

    /**
     * Immutable [Parcelable] for modeling product information of a viewed coupon product.
     */
    @Parcelize
    data class ViewCouponProduct(
            val categoryCode: List<Int>,
            val categoryDescription: List<String>,
            val deliveryEligible: DeliveryEligibility,
            val isMegaEvent: ProductMegaEvent,
            val name: String,
            val pickupEligible: PickupEligibility,
            val shipEligible: ShipEligibility,
            val upc: String,
            val yellowTag: Boolean,
            val isMonetized: ProductKPM,
            val isRecipe: ProductRecipe,
            val pznTag: String? = null
    ) : ProductValueBuilder()

    /**
     * Immutable [Parcelable] for modeling product information of a viewed collection product.
     */
    @Parcelize
    data class ViewCollectionProduct(
            val categoryCode: List<Int>,
            val categoryDescription: List<String>,
            val name: String,
            val upc: String
    ) : ProductValueBuilder()

    /* Below different implementations of ProductValueBuilder are declared. */
    @Parcelize
    data class ViewLeftoversProduct(
        val categoryCode: List<Int>,
        val categoryDescription: List<String>,
        val deliveryEligible: Boolean,
        val name: String,
        val numberOfUnits: Int,
        val pickupEligible: Boolean,
        val salePrice: Double,
        val shipEligible: Boolean,
        val upc: String
    ) : ProductValueBuilder()

    /**
     * Case for viewing a list entry. Name and unit count are always reported; every other detail
     * depends on which ViewListInput case is passed.
     */
    @Parcelize
    data class ViewListProduct(val name: String, val numberOfUnits: Int, val listInput: ViewListInput) : ProductValueBuilder()

    /**
     * Case for viewing product info. It carries only categories, name and UPC.
     */
    @Parcelize
    data class ViewInfoProduct(
        val categoryCode: List<Int>,
        val categoryDescription: List<String>,
        val name: String,
        val upc: String
    ) : ProductValueBuilder()

    /**
     * Data class for content having parameters Category Code, Category Description, Name, Is from weekly ad,
     * Is recipe, Item Reference, Selected Category, Pzn Tag
     * @param categoryCode Product category IDs
     * @param categoryDescription Product category names
     * @param name Product Name
     * @param isFromWeeklyAd Weekly ad check for the product
     * @param isRecipe Recipe check for the product
     * @param itemReference Product's item reference number
     * @param selectedCategory Current page category for the product
     * @param pznTag Product's pzn number or tag
     */
    @Parcelize
    data class ViewProductProduct(
        val categoryCode: List<Int>,
        val categoryDescription: List<String?>,
        val name: String,
        val isFromWeeklyAd: ViewProductProductWeeklyAd,
        val isRecipe: ProductRecipe,
        val itemReference: String? = null,
        val selectedCategory: String? = null,
        val pznTag: String? = null
    ) : ProductValueBuilder()
}

/**
 * Constructs an AnalyticsProductObject for product analytics based on what type of product is used
 *
 * @return The built AnalyticsProductObject
 */
fun ProductValueBuilder.build(): AnalyticsProductObject {
    // A new object is created on each call, so separate build calls never share state. Fields that
    // a branch does not assign keep whatever the no-argument constructor leaves in them.
    val productObject = AnalyticsProductObject()

    // Branches on the runtime case of the receiver. Each case fills only the fields its event
    // reports, so one AnalyticsProductObject type carries very different field sets depending on
    // the case the caller built.
    when (this) {
        is ProductValueBuilder.AcceptAndContinueProduct -> {
            productObject.categoryCode = AnalyticsKey.CategoryCodes(categoryCode)

            // Category codes and descriptions are wrapped as whole lists, so their order and
            // length pass through unchanged.
            productObject.categoryDescription = AnalyticsKey.CategoryDescriptions(
                categoryDescription
            )

            // This is the eligibility pattern used throughout build. IsEligible sets the flag to
            // true and copies its carried price into deliveryPrice, while IsNotEligible sets only
            // the flag to false and leaves deliveryPrice unassigned. For example, IsEligible with
            // a price of 3.0 yields DeliveryEligible(true) and DeliveryPrice(3.0).
            when (deliveryEligible) {
                is DeliveryEligibility.IsNotEligible -> productObject.deliveryEligible =
                    AnalyticsKey.DeliveryEligible(false)
                is DeliveryEligibility.IsEligible -> {
                    productObject.deliveryEligible = AnalyticsKey.DeliveryEligible(true)

                    productObject.deliveryPrice = AnalyticsKey.DeliveryPrice(
                        deliveryEligible.deliveryPrice
                    )
                }
            }

            productObject.name = AnalyticsKey.Name(name)

            productObject.numberOfUnits = AnalyticsKey.NumberOfUnits(numberOfUnits)

            // The price-increase flag is written unconditionally here because this case makes it a
            // required Boolean.
            productObject.priceIncrease = AnalyticsKey.PriceIncrease(priceIncrease)

            // The modality object is stored as it is, with no AnalyticsKey wrapper, because the
            // field takes the AnalyticsObject type directly.
            productObject.productModalitySelected = productModalitySelected

            productObject.salePrice = AnalyticsKey.SalePrice(salePrice)

            productObject.upc = AnalyticsKey.UPC(upc)

            productObject.yellowTag = AnalyticsKey.YellowTag(yellowTag)

            // Pickup eligibility follows the same rule as delivery: only the eligible case reports
            // pickupPrice.
            when (pickupEligible) {
                is PickupEligibility.IsNotEligible -> productObject.pickupEligible =
                    AnalyticsKey.PickupEligible(false)
                is PickupEligibility.IsEligible -> {
                    productObject.pickupEligible = AnalyticsKey.PickupEligible(true)

                    productObject.pickupPrice = AnalyticsKey.PickupPrice(
                        pickupEligible.pickupPrice
                    )
                }
            }

            // Ship eligibility completes the three modalities. An ineligible product reports
            // ShipEligible(false) with no shipPrice.
            when (shipEligible) {
                is ShipEligibility.IsNotEligible -> productObject.shipEligible =
                    AnalyticsKey.ShipEligible(false)
                is ShipEligibility.IsEligible -> {
                    productObject.shipEligible = AnalyticsKey.ShipEligible(true)

                    productObject.shipPrice = AnalyticsKey.ShipPrice(
                        shipEligible.shipPrice
                    )
                }
            }
        }
        is ProductValueBuilder.AddSpecialInstructionsProduct -> {
            // This case carries eligibility as plain booleans, so the flags below are copied
            // straight through and no delivery, pickup or ship price is ever set.
            productObject.categoryCode = AnalyticsKey.CategoryCodes(categoryCode)

            productObject.categoryDescription =
                AnalyticsKey.CategoryDescriptions(categoryDescription)

            productObject.deliveryEligible = AnalyticsKey.DeliveryEligible(deliveryEligible)

            productObject.name = AnalyticsKey.Name(name)

            productObject.numberOfUnits = AnalyticsKey.NumberOfUnits(numberOfUnits)

            productObject.pickupEligible = AnalyticsKey.PickupEligible(pickupEligible)

            // The selected modality is passed through without a wrapper, as in the other cases
            // that hold an AnalyticsObject.ProductModality.
            productObject.productModalitySelected = productModalitySelected

            productObject.salePrice = AnalyticsKey.SalePrice(salePrice)

            productObject.shipEligible = AnalyticsKey.ShipEligible(shipEligible)

            productObject.upc = AnalyticsKey.UPC(upc)
        }
        is ProductValueBuilder.AddToCartProduct -> {
            // This is the add-to-cart branch, the only one whose eligibility prices also feed a
            // later calculation. Note that it never assigns salePrice directly.
            productObject.categoryCode = AnalyticsKey.CategoryCodes(categoryCode)

            productObject.categoryDescription = AnalyticsKey.CategoryDescriptions(
                categoryDescription
            )

            // The three price locals start as null and are filled only in the eligible branches
            // below. They feed setModalitiesAndPrices at the end of this branch, which needs the
            // raw Double prices rather than the AnalyticsKey wrappers.
            var deliveryPrice: Double? = null
            when (deliveryEligible) {
                is DeliveryEligibility.IsNotEligible -> productObject.deliveryEligible =
                    AnalyticsKey.DeliveryEligible(false)
                is DeliveryEligibility.IsEligible -> {
                    productObject.deliveryEligible = AnalyticsKey.DeliveryEligible(true)

                    productObject.deliveryPrice = AnalyticsKey.DeliveryPrice(
                        deliveryEligible.deliveryPrice
                    )

                    // The delivery price is captured for the modality calculation. It stays null
                    // when delivery is not eligible, and the helper then treats it as 0.0.
                    deliveryPrice = deliveryEligible.deliveryPrice
                }
            }

            var pickupPrice: Double? = null
            when (pickupEligible) {
                is PickupEligibility.IsNotEligible -> productObject.pickupEligible =
                    AnalyticsKey.PickupEligible(false)
                is PickupEligibility.IsEligible -> {
                    productObject.pickupEligible =
                        AnalyticsKey.PickupEligible(true)

                    productObject.pickupPrice = AnalyticsKey.PickupPrice(
                        pickupEligible.pickupPrice
                    )

                    // The pickup price is captured for the helper. The helper uses it for both the
                    // Pickup and the InStore modality.
                    pickupPrice = pickupEligible.pickupPrice
                }
            }

            var shipPrice: Double? = null
            when (shipEligible) {
                is ShipEligibility.IsNotEligible -> productObject.shipEligible =
                    AnalyticsKey.ShipEligible(false)
                is ShipEligibility.IsEligible -> {
                    productObject.shipEligible = AnalyticsKey.ShipEligible(true)

                    productObject.shipPrice = AnalyticsKey.ShipPrice(
                        shipEligible.shipPrice
                    )

                    // The ship price is captured for the helper and stays null when shipping is
                    // not eligible.
                    shipPrice = shipEligible.shipPrice
                }
            }

            // favoriteProduct, initialAdd and marketplaceItem are plain Booleans in this case, so
            // each is wrapped and written on every add-to-cart event.
            productObject.favoriteProduct = AnalyticsKey.FavoriteProduct(favoriteProduct)

            productObject.initialAdd = AnalyticsKey.InitialAdd(initialAdd)

            productObject.marketplaceItem = AnalyticsKey.MarketplaceItem(marketplaceItem)

            // IsFromMegaEvent sets the flag and copies its details. IsNotFromMegaEvent sets only
            // MegaEvent(false), so megaEventDetails stays unassigned.
            when (isMegaEvent) {
                is ProductMegaEvent.IsFromMegaEvent -> {
                    productObject.megaEvent = AnalyticsKey.MegaEvent(true)

                    productObject.megaEventDetails = AnalyticsKey.MegaEventDetails(
                        isMegaEvent.megaEventDetails
                    )
                }
                is ProductMegaEvent.IsNotFromMegaEvent -> productObject.megaEvent =
                    AnalyticsKey.MegaEvent(false)
            }

            // Recipe data is attached only for ProductRecipe.IsRecipe, as a two-entry map built
            // from the asPair results of the ID key and the name key. For any other case the
            // recipe field is not assigned.
            if (isRecipe is ProductRecipe.IsRecipe) {
                productObject.recipe = AnalyticsKey.Recipe(
                    mapOf(
                        AnalyticsKey.RecipeID(isRecipe.recipeID).asPair(),
                        AnalyticsKey.RecipeName(isRecipe.recipeName).asPair()
                    )
                )
            }

            // For a monetized product, the KPM flag, impression ID and payload pairs are gathered
            // in a list, and any pair whose value is null is dropped before toMap. A missing
            // impression ID or payload therefore leaves that entry out of the map. An unmonetized
            // product gets a one-entry map holding KPM(false).
            when (isMonetized) {
                is ProductKPM.IsMonetized -> {
                    productObject.kpm = AnalyticsKey.Monetization(
                        listOf(
                            AnalyticsKey.KPM(true).asPair(),
                            AnalyticsKey.ImpressionId(isMonetized.impressionID).asPair(),
                            AnalyticsKey.MonetizationPayload(
                                isMonetized.monetizationPayload
                            ).asPair()
                        ).filter { it.second != null }.toMap()
                    )
                }
                is ProductKPM.IsNotMonetized -> productObject.kpm = AnalyticsKey.Monetization(
                    mapOf(
                        AnalyticsKey.KPM(false).asPair()
                    )
                )
            }

            // The minimum purchasable quantity is copied as given; nothing here checks it against
            // numberOfUnits.
            productObject.minimumQuantity = AnalyticsKey.MinimumQuantity(minimumQuantity)

            productObject.name = AnalyticsKey.Name(name)

            productObject.numberOfUnits = AnalyticsKey.NumberOfUnits(numberOfUnits)

            productObject.upc = AnalyticsKey.UPC(upc)

            productObject.yellowTag = AnalyticsKey.YellowTag(yellowTag)

            // Optional references are written only when present, so a null itemReference leaves
            // the field unassigned instead of wrapping null.
            if (itemReference != null) {
                productObject.itemReference = AnalyticsKey.Reference(itemReference)
            }

            // A null selectedCategory likewise leaves the field unassigned.
            if (selectedCategory != null) {
                productObject.selectedCategory = AnalyticsKey.SelectedCategory(
                    selectedCategory
                )
            }

            // A present pznTag is turned into a map through asMap and placed inside a
            // personalization object. A null tag leaves personalizationObject unassigned.
            if (pznTag != null) {
                productObject.personalizationObject = AnalyticsKey.PersonalizationObject(
                    AnalyticsKey.PZNTag(
                        pznTag
                    ).asMap()
                )
            }

            // This call runs last in the branch because it overwrites productModalitySelected and
            // salePrice and needs the prices captured by the eligibility blocks above. Both
            // modalities come from modalityPriceDifference. Since AddToCartProduct has no
            // salePrice of its own, the sale price reported for this event comes only from this
            // call.
            setModalitiesAndPrices(
                productObject,
                modalityPriceDifference.productModalitySelected,
                modalityPriceDifference.shoppingModalitySelected,
                deliveryPrice,
                pickupPrice,
                shipPrice
            )
        }
        is ProductValueBuilder.AddToListProduct -> {
            productObject.name = AnalyticsKey.Name(name)

            // The list input decides how much product detail is reported. A Product input carries
            // full product data and fills nearly every field, a WeeklyAd input reports only
            // categories, and a Freeform input reports only the input kind. For a freeform entry,
            // the name and the optional fields below are all that is sent.
            when (listInput) {
                is AddToListInput.Product -> {
                    // AddToListInput.Product uses the same eligibility wrappers as
                    // AddToCartProduct. Here, however, the prices are only written to the object
                    // and are not passed to setModalitiesAndPrices, so no modality price
                    // difference is computed for list adds.
                    when (listInput.deliveryEligible) {
                        is DeliveryEligibility.IsNotEligible ->
                            productObject.deliveryEligible =
                                AnalyticsKey.DeliveryEligible(false)
                        is DeliveryEligibility.IsEligible -> {
                            productObject.deliveryEligible =
                                AnalyticsKey.DeliveryEligible(true)

                            productObject.deliveryPrice = AnalyticsKey.DeliveryPrice(
                                listInput.deliveryEligible.deliveryPrice
                            )
                        }
                    }

                    when (listInput.pickupEligible) {
                        is PickupEligibility.IsNotEligible ->
                            productObject.pickupEligible =
                                AnalyticsKey.PickupEligible(false)
                        is PickupEligibility.IsEligible -> {
                            productObject.pickupEligible =
                                AnalyticsKey.PickupEligible(
                                    true
                                )

                            productObject.pickupPrice = AnalyticsKey.PickupPrice(
                                listInput.pickupEligible.pickupPrice
                            )
                        }
                    }

                    when (listInput.shipEligible) {
                        is ShipEligibility.IsNotEligible ->

                            productObject.shipEligible = AnalyticsKey.ShipEligible(false)
                        is ShipEligibility.IsEligible -> {
                            productObject.shipEligible = AnalyticsKey.ShipEligible(true)

                            productObject.shipPrice = AnalyticsKey.ShipPrice(
                                listInput.shipEligible.shipPrice
                            )
                        }
                    }

                    // Favorite and initial-add flags come from the list input rather than from
                    // AddToListProduct itself, so they exist only for product entries.
                    productObject.favoriteProduct = AnalyticsKey.FavoriteProduct(
                        listInput.favoriteProduct
                    )

                    productObject.initialAdd = AnalyticsKey.InitialAdd(listInput.initialAdd)

                    // Mega-event handling matches the add-to-cart branch but reads the wrapper
                    // from the list input.
                    when (listInput.isMegaEvent) {
                        is ProductMegaEvent.IsFromMegaEvent -> {
                            productObject.megaEvent = AnalyticsKey.MegaEvent(true)

                            productObject.megaEventDetails = AnalyticsKey.MegaEventDetails(
                                listInput.isMegaEvent.megaEventDetails
                            )
                        }
                        is ProductMegaEvent.IsNotFromMegaEvent ->
                            productObject.megaEvent = AnalyticsKey.MegaEvent(false)
                    }

                    // Unlike the add-to-cart branch, this map is built directly with mapOf and has
                    // no null filter, so the pairs asPair returns for the impression ID and
                    // payload are all kept as they are.
                    when (listInput.isMonetized) {
                        is ProductKPM.IsMonetized -> {
                            productObject.kpm = AnalyticsKey.Monetization(
                                mapOf(
                                    AnalyticsKey.KPM(true).asPair(),
                                    AnalyticsKey.ImpressionId(
                                        listInput.isMonetized.impressionID
                                    ).asPair(),
                                    AnalyticsKey.MonetizationPayload(
                                        listInput.isMonetized.monetizationPayload
                                    ).asPair()
                                )
                            )
                        }
                        is ProductKPM.IsNotMonetized ->
                            productObject.kpm = AnalyticsKey.Monetization(
                                mapOf(
                                    AnalyticsKey.KPM(false).asPair()
                                )
                            )
                    }

                    // listInput records which input kind produced the entry. Each of the three
                    // branches sets it, so this field is always assigned for AddToListProduct.
                    productObject.listInput = AnalyticsObject.ListInput.Product

                    productObject.minimumQuantity = AnalyticsKey.MinimumQuantity(
                        listInput.minimumQuantity
                    )

                    productObject.numberOfUnits = AnalyticsKey.NumberOfUnits(
                        listInput.numberOfUnits
                    )

                    // Sale price is reported straight from the list input. No modality helper runs
                    // for list adds, so nothing replaces it afterward.
                    productObject.salePrice = AnalyticsKey.SalePrice(listInput.salePrice)

                    productObject.upc = AnalyticsKey.UPC(listInput.upc)

                    productObject.yellowTag = AnalyticsKey.YellowTag(listInput.yellowTag)

                    productObject.categoryCode = AnalyticsKey.CategoryCodes(
                        listInput.categoryCode
                    )

                    productObject.categoryDescription = AnalyticsKey.CategoryDescriptions(
                        listInput.categoryDescription
                    )
                }
                is AddToListInput.WeeklyAd -> {
                    // A weekly-ad entry reports its categories and input kind but no name-level
                    // product data beyond the shared fields outside this switch.
                    productObject.categoryCode = AnalyticsKey.CategoryCodes(
                        listInput.categoryCode
                    )

                    productObject.categoryDescription = AnalyticsKey.CategoryDescriptions(
                        listInput.categoryDescription
                    )
                    productObject.listInput = AnalyticsObject.ListInput.WeeklyAd
                }
                is AddToListInput.Freeform -> productObject.listInput =
                    AnalyticsObject.ListInput.Freeform
            }

            // These optional fields sit outside the listInput switch, so they are reported for
            // every input kind, including freeform entries.
            if (itemReference != null) {
                productObject.itemReference = AnalyticsKey.Reference(itemReference)
            }

            if (selectedCategory != null) {
                productObject.selectedCategory = AnalyticsKey.SelectedCategory(
                    selectedCategory
                )
            }

            if (pznTag != null) {
                productObject.personalizationObject = AnalyticsKey.PersonalizationObject(
                    AnalyticsKey.PZNTag(
                        pznTag
                    ).asMap()
                )
            }

            // The recipe is also checked outside the switch. A freeform entry can therefore still
            // carry recipe data when isRecipe is ProductRecipe.IsRecipe.
            if (isRecipe is ProductRecipe.IsRecipe) {
                productObject.recipe = AnalyticsKey.Recipe(
                    mapOf(
                        AnalyticsKey.RecipeID(isRecipe.recipeID).asPair(),
                        AnalyticsKey.RecipeName(isRecipe.recipeName).asPair()
                    )
                )
            }
        }
        is ProductValueBuilder.AddToRegularsProduct -> {
            // This is the add-to-regulars branch. It uses the eligibility wrappers with prices
            // but, unlike add-to-cart, reports salePrice directly and runs no modality
            // calculation.
            productObject.categoryCode = AnalyticsKey.CategoryCodes(categoryCode)

            productObject.categoryDescription = AnalyticsKey.CategoryDescriptions(
                categoryDescription
            )

            when (deliveryEligible) {
                is DeliveryEligibility.IsNotEligible -> productObject.deliveryEligible =
                    AnalyticsKey.DeliveryEligible(false)
                is DeliveryEligibility.IsEligible -> {
                    productObject.deliveryEligible =
                        AnalyticsKey.DeliveryEligible(true)

                    productObject.deliveryPrice = AnalyticsKey.DeliveryPrice(
                        deliveryEligible.deliveryPrice
                    )
                }
            }

            // This case's mega-event field is named megaEvent rather than isMegaEvent, but it maps
            // exactly as in the other branches.
            when (megaEvent) {
                is ProductMegaEvent.IsFromMegaEvent -> {
                    productObject.megaEvent = AnalyticsKey.MegaEvent(true)

                    productObject.megaEventDetails = AnalyticsKey.MegaEventDetails(
                        megaEvent.megaEventDetails
                    )
                }
                is ProductMegaEvent.IsNotFromMegaEvent -> productObject.megaEvent =
                    AnalyticsKey.MegaEvent(false)
            }

            // The monetization map is built with mapOf and no null filter, so null impression or
            // payload values are kept as they are.
            when (isMonetized) {
                is ProductKPM.IsMonetized -> {
                    productObject.kpm = AnalyticsKey.Monetization(
                        mapOf(
                            AnalyticsKey.KPM(true).asPair(),
                            AnalyticsKey.ImpressionId(isMonetized.impressionID).asPair(),
                            AnalyticsKey.MonetizationPayload(
                                isMonetized.monetizationPayload
                            ).asPair()
                        )
                    )
                }
                is ProductKPM.IsNotMonetized -> productObject.kpm = AnalyticsKey.Monetization(
                    mapOf(
                        AnalyticsKey.KPM(false).asPair()
                    )
                )
            }

            productObject.minimumQuantity = AnalyticsKey.MinimumQuantity(minimumQuantity)

            productObject.name = AnalyticsKey.Name(name)

            productObject.numberOfUnits = AnalyticsKey.NumberOfUnits(numberOfUnits)

            // The initial-add flag is a required Boolean for this case and is always reported.
            productObject.initialAdd = AnalyticsKey.InitialAdd(initialAdd)

            productObject.salePrice = AnalyticsKey.SalePrice(salePrice)

            productObject.upc = AnalyticsKey.UPC(upc)

            productObject.yellowTag = AnalyticsKey.YellowTag(yellowTag)

            // Pickup and ship eligibility are handled after the plain fields here. Order does not
            // matter because each block writes separate fields.
            when (pickupEligible) {
                is PickupEligibility.IsNotEligible -> productObject.pickupEligible =
                    AnalyticsKey.PickupEligible(false)
                is PickupEligibility.IsEligible -> {
                    productObject.pickupEligible = AnalyticsKey.PickupEligible(true)

                    productObject.pickupPrice = AnalyticsKey.PickupPrice(
                        pickupEligible.pickupPrice
                    )
                }
            }

            when (shipEligible) {
                is ShipEligibility.IsNotEligible -> productObject.shipEligible =
                    AnalyticsKey.ShipEligible(false)
                is ShipEligibility.IsEligible -> {
                    productObject.shipEligible = AnalyticsKey.ShipEligible(true)

                    productObject.shipPrice = AnalyticsKey.ShipPrice(
                        shipEligible.shipPrice
                    )
                }
            }

            // selectedCategory is the only optional field of this case and is written only when
            // non-null.
            if (selectedCategory != null) {
                productObject.selectedCategory = AnalyticsKey.SelectedCategory(
                    selectedCategory
                )
            }
        }
        is ProductValueBuilder.CheckItemsProduct -> {
            // The check-items branch is a direct one-to-one copy; boolean eligibility means no
            // price fields are set.
            productObject.categoryCode = AnalyticsKey.CategoryCodes(categoryCode)

            productObject.categoryDescription = AnalyticsKey.CategoryDescriptions(
                categoryDescription
            )

            productObject.deliveryEligible = AnalyticsKey.DeliveryEligible(deliveryEligible)

            productObject.name = AnalyticsKey.Name(name)

            productObject.numberOfUnits = AnalyticsKey.NumberOfUnits(numberOfUnits)

            productObject.pickupEligible = AnalyticsKey.PickupEligible(pickupEligible)

            productObject.productModalitySelected = productModalitySelected

            productObject.salePrice = AnalyticsKey.SalePrice(salePrice)

            productObject.shipEligible = AnalyticsKey.ShipEligible(shipEligible)

            // The nullable upc is passed to UPC without a null check, so the wrapper receives null
            // when the caller omitted it.
            productObject.upc = AnalyticsKey.UPC(upc)
        }
        is ProductValueBuilder.CompleteFlowProduct -> {
            productObject.name = AnalyticsKey.Name(name)

            productObject.upc = AnalyticsKey.UPC(upc)

            productObject.numberOfUnits = AnalyticsKey.NumberOfUnits(numberOfUnits)

            productObject.salePrice = AnalyticsKey.SalePrice(salePrice)

            // The exchange value is the line total, sale price times unit count: a salePrice of
            // 2.5 with 4 units gives 10.0. Nothing checks the range, so a zero unit count reports
            // 0.0 and a negative count a negative value.
            productObject.exchangeValue = AnalyticsKey.ExchangeValue(salePrice * numberOfUnits)

            // Exchange method and status are AnalyticsObject values and are stored without an
            // AnalyticsKey wrapper; only the free-text reason is wrapped.
            productObject.exchangeMethod = exchangeMethod

            productObject.exchangeReason = AnalyticsKey.ExchangeReason(exchangeReason)

            productObject.exchangeStatus = exchangeStatus
        }
        is ProductValueBuilder.ContinueCheckoutProduct -> {
            productObject.categoryCode = AnalyticsKey.CategoryCodes(categoryCode)

            productObject.categoryDescription = AnalyticsKey.CategoryDescriptions(
                categoryDescription
            )

            productObject.deliveryEligible = AnalyticsKey.DeliveryEligible(deliveryEligible)

            productObject.name = AnalyticsKey.Name(name)

            productObject.numberOfUnits = AnalyticsKey.NumberOfUnits(numberOfUnits)

            productObject.pickupEligible = AnalyticsKey.PickupEligible(pickupEligible)

            productObject.productModalitySelected = productModalitySelected

            productObject.salePrice = AnalyticsKey.SalePrice(salePrice)

            productObject.shipEligible = AnalyticsKey.ShipEligible(shipEligible)

            productObject.upc = AnalyticsKey.UPC(upc)

            // The marketplace flag is read from the value property of the sealed marketplace case.
            // It defaults to IsNotMarketplaceItem when the caller gives none.
            productObject.marketplaceItem = AnalyticsKey.MarketplaceItem(
                marketplaceItem.value
            )

            // Only the marketplace case carries a seller name, so sellerName stays unassigned for
            // other items.
            if (marketplaceItem is AnalyticsObject.MarketplaceItem.IsMarketplaceItem) {
                productObject.sellerName = AnalyticsKey.SellerName(marketplaceItem.sellerName)
            }

            // shipMethod is wrapped even when it is the null default, because ShipMethod accepts
            // the nullable value.
            productObject.shipMethod = AnalyticsKey.ShipMethod(shipMethod)
        }
        is ProductValueBuilder.DisplayAlertProduct -> {
            // The display-alert branch copies the same fields as the check-items branch, with a
            // required upc.
            productObject.categoryCode = AnalyticsKey.CategoryCodes(categoryCode)

            productObject.categoryDescription = AnalyticsKey.CategoryDescriptions(
                categoryDescription
            )

            productObject.deliveryEligible = AnalyticsKey.DeliveryEligible(deliveryEligible)

            productObject.name = AnalyticsKey.Name(name)

            productObject.numberOfUnits = AnalyticsKey.NumberOfUnits(numberOfUnits)

            productObject.pickupEligible = AnalyticsKey.PickupEligible(pickupEligible)

            productObject.productModalitySelected = productModalitySelected

            productObject.salePrice = AnalyticsKey.SalePrice(salePrice)

            productObject.shipEligible = AnalyticsKey.ShipEligible(shipEligible)

            productObject.upc = AnalyticsKey.UPC(upc)
        }
        is ProductValueBuilder.EngageModalityDrawerProduct -> {
            productObject.categoryCode = AnalyticsKey.CategoryCodes(categoryCode)

            productObject.categoryDescription = AnalyticsKey.CategoryDescriptions(
                categoryDescription
            )

            productObject.name = AnalyticsKey.Name(name)

            productObject.upc = AnalyticsKey.UPC(upc)

            // The optional out-of-stock flag is passed through as it is, so a null itemOOS reaches
            // ItemOOS unchanged rather than being skipped.
            productObject.itemOOS = AnalyticsKey.ItemOOS(itemOOS)

            // The selected category is written only when present, before the eligibility blocks.
            // Order is irrelevant because the fields are distinct.
            if (selectedCategory != null) {
                productObject.selectedCategory = AnalyticsKey.SelectedCategory(
                    selectedCategory
                )
            }

            // This block uses the same eligibility mapping as elsewhere, checking IsEligible
            // first. The else branch does nothing, so the flag stays unassigned for any case that
            // is neither IsEligible nor IsNotEligible.
            when (deliveryEligible) {
                is DeliveryEligibility.IsEligible -> {
                    productObject.deliveryEligible = AnalyticsKey.DeliveryEligible(
                        true
                    )

                    productObject.deliveryPrice = AnalyticsKey.DeliveryPrice(
                        deliveryEligible.deliveryPrice
                    )
                }
                is DeliveryEligibility.IsNotEligible ->
                    productObject.deliveryEligible = AnalyticsKey.DeliveryEligible(false)
                else -> {
                }
            }

            // The pickup block has the same structure, with an empty else.
            when (pickupEligible) {
                is PickupEligibility.IsEligible -> {
                    productObject.pickupEligible = AnalyticsKey.PickupEligible(true)

                    productObject.pickupPrice = AnalyticsKey.PickupPrice(
                        pickupEligible.pickupPrice
                    )
                }
                is PickupEligibility.IsNotEligible ->
                    productObject.pickupEligible = AnalyticsKey.PickupEligible(false)
                else -> {
                }
            }

            // The ship block has the same structure, with an empty else.
            when (shipEligible) {
                is ShipEligibility.IsEligible -> {
                    productObject.shipEligible = AnalyticsKey.ShipEligible(true)

                    productObject.shipPrice = AnalyticsKey.ShipPrice(
                        shipEligible.shipPrice
                    )
                }
                is ShipEligibility.IsNotEligible ->
                    productObject.shipEligible = AnalyticsKey.ShipEligible(false)
                else -> {
                }
            }
        }
        is ProductValueBuilder.FindNewItemProduct -> {
            productObject.categoryCode = AnalyticsKey.CategoryCodes(categoryCode)

            productObject.categoryDescription = AnalyticsKey.CategoryDescriptions(
                categoryDescription
            )

            productObject.deliveryEligible = AnalyticsKey.DeliveryEligible(deliveryEligible)

            productObject.name = AnalyticsKey.Name(name)

            // itemReference is required for this case, so this branch writes it unconditionally,
            // unlike the cases where it is optional.
            productObject.itemReference = AnalyticsKey.Reference(itemReference)

            productObject.pickupEligible = AnalyticsKey.PickupEligible(pickupEligible)

            productObject.productModalitySelected = productModalitySelected

            productObject.salePrice = AnalyticsKey.SalePrice(salePrice)

            productObject.shipEligible = AnalyticsKey.ShipEligible(shipEligible)

            productObject.upc = AnalyticsKey.UPC(upc)
        }
        is ProductValueBuilder.InternalSearchProduct -> {
            // Only the unavailable-item search case sets anything: its UPC becomes the item
            // reference. For any other UnavailableInternalSearch case this branch writes nothing,
            // and build returns an object with no field assigned by this function.
            if (isUnavailableItem is UnavailableInternalSearch.IsUnavailableItemSearch) {
                productObject.itemReference = AnalyticsKey.Reference(isUnavailableItem
                    .itemReferenceUPC)
            }
        }
        is ProductValueBuilder.LoadCouponProduct -> {
            productObject.categoryCode = AnalyticsKey.CategoryCodes(categoryCode)

            productObject.categoryDescription = AnalyticsKey.CategoryDescriptions(
                categoryDescription
            )

            // The load-coupon branch reports every modality's eligibility and, when eligible, its
            // price. It has no unit count or sale price.
            when (deliveryEligible) {
                is DeliveryEligibility.IsNotEligible -> productObject.deliveryEligible =
                    AnalyticsKey.DeliveryEligible(false)
                is DeliveryEligibility.IsEligible -> {
                    productObject.deliveryEligible = AnalyticsKey.DeliveryEligible(true)

                    productObject.deliveryPrice = AnalyticsKey.DeliveryPrice(
                        deliveryEligible.deliveryPrice
                    )
                }
            }

            when (pickupEligible) {
                is PickupEligibility.IsNotEligible -> productObject.pickupEligible =
                    AnalyticsKey.PickupEligible(false)
                is PickupEligibility.IsEligible -> {
                    productObject.pickupEligible = AnalyticsKey.PickupEligible(true)

                    productObject.pickupPrice = AnalyticsKey.PickupPrice(
                        pickupEligible.pickupPrice
                    )
                }
            }

            when (shipEligible) {
                is ShipEligibility.IsNotEligible -> productObject.shipEligible =
                    AnalyticsKey.ShipEligible(false)
                is ShipEligibility.IsEligible -> {
                    productObject.shipEligible = AnalyticsKey.ShipEligible(true)

                    productObject.shipPrice = AnalyticsKey.ShipPrice(
                        shipEligible.shipPrice
                    )
                }
            }

            when (isMegaEvent) {
                is ProductMegaEvent.IsFromMegaEvent -> {
                    productObject.megaEvent = AnalyticsKey.MegaEvent(true)

                    productObject.megaEventDetails = AnalyticsKey.MegaEventDetails(
                        isMegaEvent.megaEventDetails
                    )
                }
                is ProductMegaEvent.IsNotFromMegaEvent -> productObject.megaEvent =
                    AnalyticsKey.MegaEvent(false)
            }

            // The recipe check uses LoadCouponProductRecipe.IsRecipe, a different sealed type from
            // ProductRecipe, yet it yields the same two-entry recipe map.
            if (isRecipe is LoadCouponProductRecipe.IsRecipe) {
                productObject.recipe = AnalyticsKey.Recipe(
                    mapOf(
                        AnalyticsKey.RecipeID(isRecipe.recipeID).asPair(),
                        AnalyticsKey.RecipeName(isRecipe.recipeName).asPair()
                    )
                )
            }

            // The monetization map is built with mapOf and no null filter, as in the regulars and
            // scan branches.
            when (isMonetized) {
                is ProductKPM.IsMonetized -> {
                    productObject.kpm = AnalyticsKey.Monetization(
                        mapOf(
                            AnalyticsKey.KPM(true).asPair(),
                            AnalyticsKey.ImpressionId(isMonetized.impressionID).asPair(),
                            AnalyticsKey.MonetizationPayload(
                                isMonetized.monetizationPayload
                            ).asPair()
                        )
                    )
                }
                is ProductKPM.IsNotMonetized -> productObject.kpm = AnalyticsKey.Monetization(
                    mapOf(
                        AnalyticsKey.KPM(false).asPair()
                    )
                )
            }

            productObject.name = AnalyticsKey.Name(name)

            productObject.upc = AnalyticsKey.UPC(upc)

            productObject.yellowTag = AnalyticsKey.YellowTag(yellowTag)

            // A present PZN tag is reported the same way as in the add-to-cart branch; a null tag
            // writes nothing.
            if (pznTag != null) {
                productObject.personalizationObject = AnalyticsKey.PersonalizationObject(
                    AnalyticsKey.PZNTag(
                        pznTag
                    ).asMap()
                )
            }
        }
        is ProductValueBuilder.ModifyOrderProduct -> {
            productObject.deliveryEligible = AnalyticsKey.DeliveryEligible(deliveryEligible)

            // This case has a plain Boolean megaEvent, so it reports only the flag and never
            // megaEventDetails.
            productObject.megaEvent = AnalyticsKey.MegaEvent(megaEvent)

            productObject.name = AnalyticsKey.Name(name)

            productObject.numberOfUnits = AnalyticsKey.NumberOfUnits(numberOfUnits)

            // Order revenue is copied as given and is not derived from salePrice and numberOfUnits
            // in this branch.
            productObject.orderRevenue = AnalyticsKey.OrderRevenue(orderRevenue)

            productObject.pickupEligible = AnalyticsKey.PickupEligible(pickupEligible)

            productObject.productModalitySelected = productModalitySelected

            productObject.salePrice = AnalyticsKey.SalePrice(salePrice)

            productObject.shipEligible = AnalyticsKey.ShipEligible(shipEligible)

            productObject.upc = AnalyticsKey.UPC(upc)

            productObject.yellowTag = AnalyticsKey.YellowTag(yellowTag)

            // allowSubs and specialInstructions have three states: null leaves the field
            // unassigned, while true or false is reported.
            if (allowSubs != null) {
                productObject.allowSubstitutions = AnalyticsKey.AllowSubstitutes(allowSubs)
            }

            if (specialInstructions != null) {
                productObject.specialInstructions = AnalyticsKey.SpecialInstructions(
                    specialInstructions
                )
            }
        }
        is ProductValueBuilder.RemoveAndContinueProduct -> {
            productObject.categoryCode = AnalyticsKey.CategoryCodes(categoryCode)

            productObject.categoryDescription = AnalyticsKey.CategoryDescriptions(
                categoryDescription
            )

            // Eligibility is plain Boolean in this remove-and-continue branch, so the flags are
            // copied straight through and no prices are set.
            productObject.deliveryEligible = AnalyticsKey.DeliveryEligible(deliveryEligible)

            productObject.name = AnalyticsKey.Name(name)

            productObject.numberOfUnits = AnalyticsKey.NumberOfUnits(numberOfUnits)

            productObject.pickupEligible = AnalyticsKey.PickupEligible(pickupEligible)

            productObject.productModalitySelected = productModalitySelected

            // The removed item is stored as the product tool value, an AnalyticsObject value set
            // directly. Without one, the field stays unassigned.
            if (removedItem != null) {
                productObject.productToolValue = removedItem
            }

            productObject.salePrice = AnalyticsKey.SalePrice(salePrice)

            productObject.shipEligible = AnalyticsKey.ShipEligible(shipEligible)

            // upc is nullable in this case and is written only when present, so a null UPC leaves
            // the field unassigned.
            if (upc != null) {
                productObject.upc = AnalyticsKey.UPC(upc)
            }
        }
        is ProductValueBuilder.ScanItemProduct -> {
            // The coupon count is copied as given with no range check, so zero is reported as
            // zero.
            productObject.availableCoupons = AnalyticsKey.AvailableCoupons(availableCoupons)

            productObject.categoryCode = AnalyticsKey.CategoryCodes(categoryCode)

            productObject.categoryDescription = AnalyticsKey.CategoryDescriptions(
                categoryDescription
            )

            // The weight-needed flag is specific to scanned items and is always reported in this
            // branch.
            productObject.itemWeightNeeded = AnalyticsKey.ItemWeightNeeded(itemWeightNeeded)

            when (deliveryEligible) {
                is DeliveryEligibility.IsNotEligible -> productObject.deliveryEligible =
                    AnalyticsKey.DeliveryEligible(false)
                is DeliveryEligibility.IsEligible -> {
                    productObject.deliveryEligible = AnalyticsKey.DeliveryEligible(true)

                    productObject.deliveryPrice = AnalyticsKey.DeliveryPrice(
                        deliveryEligible.deliveryPrice
                    )
                }
            }

            when (pickupEligible) {
                is PickupEligibility.IsNotEligible -> productObject.pickupEligible =
                    AnalyticsKey.PickupEligible(false)
                is PickupEligibility.IsEligible -> {
                    productObject.pickupEligible = AnalyticsKey.PickupEligible(true)

                    productObject.pickupPrice = AnalyticsKey.PickupPrice(
                        pickupEligible.pickupPrice
                    )
                }
            }

            when (shipEligible) {
                is ShipEligibility.IsNotEligible -> productObject.shipEligible =
                    AnalyticsKey.ShipEligible(false)
                is ShipEligibility.IsEligible -> {
                    productObject.shipEligible = AnalyticsKey.ShipEligible(true)

                    productObject.shipPrice = AnalyticsKey.ShipPrice(
                        shipEligible.shipPrice
                    )
                }
            }

            // A scanned item reports mega-event details only when the wrapper is IsFromMegaEvent.
            when (isMegaEvent) {
                is ProductMegaEvent.IsFromMegaEvent -> {
                    productObject.megaEvent = AnalyticsKey.MegaEvent(true)

                    productObject.megaEventDetails = AnalyticsKey.MegaEventDetails(
                        isMegaEvent.megaEventDetails
                    )
                }
                is ProductMegaEvent.IsNotFromMegaEvent -> productObject.megaEvent =
                    AnalyticsKey.MegaEvent(false)
            }

            // Monetization uses mapOf without filtering, so null impression or payload values stay
            // in the map.
            when (isMonetized) {
                is ProductKPM.IsMonetized -> {
                    productObject.kpm = AnalyticsKey.Monetization(
                        mapOf(
                            AnalyticsKey.KPM(true).asPair(),
                            AnalyticsKey.ImpressionId(isMonetized.impressionID).asPair(),
                            AnalyticsKey.MonetizationPayload(
                                isMonetized.monetizationPayload
                            ).asPair()
                        )
                    )
                }
                is ProductKPM.IsNotMonetized -> productObject.kpm = AnalyticsKey.Monetization(
                    mapOf(
                        AnalyticsKey.KPM(false).asPair()
                    )
                )
            }

            productObject.name = AnalyticsKey.Name(name)

            productObject.upc = AnalyticsKey.UPC(upc)

            productObject.yellowTag = AnalyticsKey.YellowTag(yellowTag)
        }
        is ProductValueBuilder.SelectProductModalityProduct -> {
            productObject.categoryCode = AnalyticsKey.CategoryCodes(categoryCode)

            productObject.categoryDescription = AnalyticsKey.CategoryDescriptions(
                categoryDescription
            )

            // Both modalities are reported through their value property under separate keys,
            // giving the before and after modality. productModalitySelected itself is not set for
            // this case.
            productObject.currentModality = AnalyticsKey.CurrentModality(currentModality.value)

            productObject.deliveryEligible = AnalyticsKey.DeliveryEligible(deliveryEligible)

            productObject.name = AnalyticsKey.Name(name)

            productObject.newModality = AnalyticsKey.NewModality(newModality.value)

            productObject.numberOfUnits = AnalyticsKey.NumberOfUnits(numberOfUnits)

            productObject.pickupEligible = AnalyticsKey.PickupEligible(pickupEligible)

            productObject.salePrice = AnalyticsKey.SalePrice(salePrice)

            productObject.shipEligible = AnalyticsKey.ShipEligible(shipEligible)

            productObject.upc = AnalyticsKey.UPC(upc)
        }
        is ProductValueBuilder.ShareItemsProduct -> {
            // This case has a single category code and description, each wrapped into a
            // one-element list. The code goes to the category field rather than categoryCode, so
            // categoryCode stays unassigned for this event.
            productObject.category = AnalyticsKey.CategoryCodes(listOf(category))

            productObject.categoryDescription =
                AnalyticsKey.CategoryDescriptions(listOf(categoryDescription))

            productObject.name = AnalyticsKey.Name(name)

            productObject.upc = AnalyticsKey.UPC(upc)
        }
        is ProductValueBuilder.StartCheckoutProduct -> {
            productObject.categoryCode = AnalyticsKey.CategoryCodes(categoryCode)

            productObject.categoryDescription = AnalyticsKey.CategoryDescriptions(
                categoryDescription
            )

            productObject.name = AnalyticsKey.Name(name)

            productObject.numberOfUnits = AnalyticsKey.NumberOfUnits(numberOfUnits)

            productObject.salePrice = AnalyticsKey.SalePrice(salePrice)

            productObject.upc = AnalyticsKey.UPC(upc)

            // The selected modality comes from the selectedModality property of the
            // StartCheckoutProductModality case, while the case itself decides which eligibility
            // fields are reported below.
            productObject.productModalitySelected = productModalitySelected.selectedModality

            // Only the Delivery and Pickup cases carry eligibility data. InStore and Ship write
            // nothing here, so for them the delivery, pickup and ship flags and prices stay
            // unassigned.
            when (productModalitySelected) {
                is StartCheckoutProductModality.Delivery -> {
                    // The Delivery case reports all three eligibilities, with prices for the
                    // eligible ones, but never sets ebtEligible.
                    when (productModalitySelected.deliveryEligible) {
                        is DeliveryEligibility.IsNotEligible ->
                            productObject.deliveryEligible =
                                AnalyticsKey.DeliveryEligible(false)
                        is DeliveryEligibility.IsEligible -> {
                            productObject.deliveryEligible =
                                AnalyticsKey.DeliveryEligible(true)

                            productObject.deliveryPrice = AnalyticsKey.DeliveryPrice(
                                productModalitySelected.deliveryEligible.deliveryPrice
                            )
                        }
                    }

                    when (productModalitySelected.pickupEligible) {
                        is PickupEligibility.IsNotEligible ->
                            productObject.pickupEligible =
                                AnalyticsKey.PickupEligible(false)
                        is PickupEligibility.IsEligible -> {
                            productObject.pickupEligible =
                                AnalyticsKey.PickupEligible(
                                    true
                                )

                            productObject.pickupPrice = AnalyticsKey.PickupPrice(
                                productModalitySelected.pickupEligible.pickupPrice
                            )
                        }
                    }

                    when (productModalitySelected.shipEligible) {
                        is ShipEligibility.IsNotEligible ->

                            productObject.shipEligible = AnalyticsKey.ShipEligible(false)
                        is ShipEligibility.IsEligible -> {
                            productObject.shipEligible = AnalyticsKey.ShipEligible(true)

                            productObject.shipPrice = AnalyticsKey.ShipPrice(
                                productModalitySelected.shipEligible.shipPrice
                            )
                        }
                    }
                }
                is StartCheckoutProductModality.Pickup -> {
                    when (productModalitySelected.deliveryEligible) {
                        is DeliveryEligibility.IsNotEligible ->
                            productObject.deliveryEligible =
                                AnalyticsKey.DeliveryEligible(false)
                        is DeliveryEligibility.IsEligible -> {
                            productObject.deliveryEligible =
                                AnalyticsKey.DeliveryEligible(true)

                            productObject.deliveryPrice = AnalyticsKey.DeliveryPrice(
                                productModalitySelected.deliveryEligible.deliveryPrice
                            )

                            // In the Pickup case, ebtEligible is written inside each eligible
                            // branch. It is therefore reported when the product is
                            // delivery-eligible or pickup-eligible and left unassigned when
                            // neither holds.
                            productObject.ebtEligible = AnalyticsKey.EbtEligible(
                                productModalitySelected.ebtEligible
                            )
                        }
                    }

                    when (productModalitySelected.pickupEligible) {
                        is PickupEligibility.IsNotEligible ->
                            productObject.pickupEligible =
                                AnalyticsKey.PickupEligible(false)
                        is PickupEligibility.IsEligible -> {
                            productObject.pickupEligible =
                                AnalyticsKey.PickupEligible(
                                    true
                                )

                            productObject.pickupPrice = AnalyticsKey.PickupPrice(
                                productModalitySelected.pickupEligible.pickupPrice
                            )

                            productObject.ebtEligible = AnalyticsKey.EbtEligible(
                                productModalitySelected.ebtEligible
                            )
                        }
                    }

                    // Ship eligibility in the Pickup case does not touch ebtEligible.
                    when (productModalitySelected.shipEligible) {
                        is ShipEligibility.IsNotEligible ->
                            productObject.shipEligible = AnalyticsKey.ShipEligible(false)
                        is ShipEligibility.IsEligible -> {
                            productObject.shipEligible = AnalyticsKey.ShipEligible(true)

                            productObject.shipPrice = AnalyticsKey.ShipPrice(
                                productModalitySelected.shipEligible.shipPrice
                            )
                        }
                    }
                }
                is StartCheckoutProductModality.InStore -> {
                }
                is StartCheckoutProductModality.Ship -> {
                }
            }

            // The marketplace flag and the optional seller name follow the same rule as in the
            // continue-checkout branch and are set for every modality case.
            productObject.marketplaceItem = AnalyticsKey.MarketplaceItem(
                marketplaceItem.value
            )

            if (marketplaceItem is AnalyticsObject.MarketplaceItem.IsMarketplaceItem) {
                productObject.sellerName = AnalyticsKey.SellerName(marketplaceItem.sellerName)
            }

            // The ship method is wrapped even when null, as in continue-checkout.
            productObject.shipMethod = AnalyticsKey.ShipMethod(shipMethod)
        }
        is ProductValueBuilder.SubmitFeedbackProduct -> {
            productObject.categoryCode = AnalyticsKey.CategoryCodes(categoryCode)

            productObject.categoryDescription =
                AnalyticsKey.CategoryDescriptions(categoryDescription)

            productObject.name = AnalyticsKey.Name(name)

            productObject.upc = AnalyticsKey.UPC(upc)
        }
        is ProductValueBuilder.SubmitOrderProduct -> {
            // The substitution flag comes from the SubmitOrderProductModality case rather than
            // from the product itself, as do the special-instructions flag and the selected
            // modality set below.
            productObject.allowSubstitutions = AnalyticsKey.AllowSubstitutes(
                productModalitySelected.allowSubstitutes)

            productObject.deliveryEligible = AnalyticsKey.DeliveryEligible(deliveryEligible)

            // ebtEligible is a plain Boolean here and is always reported, unlike the
            // start-checkout branch, where it depends on eligibility.
            productObject.ebtEligible = AnalyticsKey.EbtEligible(ebtEligible)

            productObject.name = AnalyticsKey.Name(name)

            productObject.numberOfUnits = AnalyticsKey.NumberOfUnits(numberOfUnits)

            // Order revenue is copied as given, next to the separate salePrice and unit count.
            productObject.orderRevenue = AnalyticsKey.OrderRevenue(orderRevenue)

            productObject.pickupEligible = AnalyticsKey.PickupEligible(pickupEligible)

            productObject.productModalitySelected = productModalitySelected.selectedModality

            productObject.salePrice = AnalyticsKey.SalePrice(salePrice)

            productObject.shipEligible = AnalyticsKey.ShipEligible(shipEligible)

            productObject.specialInstructions = AnalyticsKey.SpecialInstructions(
                productModalitySelected.specialInstructions)

            productObject.upc = AnalyticsKey.UPC(upc)

            productObject.yellowTag = AnalyticsKey.YellowTag(yellowTag)

            // Submit-order uses the mega-event wrapper even though its eligibility flags are plain
            // Booleans, so details are reported only for IsFromMegaEvent.
            when (megaEvent) {
                is ProductMegaEvent.IsFromMegaEvent -> {
                    productObject.megaEvent = AnalyticsKey.MegaEvent(true)

                    productObject.megaEventDetails = AnalyticsKey.MegaEventDetails(
                        megaEvent.megaEventDetails
                    )
                }
                is ProductMegaEvent.IsNotFromMegaEvent -> productObject.megaEvent =
                    AnalyticsKey.MegaEvent(false)
            }

            // The marketplace flag, the conditional seller name and the possibly null ship method
            // are handled as in the checkout branches.
            productObject.marketplaceItem = AnalyticsKey.MarketplaceItem(marketplaceItem.value)

            if (marketplaceItem is AnalyticsObject.MarketplaceItem.IsMarketplaceItem) {
                productObject.sellerName = AnalyticsKey.SellerName(marketplaceItem.sellerName)
            }

            productObject.shipMethod = AnalyticsKey.ShipMethod(shipMethod)
        }
        is ProductValueBuilder.SubmitSubPreferencesProduct -> {
            productObject.categoryCode = AnalyticsKey.CategoryCodes(categoryCode)

            productObject.categoryDescription = AnalyticsKey.CategoryDescriptions(
                categoryDescription
            )

            productObject.deliveryEligible = AnalyticsKey.DeliveryEligible(deliveryEligible)

            productObject.name = AnalyticsKey.Name(name)

            productObject.numberOfUnits = AnalyticsKey.NumberOfUnits(numberOfUnits)

            productObject.pickupEligible = AnalyticsKey.PickupEligible(pickupEligible)

            productObject.productModalitySelected = productModalitySelected

            productObject.salePrice = AnalyticsKey.SalePrice(salePrice)

            productObject.shipEligible = AnalyticsKey.ShipEligible(shipEligible)

            productObject.subName = AnalyticsKey.SubName(subName)

            // The substitute status is an AnalyticsObject value and is stored without a wrapper.
            productObject.subStatus = subStatus

            // Each substitute list is flattened into one underscore-joined string. For example,
            // sub types whose values are a and b become a_b, and subUnits [1, 2] becomes 1_2. The
            // three lists are joined independently, so entries line up by position only if the
            // caller keeps them in the same order.
            productObject.subType = AnalyticsKey.SubType(
                subType.joinToString("_", transform = { it.value })
            )

            productObject.subUnits = AnalyticsKey.SubUnits(subUnits.joinToString("_"))

            // UPCs are joined the same way, so a UPC containing an underscore would be
            // indistinguishable from two joined entries.
            productObject.subUpc = AnalyticsKey.SubUPC(subUPC.joinToString("_"))

            productObject.upc = AnalyticsKey.UPC(upc)
        }
        is ProductValueBuilder.UpdateItemAvailabilityProduct -> {
            // The update-availability branch is a direct one-to-one copy with boolean eligibility
            // and no prices.
            productObject.categoryCode = AnalyticsKey.CategoryCodes(categoryCode)

            productObject.categoryDescription = AnalyticsKey.CategoryDescriptions(
                categoryDescription
            )

            productObject.deliveryEligible = AnalyticsKey.DeliveryEligible(deliveryEligible)

            productObject.name = AnalyticsKey.Name(name)

            productObject.numberOfUnits = AnalyticsKey.NumberOfUnits(numberOfUnits)

            productObject.pickupEligible = AnalyticsKey.PickupEligible(pickupEligible)

            productObject.productModalitySelected = productModalitySelected

            productObject.salePrice = AnalyticsKey.SalePrice(salePrice)

            productObject.shipEligible = AnalyticsKey.ShipEligible(shipEligible)

            productObject.upc = AnalyticsKey.UPC(upc)
        }
        is ProductValueBuilder.ViewCartProduct -> {
            productObject.categoryCode = AnalyticsKey.CategoryCodes(categoryCode)

            productObject.categoryDescription = AnalyticsKey.CategoryDescriptions(
                categoryDescription
            )

            productObject.deliveryEligible = AnalyticsKey.DeliveryEligible(deliveryEligible)

            productObject.name = AnalyticsKey.Name(name)

            productObject.numberOfUnits = AnalyticsKey.NumberOfUnits(numberOfUnits)

            productObject.pickupEligible = AnalyticsKey.PickupEligible(pickupEligible)

            productObject.productModalitySelected = productModalitySelected

            productObject.salePrice = AnalyticsKey.SalePrice(salePrice)

            productObject.shipEligible = AnalyticsKey.ShipEligible(shipEligible)

            productObject.upc = AnalyticsKey.UPC(upc)

            // The view-cart branch reports the marketplace flag and, for marketplace items only,
            // the seller name, but no ship method.
            productObject.marketplaceItem = AnalyticsKey.MarketplaceItem(marketplaceItem.value)

            if (marketplaceItem is AnalyticsObject.MarketplaceItem.IsMarketplaceItem) {
                productObject.sellerName = AnalyticsKey.SellerName(marketplaceItem.sellerName)
            }
        }
        is ProductValueBuilder.ViewCouponProduct -> {
            productObject.categoryCode = AnalyticsKey.CategoryCodes(categoryCode)

            productObject.categoryDescription = AnalyticsKey.CategoryDescriptions(
                categoryDescription
            )

            // The view-coupon branch mirrors load-coupon, except that it reads ProductRecipe
            // instead of LoadCouponProductRecipe.
            when (deliveryEligible) {
                is DeliveryEligibility.IsNotEligible -> productObject.deliveryEligible =
                    AnalyticsKey.DeliveryEligible(false)
                is DeliveryEligibility.IsEligible -> {
                    productObject.deliveryEligible = AnalyticsKey.DeliveryEligible(true)

                    productObject.deliveryPrice = AnalyticsKey.DeliveryPrice(
                        deliveryEligible.deliveryPrice
                    )
                }
            }

            when (pickupEligible) {
                is PickupEligibility.IsNotEligible -> productObject.pickupEligible =
                    AnalyticsKey.PickupEligible(false)
                is PickupEligibility.IsEligible -> {
                    productObject.pickupEligible = AnalyticsKey.PickupEligible(true)

                    productObject.pickupPrice = AnalyticsKey.PickupPrice(
                        pickupEligible.pickupPrice
                    )
                }
            }

            when (shipEligible) {
                is ShipEligibility.IsNotEligible -> productObject.shipEligible =
                    AnalyticsKey.ShipEligible(false)
                is ShipEligibility.IsEligible -> {
                    productObject.shipEligible = AnalyticsKey.ShipEligible(true)

                    productObject.shipPrice = AnalyticsKey.ShipPrice(
                        shipEligible.shipPrice
                    )
                }
            }

            when (isMegaEvent) {
                is ProductMegaEvent.IsFromMegaEvent -> {
                    productObject.megaEvent = AnalyticsKey.MegaEvent(true)

                    productObject.megaEventDetails = AnalyticsKey.MegaEventDetails(
                        isMegaEvent.megaEventDetails
                    )
                }
                is ProductMegaEvent.IsNotFromMegaEvent -> productObject.megaEvent =
                    AnalyticsKey.MegaEvent(false)
            }

            if (isRecipe is ProductRecipe.IsRecipe) {
                productObject.recipe = AnalyticsKey.Recipe(
                    mapOf(
                        AnalyticsKey.RecipeID(isRecipe.recipeID).asPair(),
                        AnalyticsKey.RecipeName(isRecipe.recipeName).asPair()
                    )
                )
            }

            // Monetization here uses mapOf without a null filter.
            when (isMonetized) {
                is ProductKPM.IsMonetized -> {
                    productObject.kpm = AnalyticsKey.Monetization(
                        mapOf(
                            AnalyticsKey.KPM(true).asPair(),
                            AnalyticsKey.ImpressionId(isMonetized.impressionID).asPair(),
                            AnalyticsKey.MonetizationPayload(
                                isMonetized.monetizationPayload
                            ).asPair()
                        )
                    )
                }
                is ProductKPM.IsNotMonetized -> productObject.kpm = AnalyticsKey.Monetization(
                    mapOf(
                        AnalyticsKey.KPM(false).asPair()
                    )
                )
            }

            // The PZN tag is set only when present; name, UPC and yellow tag follow
            // unconditionally.
            if (pznTag != null) {
                productObject.personalizationObject = AnalyticsKey.PersonalizationObject(
                    AnalyticsKey.PZNTag(
                        pznTag
                    ).asMap()
                )
            }

            productObject.name = AnalyticsKey.Name(name)
            productObject.upc = AnalyticsKey.UPC(upc)
            productObject.yellowTag = AnalyticsKey.YellowTag(yellowTag)
        }
        is ProductValueBuilder.ViewCollectionProduct -> {
            productObject.categoryCode = AnalyticsKey.CategoryCodes(categoryCode)

            productObject.categoryDescription = AnalyticsKey.CategoryDescriptions(
                categoryDescription
            )

            productObject.name = AnalyticsKey.Name(name)
            productObject.upc = AnalyticsKey.UPC(upc)
        }
        is ProductValueBuilder.ViewLeftoversProduct -> {
            // The leftovers branch reports boolean eligibility, unit count and sale price, but no
            // modality.
            productObject.categoryCode = AnalyticsKey.CategoryCodes(categoryCode)

            productObject.categoryDescription = AnalyticsKey.CategoryDescriptions(
                categoryDescription
            )

            productObject.deliveryEligible = AnalyticsKey.DeliveryEligible(deliveryEligible)

            productObject.name = AnalyticsKey.Name(name)

            productObject.numberOfUnits = AnalyticsKey.NumberOfUnits(numberOfUnits)

            productObject.pickupEligible = AnalyticsKey.PickupEligible(pickupEligible)

            productObject.salePrice = AnalyticsKey.SalePrice(salePrice)

            productObject.shipEligible = AnalyticsKey.ShipEligible(shipEligible)

            productObject.upc = AnalyticsKey.UPC(upc)
        }
        is ProductValueBuilder.ViewInfoProduct -> {
            productObject.categoryCode = AnalyticsKey.CategoryCodes(categoryCode)

            productObject.categoryDescription = AnalyticsKey.CategoryDescriptions(
                categoryDescription
            )

            productObject.name = AnalyticsKey.Name(name)
            productObject.upc = AnalyticsKey.UPC(upc)
        }
        is ProductValueBuilder.ViewProductProduct -> {
            productObject.categoryCode = AnalyticsKey.CategoryCodes(categoryCode)

            // categoryDescription is a list of nullable strings here and is passed to
            // CategoryDescriptions unchanged, so null entries are not filtered out.
            productObject.categoryDescription = AnalyticsKey.CategoryDescriptions(
                categoryDescription
            )

            productObject.name = AnalyticsKey.Name(name)

            // Only a product that is not from the weekly ad carries the detailed data: coupons,
            // favorite flag, eligibility, mega event, monetization, UPC and yellow tag. For a
            // weekly-ad product this block is skipped, and only categories, name and the optional
            // fields below are reported, with no UPC.
            if (isFromWeeklyAd is ViewProductProductWeeklyAd.IsNotFromWeeklyAd) {
                productObject.availableCoupons = AnalyticsKey.AvailableCoupons(
                    isFromWeeklyAd.availableCoupons
                )

                productObject.favoriteProduct = AnalyticsKey.FavoriteProduct(
                    isFromWeeklyAd.favoriteProduct
                )

                // Eligibility and prices come from the not-from-weekly-ad wrapper, using the same
                // true-plus-price or false-only rule as elsewhere.
                when (isFromWeeklyAd.deliveryEligible) {
                    is DeliveryEligibility.IsNotEligible ->
                        productObject.deliveryEligible =
                            AnalyticsKey.DeliveryEligible(
                                false
                            )
                    is DeliveryEligibility.IsEligible -> {
                        productObject.deliveryEligible =
                            AnalyticsKey.DeliveryEligible(
                                true
                            )

                        productObject.deliveryPrice = AnalyticsKey.DeliveryPrice(
                            isFromWeeklyAd.deliveryEligible.deliveryPrice
                        )
                    }
                }

                when (isFromWeeklyAd.pickupEligible) {
                    is PickupEligibility.IsNotEligible ->
                        productObject.pickupEligible =
                            AnalyticsKey.PickupEligible(
                                false
                            )
                    is PickupEligibility.IsEligible -> {
                        productObject.pickupEligible =
                            AnalyticsKey.PickupEligible(
                                true
                            )

                        productObject.pickupPrice = AnalyticsKey.PickupPrice(
                            isFromWeeklyAd.pickupEligible.pickupPrice
                        )
                    }
                }

                when (isFromWeeklyAd.shipEligible) {
                    is ShipEligibility.IsNotEligible ->
                        productObject.shipEligible =
                            AnalyticsKey.ShipEligible(
                                false
                            )
                    is ShipEligibility.IsEligible -> {
                        productObject.shipEligible = AnalyticsKey.ShipEligible(true)

                        productObject.shipPrice = AnalyticsKey.ShipPrice(
                            isFromWeeklyAd.shipEligible.shipPrice
                        )
                    }
                }

                when (isFromWeeklyAd.isMegaEvent) {
                    is ProductMegaEvent.IsFromMegaEvent -> {
                        productObject.megaEvent = AnalyticsKey.MegaEvent(true)

                        productObject.megaEventDetails = AnalyticsKey.MegaEventDetails(
                            isFromWeeklyAd.isMegaEvent.megaEventDetails
                        )
                    }
                    is ProductMegaEvent.IsNotFromMegaEvent -> productObject.megaEvent =
                        AnalyticsKey.MegaEvent(false)
                }

                // Null impression ID or payload pairs are dropped before toMap, as in the
                // add-to-cart branch.
                when (isFromWeeklyAd.isMonetized) {
                    is ProductKPM.IsMonetized -> {
                        productObject.kpm = AnalyticsKey.Monetization(
                            listOf(
                                AnalyticsKey.KPM(true).asPair(),
                                AnalyticsKey.ImpressionId(
                                    isFromWeeklyAd.isMonetized.impressionID
                                ).asPair(),
                                AnalyticsKey.MonetizationPayload(
                                    isFromWeeklyAd.isMonetized.monetizationPayload
                                ).asPair()
                            ).filter { it.second != null }.toMap()
                        )
                    }
                    is ProductKPM.IsNotMonetized ->
                        productObject.kpm = AnalyticsKey.Monetization(
                            mapOf(
                                AnalyticsKey.KPM(false).asPair()
                            )
                        )
                }

                // The UPC is available only through the not-from-weekly-ad wrapper, so it is
                // written only inside this block.
                productObject.upc = AnalyticsKey.UPC(isFromWeeklyAd.upc)

                productObject.yellowTag = AnalyticsKey.YellowTag(isFromWeeklyAd.yellowTag)
            }

            // The recipe and the optional reference, category and PZN fields are checked outside
            // the weekly-ad test, so they are reported for both kinds of product.
            if (isRecipe is ProductRecipe.IsRecipe) {
                productObject.recipe = AnalyticsKey.Recipe(
                    mapOf(
                        AnalyticsKey.RecipeID(isRecipe.recipeID).asPair(),
                        AnalyticsKey.RecipeName(isRecipe.recipeName).asPair()
                    )
                )
            }

            if (itemReference != null) {
                productObject.itemReference = AnalyticsKey.Reference(itemReference)
            }

            if (selectedCategory != null) {
                productObject.selectedCategory = AnalyticsKey.SelectedCategory(
                    selectedCategory
                )
            }

            if (pznTag != null) {
                productObject.personalizationObject = AnalyticsKey.PersonalizationObject(
                    AnalyticsKey.PZNTag(
                        pznTag
                    ).asMap()
                )
            }
        }
        is ProductValueBuilder.RemoveItProduct -> {
            productObject.categoryCode = AnalyticsKey.CategoryCodes(categoryCode)

            productObject.categoryDescription = AnalyticsKey.CategoryDescriptions(
                categoryDescription
            )

            // The remove-it branch uses the eligibility wrappers, reporting prices for eligible
            // modalities.
            when (deliveryEligible) {
                is DeliveryEligibility.IsNotEligible -> productObject.deliveryEligible =
                    AnalyticsKey.DeliveryEligible(false)
                is DeliveryEligibility.IsEligible -> {
                    productObject.deliveryEligible = AnalyticsKey.DeliveryEligible(true)

                    productObject.deliveryPrice = AnalyticsKey.DeliveryPrice(
                        deliveryEligible.deliveryPrice
                    )
                }
            }

            // finalRemove and priceIncrease are optional here, and each is written only when
            // non-null.
            if (finalRemove != null) {
                productObject.finalRemove = AnalyticsKey.FinalRemove(finalRemove)
            }

            if (priceIncrease != null) {
                productObject.priceIncrease = AnalyticsKey.PriceIncrease(priceIncrease)
            }

            productObject.name = AnalyticsKey.Name(name)

            productObject.numberOfUnits = AnalyticsKey.NumberOfUnits(numberOfUnits)

            when (pickupEligible) {
                is PickupEligibility.IsNotEligible -> productObject.pickupEligible =
                    AnalyticsKey.PickupEligible(false)
                is PickupEligibility.IsEligible -> {
                    productObject.pickupEligible = AnalyticsKey.PickupEligible(true)

                    productObject.pickupPrice = AnalyticsKey.PickupPrice(
                        pickupEligible.pickupPrice
                    )
                }
            }

            // Unlike add-to-cart, the selected modality and sale price are written directly and no
            // modality price difference is computed.
            productObject.productModalitySelected = productModalitySelected

            productObject.salePrice = AnalyticsKey.SalePrice(salePrice)

            when (shipEligible) {
                is ShipEligibility.IsNotEligible -> productObject.shipEligible =
                    AnalyticsKey.ShipEligible(false)
                is ShipEligibility.IsEligible -> {
                    productObject.shipEligible = AnalyticsKey.ShipEligible(true)

                    productObject.shipPrice = AnalyticsKey.ShipPrice(
                        shipEligible.shipPrice
                    )
                }
            }

            productObject.upc = AnalyticsKey.UPC(upc)

            productObject.yellowTag = AnalyticsKey.YellowTag(yellowTag)
        }
        is ProductValueBuilder.ViewListProduct -> {
            productObject.name = AnalyticsKey.Name(name)

            productObject.numberOfUnits = AnalyticsKey.NumberOfUnits(numberOfUnits)

            // ViewListInput.Product gives eligibility as plain Booleans, so unlike the add-to-list
            // branch no prices are reported. WeeklyAd reports categories only, and Freeform
            // reports only the input kind.
            when (listInput) {
                is ViewListInput.Product -> {
                    productObject.deliveryEligible = AnalyticsKey.DeliveryEligible(
                        listInput.deliveryEligible
                    )

                    productObject.pickupEligible = AnalyticsKey.PickupEligible(
                        listInput.pickupEligible
                    )

                    productObject.shipEligible = AnalyticsKey.ShipEligible(
                        listInput.shipEligible
                    )

                    // listInput is set in each of the three branches, so a viewed list entry
                    // always reports its input kind.
                    productObject.listInput = AnalyticsObject.ListInput.Product

                    productObject.salePrice = AnalyticsKey.SalePrice(listInput.salePrice)

                    productObject.upc = AnalyticsKey.UPC(listInput.upc)

                    productObject.categoryCode = AnalyticsKey.CategoryCodes(
                        listInput.categoryCode
                    )

                    productObject.categoryDescription = AnalyticsKey.CategoryDescriptions(
                        listInput.categoryDescription
                    )
                }
                is ViewListInput.WeeklyAd -> {
                    productObject.categoryCode = AnalyticsKey.CategoryCodes(
                        listInput.categoryCode
                    )

                    productObject.categoryDescription = AnalyticsKey.CategoryDescriptions(
                        listInput.categoryDescription
                    )

                    productObject.listInput = AnalyticsObject.ListInput.WeeklyAd
                }
                is ViewListInput.Freeform -> productObject.listInput =
                    AnalyticsObject.ListInput.Freeform
            }
        }
    }

    // The same object created at the start is returned, populated only by the branch that matched.
    return productObject
}

/**
 * Public helper called from the add-to-cart branch of build. It overwrites productModalitySelected
 * and salePrice on product, so any earlier assignment of those fields is replaced. Null prices
 * count as 0.0 throughout.
 */
fun setModalitiesAndPrices(
    product: AnalyticsProductObject,
    productModalitySelected: AnalyticsObject.ProductModality,
    shoppingModalitySelected: AnalyticsObject.ShoppingModality,
    deliveryPrice: Double?,
    pickupPrice: Double?,
    shipPrice: Double?
) {
    // The selected modality is written first and is independent of the price outcome, so it is
    // reported even when the sale price ends up null.
    product.productModalitySelected = productModalitySelected

    // Picks the price for the product's own modality. InStore uses the pickup price, and
    // Unavailable always counts as 0.0. For example, a Delivery modality with deliveryPrice 5.0
    // gives 5.0, while a Delivery modality with a null deliveryPrice gives 0.0.
    val modalityPrice: Double = when (productModalitySelected) {
        is AnalyticsObject.ProductModality.Delivery -> deliveryPrice ?: 0.0
        is AnalyticsObject.ProductModality.Pickup -> pickupPrice ?: 0.0
        is AnalyticsObject.ProductModality.Ship -> shipPrice ?: 0.0
        is AnalyticsObject.ProductModality.InStore -> pickupPrice ?: 0.0
        is AnalyticsObject.ProductModality.Unavailable -> 0.0
    }
    // A zero modality price sets salePrice to null instead of reporting 0.0. An unavailable
    // product, a missing price and a price of exactly 0.0 therefore all leave the sale price out.
    product.salePrice = if (modalityPrice != 0.0) AnalyticsKey.SalePrice(modalityPrice) else null

    // The difference is the product modality price minus the shopping modality price, with null
    // prices and NotSet read as 0.0. Example: product Delivery at 5.0 and shopping Pickup at 4.5
    // gives 0.5; product Unavailable with shopping Pickup at 4.5 gives -4.5; shopping NotSet gives
    // the modality price itself.
    product.modalityPriceDifference = AnalyticsKey.ModalityPriceDifference(
        modalityPrice -
            when (shoppingModalitySelected) {
                is AnalyticsObject.ShoppingModality.Delivery -> deliveryPrice ?: 0.0
                is AnalyticsObject.ShoppingModality.Pickup -> pickupPrice ?: 0.0
                is AnalyticsObject.ShoppingModality.Ship -> shipPrice ?: 0.0
                is AnalyticsObject.ShoppingModality.InStore -> pickupPrice ?: 0.0
                is AnalyticsObject.ShoppingModality.NotSet -> 0.0
            }
    )
}
