/*
 * Wraps a weekly ad item as a shopping list entry. Most display values are read from the wrapped
 * item each time they are accessed, while list state such as quantity, checked flag and sync
 * action lives in the constructor properties. The reference id is computed once from the item and
 * skipped when parceling, so an unparceled copy derives it again. The product view model and
 * treatAsFreeform both rely on the item's circular id and end date.
 */
package com.taltelin.mobile.shoppinglist.domain

import android.os.Parcelable
import com.taltelin.mobile.commons.domains.CouponDetails
import com.taltelin.mobile.commons.viewmodel.BasicPriceModel
import com.taltelin.mobile.commons.viewmodel.ProductInventoryQuantity
import com.taltelin.mobile.commons.viewmodel.ProductViewModel
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.shoppinglist.sql.ShoppingListItemSQLSchema
import com.taltelin.mobile.util.time.toZuluString
import com.taltelin.mobile.weeklyads.entity.WeeklyAdItem
import java.util.Calendar
import java.util.Date
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * Only constructor properties are written to the parcel, so item must be a type Parcelize can
 * write.
 */
@Parcelize
open class WeeklyAdShoppingListItem(
    var item: WeeklyAdItem,
    override var id: Int = 0,
    override var listId: Long = 0,
    override var quantity: Int = 0,
    override var specialInstructions: String? = "",
    override var isChecked: Boolean = false,
    override var syncAction: ShoppingListItemSyncAction = ShoppingListItemSyncAction.SYNCED,
    override var listItemId: String? = null
) : ShoppingListItem, Parcelable {

    // the item reference id is calculated from the weekly ad item
    @IgnoredOnParcel
    override var itemReferenceId: String = ShoppingListItemSQLSchema.buildWeeklyAdReferenceId(item)

    override val itemType: ShoppingListItemType
        get() = ShoppingListItemType.WEEKLY_AD

    override val name: String
        get() = item.title.orEmpty()

    override val thumbnailImageUrl: String?
        get() = item.thumbnailFile

    override val categoryId: Long
        get() = item.categoryId

    override val categoryName: String
        get() = item.categoryName.orEmpty()

    override val imageUrl: String
        get() = item.imageFile.orEmpty()

    override val couponDetails: CouponDetails?
        get() = null

    override val weeklyAdInfo: WeeklyAdInfo
        get() {
            // Each read builds a new instance. Both dates become Zulu strings, and the raw title
            // fills displayName, so it can be null even though name falls back to an empty string.
            return WeeklyAdInfo(
                item.startDate.toZuluString(),
                item.endDate.toZuluString(),
                item.priceString,
                item.title
            )
        }

    /**
     * Weekly Ad Items don't provide a upc.  Return null for these items.
     */
    override val upc: String?
        get() = null

    /**
     * The price comes from the ad's price text, and the item has no fulfillment options. Items
     * that are expired or have no circular are marked as not added from circulars.
     */
    override fun getProductViewModel(currentModality: ModalityType): ProductViewModel {
        return ProductViewModel.Builder(
            currentModality,
            ProductInventoryQuantity(
                listQuantity = quantity
            )
        )
            .withDefaultCategoryName(item.categoryName)
            .withDisplayTitle(name)
            .withIsAddedFromCirculars(!treatAsFreeform())
            .withPrimaryThumbnailUrl(item.thumbnailFile)
            .withPriceModel(BasicPriceModel(item.priceString))
            .withIsSoldInStore(true)
            .withFulfillmentOptions(listOf())
            .withPrimaryAisleDescription("Aisle may vary")
            .build()
    }

    /**
     * True if item should be treated as a freeform item (no productId/upc)
     * due to expired or invalid circular/weekly ad info.
     */
    fun treatAsFreeform(): Boolean {
        return weeklyAdItemDataIsNotAvailable() || weeklyAdItemhasExpired()
    }

    /**
     * A circularId of 0 marks the item as freeform on its own, whatever its dates are.
     */
    private fun weeklyAdItemDataIsNotAvailable() = item.circularId == 0L

    private fun weeklyAdItemhasExpired(): Boolean {
        // Both dates are truncated to midnight, so an item stays valid through its last day. For
        // example, an end of 10:00 today checked at 18:00 gives today 00:00 on both sides, which
        // is not less, so the item has not expired.
        return item.endDate.getZeroTimeDate() < Date().getZeroTimeDate()
    }

    /**
     * Set the time to midnight so comparing
     * dates will ignore hours minutes and seconds.
     */
    private fun Date.getZeroTimeDate(): Date {
        // The calendar uses the device's default time zone, so the day boundary follows the device
        // setting.
        val cal = Calendar.getInstance()
        cal.time = this
        cal.set(Calendar.HOUR_OF_DAY, 0) // 0 hour
        cal.set(Calendar.MINUTE, 0) // 0 minute
        cal.set(Calendar.SECOND, 0) // 0 second
        cal.set(Calendar.MILLISECOND, 0) // 0 millisecond
        return cal.time
    }

    /**
     * The hash depends only on item, so entries for the same ad item with different quantities,
     * lists or ids hash alike.
     */
    override fun hashCode(): Int {
        return item.hashCode()
    }

    /**
     * Fixed text, the same as the aisle description in the product view model.
     */
    override val aisleDescription: String
        get() = "Aisle may vary"
}
