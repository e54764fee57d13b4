/*
 * Converts product data from catalog, cart, shopping list, search and view-scenario objects into
 * analytics value objects and delimited analytics strings. The central step is
 * getEligibilityPrice, which finds a product's positive price for one modality. The delivery,
 * pickup and ship eligibility builders wrap that price, and the coupon, add-to-list and
 * view-product builders consume those results. The special-instructions and display-alert builders
 * use the lighter isAvailableForModality, which reads only the fulfillment option strings and
 * ignores prices. The object holds no mutable state; only isFavoriteProduct reaches outside the
 * passed values, by querying a content provider.
 */
package com.taltelin.mobile.analytics.events.util

import com.taltelin.mobile.analytics.domain.list.ProductViewScenario
import com.taltelin.mobile.analytics.domain.list.SearchInfo
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.AddToListInput
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.DeliveryEligibility
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.LoadCouponProductRecipe
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.PickupEligibility
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductKPM
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductMegaEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductRecipe
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ShipEligibility
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ViewProductProductWeeklyAd
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddSpecialInstructionsComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddSpecialInstructionsScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListFilter
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListSearch
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListSearchType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductScenario
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.FulfillmentDetail
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.digitalcoupons.domain.Coupon
import com.taltelin.mobile.digitalcoupons.utils.CouponAnalytics
import com.taltelin.mobile.home.search.SearchType
import com.taltelin.mobile.itemcache.domain.Item
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic
import com.taltelin.mobile.shoppinglist.domain.ProductShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem

/**
 * Utilities for building Product analytics information.
 */
object ProductAnalyticUtil {

    /**
     * Default unit count used by buildAddToListProduct when a caller passes no numberOfUnits.
     */
    const val NUMBER_OF_UNITS = 1
    /**
     * Fallback price reported when no usable price exists. It is also the floor in
     * getEligibilityPrice: a price must be strictly greater than this to count.
     */
    const val DEFAULT_SALE_PRICE = 0.0
    /**
     * Fixed minimum quantity written into every AddToListInput.Product built here.
     */
    const val MINIMUM_QUANTITY = 1

    /**
     * Check if the product is in usual list
     *
     * @param upc the upc
     * @return true if product is favorite
     */
    @JvmStatic
    fun isFavoriteProduct(upc: String?, taltelinContext: TaltelinContext): Boolean {
        // A null UPC returns false without touching the content resolver.
        upc ?: return false
        // An empty UPC is also rejected before querying, so the query never runs with an empty
        // selection argument.
        if (upc.isEmpty()) {
            return false
        }

        val context = taltelinContext.applicationContext
        // Selects items whose UPC matches exactly and whose source, lower-cased in SQL, equals
        // "usuals", so stored source values in any letter case match.
        val cursor = context.contentResolver.query(
            Item.buildUriForItems(),
            arrayOf("itemUPC", "itemSource"),
            "itemUPC=? AND lower(itemSource)=?",
            arrayOf(upc, "usuals"),
            null
        )
        // Stays false when the resolver returns a null cursor, so an unavailable provider reads as
        // "not a usual".
        var isUsual = false

        if (cursor != null) {
            // moveToFirst is true only when at least one row matched, so any matching row makes
            // the product a usual.
            isUsual = cursor.moveToFirst()
            // The cursor is closed right after the single row check, because no column values are
            // read.
            cursor.close()
        }

        return isUsual
    }

    /**
     * GenerateProduct Load Coupon
     */
    @JvmStatic
    fun getLoadCouponProductAnalyticData(
        product: EnrichedProduct,
        currentModality: ModalityType
    ): ProductValueBuilder.LoadCouponProduct {
        // Fills every field from the product except two constants: the mega-event flag is always
        // IsNotFromMegaEvent and the recipe flag is always IsNotRecipe. Eligibility is computed
        // for all three modalities regardless of currentModality. Only yellowTag depends on the
        // current modality.
        return ProductValueBuilder.LoadCouponProduct(
            categoryCode = product.categoryIds,
            categoryDescription = product.categoryNames,
            deliveryEligible = isProductEligibleForDelivery(product),
            isMegaEvent = ProductMegaEvent.IsNotFromMegaEvent,
            name = product.title,
            pickupEligible = isProductEligibleForPickup(product),
            shipEligible = isProductEligibleForShip(product),
            upc = product.upc,
            yellowTag = product.isPromoPriceAvailable(currentModality),
            isMonetized = isMonetized(product),
            isRecipe = LoadCouponProductRecipe.IsNotRecipe
        )
    }

    /**
     * Generate ProductDetails View Coupon
     */
    @JvmStatic
    fun getViewCouponProductAnalyticData(
        product: EnrichedProduct,
        currentModality: ModalityType
    ): ProductValueBuilder.ViewCouponProduct {
        // Same field mapping as getLoadCouponProductAnalyticData. The only difference is the
        // recipe flag, which is typed ProductRecipe here instead of LoadCouponProductRecipe.
        return ProductValueBuilder.ViewCouponProduct(
            categoryCode = product.categoryIds,
            categoryDescription = product.categoryNames,
            deliveryEligible = isProductEligibleForDelivery(product),
            isMegaEvent = ProductMegaEvent.IsNotFromMegaEvent,
            name = product.title,
            pickupEligible = isProductEligibleForPickup(product),
            shipEligible = isProductEligibleForShip(product),
            upc = product.upc,
            yellowTag = product.isPromoPriceAvailable(currentModality),
            isMonetized = isMonetized(product),
            isRecipe = ProductRecipe.IsNotRecipe
        )
    }

    /**
     * BuildProduct Coupon Prod Vars for coupon search.
     */
    @JvmStatic
    fun buildProductLoadCoupon(
        product: EnrichedProduct,
        coupon: Coupon,
        productAnalytic: ProductAnalytic,
        couponAnalytic: CouponAnalytics,
        favProduct: Boolean
    ): String {
        // Built up by concatenation in a fixed order. The basic product segment comes first, and
        // every later segment begins with "|". For example, UPC "123", title "Milk", category
        // "Dairy", not monetized and favorite gives
        // ";123;;;;eVar49=Milk|eVar50=Dairy|eVar45=false|eVar98=true" before any optional parts.
        var contextData = ""

        // Monetization here is judged only by productAnalytic.monetizationDetails. It does not use
        // isMonetized(product), which also looks at placement details on the product.
        val isMonetized = productAnalytic.monetizationDetails != null

        // build default product info
        contextData += buildBasicProductInfo(product) +
            getEvar45(isMonetized) +
            getEvar98(favProduct)

        // The coupon search term is appended only for coupons reached through search. An empty
        // term still adds "|eVar101=".
        if (couponAnalytic.isFromSearch) {
            contextData += getEvar101(couponAnalytic.searchTerm)
        }

        // The eVar145 segment comes from CouponAnalyticUtil and is appended last. It is added only
        // when the coupon came from a product page or product card, so it follows eVar101 whenever
        // both flags hold.
        if (couponAnalytic.isFromProduct || couponAnalytic.isFromProductCard) {
            contextData += CouponAnalyticUtil.generateEvar145Value(coupon)
        }

        return contextData
    }

    /**
     * BuildProduct Coupon Prod Vars for coupon products.
     */
    @JvmStatic
    fun buildProductViewCoupon(
        product: EnrichedProduct,
        productAnalytic: ProductAnalytic,
        couponAnalytic: CouponAnalytics,
        favProduct: Boolean
    ): String {
        // Same construction as buildProductLoadCoupon, but it never appends the eVar145 coupon
        // segment.
        var contextData = ""

        val isMonetized = productAnalytic.monetizationDetails != null

        // build default product info
        contextData += buildBasicProductInfo(product) +
            getEvar45(isMonetized) +
            getEvar98(favProduct)

        if (couponAnalytic.isFromSearch) {
            contextData += getEvar101(couponAnalytic.searchTerm)
        }

        // Without a search origin, the result is just the basic info plus the eVar45 and eVar98
        // segments.
        return contextData
    }

    /**
     * Get Product Eligibility for Delivery
     */
    @JvmStatic
    fun isProductEligibleForDelivery(product: EnrichedProduct): DeliveryEligibility {
        // fulfillmentOptions may be null, while fulfillmentDetails is non-null.
        // getEligibilityPrice handles the null option list.
        val availableFulfillments = product.fulfillmentOptions
        val fulfillmentDetails = product.fulfillmentDetails
        val deliveryPrice = getEligibilityPrice(
            availableFulfillments,
            fulfillmentDetails,
            ModalityType.DELIVERY
        )
        // Eligibility carries the price itself. A missing delivery option or a non-positive
        // delivery price both yield IsNotEligible.
        return if (deliveryPrice != null) {
            DeliveryEligibility.IsEligible(deliveryPrice)
        } else {
            DeliveryEligibility.IsNotEligible
        }
    }

    /**
     * Get Product Eligibility for Pickup
     */
    @JvmStatic
    fun isProductEligibleForPickup(product: EnrichedProduct): PickupEligibility {
        // Same rule as delivery, applied to the PICKUP modality.
        val availableFulfillments = product.fulfillmentOptions
        val fulfillmentDetails = product.fulfillmentDetails
        val pickupPrice =
            getEligibilityPrice(
                availableFulfillments,
                fulfillmentDetails,
                ModalityType.PICKUP
            )
        // IsEligible carries the positive pickup price. Otherwise the result is IsNotEligible.
        return if (pickupPrice != null) {
            PickupEligibility.IsEligible(pickupPrice)
        } else {
            PickupEligibility.IsNotEligible
        }
    }

    /**
     * Get Product Eligibility for Ship
     */
    @JvmStatic
    fun isProductEligibleForShip(product: EnrichedProduct): com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ShipEligibility {
        // Same rule as delivery, applied to the SHIP modality.
        val availableFulfillments = product.fulfillmentOptions
        val fulfillmentDetails = product.fulfillmentDetails
        val shipPrice =
            getEligibilityPrice(
                availableFulfillments,
                fulfillmentDetails,
                ModalityType.SHIP
            )

        // The fully qualified name and the imported ShipEligibility refer to the same type, so
        // both branches return it.
        return if (shipPrice != null) {
            com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ShipEligibility.IsEligible(
                shipPrice
            )
        } else {
            ShipEligibility.IsNotEligible
        }
    }

    /**
     * Returns a price only when three things hold. The option list is non-null and non-empty; it
     * contains the modality, or the modality is IN_STORE; and the first detail of that modality
     * has a promo-or-regular price above 0.0. Example: options ["PICKUP"] with a pickup detail
     * priced 3.49 gives 3.49 for PICKUP and null for DELIVERY. A pickup price of 0.0 gives null.
     */
    @JvmStatic
    fun getEligibilityPrice(
        availableFulfillments: List<String>?,
        fulfillmentDetails: List<FulfillmentDetail>,
        modalityType: ModalityType
    ): Double? {
        // Null and empty option lists collapse to null, so even IN_STORE returns null when no
        // options exist.
        val availableModalityTypes =
            availableFulfillments?.takeUnless { it.isNullOrEmpty() }

        availableModalityTypes?.let {
            // Each option string is converted with ModalityType.byValue before comparison.
            // IN_STORE skips the membership check but still needs a matching detail with a price.
            if (it.map { mod -> ModalityType.byValue(mod) }
                .contains(modalityType) || modalityType == ModalityType.IN_STORE) {
                // Only the first detail of the requested modality is used; later duplicates of
                // that modality are ignored.
                val price = fulfillmentDetails.firstOrNull { it.isOfModality(modalityType) }
                    ?.promoOrRegularPrice

                // A zero or negative price is treated like a missing price.
                if (price != null && price > DEFAULT_SALE_PRICE) {
                    return price
                }
            }
        }

        return null
    }

    /**
     * Wraps the eligibility values and price computed by the caller into the list input. The
     * favorite flag is always false here, and the minimum quantity is always MINIMUM_QUANTITY.
     */
    @JvmStatic
    fun getListInput(
        product: EnrichedProduct,
        deliveryEligibility: DeliveryEligibility,
        pickupEligibility: PickupEligibility,
        shipEligibility: com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ShipEligibility,
        salePrice: Double,
        initialAdd: Boolean,
        currentModality: ModalityType,
        numberOfUnits: Int
    ): AddToListInput {
        val productUPC = product.upc
        // A null or empty UPC produces Freeform, which carries none of the other arguments.
        return if (productUPC.isNullOrEmpty()) {
            AddToListInput.Freeform
        } else {
            AddToListInput.Product(
                categoryCode = product.categoryIds,
                categoryDescription = product.categoryNames,
                deliveryEligible = deliveryEligibility,
                favoriteProduct = false,
                initialAdd = initialAdd,
                isMonetized = isMonetized(product),
                isMegaEvent = ProductMegaEvent.IsNotFromMegaEvent,
                minimumQuantity = MINIMUM_QUANTITY,
                numberOfUnits = numberOfUnits,
                pickupEligible = pickupEligibility,
                salePrice = salePrice,
                shipEligible = shipEligibility,
                upc = product.upc,
                yellowTag = product.isPromoPriceAvailable(currentModality)
            )
        }
    }

    /**
     * monetizationDetails takes precedence and reports impression id plus payload. Placement
     * details are consulted only when monetizationDetails is null, and report just the placement
     * id.
     */
    @JvmStatic
    fun isMonetized(product: EnrichedProduct): ProductKPM {
        return if (product.monetizationDetails != null) {
            ProductKPM.IsMonetized(
                product.monetizationDetails.impressionId,
                product.monetizationDetails.monetizationPayload
            )
        } else if (product.monetizationPlacementDetails != null) {
            ProductKPM.IsMonetized(product.monetizationPlacementDetails.placementId)
        } else {
            ProductKPM.IsNotMonetized
        }
    }

    /**
     * Unlike isMonetized, an id alone is not enough: the scenario's isMonetized flag must also be
     * true. With the flag false, the result is IsNotMonetized even when ids are present. The
     * impression id is checked before the placement id.
     */
    fun isMonetizedFromProductViewScenario(productScenario: ProductViewScenario): ProductKPM {
        return if (productScenario.monetizationDetails?.impressionId != null &&
            productScenario.monetizationDetails.isMonetized
        ) {
            ProductKPM.IsMonetized(
                productScenario.monetizationDetails.impressionId,
                productScenario.monetizationDetails.monetizationPayload
            )
        } else if (productScenario.monetizationDetails?.placementId != null &&
            productScenario.monetizationDetails.isMonetized
        ) {
            ProductKPM.IsMonetized(productScenario.monetizationDetails.placementId)
        } else {
            ProductKPM.IsNotMonetized
        }
    }

    /**
     * Produces one entry per product, in input order. Every entry shares the initial-add flag,
     * selected category and recipe flag. Item reference and unit count fall back to null and
     * NUMBER_OF_UNITS.
     */
    @JvmStatic
    fun buildProductAnalyticInfoForAddToList(
        isInitialAdd: Boolean,
        products: List<EnrichedProduct>,
        currentModality: ModalityType,
        selectedCategory: String? = null,
        isRecipe: ProductRecipe = ProductRecipe.IsNotRecipe
    ): List<ProductValueBuilder.AddToListProduct> {
        val productList = mutableListOf<ProductValueBuilder.AddToListProduct>()
        products.map { product ->
            productList.add(
                buildAddToListProduct(
                    product,
                    currentModality,
                    isInitialAdd,
                    isRecipe,
                    selectedCategory
                )
            )
        }
        return productList
    }

    /**
     * Computes all three eligibilities plus the price for currentModality, then hands them to
     * getListInput. The same EnrichedProduct fields are therefore read several times.
     */
    fun buildAddToListProduct(
        product: EnrichedProduct,
        currentModality: ModalityType,
        isInitialAdd: Boolean,
        isRecipe: ProductRecipe,
        selectedCategory: String?,
        itemReference: String? = null,
        numberOfUnits: Int = NUMBER_OF_UNITS
    ): ProductValueBuilder.AddToListProduct {
        val productEligibleForDelivery = isProductEligibleForDelivery(product)
        val productEligibleForPickup = isProductEligibleForPickup(product)
        val productEligibleForShip = isProductEligibleForShip(product)

        // Uses the same rule as getSalePrice. The sale price is 0.0 whenever the current modality
        // is not eligible or has no positive price, for example a delivery-only product viewed in
        // pickup mode.
        val productPurchasePrice =
            getEligibilityPrice(
                product.fulfillmentOptions,
                product.fulfillmentDetails,
                currentModality
            )
                ?: DEFAULT_SALE_PRICE
        return ProductValueBuilder.AddToListProduct(
            name = product.title,
            listInput = getListInput(
                product,
                productEligibleForDelivery,
                productEligibleForPickup,
                productEligibleForShip,
                productPurchasePrice,
                isInitialAdd,
                currentModality,
                numberOfUnits
            ),
            isRecipe = isRecipe,
            itemReference = itemReference,
            selectedCategory = selectedCategory,
            pznTag = product.pznTag
        )
    }

    /**
     * Produces ";<upc>;;;;eVar49=<displayTitle>|eVar50=<primaryCategoryName>". The whole segment,
     * titles included, passes through AnalyticStringFormatter.removeCommas before the other
     * segments are appended.
     */
    private fun buildBasicProductInfo(product: EnrichedProduct): String {
        return AnalyticStringFormatter.removeCommas(
            "${";${product.upc};;;;" +
                "eVar49=${product.displayTitle}|" +
                "eVar50=${product.primaryCategoryName}"}"
        )
    }

    /**
     * Each of these helpers returns a segment that starts with "|", so it must come after
     * buildBasicProductInfo in the concatenation.
     */
    private fun getEvar101(couponSearchTerm: String): String {
        return "|eVar101=$couponSearchTerm"
    }

    /**
     * The Boolean is rendered as "true" or "false" by string interpolation.
     */
    private fun getEvar45(isMonetized: Boolean): String {
        return "|eVar45=$isMonetized"
    }

    /**
     * Used with the favorite flag supplied by the caller. isFavoriteProduct is one source of that
     * flag.
     */
    private fun getEvar98(isFavorite: Boolean): String {
        return "|eVar98=$isFavorite"
    }

    /**
     * A null searchInfo means IsNotFromSearch. Filter, deep, category and coupon searches all map
     * to Natural. SCAN_SEARCH drops the term and search id.
     */
    @JvmStatic
    fun buildProductSearchAnalyticInfoForProductDetail(
        searchInfo: SearchInfo?
    ): AddToListSearch {
        return if (searchInfo != null) {
            // This when is used as an expression with no else branch, so it must stay exhaustive:
            // any new SearchType needs a branch here before the code compiles.
            when (searchInfo.searchType) {
                SearchType.FILTER_SEARCH,
                SearchType.DEEP_SEARCH,
                SearchType.CATEGORY_SEARCH -> {
                    AddToListSearch.IsFromSearch(
                        AddToListSearchType.Natural(
                            searchInfo.searchTerm,
                            searchInfo.productSearchId
                        )
                    )
                }
                SearchType.PREVIOUS_SEARCH -> {
                    AddToListSearch.IsFromSearch(
                        AddToListSearchType.Historical(
                            searchInfo.searchTerm,
                            searchInfo.productSearchId
                        )
                    )
                }
                SearchType.ESPOT_SEARCH -> {
                    AddToListSearch.IsFromSearch(
                        AddToListSearchType.MktgAttribute(
                            searchInfo.searchTerm,
                            searchInfo.productSearchId
                        )
                    )
                }
                SearchType.PREDICTIVE_SEARCH -> {
                    AddToListSearch.IsFromSearch(
                        AddToListSearchType.Predictive(
                            searchInfo.searchTerm,
                            searchInfo.productSearchId
                        )
                    )
                }
                SearchType.SCAN_SEARCH -> {
                    AddToListSearch.IsFromSearch(AddToListSearchType.Scan)
                }
                SearchType.COUPON_SEARCH -> {
                    AddToListSearch.IsFromSearch(
                        AddToListSearchType.Natural(
                            searchInfo.searchTerm,
                            searchInfo.productSearchId
                        )
                    )
                }
            }
        } else {
            AddToListSearch.IsNotFromSearch
        }
    }

    @JvmStatic
    fun buildProductAnalyticInfoForFilterOptionsAndFilterChoices(
        searchInfo: SearchInfo?
    ): AddToListFilter {
        // Both searchInfo and its filterDataResult must be non-null. Each filter list then holds
        // exactly one string, the choices or options already joined by filterDataResult.
        return if (searchInfo != null && searchInfo.filterDataResult != null) {
            AddToListFilter.IsFromFilter(
                listOf(searchInfo.filterDataResult.filterChoicesAsString),
                listOf(searchInfo.filterDataResult.filterOptionsAsString)
            )
        } else {
            AddToListFilter.IsNotFromFilter
        }
    }

    @JvmStatic
    fun buildProductAnalyticInfoForAddAllToList(
        existingUpcs: HashSet<String>?,
        productQuantityMap: java.util.HashMap<EnrichedProduct, Int>,
        currentModality: ModalityType
    ): List<ProductValueBuilder.AddToListProduct> {
        // Entries are not recipes and carry no selected category.
        val productList = mutableListOf<ProductValueBuilder.AddToListProduct>()
        // Each map key is reported as an initial add unless its UPC is already in existingUpcs. A
        // null existingUpcs marks every product as an initial add. Units use the mapped quantity.
        productQuantityMap.forEach { product ->
            productList.add(
                buildAddToListProduct(
                    product.key,
                    currentModality,
                    existingUpcs?.contains(product.key.upc) != true,
                    ProductRecipe.IsNotRecipe,
                    null,
                    numberOfUnits = product.value
                )
            )
        }
        return productList
    }

    /**
     * Always returns a one-element list. The associated coupon count becomes -1 when couponDetails
     * is null, and the favorite and yellowTag flags are always false. Monetization comes from the
     * scenario, not the product.
     */
    fun buildProductValueBuilder(
        cartItem: EnrichedProduct,
        productScenario: ProductViewScenario
    ): List<ProductValueBuilder.ViewProductProduct> {
        val isAddProductDeliveryEligible = isProductEligibleForDelivery(cartItem)
        val isAddProductPickupEligible = isProductEligibleForPickup(cartItem)
        val isAddProductShipEligible = isProductEligibleForShip(cartItem)
        val isProductFromMegaEvent = ProductMegaEvent.IsNotFromMegaEvent
        val isMonetized = isMonetizedFromProductViewScenario(productScenario)
        return listOf(
            ProductValueBuilder.ViewProductProduct(
                cartItem.categoryIds,
                cartItem.categoryNames,
                cartItem.displayTitle,
                ViewProductProductWeeklyAd.IsNotFromWeeklyAd(
                    cartItem.couponDetails?.associatedCouponCount ?: -1,
                    isAddProductDeliveryEligible,
                    favoriteProduct = false,
                    isProductFromMegaEvent,
                    isAddProductPickupEligible,
                    isAddProductShipEligible,
                    cartItem.upc,
                    yellowTag = false,
                    isMonetized
                ),
                ProductRecipe.IsNotRecipe
            )
        )
    }

    @JvmStatic
    fun buildProductViewAnalyticsInfoForComplements(
        productScenario: ProductViewScenario,
        cartItem: EnrichedProduct
    ): ViewProductScenario {
        // Assembles the view event from three independent lookups, each based on the scenario's
        // strings and position.
        return ViewProductScenario(
            pageName = getPageName(productScenario),
            component = getComponentName(productScenario),
            product = buildProductValueBuilder(cartItem, productScenario)
        )
    }

    /**
     * Matches the component string against the toString of each candidate built with the current
     * position. The first match is returned with its position incremented by one, so component
     * "RecommendedItemCarousel(2)", rendered by that class's toString, at position 2 yields
     * RecommendedItemCarousel(3). Matching depends on those toString outputs. Any unmatched string
     * also becomes RecommendedItemCarousel(position + 1).
     */
    fun getComponentName(
        productScenario: ProductViewScenario
    ): ViewProductComponent {
        return when (productScenario.component) {
            ViewProductComponent.RecommendedItemCarousel(productScenario.position)
                .toString() -> {
                ViewProductComponent.RecommendedItemCarousel(productScenario.position + 1)
            }
            ViewProductComponent.Regulars(productScenario.position).toString() -> {
                ViewProductComponent.Regulars(productScenario.position + 1)
            }
            ViewProductComponent.StartMyList(productScenario.position).toString() -> {
                ViewProductComponent.StartMyList(productScenario.position + 1)
            }
            // ListDetails carries no position, so it matches and returns unchanged.
            ViewProductComponent.ListDetails.toString() -> {
                ViewProductComponent.ListDetails
            }
            ViewProductComponent.ListSearch(productScenario.position).toString() -> {
                ViewProductComponent.ListSearch(productScenario.position + 1)
            }
            ViewProductComponent.SimilarItemCarousel(productScenario.position).toString() -> {
                ViewProductComponent.SimilarItemCarousel(productScenario.position + 1)
            }
            else -> ViewProductComponent.RecommendedItemCarousel(productScenario.position + 1)
        }
    }

    fun getPageName(
        productScenario: ProductViewScenario
    ): AnalyticsPageName {
        // Matches on each page's pageName string. Any unrecognised or unset name falls back to
        // ItemDetails.
        return when (productScenario.analyticPageName) {
            AnalyticsPageName.Products.ItemDetails.pageName -> {
                AnalyticsPageName.Products.ItemDetails
            }
            AnalyticsPageName.HomePages.Regulars.pageName -> {
                AnalyticsPageName.HomePages.Regulars
            }
            AnalyticsPageName.Search.RegularsSearch.pageName -> {
                AnalyticsPageName.Search.RegularsSearch
            }
            AnalyticsPageName.Search.Scanner.pageName -> {
                AnalyticsPageName.Search.Scanner
            }
            AnalyticsPageName.CartAndList.List.pageName -> {
                AnalyticsPageName.CartAndList.List
            }
            else -> AnalyticsPageName.Products.ItemDetails
        }
    }

    @JvmStatic
    fun buildAddSpecialInstructionsScenarioAnalyticsEvent(
        product: EnrichedProduct,
        quantity: Int,
        currentModality: ModalityType
    ): AddSpecialInstructionsScenario {
        // The component and page are fixed, so this event always reports the product details
        // screen.
        return AddSpecialInstructionsScenario(
            componentName = AddSpecialInstructionsComponent.ProductDetails,
            pageName = AnalyticsPageName.Products.ItemDetails,
            product = buildProductValueBuilderForSpecialInstructions(
                product,
                quantity,
                currentModality
            )
        )
    }

    /**
     * Eligibility here is a plain Boolean from the option strings alone. A product can count as
     * eligible here while getEligibilityPrice returns null for lack of a positive price.
     */
    private fun buildProductValueBuilderForSpecialInstructions(
        cartItem: EnrichedProduct,
        quantity: Int,
        currentModality: ModalityType
    ): ProductValueBuilder.AddSpecialInstructionsProduct {
        return ProductValueBuilder.AddSpecialInstructionsProduct(
            categoryCode = cartItem.categoryIds,
            categoryDescription = cartItem.categoryNames,
            deliveryEligible = isAvailableForModality(cartItem, ModalityType.DELIVERY),
            name = cartItem.displayTitle,
            numberOfUnits = quantity,
            pickupEligible = isAvailableForModality(cartItem, ModalityType.PICKUP),
            productModalitySelected = getCurrentModality(currentModality),
            salePrice = getSalePrice(cartItem, currentModality),
            shipEligible = isAvailableForModality(cartItem, ModalityType.SHIP),
            upc = cartItem.upc,
        )
    }

    /**
     * Returns 0.0 when the current modality has no option or no positive price, so callers never
     * receive null.
     */
    fun getSalePrice(
        cartItem: EnrichedProduct,
        currentModality: ModalityType
    ): Double {
        return getEligibilityPrice(
            cartItem.fulfillmentOptions,
            cartItem.fulfillmentDetails,
            currentModality
        ) ?: DEFAULT_SALE_PRICE
    }

    fun getCurrentModality(currentModality: ModalityType): AnalyticsObject.ProductModality {
        // Any ModalityType value not listed here is reported as Pickup.
        return when (currentModality) {
            ModalityType.PICKUP -> AnalyticsObject.ProductModality.Pickup
            ModalityType.DELIVERY -> AnalyticsObject.ProductModality.Delivery
            ModalityType.SHIP -> AnalyticsObject.ProductModality.Ship
            ModalityType.IN_STORE -> AnalyticsObject.ProductModality.InStore
            else -> AnalyticsObject.ProductModality.Pickup
        }
    }

    /**
     * Compares the raw option strings with currentModality.value directly, without
     * ModalityType.byValue as used in getEligibilityPrice. A null or empty list gives false.
     * CartProduct, CartItem and the shopping list product are all passed here, so each must be an
     * EnrichedProduct.
     */
    fun isAvailableForModality(product: EnrichedProduct, currentModality: ModalityType): Boolean {
        return product.fulfillmentOptions.isNullOrEmpty().not() &&
            product.fulfillmentOptions.contains(currentModality.value)
    }

    fun buildDisplayAlertProductAnalytic(
        product: CartProduct,
        modalityType: ModalityType
    ): ProductValueBuilder.DisplayAlertProduct {
        return ProductValueBuilder.DisplayAlertProduct(
            upc = product.upc,
            categoryCode = product.categoryIds,
            categoryDescription = product.categoryNames,
            name = product.title,
            deliveryEligible = isAvailableForModality(
                product,
                ModalityType.DELIVERY
            ),
            pickupEligible = isAvailableForModality(
                product,
                ModalityType.PICKUP
            ),
            shipEligible = isAvailableForModality(
                product,
                ModalityType.SHIP
            ),
            productModalitySelected = getCurrentModality(modalityType),
            salePrice = product.getPromoPriceOrRegularPrice(modalityType).toDouble(),
            numberOfUnits = product.getCartQuantity(modalityType)
        )
    }

    fun buildDisplayAlertProductAnalyticForCartItem(
        cartItem: CartItem
    ): ProductValueBuilder.DisplayAlertProduct {
        // Uses the modality derived from the item's own fulfillment both for the reported modality
        // and for the price. No modality parameter is needed.
        return ProductValueBuilder.DisplayAlertProduct(
            upc = cartItem.upc,
            categoryCode = cartItem.categoryIds,
            categoryDescription = cartItem.categoryNames,
            name = cartItem.title,
            deliveryEligible = isAvailableForModality(
                cartItem,
                ModalityType.DELIVERY
            ),
            pickupEligible = isAvailableForModality(
                cartItem,
                ModalityType.PICKUP
            ),
            shipEligible = isAvailableForModality(
                cartItem,
                ModalityType.SHIP
            ),
            productModalitySelected = getCurrentModality(cartItem.itemFulfillmentToModalityType()),
            salePrice = cartItem.getPromoPriceOrRegularPrice(cartItem.itemFulfillmentToModalityType())
                .toDouble(),
            numberOfUnits = cartItem.cartQuantity
        )
    }

    fun buildDisplayAlertProductAnalyticForShoppingListItem(
        shoppingListItem: ShoppingListItem,
        modalityType: ModalityType
    ): ProductValueBuilder.DisplayAlertProduct? {
        // Returns null for any list item that is not a ProductShoppingListItem. UPC, title,
        // eligibility and price come from the nested product, while categories and quantity come
        // from the list item itself.
        return (shoppingListItem as? ProductShoppingListItem)?.let { productItem ->
            productItem.product.let {
                ProductValueBuilder.DisplayAlertProduct(
                    upc = it.upc,
                    categoryCode = productItem.categoryIds,
                    categoryDescription = productItem.categoryNames,
                    name = it.title,
                    deliveryEligible = isAvailableForModality(
                        it,
                        ModalityType.DELIVERY
                    ),
                    pickupEligible = isAvailableForModality(
                        it,
                        ModalityType.PICKUP
                    ),
                    shipEligible = isAvailableForModality(
                        it,
                        ModalityType.SHIP
                    ),
                    productModalitySelected = getCurrentModality(modalityType),
                    salePrice = it.getPromoPriceOrRegularPrice(modalityType).toDouble(),
                    numberOfUnits = productItem.getCartQuantity(modalityType)
                )
            }
        }
    }
}
