/*
 * Holds one purchase as a Parcelable model and turns it into everything the purchase detail screen
 * needs: a list of package headers and items, a receipt, address text, string resources and the
 * check-in, modify, cancel and refund actions. Flags such as isShip and the status are read once
 * from orderSummary when the object is built. At that same moment itemsByPackage is built. For a
 * canceled order, canceled items are merged into items. Otherwise shipped items are paired with
 * their shipments, unshipped quantities become pending packages, and the groups are sorted and
 * numbered. writeToParcel must write fields in exactly the order the Parcel constructor reads
 * them.
 */
package com.taltelin.mobile.mypurchases.common.model

import android.os.Parcel
import android.os.Parcelable

import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.bedrock.telemetry.e
import com.taltelin.mobile.R
import com.taltelin.mobile.analytics.events.purchasehistory.ReceiptInfo
import com.taltelin.mobile.checkin.utils.CheckInPreferences
import com.taltelin.mobile.checkin.utils.isImHereEnabled
import com.taltelin.mobile.checkin.utils.isOnMyWayEnabled
import com.taltelin.mobile.checkin.utils.shouldShowDayOfImHere
import com.taltelin.mobile.checkin.utils.shouldShowDayOfOnMyWay
import com.taltelin.mobile.checkin.utils.shouldShowImHere
import com.taltelin.mobile.checkin.utils.shouldShowOnMyWay
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.components.extensions.isLessThan60DaysAgo
import com.taltelin.mobile.mypurchases.actions.model.MyPurchasesAction
import com.taltelin.mobile.mypurchases.details.view.adapter.MyPurchaseDetailsAdapterItem
import com.taltelin.mobile.store.model.Address
import org.threeten.bp.LocalDate
import kotlin.reflect.jvm.jvmName
import com.taltelin.mobile.mypurchases.R as MyPurchasesR

/**
 * Represents a detailed view of a purchase.
 */
@SuppressWarnings("TooManyFunctions")
data class PurchaseDetails @JvmOverloads constructor(
    val orderSummary: OrderDetailedSummary,
    val modifiable: Boolean,
    val cancelable: Boolean,
    var items: List<OrderItem>,
    val divisionNumber: String,
    val storeNumber: String,
    val banner: String,
    val substitutionAllowedForAllItems: Boolean,
    var products: Map<String, EnrichedProduct>,
    val shippingInfo: ShippingInfo?,
    val shipmentsList: List<Shipment>,
    val refundSubtotalAmount: Double,
    val refundTaxAmount: Double,
    val canceledItems: List<OrderItem>,
    val hasEbtPaymentMethod: Boolean = false,
    val terminalNumber: String = "",
    val deliverySubStatus: DeliverySubStatus? = null,
    val storeFeatures: StoreFeatures? = null
) : Parcelable {

    /**
     * Restores a [PurchaseDetails] from a [Parcel]; terminal number, delivery sub status and
     * store features are not parcelled and fall back to their defaults.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<OrderDetailedSummary>(OrderDetailedSummary::class.java.classLoader)!!,
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.createTypedArrayList(OrderItem.CREATOR) ?: arrayListOf(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte(),
        getProductMap(parcel),
        parcel.readParcelable(ShippingInfo::class.java.classLoader),
        parcel.createTypedArrayList(Shipment.CREATOR) ?: arrayListOf(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.createTypedArrayList(OrderItem.CREATOR) ?: arrayListOf(),
        parcel.readByte() != 0.toByte()
    )

    /**
     * The derived values below are read once when the object is built, so later changes to
     * orderSummary do not reach them.
     */
    val orderNo = orderSummary.orderNo

    val modifiableUntilTime = orderSummary.modifiableUntil

    val hasPendingRefund = orderSummary.hasPendingRefund

    val purchaseType: PurchaseType = orderSummary.purchaseType

    val isDelivery: Boolean = purchaseType.isDelivery()

    val isInstacart: Boolean = purchaseType.isInstacart()

    val isShip: Boolean = purchaseType.isShip()

    val isPickup: Boolean = purchaseType.isPickup()

    val isFuel: Boolean = purchaseType.isFuel()

    val isInStore: Boolean = purchaseType.isInStore()

    /**
     * This must stay above itemsByPackage, because property initializers run in declaration order
     * and itemsByPackage reads status.
     */
    val status: OrderStatus = orderSummary.status

    /**
     * List of items organised in their respective packages.
     */
    val itemsByPackage: List<MyPurchaseDetailsAdapterItem> = when {
        // A canceled order gets a flat item list with no package headers, and building it also
        // rewrites the items property.
        status.isCanceled() -> mergeCanceledItemsIntoItems()
        else -> {
            val canceledAdapterList = getCanceledItemsForAdapter()
            // If pairing items with shipments or working out pending quantities throws, the error
            // is logged and an empty list is used, so only the canceled section is shown.
            val regularAdapterList =
                runCatching { getItemsInShipment() }
                    .mapCatching { createListForAdapter(it) }
                    .onFailure {
                        Telemetry.e(
                            PurchaseDetails::class.jvmName,
                            "Error initialising itemsByPackage: ${it.message}",
                            it
                        )
                    }
                    .getOrDefault(listOf())
            // The canceled section always comes first, ahead of the sorted shipment and pending
            // packages.
            canceledAdapterList + organiseAdapterList(regularAdapterList)
        }
    }

    /**
     * Returns a CANCELED package header followed by the canceled items, or nothing when there are
     * no canceled items.
     */
    private fun getCanceledItemsForAdapter(): List<MyPurchaseDetailsAdapterItem> {
        return if (canceledItems.isNotEmpty()) {
            listOf(ShipmentPackage(ShipmentStatus.CANCELED)) + canceledItems
        } else {
            emptyList()
        }
    }

    private fun mergeCanceledItemsIntoItems(): List<MyPurchaseDetailsAdapterItem> {
        items = ArrayList(
            items
                .map { item ->
                    item
                        .takeIf { canceledItems.map { it.id }.contains(it.id) }
                        ?.let { canceledOrderItem ->
                            OrderItem(
                                orderItem = canceledOrderItem,
                                quantity = canceledOrderItem.quantity + (
                                    canceledItems
                                        .find { it.id == canceledOrderItem.id }
                                        ?.quantity
                                        ?: 0
                                    )
                            )
                        }
                        ?: item
                }
                .plus(
                    canceledItems.filter { it.id !in items.map { item -> item.id } }
                )
        )
        return items
    }

    /**
     * Returns each shipment's package paired with the purchase items shipped in it.
     * Will exclude shipments that have no items as well as items that were not shipped.
     */
    private fun getItemsInShipment(): List<Pair<ShipmentPackage, List<OrderItem>>> {
        // Each shipment content entry is matched to the first item with the same lineItemReference
        // and takes the content's quantity. Entries with no matching item are dropped, and
        // shipments left empty are filtered out.
        val shipmentsWithItems = shipmentsList.map { shipment ->
            val itemsInShipment = mutableListOf<OrderItem>()
            shipment.contents.forEach { contentItem ->
                items.find { it.lineItemReference == contentItem.lineItemReference }?.let {
                    itemsInShipment.add(OrderItem(orderItem = it, quantity = contentItem.quantity))
                }
            }
            shipment to itemsInShipment
        }.filter { (_, items) -> items.isNotEmpty() }

        return shipmentsWithItems.map { (shipment, items) ->
            val shippingMethod = items[0].marketplace?.shippingMethod ?: shippingInfo?.shippingMethod ?: shipment.shippingMethod
            ShipmentPackage.fromShipment(shipment, shippingMethod) to items
        }
    }

    /**
     * Adds pending packages for any ordered quantity that no shipment covers.
     */
    private fun createListForAdapter(
        itemsInShipment: List<Pair<ShipmentPackage, List<OrderItem>>>
    ): List<Pair<ShipmentPackage, List<OrderItem>>> {
        // Create a flat list of all shipped items for looking them up
        val shippedItems: MutableList<OrderItem> = itemsInShipment.flatMapTo(mutableListOf()) { (_, items) ->
            items
        }

        // Determine the quantities that are shipped
        val pendingItemsQuantity = items.map { item ->
            val quantityShipped = shippedItems
                .filter { it.lineItemReference == item.lineItemReference }
                .sumOf { it.quantity }
            // Shipped quantity is summed across all packages. For example, an item ordered ×5 and
            // shipped ×2 and ×1 in two packages gives 3 shipped and 2 pending. A result of zero or
            // less produces no pending entry.
            item to quantityShipped
        }

        // Get the pending items to show a package for
        val pendingItems = pendingItemsQuantity.mapNotNull { (item, quantityShipped) ->
            OrderItem(orderItem = item, quantity = item.quantity - quantityShipped)
                .takeIf { pendingItem -> pendingItem.quantity > 0 }
        }

        return if (pendingItems.isNotEmpty()) {
            itemsInShipment + separatePendingItemsByShipment(pendingItems)
        } else {
            itemsInShipment
        }
    }

    /**
     * Splits pending items into one package for non-marketplace items plus one package per
     * marketplace shipping method.
     */
    private fun separatePendingItemsByShipment(
        pendingItems: List<OrderItem>
    ): List<Pair<ShipmentPackage, List<OrderItem>>> {
        // partition guarantees every item in marketPlaceItems has a non-null marketplace, which is
        // why the !! uses below do not fail.
        val (instoreItems, marketPlaceItems) = pendingItems.partition { it.marketplace == null }

        val itemsAdapterList: MutableList<Pair<ShipmentPackage, List<OrderItem>>> = mutableListOf()

        if (instoreItems.isNotEmpty()) {
            // Non-marketplace pending items use shippingInfo's method, or an empty string when
            // shippingInfo is null.
            val shippingMethod = shippingInfo?.shippingMethod ?: ""
            itemsAdapterList.add(
                ShipmentPackage.getPending(shippingMethod) to instoreItems
            )
        }
        if (marketPlaceItems.isNotEmpty()) {
            // Group marketplace items by shipping method, one pending package per method
            val sortedMarketPlaceItems = marketPlaceItems.sortedBy { it.marketplace?.shippingMethod }
            // Sorting puts equal methods next to each other, so one pass that closes a group
            // whenever the method changes yields one group per method. For example, Ground,
            // Express, Ground gives Express×1 and Ground×2.
            var currentShippingMethod = sortedMarketPlaceItems[0].marketplace!!.shippingMethod
            // This local list shadows the items property inside this block.
            var items = mutableListOf<OrderItem>()
            sortedMarketPlaceItems.forEach {
                if (it.marketplace?.shippingMethod != currentShippingMethod) {
                    itemsAdapterList.add(
                        ShipmentPackage.getPending(currentShippingMethod) to items.toList()
                    )
                    items = mutableListOf()
                    currentShippingMethod = it.marketplace!!.shippingMethod
                }
                items.add(it)
            }
            // The last group is never closed inside the loop, so it is added here.
            itemsAdapterList.add(
                ShipmentPackage.getPending(currentShippingMethod) to items.toList()
            )
        }

        return itemsAdapterList
    }

    /**
     * Sorts packages by status and then processedDate, and flattens them into header-then-items
     * order for the adapter.
     */
    private fun organiseAdapterList(
        itemsForAdapter: List<Pair<ShipmentPackage, List<OrderItem>>>
    ): List<MyPurchaseDetailsAdapterItem> {
        return itemsForAdapter
            .sortedWith(
                compareBy(
                    { (shipmentPackage, _) -> shipmentPackage.status },
                    { (shipmentPackage, _) -> shipmentPackage.processedDate }
                )
            )
            .mapIndexed { index, (shipmentPackage, packageItems: List<OrderItem>) ->
                if (!shipmentPackage.pendingOrCanceled) {
                    // The package number is the 1-based position in the sorted list, and pending
                    // packages count toward that position too. Pending and canceled packages keep
                    // no number.
                    shipmentPackage.setPackageNumber(index + 1)
                }
                mutableListOf<MyPurchaseDetailsAdapterItem>(shipmentPackage) + packageItems
            }
            .flatten()
    }

    /**
     * Returns true if no banner is set or the banner matches the given key.
     */
    private fun isSameBanner(bannerKey: String?): Boolean {
        // An empty banner matches any key, and the comparison ignores case. With a non-empty
        // banner, a null key never matches.
        return banner.isEmpty() || banner.equals(bannerKey, ignoreCase = true)
    }

    /**
     * Returns if the order is modifiable.
     */
    fun isModifiableInBanner(bannerKey: String): Boolean {
        // Both conditions are required: the order must be modifiable and belong to the given
        // banner, or the banner must be empty.
        return modifiable && isSameBanner(bannerKey)
    }

    override fun toString(): String {
        // For example, three items with division 014 and store 00352 give "3 item(s) from store
        // 014:00352".
        return "${items.size} item(s) from store $divisionNumber:$storeNumber"
    }

    /**
     * Converts this PurchaseDetail into a Receipt
     */
    fun toReceipt(): Receipt {
        // Each receipt line uses the enriched product keyed by item id when one exists, and falls
        // back to the order item itself.
        val receiptItems = items.map { item -> ReceiptItem(products[item.id] ?: item, item) }
        // The store side shows a fixed distribution-center label with the shipping method. The
        // customer address uses only the first shipping address line, and missing parts become
        // empty strings.
        return Receipt(
            date = orderSummary.creationDate,
            purchaseType = purchaseType.toReceiptPurchaseType(),
            storeAddress = StoreAddress(
                "Distribution Center",
                "Via ${shippingInfo?.shippingMethod ?: ""}"
            ),
            customerAddress = StoreAddress(
                addressLine = shippingInfo?.shippingAddress?.addressLines?.firstOrNull() ?: "",
                cityStatePostCode = shippingInfo?.shippingAddress?.cityStatePostCode ?: ""
            ),
            totalItems = orderSummary.itemsCount,
            total = orderSummary.grandTotal,
            subtotal = orderSummary.lineSubTotal,
            tax = orderSummary.taxTotal,
            discountTotal = orderSummary.discount,
            serviceCharge = orderSummary.serviceCharge,
            storeNumber = storeNumber,
            divisionNumber = divisionNumber,
            storePhoneNumber = "",
            items = receiptItems,
            failedToLoadFull = false,
            products = products,
            shipments = shipmentsList,
            version = orderSummary.version,
            orderId = orderNo,
            kcpOrderId = orderSummary.kcpOrderId,
            hasPendingRefund = hasPendingRefund,
            refundSubtotalAmount = refundSubtotalAmount,
            refundTaxAmount = refundTaxAmount,
            discountedServiceCharge = orderSummary.discountedServiceCharge
        )
    }

    /**
     * The purchase type is always reported as CLICKLIST whatever purchaseType is. The store id is
     * the division and store numbers joined with no separator, so 014 and 00352 give "01400352".
     */
    fun getReceiptInfo(): ReceiptInfo {
        return ReceiptInfo(
            orderSummary.creationDate,
            ReceiptsPurchaseType.CLICKLIST.analyticsString,
            divisionNumber + storeNumber,
            orderSummary.grandTotal,
            orderSummary.itemsCount
        )
    }

    /**
     * The write order must exactly match the read order in the Parcel constructor. Adding,
     * removing or reordering a field on one side alone would misread every field after it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(orderSummary, flags)
        parcel.writeByte(if (modifiable) 1 else 0)
        parcel.writeByte(if (cancelable) 1 else 0)
        parcel.writeTypedList(items)
        parcel.writeString(divisionNumber)
        parcel.writeString(storeNumber)
        parcel.writeString(banner)
        parcel.writeByte(if (substitutionAllowedForAllItems) 1 else 0)
        // The products map is written as a count followed by key and value pairs, and
        // getProductMap reads it back in that same layout.
        parcel.writeInt(products.size)
        for ((key, value) in products) {
            parcel.writeString(key)
            parcel.writeParcelable(value, flags)
        }
        parcel.writeParcelable(shippingInfo, flags)
        parcel.writeTypedList(shipmentsList)
        parcel.writeDouble(refundSubtotalAmount)
        parcel.writeDouble(refundTaxAmount)
        parcel.writeTypedList(canceledItems)
        parcel.writeByte(if (hasEbtPaymentMethod) 1 else 0)
    }

    /**
     * Returns an empty string when the chosen address is missing.
     */
    fun getAddress(): String {
        return when {
            // A ship order shows its first shipping address line and the city, state and postcode
            // line, separated by a newline.
            isShip -> shippingInfo?.shippingAddress?.let { shippingAddress ->
                "${shippingAddress.addressLines.firstOrNull().orEmpty()}\n${shippingAddress.cityStatePostCode}"
            }
            // A delivery order prefers the delivery address and falls back to the order's address.
            isDelivery -> formatAddress(orderSummary.deliveryAddress ?: orderSummary.address)
            else -> formatAddress(orderSummary.address)
        } ?: ""
    }

    /**
     * The second line is addressLine2 when it is non-null. Otherwise it is built from the parts,
     * for example "Springfield, IL 62701".
     */
    private fun formatAddress(address: Address?): String? = address?.let {
        "${address.streetAddress}\n${address.addressLine2 ?: "${address.city}, ${address.state} ${address.postalCode}"}"
    }

    /**
     * Returns 0 when no text applies, meaning the order is neither delivery nor ship.
     */
    fun getCanceledDeliveryActionRes(): Int {
        return when {
            isDelivery -> R.string.fulfillment_delivering_to
            isShip -> R.string.fulfillment_ships_to
            else -> 0
        }
    }

    fun getCompletedDeliveryActionRes(): Int {
        return when {
            isDelivery -> {
                // A delivery with no shipping address lines uses the "delivered from" text instead
                // of "delivered to".
                val size = shippingInfo?.shippingAddress?.addressLines?.size ?: 0
                if (size > 0) R.string.fulfillment_delivered_to else R.string.fulfillment_delivered_from
            }
            isShip -> {
                val size = shippingInfo?.shippingAddress?.addressLines?.size ?: 0
                // A ship order with no address lines gets 0, meaning no text.
                if (size > 0) R.string.fulfillment_shipped_to else 0
            }
            else -> 0
        }
    }

    /**
     * Determines whether the user can initiate a refund request from this Purchase.
     * @return A boolean indicating if refunds are allowed or not.
     */
    fun getRefundEnabled(): Boolean {
        // A refund is allowed only when all four hold: no refund is pending, the status is
        // complete, at least one item has a refundable quantity, and the order is less than 60
        // days old.
        val areAnyItemsRefundable = items.any { it.quantityRefundable > 0 }
        // LocalDate.parse expects ISO yyyy-MM-dd text and throws DateTimeParseException on any
        // other format.
        val creationDate: LocalDate = LocalDate.parse(orderSummary.creationDate)
        val is60daysOrLess = creationDate.isLessThan60DaysAgo()
        return !(hasPendingRefund || !status.isComplete() || !areAnyItemsRefundable || !is60daysOrLess)
    }

    /**
     * The primary action to present for this order.
     *
     * @param checkInPrefs A [CheckInPreferences] instance.
     * @return A [MyPurchasesAction] or `null`
     */
    @Suppress("NestedBlockDepth")
    fun getPrimaryAction(
        checkInPrefs: CheckInPreferences,
        isInStore: Boolean
    ): MyPurchasesAction? {
        // The first matching branch wins, so the order of these branches decides which action
        // shows.
        return when {
            // An existing check-in outranks every other state.
            checkInPrefs.isAlreadyCheckedIn(orderNo) -> MyPurchasesAction.ImHereChangeSpot
            status.isPending() && !isShip && modifiable -> MyPurchasesAction.ModifyEnabled
            shouldShowImHere -> MyPurchasesAction.ImHere
            shouldShowDayOfImHere -> MyPurchasesAction.ImHereDisabled
            !isImHereEnabled() && shouldShowDayOfOnMyWay -> null
            status.isPending() && !isShip && !modifiable -> {
                MyPurchasesAction.ModifyDisabled
            }
            // This isInStore is the parameter, which shadows the property of the same name.
            !status.isPending() && !isFuel && !isInStore -> MyPurchasesAction.AddAllToCart
            else -> null
        }
    }

    /**
     * The secondary action to present for this order.
     *
     * @param checkInPrefs A [CheckInPreferences] instance.
     * @see getPrimaryAction
     */
    @Suppress("NestedBlockDepth")
    fun getSecondaryAction(checkInPrefs: CheckInPreferences): MyPurchasesAction? {
        // The first matching branch wins. A checked-in order shows no secondary action, and an
        // order already on its way shows On My Way disabled.
        return when {
            checkInPrefs.isAlreadyCheckedIn(orderNo) -> null
            checkInPrefs.isAlreadyOnMyWay(orderNo) -> MyPurchasesAction.OnMyWayDisabled
            status.isPending() && !isShip && modifiable -> {
                // While the order can still be modified, the secondary slot holds cancel, enabled
                // or disabled according to cancelable.
                if (cancelable) MyPurchasesAction.CancelEnabled else MyPurchasesAction.CancelDisabled
            }
            shouldShowOnMyWay -> MyPurchasesAction.OnMyWay
            shouldShowDayOfOnMyWay -> MyPurchasesAction.OnMyWayDisabled
            !isOnMyWayEnabled() && shouldShowDayOfImHere -> null
            status.isPending() && !isShip && cancelable -> MyPurchasesAction.CancelEnabled
            status.isPending() && !isShip && !cancelable -> MyPurchasesAction.CancelDisabled
            // Refund actions apply only to completed ship orders, and a pending refund takes
            // precedence over a new refund request.
            status.isComplete() && isShip && hasPendingRefund -> MyPurchasesAction.RefundPending
            status.isComplete() && isShip && getRefundEnabled() -> MyPurchasesAction.RefundEnabled
            else -> null
        }
    }

    /**
     * Gets the callout message string resource id for the purchase.
     * @param checkInPrefs A [CheckInPreferences] instance.
     * @return A string resource or `null` if there is no suitable callout for the purchase.
     * @see getPrimaryAction
     */
    fun getCalloutMessageRes(checkInPrefs: CheckInPreferences, isInStore: Boolean): Int? {
        // Both actions are computed here, and the callout follows the first matching branch below.
        val primaryAction = getPrimaryAction(checkInPrefs, isInStore)
        val secondaryAction = getSecondaryAction(checkInPrefs)

        return when {
            // A ready check-in wins over every other callout, including the already-checked-in
            // one.
            primaryAction == MyPurchasesAction.ImHere || secondaryAction == MyPurchasesAction.OnMyWay -> {
                MyPurchasesR.string.my_purchases_check_in_ready_callout
            }
            primaryAction == MyPurchasesAction.ImHereChangeSpot -> {
                MyPurchasesR.string.my_purchases_already_checked_in
            }
            primaryAction == MyPurchasesAction.ImHereDisabled ||
                secondaryAction == MyPurchasesAction.OnMyWayDisabled -> {
                MyPurchasesR.string.my_purchases_check_in_begins_at_callout
            }
            primaryAction == MyPurchasesAction.ModifyDisabled -> {
                MyPurchasesR.string.my_purchases_cannot_modify_callout
            }
            primaryAction == MyPurchasesAction.AddAllToCart -> {
                MyPurchasesR.string.my_purchases_price_availability_callout
            }
            else -> null
        }
    }

    /**
     * For the [MyPurchasesAction.ImHereChangeSpot] action, gets the spot that has already been
     * checked in.
     * @param checkInPrefs A [CheckInPreferences] instance.
     * @return The "extra" information for the primary action or `null` if there is none.
     */
    fun getCalloutExtra(checkInPrefs: CheckInPreferences, isInStore: Boolean): String? {
        // The primary action is computed again here, so the extra text matches what
        // getPrimaryAction returns for the same arguments.
        return when (getPrimaryAction(checkInPrefs, isInStore)) {
            MyPurchasesAction.ImHereChangeSpot -> {
                checkInPrefs.getCheckInSpot(orderNo)
            }
            else -> null
        }
    }

    /**
     * Returns 0 because no special contents are flagged.
     */
    override fun describeContents(): Int = 0

    /**
     * A companion object named CREATOR becomes the static CREATOR field that Android's Parcelable
     * mechanism looks up.
     */
    companion object CREATOR : Parcelable.Creator<PurchaseDetails> {
        override fun createFromParcel(parcel: Parcel): PurchaseDetails = PurchaseDetails(parcel)

        /**
         * The returned array starts filled with nulls.
         */
        override fun newArray(size: Int): Array<PurchaseDetails?> = arrayOfNulls(size)
    }
}
