/*
 * Describes where a user viewed a coupon, for analytics reporting, as a sealed family of
 * Parcelable values. Each subclass fixes one ComponentName constant as the base value and may
 * carry a position as index. Data-class subclasses take that position as itemIndex, while the
 * three object subclasses leave index null. Because the type is Parcelable, an instance can be put
 * in a Bundle or Intent and rebuilt later. Because the class is sealed, any exhaustive when
 * expression over it has to be extended when a subclass is added.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName

import kotlinx.android.parcel.Parcelize

/**
 * Component from which the user viewed a coupon, reported as a [ComponentName] [value]
 * with an optional item [index].
 */
sealed class ViewCouponComponentName(val value: ComponentName, val index: Int? = null) : Parcelable {
    /**
     * Each data-class subclass passes itemIndex straight to the base index, so InternalSearch(2)
     * reports ComponentName.InternalSearch with index 2. The generated equals and hashCode use
     * only itemIndex, and value is fixed per subclass, so InternalSearch(2) equals
     * InternalSearch(2) but not PredictiveSearch(2). Parcelize writes only the constructor
     * property itemIndex and rebuilds value by calling the constructor again.
     */
    @Parcelize
    data class InternalSearch(val itemIndex: Int) : ViewCouponComponentName(
        ComponentName.InternalSearch,
        itemIndex
    )

    /**
     * Follows the same pattern as InternalSearch, with a different fixed component. An index such
     * as 0 or 5 passes through unchanged, since no range check is made here.
     */
    @Parcelize
    data class PredictiveSearch(val itemIndex: Int) : ViewCouponComponentName(
        ComponentName.PredictiveSearch,
        itemIndex
    )

    @Parcelize
    data class ScannedItems(val itemIndex: Int) : ViewCouponComponentName(
        ComponentName.ScannedItems,
        itemIndex
    )

    @Parcelize
    data class AllDepartmentSearch(val itemIndex: Int) : ViewCouponComponentName(
        ComponentName.AllDepartmentSearch,
        itemIndex

    )

    @Parcelize
    data class StartMyCart(val itemIndex: Int) : ViewCouponComponentName(
        ComponentName.StartMyCart,
        itemIndex
    )

    @Parcelize
    data class SaleItems(val itemIndex: Int) : ViewCouponComponentName(
        ComponentName.SaleItems,
        itemIndex
    )

    @Parcelize
    data class StartMyList(val itemIndex: Int) : ViewCouponComponentName(
        ComponentName.StartMyList,
        itemIndex
    )

    @Parcelize
    data class ShipToHome(val itemIndex: Int) : ViewCouponComponentName(
        ComponentName.ShipToHome,
        itemIndex
    )

    @Parcelize
    data class Home(val itemIndex: Int) : ViewCouponComponentName(
        ComponentName.Home,
        itemIndex
    )

    @Parcelize
    data class DigitalCoupons(val itemIndex: Int) : ViewCouponComponentName(
        ComponentName.DigitalCoupons,
        itemIndex
    )

    @Parcelize
    data class CouponDetails(val itemIndex: Int) : ViewCouponComponentName(
        ComponentName.CouponDetails,
        itemIndex
    )

    @Parcelize
    data class CouponCarousel(val itemIndex: Int) : ViewCouponComponentName(
        ComponentName.CouponCarousel,
        itemIndex
    )

    @Parcelize
    data class MyCoupons(val itemIndex: Int) : ViewCouponComponentName(
        ComponentName.MyCoupons,
        itemIndex
    )

    @Parcelize
    data class Coupons(val itemIndex: Int) : ViewCouponComponentName(
        ComponentName.Coupons,
        itemIndex
    )

    @Parcelize
    data class BrowseCoupons(val itemIndex: Int) : ViewCouponComponentName(
        ComponentName.BrowseCoupons,
        itemIndex
    )

    @Parcelize
    data class AvailableCoupons(val itemIndex: Int) : ViewCouponComponentName(
        ComponentName.AvailableCoupons,
        itemIndex
    )

    /**
     * As an object with no position, CouponToast inherits the default null index. Comparisons fall
     * back to identity, and Parcelize restores the single shared instance rather than a copy.
     */
    @Parcelize
    object CouponToast :
        ViewCouponComponentName(ComponentName.CouponToast)

    @Parcelize
    data class ProductDetails(val itemIndex: Int) : ViewCouponComponentName(
        ComponentName.ProductDetails,
        itemIndex
    )

    @Parcelize
    data class BrowseProducts(val itemIndex: Int) : ViewCouponComponentName(
        ComponentName.BrowseProducts,
        itemIndex
    )

    /**
     * Cart follows the CouponToast pattern, so its index stays null, and code reading index needs
     * to handle the null case.
     */
    @Parcelize
    object Cart :
        ViewCouponComponentName(ComponentName.Cart)

    @Parcelize
    data class OrderDetails(val itemIndex: Int) : ViewCouponComponentName(
        ComponentName.OrderDetails,
        itemIndex
    )

    @Parcelize
    data class RecentItems(val itemIndex: Int) : ViewCouponComponentName(
        ComponentName.RecentItems,
        itemIndex
    )

    @Parcelize
    data class SuggestedForYou(val itemIndex: Int) : ViewCouponComponentName(
        ComponentName.SuggestedForYou,
        itemIndex
    )

    /**
     * ListDetails is the third object subclass, and like the other two it reports no position.
     */
    @Parcelize
    object ListDetails :
        ViewCouponComponentName(ComponentName.ListDetails)

    @Parcelize
    data class ListSearch(val itemIndex: Int) : ViewCouponComponentName(
        ComponentName.ListSearch,
        itemIndex
    )

    /**
     * The subclass name uses "Item" while the constant it reports is
     * ComponentName.ReplacementItemsSuggestions. A search for one name will not find the other.
     */
    @Parcelize
    data class ReplacementItemSuggestions(val itemIndex: Int) : ViewCouponComponentName(
        ComponentName.ReplacementItemsSuggestions,
        itemIndex
    )

    @Parcelize
    data class ARTutorial(val itemIndex: Int) : ViewCouponComponentName(
        ComponentName.ARTutorial,
        itemIndex
    )

    @Parcelize
    data class ARCircular(val itemIndex: Int) : ViewCouponComponentName(
        ComponentName.ARCircular,
        itemIndex
    )

    @Parcelize
    data class ARCollection(val itemIndex: Int) : ViewCouponComponentName(
        ComponentName.ARCollection,
        itemIndex
    )

    @Parcelize
    data class RecipeDetails(val itemIndex: Int) : ViewCouponComponentName(
        ComponentName.RecipeDetails,
        itemIndex
    )

    @Parcelize
    data class Regulars(val itemIndex: Int) : ViewCouponComponentName(
        ComponentName.Regulars,
        itemIndex
    )

    @Parcelize
    data class RegularsSuggestions(val itemIndex: Int) : ViewCouponComponentName(
        ComponentName.RegularsSuggestions,
        itemIndex
    )

    /**
     * ScanCode is the last subclass. Like the other data classes, it forwards itemIndex as given,
     * so a negative value is reported as-is.
     */
    @Parcelize
    data class ScanCode(val itemIndex: Int) : ViewCouponComponentName(
        ComponentName.ScanCode,
        itemIndex
    )
}
