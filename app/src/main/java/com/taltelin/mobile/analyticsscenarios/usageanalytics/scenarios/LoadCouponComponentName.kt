/*
 * Identifies the screen or component where a coupon load happened, for usage analytics, together
 * with the position of the item involved. Each subclass passes a fixed ComponentName constant to
 * the sealed parent. Most subclasses also pass their itemIndex up as index. The three objects
 * CouponToast, Cart and ListDetails pass no position, so their index stays null. Every subclass is
 * @Parcelize, so a chosen source can travel in a Bundle or Intent to the code that reports the
 * event.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import kotlinx.android.parcel.Parcelize

sealed class LoadCouponComponentName(val value: ComponentName, val index: Int? = null) : Parcelable {
    /**
     * Being a data class, equality and hashCode use itemIndex alone: InternalSearch(3) equals
     * another InternalSearch(3), and both report value InternalSearch with index 3. Nothing checks
     * the range of itemIndex, so a negative number is passed through unchanged.
     */
    @Parcelize
    data class InternalSearch(val itemIndex: Int) : LoadCouponComponentName(
        ComponentName.InternalSearch, itemIndex
    )

    @Parcelize
    data class PredictiveSearch(val itemIndex: Int) : LoadCouponComponentName(
        ComponentName.PredictiveSearch, itemIndex
    )

    @Parcelize
    data class ScannedItems(val itemIndex: Int) : LoadCouponComponentName(
        ComponentName.ScannedItems, itemIndex
    )

    @Parcelize
    data class AllDepartmentSearch(val itemIndex: Int) : LoadCouponComponentName(
        ComponentName.AllDepartmentSearch, itemIndex
    )

    @Parcelize
    data class StartMyCart(val itemIndex: Int) : LoadCouponComponentName(
        ComponentName.StartMyCart, itemIndex
    )

    @Parcelize
    data class SaleItems(val itemIndex: Int) : LoadCouponComponentName(
        ComponentName.SaleItems, itemIndex
    )

    @Parcelize
    data class StartMyList(val itemIndex: Int) : LoadCouponComponentName(
        ComponentName.StartMyList, itemIndex
    )

    @Parcelize
    data class ShipToHome(val itemIndex: Int) : LoadCouponComponentName(
        ComponentName.ShipToHome, itemIndex
    )

    @Parcelize
    data class Home(val itemIndex: Int) : LoadCouponComponentName(
        ComponentName.Home, itemIndex
    )

    @Parcelize
    data class DigitalCoupons(val itemIndex: Int) : LoadCouponComponentName(
        ComponentName.DigitalCoupons, itemIndex
    )

    @Parcelize
    data class CouponDetails(val itemIndex: Int) : LoadCouponComponentName(
        ComponentName.CouponDetails, itemIndex
    )

    @Parcelize
    data class CouponCarousel(val itemIndex: Int) : LoadCouponComponentName(
        ComponentName.CouponCarousel, itemIndex
    )

    @Parcelize
    data class MyCoupons(val itemIndex: Int) : LoadCouponComponentName(
        ComponentName.MyCoupons, itemIndex
    )

    @Parcelize
    data class Coupons(val itemIndex: Int) : LoadCouponComponentName(
        ComponentName.Coupons, itemIndex
    )

    @Parcelize
    data class BrowseCoupons(val itemIndex: Int) : LoadCouponComponentName(
        ComponentName.BrowseCoupons, itemIndex
    )

    @Parcelize
    data class AvailableCoupons(val itemIndex: Int) : LoadCouponComponentName(
        ComponentName.AvailableCoupons, itemIndex
    )

    /**
     * As an object it has no constructor argument, so the parent's default applies and index is
     * null; readers of index must handle that case.
     */
    @Parcelize
    object CouponToast : LoadCouponComponentName(
        ComponentName.CouponToast
    )

    @Parcelize
    data class ProductDetails(val itemIndex: Int) : LoadCouponComponentName(
        ComponentName.ProductDetails, itemIndex
    )

    @Parcelize
    data class BrowseProducts(val itemIndex: Int) : LoadCouponComponentName(
        ComponentName.BrowseProducts, itemIndex
    )

    /**
     * Like CouponToast, Cart carries only its ComponentName, so its index is null.
     */
    @Parcelize
    object Cart : LoadCouponComponentName(
        ComponentName.Cart
    )

    @Parcelize
    data class OrderDetails(val itemIndex: Int) : LoadCouponComponentName(
        ComponentName.OrderDetails, itemIndex
    )

    @Parcelize
    data class RecentItems(val itemIndex: Int) : LoadCouponComponentName(
        ComponentName.RecentItems, itemIndex
    )

    @Parcelize
    data class SuggestedForYou(val itemIndex: Int) : LoadCouponComponentName(
        ComponentName.SuggestedForYou, itemIndex
    )

    /**
     * ListDetails also has a null index, unlike ListSearch below, which carries a position.
     */
    @Parcelize
    object ListDetails : LoadCouponComponentName(
        ComponentName.ListDetails
    )

    @Parcelize
    data class ListSearch(val itemIndex: Int) : LoadCouponComponentName(
        ComponentName.ListSearch, itemIndex
    )

    /**
     * The ComponentName constant passed here is ReplacementItemsSuggestions, which is spelled
     * differently from this class name.
     */
    @Parcelize
    data class ReplacementItemSuggestions(val itemIndex: Int) : LoadCouponComponentName(
        ComponentName.ReplacementItemsSuggestions, itemIndex
    )

    @Parcelize
    data class ARTutorial(val itemIndex: Int) : LoadCouponComponentName(
        ComponentName.ARTutorial, itemIndex
    )

    @Parcelize
    data class ARCircular(val itemIndex: Int) : LoadCouponComponentName(
        ComponentName.ARCircular, itemIndex
    )

    @Parcelize
    data class ARCollection(val itemIndex: Int) : LoadCouponComponentName(
        ComponentName.ARCollection, itemIndex
    )

    @Parcelize
    data class RecipeDetails(val itemIndex: Int) : LoadCouponComponentName(
        ComponentName.RecipeDetails, itemIndex
    )

    @Parcelize
    data class Regulars(val itemIndex: Int) : LoadCouponComponentName(
        ComponentName.Regulars, itemIndex
    )

    @Parcelize
    data class RegularsSuggestions(val itemIndex: Int) : LoadCouponComponentName(
        ComponentName.RegularsSuggestions, itemIndex
    )

    /**
     * ScanCode follows the same pattern as the other data classes: ScanCode(0) reports
     * ComponentName.ScanCode with index 0.
     */
    @Parcelize
    data class ScanCode(val itemIndex: Int) : LoadCouponComponentName(
        ComponentName.ScanCode, itemIndex
    )
}
