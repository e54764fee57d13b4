/*
 * Converts products between the domain EnrichedProduct model and the rows kept in the local
 * database, in both directions. toProductEntityCollection walks the valid products once and splits
 * each one into rows for several tables. Some rows are keyed by the UPC and some by the
 * productDivStoreId of a product/div-store row built from the UPC and the divStore argument.
 * toYellowTagEntities and toFavoritesEntities write list membership only. toEnrichedProducts goes
 * the other way: it rebuilds each product from a ProductDetail by chaining with* extensions on a
 * fresh EnrichedProduct. Each forward converter has a reverse partner that must read back the same
 * encoding, such as enum names for message color and icon, epoch milliseconds for price expiry and
 * the modality value.
 */
package com.taltelin.mobile.commons.data

import androidx.annotation.VisibleForTesting
import com.taltelin.mobile.commons.data.entity.FavoritesEntity
import com.taltelin.mobile.commons.data.entity.OnePPCAttributes
import com.taltelin.mobile.commons.data.entity.ProductAvailabilityMessageEntity
import com.taltelin.mobile.commons.data.entity.ProductBasicDetailEntity
import com.taltelin.mobile.commons.data.entity.ProductCouponEntity
import com.taltelin.mobile.commons.data.entity.ProductDivStoreEntity
import com.taltelin.mobile.commons.data.entity.ProductFulfillmentOptionEntity
import com.taltelin.mobile.commons.data.entity.ProductFulfilmentDetailsEntity
import com.taltelin.mobile.commons.data.entity.ProductImageEntity
import com.taltelin.mobile.commons.data.entity.ProductLocationEntity
import com.taltelin.mobile.commons.data.entity.ProductMonetizationDetailEntity
import com.taltelin.mobile.commons.data.entity.ProductStoreAttributesEntity
import com.taltelin.mobile.commons.data.entity.YellowTagEntity
import com.taltelin.mobile.commons.data.model.ProductDetail
import com.taltelin.mobile.commons.data.model.ProductEntityCollection
import com.taltelin.mobile.commons.data.model.ProductPrice
import com.taltelin.mobile.commons.data.model.SellerInformation
import com.taltelin.mobile.commons.domains.AvailabilityMessage
import com.taltelin.mobile.commons.domains.AvailabilityMessageColor
import com.taltelin.mobile.commons.domains.AvailabilityMessageIcon
import com.taltelin.mobile.commons.domains.Category
import com.taltelin.mobile.commons.domains.CouponDetails
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.FulfillmentDetail
import com.taltelin.mobile.commons.domains.MonetizationDetails
import com.taltelin.mobile.commons.domains.MostRelevantCoupon
import com.taltelin.mobile.commons.domains.OnePPCExceptions
import com.taltelin.mobile.commons.domains.Price
import com.taltelin.mobile.commons.domains.PricingMethod
import com.taltelin.mobile.commons.domains.ProductImage
import com.taltelin.mobile.commons.domains.ProductLocation
import com.taltelin.mobile.commons.domains.SellerInfo
import com.taltelin.mobile.modality.ModalityType
import java.util.Date

/**
 * This function converts the enrichedProduct to the ProductEntityCollection that will be added to
 * the local db
 */
fun List<EnrichedProduct>.toProductEntityCollection(
    feature: String,
    isMonetizationEnabled: Boolean,
    divStore: String
): ProductEntityCollection {

    // There is one list per table; all ten are filled in a single pass and passed positionally to
    // ProductEntityCollection at the end.
    val productDivStoreCollection = arrayListOf<ProductDivStoreEntity>()
    val productBasicEntities = arrayListOf<ProductBasicDetailEntity>()
    val productImageEntities = arrayListOf<ProductImageEntity>()
    val productCouponEntities = arrayListOf<ProductCouponEntity>()
    val productMonetizationDetailEntities = arrayListOf<ProductMonetizationDetailEntity>()
    val productLocationEntities = arrayListOf<ProductLocationEntity>()
    val productFulfilmentDetailsEntities = arrayListOf<ProductFulfilmentDetailsEntity>()
    val productFulfillmentOptionEntities = arrayListOf<ProductFulfillmentOptionEntity>()
    val productStoreAttributesEntities = arrayListOf<ProductStoreAttributesEntity>()
    val productAvailabilityMessageEntities = arrayListOf<ProductAvailabilityMessageEntity>()

    forEach { product ->
        if (product.productIsValid()) {
            // The div-store row pairs this UPC with divStore, and its productDivStoreId keys the
            // location, fulfillment, store-attribute and availability rows below; basic, image,
            // coupon and monetization rows are keyed by the bare UPC instead.
            val productDivStore = getProductDivStoreEntity(product.upc, divStore)
            val upc = product.upc

            // Besides its own fields, the basic row copies the first category and the first image,
            // so those columns repeat the head of the category and image lists.
            productBasicEntities.add(product.toBasicProductEntity())
            productDivStoreCollection.add(productDivStore)
            // Each ProductImage becomes its own row, in list order, linked back by UPC.
            productImageEntities.addAll(
                product.imageList.toProductImageEntities(
                    upc
                )
            )

            // A coupon row is written only when couponDetails exist and toCouponEntity accepts the
            // most relevant coupon; otherwise the product simply has no coupon row.
            product.couponDetails?.let {
                it.toCouponEntity(upc)?.let { couponEntity ->
                    productCouponEntities.add(couponEntity)
                }
            }

            // Monetization is stored only when the product has details and isMonetizationEnabled
            // is true, and each row records the feature string passed to this call.
            product.monetizationDetails
                ?.takeIf { isMonetizationEnabled }
                ?.let {
                    productMonetizationDetailEntities.add(it.toMonetizationEntity(upc, feature))
                }

            // Location rows also carry their list index and an aisle sort key; a null locationList
            // adds nothing.
            product.locationList
                ?.toProductLocationEntities(productDivStore.productDivStoreId)
                ?.let {
                    productLocationEntities.addAll(it)
                }

            // Each FulfillmentDetail becomes one row under the div-store id, with its prices and
            // seller info flattened into the row.
            product.fulfillmentDetails?.let {
                productFulfilmentDetailsEntities.addAll(
                    it.toProductFulfillmentDetails(
                        productDivStore.productDivStoreId
                    )
                )
            }

            // Each fulfillment option string becomes one row; a null option list adds no rows.
            product.fulfillmentOptions?.let {
                productFulfillmentOptionEntities.addAll(
                    it.toProductFulfillmentEntity(
                        productDivStore.productDivStoreId
                    ) ?: listOf()
                )
            }

            // Store attributes and availability messages are written for every valid product,
            // unlike the optional sections above, which may add nothing.
            productStoreAttributesEntities.add(
                product.toStoreAttributesEntity(
                    productDivStore.productDivStoreId
                )
            )

            productAvailabilityMessageEntities.addAll(
                product.toAvailabilityMessagesEntities(
                    productDivStore.productDivStoreId
                )
            )
        }
    }

    // An empty receiver, or one with no valid products, yields a collection of ten empty lists.
    return ProductEntityCollection(
        productBasicEntities,
        productDivStoreCollection,
        productImageEntities,
        productCouponEntities,
        productMonetizationDetailEntities,
        productLocationEntities,
        productFulfilmentDetailsEntities,
        productFulfillmentOptionEntities,
        productStoreAttributesEntities,
        productAvailabilityMessageEntities
    )
}

/**
 * This function converts the enrichedProduct to the YellowTag product entity that will be added to
 * the local db
 */
fun List<EnrichedProduct>.toYellowTagEntities(divStore: String): List<YellowTagEntity> {
    val result = ArrayList<YellowTagEntity>()
    // The rank is index + 1 in the unfiltered input, so invalid products leave gaps: if index 0 is
    // invalid and index 1 is valid, the first row written gets rank 2.
    mapIndexed { index, enrichedProduct ->
        if (enrichedProduct.productIsValid()) {
            val upc = enrichedProduct.upc
            result.add(
                YellowTagEntity(
                    upc,
                    divStore,
                    index + 1
                )
            )
        }
    }
    return result
}

/**
 * This function converts the enrichedProduct to the Favorites product entity that will be added to
 * the local db
 */
fun List<EnrichedProduct>.toFavoritesEntities(divStore: String): List<FavoritesEntity> {
    val result = ArrayList<FavoritesEntity>()
    // Favorites rows hold only the UPC and divStore and carry no position, unlike yellow-tag rows.
    map { enrichedProduct ->
        if (enrichedProduct.productIsValid()) {
            result.add(
                FavoritesEntity(
                    enrichedProduct.upc,
                    divStore
                )
            )
        }
    }
    return result
}

// REVERSE MAPPING METHODS

fun List<ProductDetail>.toEnrichedProducts(): List<EnrichedProduct> {

    // Each ProductDetail starts from a new EnrichedProduct, and every with* step fills its own
    // group of fields on that same instance through apply.
    return map {
        EnrichedProduct()
            .withBasicDetails(it.productInfo.productBasicDetail)
            .withImageDetails(it.productInfo.productImages)
            .withCouponDetail(it.productInfo.couponDetails)
            .withMonetisationDetail(it.productInfo.monetization)
            .withLocationDetails(it.productLocations)
            .withFulfillmentOptions(it.fulfillmentOptions)
            .withFulfillmentDetails(it.fulfillmentDetails)
            .withStoreAttributes(it.storeAttributes)
            .withAvailabilityMessages(it.availabilityMessages)
    }
}

private fun EnrichedProduct.withBasicDetails(
    productBasicDetail: ProductBasicDetailEntity
): EnrichedProduct = this.apply {
    // Flags with setter methods go through those setters, and the other fields are assigned
    // directly from the same-named columns.
    this.upc = productBasicDetail.upc
    this.title = productBasicDetail.title
    this.isSellOnClickList = productBasicDetail.sellOnClickList
    this.countryOfOrigin = productBasicDetail.countryOfOrigin
    this.taxGroupCode = productBasicDetail.taxGroupCode
    this.unitSize = productBasicDetail.sizeUnit
    this.displaySize = productBasicDetail.sizeDisplay
    this.isBelowMinimumAdvertisedPrice = productBasicDetail.belowMinAdvPrice
    this.isAgeRestricted = productBasicDetail.ageRestricted
    this.setRequiresUnitSizing(productBasicDetail.requiresUnitSizing)
    this.setEbtFlag(productBasicDetail.ebtFlag)
    this.setProp65Flag(productBasicDetail.prop65)
    this.setAlcoholFlag(productBasicDetail.alcoholFlag)
    // The category list is rebuilt with exactly one entry, because the forward mapping stores only
    // the first category's id and name.
    this.categoryList = listOf(
        Category(
            productBasicDetail.categoryId,
            productBasicDetail.categoryName
        )
    )
    // soldBy may be null in the row; the product then keeps whatever selling method it had on
    // construction.
    productBasicDetail.soldBy?.let { this.setSoldBy(PricingMethod.fromString(it)) }
    this.averageWeightPerUnit = productBasicDetail.averageWeightPerUnit
    this.hazardous = productBasicDetail.hazardous
    this.setHeatSensitive(productBasicDetail.heatSensitive)
    this.packageHeight = productBasicDetail.packageHeight
    this.packageWidth = productBasicDetail.packageWidth
    this.packageLength = productBasicDetail.packageLength
}

private fun EnrichedProduct.withImageDetails(
    productImageEntities: List<ProductImageEntity>
): EnrichedProduct = this.apply {
    // Images come from the image rows, not from the first-image URL columns of the basic row.
    imageList = productImageEntities.toProductImages()
}

private fun EnrichedProduct.withCouponDetail(
    productCouponEntity: ProductCouponEntity?
): EnrichedProduct = this.apply {
    // Without a coupon row couponDetails is left as constructed; otherwise couponsCount is
    // restored from the copy kept on the coupon row.
    productCouponEntity?.let {
        val couponDetails = CouponDetails()
        couponDetails.mostRelevantCoupon = it.toMostRelevantCoupon()
        couponDetails.couponsCount = it.couponsCount
        this.couponDetails = couponDetails
    }
}

private fun EnrichedProduct.withFulfillmentDetails(
    fulfillmentDetailsEntity: List<ProductFulfilmentDetailsEntity>
): EnrichedProduct = this.apply {
    fulfillmentDetails = fulfillmentDetailsEntity.toFulfillmentDetail()
}

private fun EnrichedProduct.withMonetisationDetail(
    monetizationEntity: ProductMonetizationDetailEntity?
): EnrichedProduct = this.apply {
    // The feature string stored with the row is not carried back; only the payload and impression
    // id are restored.
    monetizationEntity?.let {
        monetizationDetails = MonetizationDetails(
            it.monetizationPayload,
            it.impressionId
        )
    }
}

private fun EnrichedProduct.withLocationDetails(
    productLocationEntities: List<ProductLocationEntity>?
): EnrichedProduct = this.apply {
    // A null or empty row list leaves locationList at its default value instead of assigning an
    // empty list.
    if (!productLocationEntities.isNullOrEmpty()) {
        locationList = productLocationEntities.toProductLocations()
    }
}

private fun EnrichedProduct.withFulfillmentOptions(
    fulfillmentOptionsEntity: List<ProductFulfillmentOptionEntity>?
): EnrichedProduct = this.apply {
    // As with locations, no option rows leave fulfillmentOptions at its default; otherwise the
    // option strings are restored in row order.
    if (!fulfillmentOptionsEntity.isNullOrEmpty()) {
        fulfillmentOptions = fulfillmentOptionsEntity.map { it.fulfillment }
    }
}

private fun EnrichedProduct.withStoreAttributes(
    storeAttributes: ProductStoreAttributesEntity
): EnrichedProduct = this.apply {
    // The flags are copied one by one, mirroring how toStoreAttributesEntity packed them into
    // OnePPCAttributes.
    onePPCExceptions = storeAttributes.onePPCAttributes.toOnePPCExceptions()
    isSoldInStore = storeAttributes.soldInStore
    isAvailableOnClickList = storeAttributes.isAvailableOnClickList
}

private fun EnrichedProduct.withAvailabilityMessages(
    productAvailabilityMessageEntities: List<ProductAvailabilityMessageEntity>
): EnrichedProduct = this.apply {
    availabilityMessages = productAvailabilityMessageEntities.toProductAvailabilityMessages()
}

private fun List<ProductImageEntity>.toProductImages(): List<ProductImage> {
    // The productUpc column of each row is restored into the image, and the trailing argument is
    // always 0.
    return map {
        ProductImage(
            it.imageUrl,
            it.thumbnailUrl,
            it.productUpc,
            0
        )
    }
}

private fun ProductCouponEntity.toMostRelevantCoupon(): MostRelevantCoupon {
    // The arguments are positional, so their order must match the MostRelevantCoupon constructor;
    // the third is always false, and couponsCount is restored separately by withCouponDetail.
    return MostRelevantCoupon(
        this.couponId,
        this.shortDescription,
        false,
        this.isSpecialCoupon,
        this.filterTagDescription,
        this.title,
        this.requirementDescription,
        this.expirationDateWithoutTimestamp,
        this.isClickListCoupon,
        this.imageUrl,
        this.brandName,
        this.category,
        this.savings,
        this.requirementQuantity,
        this.redemptionsAllowed
    )
}

private fun List<ProductLocationEntity>.toProductLocations(): List<ProductLocation> =
    this.map {
        ProductLocation(
            it.aisleNumber,
            it.aisleDescription,
            it.side,
            it.bayInAisle
        )
    }

/**
 * ModalityType.byValue reads back the it.type.value stored by toProductFulfillmentDetails; prices
 * and seller info are converted only when present and stay null otherwise.
 */
private fun List<ProductFulfilmentDetailsEntity>.toFulfillmentDetail(): List<FulfillmentDetail> {
    return this.map {
        FulfillmentDetail(
            ModalityType.byValue(it.modalityType),
            it.promoPrice?.toPrice(),
            it.regularPrice?.toPrice(),
            it.minOrderQuantity,
            it.maxOrderQuantity,
            it.inventoryLevelQuantity,
            it.groupMaxQtyLimitText,
            it.offerText,
            it.displayTemplate,
            it.unavailableReasonMessage,
            it.sellerInformation?.toSellerInfo()
        )
    }
}

/**
 * This function converts the SellerInformation read from the local db
 * to the SellerInfo
 */
@VisibleForTesting
fun SellerInformation.toSellerInfo(): SellerInfo =
    SellerInfo(
        this.sellerId,
        this.sellerName,
        this.offerId
    )

/**
 * The entity is built from the UPC and the div-store string alone, so the same pair always
 * produces equal inputs for its id.
 */
private fun getProductDivStoreEntity(productUpc: String, divStore: String) =
    ProductDivStoreEntity(
        productUpc,
        divStore
    )

private fun OnePPCAttributes.toOnePPCExceptions(): OnePPCExceptions {
    // Named arguments keep each flag matched to the field of the same name, whatever order the
    // constructor declares them in.
    return OnePPCExceptions(
        easFlag = this.easFlag,
        healthSavingAccountFlag = this.healthSavingAccountFlag,
        quantityRequiredFlag = this.quantityRequiredFlag,
        restrictedSaleFlag = this.restrictedSaleFlag,
        wicFlag = this.wicFlag
    )
}

private fun List<ProductAvailabilityMessageEntity>.toProductAvailabilityMessages():
    List<AvailabilityMessage> {
        // Enum valueOf throws IllegalArgumentException when the stored text is not an exact
        // constant name; rows written by toAvailabilityMessagesEntity store color.name and
        // icon.name, so they read back cleanly.
        return this.map {
            AvailabilityMessage(
                it.text,
                AvailabilityMessageColor.valueOf(it.color),
                AvailabilityMessageIcon.valueOf(it.icon)
            )
        }
    }

// FORWARD MAPPING METHODS

private fun List<String>.toProductFulfillmentEntity(
    productDivStoreId: String
): List<ProductFulfillmentOptionEntity> {
    // Every option string becomes one row with 0 as its first argument and the shared div-store
    // id.
    return map {
        ProductFulfillmentOptionEntity(
            0,
            productDivStoreId,
            it
        )
    }
}

private fun MonetizationDetails.toMonetizationEntity(
    productUpc: String,
    feature: String
): ProductMonetizationDetailEntity {
    // The feature string is stored beside the payload and impression id, which is how
    // isMonetizationEnabled-gated rows are tagged by the calling feature.
    return ProductMonetizationDetailEntity(
        0,
        productUpc,
        this.monetizationPayload,
        feature,
        this.impressionId
    )
}

/**
 * The category and image pairs come from helpers that supply defaults when the lists are null or
 * empty, so the row always gets a value for those columns.
 */
private fun EnrichedProduct.toBasicProductEntity(): ProductBasicDetailEntity {
    val pairData = getCategoryData(this.categoryList)
    val imageUrls = getProductImageData(this.imageList)

    return ProductBasicDetailEntity(
        upc = this.upc,
        title = this.title,
        sellOnClickList = this.isSellOnClickList,
        countryOfOrigin = this.countryOfOrigin,
        soldBy = this.soldByMethod.toValue(),
        requiresUnitSizing = this.requiresUnitSizing(),
        belowMinAdvPrice = this.isBelowMinimumAdvertisedPrice,
        ageRestricted = this.isAgeRestricted,
        alcoholFlag = this.isAlcohol,
        ebtFlag = this.isEbtItem,
        prop65 = this.isProp65,
        taxGroupCode = this.taxGroupCode,
        categoryId = pairData.first,
        categoryName = pairData.second,
        sizeUnit = this.unitSize,
        sizeDisplay = this.displaySize,
        imageUrl = imageUrls.first,
        thumbnailUrl = imageUrls.second,
        averageWeightPerUnit = this.averageWeightPerUnit,
        hazardous = this.hazardous,
        heatSensitive = this.isHeatSensitive,
        packageHeight = this.packageHeight,
        packageWidth = this.packageWidth,
        packageLength = this.packageLength
    )
}

private fun List<ProductImage>.toProductImageEntities(
    productUpc: String
): List<ProductImageEntity> {
    // Each image row keeps both URLs, and rows are emitted in the same order as imageList.
    return map {
        ProductImageEntity(
            0,
            productUpc,
            it.imageUrl,
            it.thumbnailUrl
        )
    }
}

private fun List<ProductLocation>.toProductLocationEntities(
    productDivStoreId: String
): List<ProductLocationEntity> {
    // The index stores the original position so the list order can be recovered, while the sort
    // string gives a separate aisle-based order.
    return mapIndexed { index, productLocation ->
        val sortString = buildAisleSortValue(
            productLocation.aisleNumber.orEmpty(),
            productLocation.aisleDescription.orEmpty()
        )

        ProductLocationEntity(
            0,
            productDivStoreId,
            productLocation.aisleNumber,
            productLocation.aisleDescription,
            productLocation.side,
            productLocation.bayInAisle,
            sortString,
            index
        )
    }
}

private fun List<FulfillmentDetail>.toProductFulfillmentDetails(
    productDivStoreId: String
): List<ProductFulfilmentDetailsEntity> {
    return map {
        // Prices become ProductPrice with epoch-millisecond expiry, and seller info becomes
        // SellerInformation; all three stay null when absent.
        ProductFulfilmentDetailsEntity(
            0,
            productDivStoreId,
            modalityType = it.type.value,
            minOrderQuantity = it.minOrderQty,
            maxOrderQuantity = it.maxOrderQty,
            inventoryLevelQuantity = it.inventoryLevel,
            groupMaxQtyLimitText = it.subcomLimitText,
            offerText = it.offerText,
            displayTemplate = it.displayTemplateText,
            unavailableReasonMessage = it.unavailableReasonMessageText,
            promoPrice = it.promo?.toProductPrice(),
            regularPrice = it.regular?.toProductPrice(),
            sellerInformation = it.sellerInfo?.toSellerInformation()
        )
    }
}

/**
 * This function converts the SellerInfo to the SellerInformation
 * that will be added to the local db
 */
private fun SellerInfo.toSellerInformation(): SellerInformation =
    SellerInformation(
        this.id,
        this.name,
        this.offerId
    )

/**
 * With number "3" and any non-empty description, the sort key is "Aisle 03"; with number "12", the
 * description itself is kept; if either is empty, the key is "ZZZZ".
 */
private fun buildAisleSortValue(aisleNumber: String, aisleDescription: String): String {
    // Adjust the location for better sorting
    var sortableLocation = aisleDescription
    if (aisleDescription.isNotEmpty() && aisleNumber.isNotEmpty()) {
        // Zero-padding a single-digit aisle makes string ordering put "Aisle 03" before "Aisle
        // 12", which plain text order would not do for "Aisle 3".
        if (aisleNumber.length == 1) {
            sortableLocation = "Aisle 0$aisleNumber"
        }
    } else {
        // Locations missing either the number or the description all share this one fixed key.
        sortableLocation = "ZZZZ"
    }

    return sortableLocation
}

private fun CouponDetails.toCouponEntity(
    productUpc: String
): ProductCouponEntity? {
    // A null mostRelevantCoupon makes the first test null rather than false, so it falls through
    // to else, which also yields null; a coupon with a null or empty id or short description
    // yields null here; only a coupon with both becomes a row.
    return when {
        this.mostRelevantCoupon?.let {
            !it.id.isNullOrEmpty() &&
                !it.shortDescription.isNullOrEmpty()
        } == false -> null
    else -> this.mostRelevantCoupon?.let {
        // couponsCount comes from the enclosing CouponDetails, not from the coupon itself, which
        // is why withCouponDetail restores it separately.
        ProductCouponEntity(
            couponId = it.id,
            productUpc = productUpc,
            shortDescription = it.shortDescription,
            isSpecialCoupon = it.isSpecialCoupon,
            filterTagDescription = it.filterTagDescription,
            title = it.title,
            requirementQuantity = it.requirementQuantity,
            requirementDescription = it.requirementDescription,
            expirationDateWithoutTimestamp = it.expirationDateWithoutTimestamp,
            couponsCount = this.couponsCount,
            isClickListCoupon = it.isClickListCoupon,
            imageUrl = it.imageUrl,
            brandName = it.brandName,
            category = it.category,
            savings = it.savings,
            redemptionsAllowed = it.redemptionsAllowed
        )
    }
    }
}

/**
 * Unlike the other per-store sections, this is produced for every valid product, with the
 * sold-in-store and click-list flags and the five one-PPC flags.
 */
private fun EnrichedProduct.toStoreAttributesEntity(
    productDivStoreId: String
): ProductStoreAttributesEntity =
    ProductStoreAttributesEntity(
        productDivStoreId = productDivStoreId,
        soldInStore = isSoldInStore,
        isAvailableOnClickList = isAvailableOnClickList,
        onePPCAttributes = OnePPCAttributes(
            easFlag = onePPCExceptions.easFlag,
            wicFlag = onePPCExceptions.wicFlag,
            restrictedSaleFlag = onePPCExceptions.restrictedSaleFlag,
            quantityRequiredFlag = onePPCExceptions.quantityRequiredFlag,
            healthSavingAccountFlag = onePPCExceptions.healthSavingAccountFlag
        )
    )

private fun EnrichedProduct.toAvailabilityMessagesEntities(
    productDivStoreId: String
): List<ProductAvailabilityMessageEntity> =
    availabilityMessages.map {
        it.toAvailabilityMessagesEntity(productDivStoreId)
    }

private fun AvailabilityMessage.toAvailabilityMessagesEntity(
    productDivStoreId: String
): ProductAvailabilityMessageEntity {
    // Color and icon are stored by enum name; toProductAvailabilityMessages turns them back with
    // valueOf.
    return ProductAvailabilityMessageEntity(
        productDivStoreId = productDivStoreId,
        text = text,
        color = color.name,
        icon = icon.name
    )
}

/**
 * Only the first category is kept: for example, categories [(7, "Dairy"), (9, "Bakery")] give
 * Pair(7, "Dairy"), and a null or empty list gives Pair(1, null).
 */
private fun getCategoryData(categories: List<Category>?): Pair<Int, String?> {
    val categoriesEmptyData = Pair(1, null)

    return if (categories.isNullOrEmpty()) {
        categoriesEmptyData
    } else {
        categories.firstOrNull()?.let {
            Pair(it.categoryId, it.categoryName)
        } ?: categoriesEmptyData
    }
}

/**
 * Only the first image is kept as the basic row's image and thumbnail URLs; a null or empty list
 * gives two empty strings.
 */
private fun getProductImageData(productImages: List<ProductImage>?): Pair<String, String> {
    val productImageEmptyData = Pair("", "")

    return if (productImages.isNullOrEmpty()) {
        productImageEmptyData
    } else {
        productImages.firstOrNull()?.let {
            Pair(it.imageUrl, it.thumbnailUrl)
        } ?: productImageEmptyData
    }
}

/**
 * The expiry Date is stored as its epoch milliseconds from Date.time, and a null date stays null.
 */
private fun Price.toProductPrice(): ProductPrice {
    return ProductPrice(
        price = price,
        displayPrice = displayPrice,
        pricePerUnitString = pricePerUnitString,
        unitPrice = unitPrice,
        expirationDate = expirationDate?.time
    )
}

private fun ProductPrice.toPrice(): Price {
    return Price(
        price = price,
        unitPrice = unitPrice,
        displayPrice = displayPrice,
        pricePerUnitString = pricePerUnitString,
        expirationDate = expirationDate?.let {
            // Date(millis) rebuilds the same instant that toProductPrice stored.
            Date(it)
        }
    )
}
