/*
 * Maps each screen that shows coupons or cashback deals to the fixed analytics identifiers
 * reported from it: a component name, a page name and an error category, plus names for individual
 * actions. CouponPage is a sealed class, so every page is one of the nested subtypes, and a when
 * over a CouponPage can be exhaustive. Each subtype opts into scope interfaces such as
 * AnalyticsScopeWithStandardCoupons or AnalyticsScopeWithSignInStart, and the members it supplies
 * follow from those choices. Most names are constants. The coupon load and view names are built on
 * each call from a Position, usually by passing its oneBasedPosition, so a caller asks the page
 * for a name each time a coupon is loaded or viewed. No member holds mutable state.
 */
package com.taltelin.mobile.coupon.list.model

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.EspotComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.FilterItemsComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.LoadCashBackComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.LoadCouponComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.MakeAGoodImpressionComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewCashBackComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewCouponComponentName
import com.taltelin.mobile.coupon.analytics.util.Position

/**
 * A sealed class which represents all pages that contain coupons.
 * For each page there is additional information that can be accessed to satisfy
 * analytics
 * @see [AnalyticsPageScope]
 */
sealed class CouponPage(
    override val componentName: ComponentName,
    override val pageName: AnalyticsPageName,
    override val errorCategory: AnalyticsObject.ErrorCategory = AnalyticsObject.ErrorCategory.Coupon
) : AnalyticsPageScope, AnalyticsScopeWithCustomerFacingServiceError {

    /**
     * Keeps the default Coupon error category. It is the only page that implements both
     * AnalyticsScopeWithStandardCoupons and AnalyticsScopeWithLoadCoupon, and it adds nothing
     * beyond the two overrides below.
     */
    object HomeCoupons : CouponPage(ComponentName.HomeCoupons, AnalyticsPageName.HomePages.Home),
        AnalyticsScopeWithStandardCoupons,
        AnalyticsScopeWithLoadCoupon {

        /**
         * A coupon at a Position whose oneBasedPosition is 3 is reported as
         * LoadCouponComponentName.Coupons(3). The number is passed through unchanged, so any
         * offset must already be applied inside the Position.
         */
        override fun loadCouponComponentName(position: Position): LoadCouponComponentName.Coupons =
            LoadCouponComponentName.Coupons(position.oneBasedPosition)

        /**
         * Mirrors loadCouponComponentName with the view variant, so the load and view events for
         * one coupon carry the same position number.
         */
        override fun viewCouponComponentName(position: Position): ViewCouponComponentName.Coupons =
            ViewCouponComponentName.Coupons(position.oneBasedPosition)
    }

    /**
     * The only page that implements AnalyticsScopeWithEspots, so only it supplies espot and
     * make-a-good-impression names. It shares ComponentName.Coupons and the Coupons load and view
     * names with SavingsCenterCoupons and differs from it by page name.
     */
    object AllCouponList : CouponPage(
        ComponentName.Coupons,
        AnalyticsPageName.Coupons.AllCoupons
    ),
        StandardCouponSearchListAnalyticsScope,
        AnalyticsScopeWithStandardCoupons,
        AnalyticsScopeWithEspots,
        AnalyticsScopeWithSignInStart {
        override val espotComponent: EspotComponent.Espot = EspotComponent.Espot
        override val makeAGoodImpressionComponent: MakeAGoodImpressionComponent.Espot =
            MakeAGoodImpressionComponent.Espot
        /**
         * Shares SignInStartComponent.Coupons with SavingsCenterCoupons, so a sign-in start from
         * either page carries the same component name, and only the page name tells them apart.
         */
        override val signInStartComponentName: SignInStartComponent.Coupons =
            SignInStartComponent.Coupons
        /**
         * The three pages that implement StandardCouponSearchListAnalyticsScope (this one,
         * MyCouponList and BrowseCouponList) are also the only ones that give a
         * filterItemsComponentName, each with its own variant.
         */
        override val filterItemsComponentName: FilterItemsComponent.Coupons =
            FilterItemsComponent.Coupons

        override fun loadCouponComponentName(position: Position): LoadCouponComponentName.Coupons =
            LoadCouponComponentName.Coupons(position.oneBasedPosition)

        override fun viewCouponComponentName(position: Position): ViewCouponComponentName.Coupons =
            ViewCouponComponentName.Coupons(position.oneBasedPosition)
    }

    /**
     * Reports the MyCouponsClipped page name, and every name it supplies is a MyCoupons variant.
     * It uses the same scopes as AllCouponList except for espots, but none of its names are shared
     * with that page.
     */
    object MyCouponList :
        CouponPage(
            ComponentName.MyCoupons,
            AnalyticsPageName.Coupons.MyCouponsClipped
        ),
        StandardCouponSearchListAnalyticsScope,
        AnalyticsScopeWithStandardCoupons,
        AnalyticsScopeWithSignInStart {
        override val signInStartComponentName: SignInStartComponent.MyCoupons =
            SignInStartComponent.MyCoupons
        override val filterItemsComponentName: FilterItemsComponent.MyCoupons =
            FilterItemsComponent.MyCoupons

        /**
         * A coupon whose Position has oneBasedPosition 2 yields
         * LoadCouponComponentName.MyCoupons(2).
         */
        override fun loadCouponComponentName(position: Position): LoadCouponComponentName.MyCoupons =
            LoadCouponComponentName.MyCoupons(position.oneBasedPosition)

        override fun viewCouponComponentName(position: Position): ViewCouponComponentName.MyCoupons =
            ViewCouponComponentName.MyCoupons(position.oneBasedPosition)
    }

    /**
     * This is a class rather than an object because the page name depends on the browse category
     * passed in, and each instance builds its own CouponListPages name. A null
     * browseCategoryAnalyticsId is replaced with an empty string, so CouponListPages always
     * receives a non-null String. Because CouponPage does not override equals, two instances made
     * from the same id are distinct and not equal under ==, so code matching pages needs an is
     * check rather than comparison with a shared instance.
     */
    class BrowseCouponList(
        browseCategoryAnalyticsId: String?
    ) :
        CouponPage(
            ComponentName.BrowseCoupons,
            AnalyticsPageName.Coupons.CouponListPages(
                browseCategoryAnalyticsId ?: ""
            )
        ),
        StandardCouponSearchListAnalyticsScope,
        AnalyticsScopeWithStandardCoupons,
        AnalyticsScopeWithSignInStart {
        /**
         * Every sign-in, filter, load and view name on this page is a BrowseCoupons variant,
         * matching its ComponentName.BrowseCoupons.
         */
        override val signInStartComponentName: SignInStartComponent.BrowseCoupons =
            SignInStartComponent.BrowseCoupons
        override val filterItemsComponentName: FilterItemsComponent.BrowseCoupons =
            FilterItemsComponent.BrowseCoupons

        /**
         * The browse category does not reach these names; only the page name carries it. Coupons
         * at the same position in two different categories therefore produce load names built from
         * the same number.
         */
        override fun loadCouponComponentName(position: Position): LoadCouponComponentName.BrowseCoupons =
            LoadCouponComponentName.BrowseCoupons(position.oneBasedPosition)

        override fun viewCouponComponentName(position: Position): ViewCouponComponentName.BrowseCoupons =
            ViewCouponComponentName.BrowseCoupons(position.oneBasedPosition)
    }

    /**
     * Implements no scope beyond the base, so only its component name, page name and the default
     * Coupon error category are available. It shares ComponentName.BrowseCoupons with
     * BrowseCouponList but reports the fixed BrowseCoupons page name instead of a per-category
     * one.
     */
    object BrowseCategoryList :
        CouponPage(
            ComponentName.BrowseCoupons,
            AnalyticsPageName.Coupons.BrowseCoupons
        )

    /**
     * Implements AnalyticsScopeWithLoadCoupon rather than AnalyticsScopeWithStandardCoupons, and
     * it defines only a load-coupon name, with no view-coupon name. This page and
     * CashBackDetailPage are the only ones implementing AnalyticsScopeWithProducts, and both
     * supply the same four product action names: add-to-cart, add-to-list, drawer and alert.
     */
    object CouponDetailPage :
        CouponPage(
            ComponentName.CouponDetails,
            AnalyticsPageName.Coupons.CouponDetails
        ),
        AnalyticsScopeWithLoadCoupon,
        AnalyticsScopeWithProducts,
        AnalyticsScopeWithSignInStart {
        override val addToCartComponentName: AddToCartComponentName.CouponDetails =
            AddToCartComponentName.CouponDetails
        override val addToListComponentName: AddToListComponentName.CouponDetails =
            AddToListComponentName.CouponDetails
        /**
         * Must stay above displayAlertComponentName. Initializers run in declaration order, so
         * swapping the two would make displayAlertComponentName read this field before it is set
         * and hold null despite its non-null type.
         */
        override val engageModalityDrawerComponentName: ComponentName.CouponDetails =
            ComponentName.CouponDetails
        /**
         * Copies the drawer name, so the alert and engage-modality-drawer names are always the
         * same ComponentName.CouponDetails, which is also this page's base componentName.
         */
        override val displayAlertComponentName: ComponentName.CouponDetails =
            engageModalityDrawerComponentName
        override val signInStartComponentName: SignInStartComponent.CouponDetails =
            SignInStartComponent.CouponDetails

        /**
         * The position is still used here: the coupon at a Position whose oneBasedPosition is n is
         * reported as LoadCouponComponentName.CouponDetails(n), in the same way list pages report
         * it.
         */
        override fun loadCouponComponentName(position: Position): LoadCouponComponentName.CouponDetails =
            LoadCouponComponentName.CouponDetails(position.oneBasedPosition)
    }

    /**
     * Shares ComponentName.ProductDetails, the ItemDetails page name and the ProductDetails load
     * and view names with SbgScannerProductCouponPage. Of the two, only this page adds a sign-in
     * start name.
     */
    object ProductDetailPage :
        CouponPage(
            ComponentName.ProductDetails,
            AnalyticsPageName.Products.ItemDetails
        ),
        AnalyticsScopeWithStandardCoupons,
        AnalyticsScopeWithSignInStart {
        override val signInStartComponentName: SignInStartComponent.ProductDetails =
            SignInStartComponent.ProductDetails

        override fun loadCouponComponentName(position: Position): LoadCouponComponentName.ProductDetails =
            LoadCouponComponentName.ProductDetails(position.oneBasedPosition)

        override fun viewCouponComponentName(position: Position): ViewCouponComponentName.ProductDetails =
            ViewCouponComponentName.ProductDetails(position.oneBasedPosition)
    }

    /**
     * Reports ComponentName.ProductDetails as its component, but uses AvailableCoupons load, view
     * and sign-in names under the QualifyingCoupons page name. The page and action names, not the
     * component, separate its events from ProductDetailPage.
     */
    object ProductAssociatedCouponsPage :
        CouponPage(
            ComponentName.ProductDetails,
            AnalyticsPageName.Products.QualifyingCoupons
        ),
        AnalyticsScopeWithStandardCoupons,
        AnalyticsScopeWithSignInStart {
        override val signInStartComponentName: SignInStartComponent.AvailableCoupons =
            SignInStartComponent.AvailableCoupons

        override fun loadCouponComponentName(position: Position): LoadCouponComponentName.AvailableCoupons =
            LoadCouponComponentName.AvailableCoupons(position.oneBasedPosition)

        override fun viewCouponComponentName(position: Position): ViewCouponComponentName.AvailableCoupons =
            ViewCouponComponentName.AvailableCoupons(position.oneBasedPosition)
    }

    /**
     * Has the same analytics names as ProductDetailPage but does not implement
     * AnalyticsScopeWithSignInStart, so no sign-in start name can be taken from this page.
     */
    object SbgScannerProductCouponPage :
        CouponPage(
            ComponentName.ProductDetails,
            AnalyticsPageName.Products.ItemDetails
        ),
        AnalyticsScopeWithStandardCoupons {

        override fun loadCouponComponentName(position: Position): LoadCouponComponentName.ProductDetails =
            LoadCouponComponentName.ProductDetails(position.oneBasedPosition)

        override fun viewCouponComponentName(position: Position): ViewCouponComponentName.ProductDetails =
            ViewCouponComponentName.ProductDetails(position.oneBasedPosition)
    }

    object SbgBagProductCouponPage :
        CouponPage(
            ComponentName.Cart,
            AnalyticsPageName.CartAndList.Cart
        ),
        AnalyticsScopeWithStandardCoupons {

        /**
         * The position is ignored, and every coupon gets the single LoadCouponComponentName.Cart,
         * so these events carry no position number. The same holds for ProductSearchCart and
         * ShoppingCartProductCardPage, and for ShoppingListDetails with its ListDetails names.
         */
        override fun loadCouponComponentName(position: Position): LoadCouponComponentName.Cart =
            LoadCouponComponentName.Cart

        override fun viewCouponComponentName(position: Position): ViewCouponComponentName.Cart =
            ViewCouponComponentName.Cart
    }

    /**
     * Like BrowseCategoryList, it adds no scope. It shares the Savings page name with
     * SavingsCenterCoupons and SavingsCenterCashBack and is told apart by
     * ComponentName.CashbackBanner. Unlike SavingsCenterCashBack, it keeps the default Coupon
     * error category.
     */
    object SavingsCenterCashBackBanner :
        CouponPage(
            ComponentName.CashbackBanner,
            AnalyticsPageName.SavingsCenter.Savings
        )
    /**
     * Uses the same component, sign-in, load and view names as AllCouponList but under the Savings
     * page name, and it has no filter or espot names.
     */
    object SavingsCenterCoupons : CouponPage(
        ComponentName.Coupons,
        AnalyticsPageName.SavingsCenter.Savings
    ),
        AnalyticsScopeWithStandardCoupons,
        AnalyticsScopeWithSignInStart {
        override val signInStartComponentName: SignInStartComponent.Coupons =
            SignInStartComponent.Coupons

        override fun loadCouponComponentName(position: Position): LoadCouponComponentName.Coupons =
            LoadCouponComponentName.Coupons(position.oneBasedPosition)

        override fun viewCouponComponentName(position: Position): ViewCouponComponentName.Coupons =
            ViewCouponComponentName.Coupons(position.oneBasedPosition)
    }

    /**
     * Passes ErrorCategory.Cashback in place of the Coupon default, as AllDealsList,
     * LoadedDealsList and CashBackDetailPage also do. Its three names have no declared type, so
     * each property's type is inferred from its initializer and must remain a subtype of the type
     * the implemented interface declares.
     */
    object SavingsCenterCashBack : CouponPage(
        ComponentName.Cashback,
        AnalyticsPageName.SavingsCenter.Savings,
        AnalyticsObject.ErrorCategory.Cashback),
        AnalyticsScopeWithCashBackCoupons,
        AnalyticsScopeWithSignInStart {
        /**
         * Cashback deal load and view names are fixed values rather than functions of a Position,
         * so deal events from cashback pages carry no position number.
         */
        override val loadCashBackDealComponentName = LoadCashBackComponent.Cashback
        override val viewCashBackDealComponentName = ViewCashBackComponent.Cashback
        override val signInStartComponentName = SignInStartComponent.Cashback
    }

    /**
     * This page and LoadedDealsList are the only ones implementing
     * AnalyticsScopeWithCashBackQualifyingProducts, and neither defines a member of its own for
     * that scope.
     */
    object AllDealsList :
        CouponPage(
            ComponentName.Cashback,
            AnalyticsPageName.Cashback.AllCashback,
            AnalyticsObject.ErrorCategory.Cashback
        ),
        AnalyticsScopeWithCashBackCoupons,
        AnalyticsScopeWithCashBackQualifyingProducts,
        AnalyticsScopeWithSignInStart {
        /**
         * Every name here uses the Cashback variant, for load, view and sign-in alike.
         */
        override val loadCashBackDealComponentName: LoadCashBackComponent.Cashback = LoadCashBackComponent.Cashback
        override val viewCashBackDealComponentName: ViewCashBackComponent.Cashback = ViewCashBackComponent.Cashback
        override val signInStartComponentName: SignInStartComponent.Cashback = SignInStartComponent.Cashback
    }

    /**
     * Differs from AllDealsList by its component name, its page name and its view name.
     */
    object LoadedDealsList :
        CouponPage(
            ComponentName.MyCashback,
            AnalyticsPageName.Cashback.MyCashback,
            AnalyticsObject.ErrorCategory.Cashback
        ),
        AnalyticsScopeWithCashBackCoupons,
        AnalyticsScopeWithCashBackQualifyingProducts,
        AnalyticsScopeWithSignInStart {
        override val loadCashBackDealComponentName: LoadCashBackComponent.Cashback = LoadCashBackComponent.Cashback
        /**
         * The load name is the shared LoadCashBackComponent.Cashback, while the view name is
         * ViewCashBackComponent.MyCashback, so load and view events from this page report
         * different component variants.
         */
        override val viewCashBackDealComponentName: ViewCashBackComponent.MyCashback = ViewCashBackComponent.MyCashback
        override val signInStartComponentName: SignInStartComponent.Cashback = SignInStartComponent.Cashback
    }

    /**
     * Implements AnalyticsScopeWithLoadCashBackDeal rather than AnalyticsScopeWithCashBackCoupons
     * and supplies a load name but no view name, in the same way CouponDetailPage uses a load-only
     * coupon scope.
     */
    object CashBackDetailPage :
        CouponPage(
            ComponentName.CashbackDetails,
            AnalyticsPageName.Cashback.CashbackDetails,
            AnalyticsObject.ErrorCategory.Cashback
        ),
        AnalyticsScopeWithLoadCashBackDeal,
        AnalyticsScopeWithProducts,
        AnalyticsScopeWithSignInStart {
        override val addToCartComponentName: AddToCartComponentName.CashbackDetails =
            AddToCartComponentName.CashbackDetails
        override val addToListComponentName: AddToListComponentName.CashbackDetails =
            AddToListComponentName.CashbackDetails
        /**
         * As in CouponDetailPage, this must stay above displayAlertComponentName, which copies it
         * during initialization.
         */
        override val engageModalityDrawerComponentName: ComponentName.CashbackDetails =
            ComponentName.CashbackDetails
        override val displayAlertComponentName: ComponentName.CashbackDetails =
            engageModalityDrawerComponentName
        /**
         * Uses a detail-specific load name, unlike the deal list pages, which share
         * LoadCashBackComponent.Cashback.
         */
        override val loadCashBackDealComponentName: LoadCashBackComponent.CashbackDetails =
            LoadCashBackComponent.CashbackDetails
        override val signInStartComponentName: SignInStartComponent.CashbackDetails =
            SignInStartComponent.CashbackDetails
    }

    /**
     * The only page that uses ErrorCategory.Scan. It shares the ScannedItems load and view names
     * with ShoppingListScannedItemsPage, which differs by page name and error category.
     */
    object ProductScanSearch :
        CouponPage(
            ComponentName.ScannedItems,
            AnalyticsPageName.Search.Scanner,
            AnalyticsObject.ErrorCategory.Scan
        ),
        AnalyticsScopeWithStandardCoupons {

        override fun loadCouponComponentName(position: Position): LoadCouponComponentName.ScannedItems =
            LoadCouponComponentName.ScannedItems(position.oneBasedPosition)

        override fun viewCouponComponentName(position: Position): ViewCouponComponentName.ScannedItems =
            ViewCouponComponentName.ScannedItems(position.oneBasedPosition)
    }

    /**
     * Shares the List page name and the Search error category with ShoppingListDetails, but it
     * numbers its coupons by position, whereas ShoppingListDetails does not.
     */
    object ProductSearchShoppingList :
        CouponPage(
            ComponentName.ListSearch,
            AnalyticsPageName.CartAndList.List,
            AnalyticsObject.ErrorCategory.Search
        ),
        AnalyticsScopeWithStandardCoupons {

        override fun loadCouponComponentName(position: Position): LoadCouponComponentName.ListSearch =
            LoadCouponComponentName.ListSearch(position.oneBasedPosition)

        override fun viewCouponComponentName(position: Position): ViewCouponComponentName.ListSearch =
            ViewCouponComponentName.ListSearch(position.oneBasedPosition)
    }

    object ShoppingListDetails :
        CouponPage(
            ComponentName.ListDetails,
            AnalyticsPageName.CartAndList.List,
            AnalyticsObject.ErrorCategory.Search
        ),
        AnalyticsScopeWithStandardCoupons {

        /**
         * Position-independent like the cart pages: every coupon on this page maps to the same
         * ListDetails name.
         */
        override fun loadCouponComponentName(position: Position): LoadCouponComponentName.ListDetails =
            LoadCouponComponentName.ListDetails

        override fun viewCouponComponentName(position: Position): ViewCouponComponentName.ListDetails =
            ViewCouponComponentName.ListDetails
    }

    /**
     * Its component is InternalSearch, as in ProductInternalSearch, but its page, load and view
     * names are the cart's, and the position is dropped.
     */
    object ProductSearchCart :
        CouponPage(
            ComponentName.InternalSearch,
            AnalyticsPageName.CartAndList.Cart,
            AnalyticsObject.ErrorCategory.Search
        ),
        AnalyticsScopeWithStandardCoupons {

        override fun loadCouponComponentName(position: Position): LoadCouponComponentName.Cart =
            LoadCouponComponentName.Cart

        override fun viewCouponComponentName(position: Position): ViewCouponComponentName.Cart =
            ViewCouponComponentName.Cart
    }

    /**
     * ComponentName.InternalSearch is shared by this page, CategorySearch and ProductSearchCart.
     * The first two also share the position-numbered InternalSearch load and view names.
     */
    object ProductInternalSearch :
        CouponPage(
            ComponentName.InternalSearch,
            AnalyticsPageName.Search.ProductSearchResults,
            AnalyticsObject.ErrorCategory.Search
        ),
        AnalyticsScopeWithStandardCoupons {

        override fun loadCouponComponentName(position: Position): LoadCouponComponentName.InternalSearch =
            LoadCouponComponentName.InternalSearch(position.oneBasedPosition)

        override fun viewCouponComponentName(position: Position): ViewCouponComponentName.InternalSearch =
            ViewCouponComponentName.InternalSearch(position.oneBasedPosition)
    }

    /**
     * Uses Regulars variants for both load and view. RegularsProductCardPage and
     * RegularsSuggestionsPage use the same Regulars load name but a RecentItems view name.
     */
    object ProductSearchRegulars :
        CouponPage(
            ComponentName.RegularsSearch,
            AnalyticsPageName.Search.RegularsSearch,
            AnalyticsObject.ErrorCategory.Search
        ),
        AnalyticsScopeWithStandardCoupons {

        override fun loadCouponComponentName(position: Position): LoadCouponComponentName.Regulars =
            LoadCouponComponentName.Regulars(position.oneBasedPosition)

        override fun viewCouponComponentName(position: Position): ViewCouponComponentName.Regulars =
            ViewCouponComponentName.Regulars(position.oneBasedPosition)
    }

    /**
     * This is a class because the page name is built from categoryName for each instance, and the
     * name goes only into the page name. Unlike ProductInternalSearch, it passes no error
     * category, so it reports Coupon rather than Search.
     */
    class CategorySearch(
        categoryName: String
    ) :
        CouponPage(
            ComponentName.InternalSearch,
            AnalyticsPageName.Departments.CategoryPages(categoryName),
        ),
        AnalyticsScopeWithStandardCoupons {

        override fun loadCouponComponentName(position: Position): LoadCouponComponentName.InternalSearch =
            LoadCouponComponentName.InternalSearch(position.oneBasedPosition)

        override fun viewCouponComponentName(position: Position): ViewCouponComponentName.InternalSearch =
            ViewCouponComponentName.InternalSearch(position.oneBasedPosition)
    }

    /**
     * Builds the same CategoryPages page name from categoryName as CategorySearch does, so the two
     * are told apart only by ComponentName.AllDepartmentSearch and their load and view names.
     */
    class AllDepartmentSearch(
        categoryName: String
    ) :
        CouponPage(
            ComponentName.AllDepartmentSearch,
            AnalyticsPageName.Departments.CategoryPages(categoryName),
        ),
        AnalyticsScopeWithStandardCoupons {
        override fun loadCouponComponentName(position: Position): LoadCouponComponentName.AllDepartmentSearch =
            LoadCouponComponentName.AllDepartmentSearch(position.oneBasedPosition)

        override fun viewCouponComponentName(position: Position): ViewCouponComponentName.AllDepartmentSearch =
            ViewCouponComponentName.AllDepartmentSearch(position.oneBasedPosition)
    }

    /**
     * Reports ErrorCategory.Cart, whereas ProductSearchCart and SbgBagProductCouponPage report the
     * same Cart load and view names under Search and Coupon.
     */
    object ShoppingCartProductCardPage :
        CouponPage(
            ComponentName.Cart,
            AnalyticsPageName.CartAndList.Cart,
            AnalyticsObject.ErrorCategory.Cart
        ),
        AnalyticsScopeWithStandardCoupons {
        override fun viewCouponComponentName(position: Position): ViewCouponComponentName.Cart =
            ViewCouponComponentName.Cart

        override fun loadCouponComponentName(position: Position): LoadCouponComponentName.Cart =
            LoadCouponComponentName.Cart
    }

    object StartMyCartProductCardPage :
        CouponPage(
            ComponentName.StartMyCart,
            AnalyticsPageName.HomePages.StartMyCart,
            AnalyticsObject.ErrorCategory.Cart
        ),
        AnalyticsScopeWithStandardCoupons {

        /**
         * The position is passed by the itemIndex parameter name. The same pattern is used on
         * every product-card page below.
         */
        override fun viewCouponComponentName(position: Position): ViewCouponComponentName.StartMyCart =
            ViewCouponComponentName.StartMyCart(
                itemIndex = position.oneBasedPosition
            )

        /**
         * Uses the same itemIndex number as the view name above, so the load and view events for
         * one coupon match.
         */
        override fun loadCouponComponentName(position: Position): LoadCouponComponentName.StartMyCart =
            LoadCouponComponentName.StartMyCart(
                itemIndex = position.oneBasedPosition
            )
    }

    /**
     * Uses ErrorCategory.List, as ShoppingListScannedItemsPage does.
     */
    object StartMyListProductCardPage :
        CouponPage(
            ComponentName.StartMyList,
            AnalyticsPageName.HomePages.StartMyList,
            AnalyticsObject.ErrorCategory.List
        ),
        AnalyticsScopeWithStandardCoupons {

        override fun viewCouponComponentName(position: Position): ViewCouponComponentName.StartMyList =
            ViewCouponComponentName.StartMyList(
                itemIndex = position.oneBasedPosition
            )

        override fun loadCouponComponentName(position: Position): LoadCouponComponentName.StartMyList =
            LoadCouponComponentName.StartMyList(
                itemIndex = position.oneBasedPosition
            )
    }

    /**
     * Uses ErrorCategory.Product, which it shares with the two regulars pages below.
     */
    object SaleItemsProductCardPage :
        CouponPage(
            ComponentName.SaleItems,
            AnalyticsPageName.HomePages.SaleItems,
            AnalyticsObject.ErrorCategory.Product
        ),
        AnalyticsScopeWithStandardCoupons {

        override fun viewCouponComponentName(position: Position): ViewCouponComponentName.SaleItems =
            ViewCouponComponentName.SaleItems(
                itemIndex = position.oneBasedPosition
            )

        override fun loadCouponComponentName(position: Position): LoadCouponComponentName.SaleItems =
            LoadCouponComponentName.SaleItems(
                itemIndex = position.oneBasedPosition
            )
    }

    /**
     * Its view names are RecentItems variants while its load names are Regulars variants. A coupon
     * at oneBasedPosition 4 is viewed as ViewCouponComponentName.RecentItems(4) and loaded as
     * LoadCouponComponentName.Regulars(4).
     */
    object RegularsProductCardPage :
        CouponPage(
            ComponentName.Regulars,
            AnalyticsPageName.HomePages.Regulars,
            AnalyticsObject.ErrorCategory.Product
        ),
        AnalyticsScopeWithStandardCoupons {

        override fun viewCouponComponentName(position: Position): ViewCouponComponentName.RecentItems =
            ViewCouponComponentName.RecentItems(
                itemIndex = position.oneBasedPosition
            )

        override fun loadCouponComponentName(position: Position): LoadCouponComponentName.Regulars =
            LoadCouponComponentName.Regulars(
                itemIndex = position.oneBasedPosition
            )
    }

    /**
     * Its names match RegularsProductCardPage exactly, and both use the Regulars page name, so
     * only ComponentName.RegularsSuggestions separates its events.
     */
    object RegularsSuggestionsPage :
        CouponPage(
            ComponentName.RegularsSuggestions,
            AnalyticsPageName.HomePages.Regulars,
            AnalyticsObject.ErrorCategory.Product
        ),
        AnalyticsScopeWithStandardCoupons {

        override fun viewCouponComponentName(position: Position): ViewCouponComponentName.RecentItems =
            ViewCouponComponentName.RecentItems(
                itemIndex = position.oneBasedPosition
            )

        override fun loadCouponComponentName(position: Position): LoadCouponComponentName.Regulars =
            LoadCouponComponentName.Regulars(
                itemIndex = position.oneBasedPosition
            )
    }

    object ShoppingListScannedItemsPage :
        CouponPage(
            ComponentName.ScannedItems,
            AnalyticsPageName.CartAndList.List,
            AnalyticsObject.ErrorCategory.List
        ),
        AnalyticsScopeWithStandardCoupons {

        override fun viewCouponComponentName(position: Position): ViewCouponComponentName.ScannedItems =
            ViewCouponComponentName.ScannedItems(
                itemIndex = position.oneBasedPosition
            )

        override fun loadCouponComponentName(position: Position): LoadCouponComponentName.ScannedItems =
            LoadCouponComponentName.ScannedItems(
                itemIndex = position.oneBasedPosition
            )
    }

    /**
     * The only page whose load and view names are both RecentItems variants. It reports under the
     * OrderHistory page name and error category.
     */
    object RecentItemsPage :
        CouponPage(
            ComponentName.RecentItems,
            AnalyticsPageName.OrderHistory.RecentItems,
            AnalyticsObject.ErrorCategory.OrderHistory
        ),
        AnalyticsScopeWithStandardCoupons {

        override fun viewCouponComponentName(position: Position): ViewCouponComponentName.RecentItems =
            ViewCouponComponentName.RecentItems(
                itemIndex = position.oneBasedPosition
            )

        override fun loadCouponComponentName(position: Position): LoadCouponComponentName.RecentItems =
            LoadCouponComponentName.RecentItems(
                itemIndex = position.oneBasedPosition
            )
    }
}
