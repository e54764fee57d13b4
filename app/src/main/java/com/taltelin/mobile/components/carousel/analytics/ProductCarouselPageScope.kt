/*
 * Defines a sealed family of analytics scopes, one for each place a product carousel can appear.
 * Each subclass passes a fixed component name and page name to the base constructor. It also mixes
 * in capability interfaces (add to list, add to cart, view product, product analytic) that supply
 * the page names, events, component names and ProductAnalytic builders for that placement. Nothing
 * is mutable: values are constants, constructor parameters, or objects built once at construction,
 * so calls can come in any order and repeat freely. A scope without a given interface, such as the
 * regulars or weekly ad scopes without add-to-cart, simply has no such events to report.
 */
package com.taltelin.mobile.components.carousel.analytics

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.BasketIDType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductRecipe
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductAd
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductComponent
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.ItemSource
import com.taltelin.mobile.coupon.analytics.model.CouponAnalytics
import com.taltelin.mobile.coupon.list.model.AnalyticsPageScope
import com.taltelin.mobile.digitalcoupons.domain.BaseCoupon
import com.taltelin.mobile.digitalcoupons.util.toCoupon
import com.taltelin.mobile.home.search.SearchType
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic

/**
 * A scope for providing product carousel items with an analytic page + component name.
 * This is useful for ensuring the proper events can be formed based on the expected page
 * the carousel will be displayed on.
 */
sealed class ProductCarouselPageScope(
    override val componentName: ComponentName,
    override val pageName: AnalyticsPageName,
) : AnalyticsPageScope {

    /**
     * An interface for providing the product details page analytics scope to the product
     * details mini-carousel for displaying similar or recommended items.
     */
    private interface ProductDetailsCarouselScope :
        ProductCarouselScopeWithAddToList,
        ProductCarouselScopeWithAddToCart,
        ProductCarouselScopeWithViewProduct,
        ProductCarouselScopeWithProductAnalytic {
        /**
         * Shared defaults for the two item-details carousels: add-to-list, add-to-cart and
         * view-product all report the ItemDetails page. Because the interface is private, only
         * scopes in this class can use it, and each must still supply its basket ID type,
         * component names, view component and analytic.
         */
        override val addToListPageName: AnalyticsPageName
            get() = AnalyticsPageName.Products.ItemDetails
        override val addToListEvent: AddToListEvent
            get() = AddToListEvent.AddToList

        override val addToCartPageName: AnalyticsPageName
            get() = AnalyticsPageName.Products.ItemDetails
        override val addToCartEvent: AddToCartEvent
            get() = AddToCartEvent.AddToCart

        override val viewProductPageName: AnalyticsPageName
            get() = AnalyticsPageName.Products.ItemDetails

        /**
         * Passes the product's pznTag through unchanged, so a product with no tag yields null.
         */
        override fun buildProductPZNTag(product: EnrichedProduct): String? {
            return product.pznTag
        }
    }

    /**
     * Represents the similar items analytics scope for the details page.
     */
    class ProductDetailsSimilarItemsScope(
        override val addToCartBasketIDType: BasketIDType
    ) : ProductCarouselPageScope(
        ComponentName.SimilarItemCarousel,
        AnalyticsPageName.Products.ItemDetails
    ),
        ProductDetailsCarouselScope {

        /**
         * Both component names below match the SimilarItemCarousel component given to the base
         * constructor, so add events and the carousel itself carry the same component.
         */
        override val addToListComponentName: AddToListComponentName
            get() = AddToListComponentName.SimilarItemCarousel
        override val addToCartComponentName: AddToCartComponentName
            get() = AddToCartComponentName.SimilarItemCarousel
        /**
         * The position is carried into the view component as given; for example, the fourth card,
         * at position 3, yields SimilarItemCarousel(3).
         */
        override fun loadViewComponentType(position: Int): ViewProductComponent {
            return ViewProductComponent.SimilarItemCarousel(position)
        }

        /**
         * Only the position varies the result; every other field is fixed for this carousel. The
         * feature name is the value of the same ComponentName passed to the base constructor,
         * which keeps the analytic consistent with the scope's componentName.
         */
        override fun buildProductAnalytic(position: Int, product: EnrichedProduct): ProductAnalytic {
            return ProductAnalytic.Builder()
                .withItemPosition(position)
                .withBasketType(BasketType.FULFILLABLE)
                .withItemSource(ItemSource.Usuals.toString())
                .withPageName(AnalyticsPageName.Products.ItemDetails.pageName)
                .withFeatureName(ComponentName.SimilarItemCarousel.value)
                .build()
        }
    }

    /**
     * Represents the recommended items analytics scope for the details page.
     */
    class ProductDetailsRecommendedItemsScope(
        override val addToCartBasketIDType: BasketIDType
    ) : ProductCarouselPageScope(
        ComponentName.RecommendedItemCarousel,
        AnalyticsPageName.Products.ItemDetails
    ),
        ProductDetailsCarouselScope {

        /**
         * Same shape as the similar-items scope; only the RecommendedItemCarousel component names
         * differ.
         */
        override val addToListComponentName: AddToListComponentName
            get() = AddToListComponentName.RecommendedItemCarousel
        override val addToCartComponentName: AddToCartComponentName
            get() = AddToCartComponentName.RecommendedItemCarousel

        /**
         * Wraps the position unchanged, e.g. position 0 gives RecommendedItemCarousel(0).
         */
        override fun loadViewComponentType(position: Int): ViewProductComponent {
            return ViewProductComponent.RecommendedItemCarousel(position)
        }

        /**
         * Mirrors the similar-items builder except for the feature name, which comes from
         * ComponentName.RecommendedItemCarousel.
         */
        override fun buildProductAnalytic(position: Int, product: EnrichedProduct): ProductAnalytic {
            return ProductAnalytic.Builder()
                .withItemPosition(position)
                .withBasketType(BasketType.FULFILLABLE)
                .withItemSource(ItemSource.Usuals.toString())
                .withPageName(AnalyticsPageName.Products.ItemDetails.pageName)
                .withFeatureName(ComponentName.RecommendedItemCarousel.value)
                .build()
        }
    }

    /**
     * Scope for the start my list promotion on the home screen.
     */
    class HomeScreenStartMyListScope(
        override val basketID: String
    ) : ProductCarouselPageScope(
        ComponentName.StartMyList,
        AnalyticsPageName.HomePages.StartMyList
    ),
        ProductCarouselScopeWithAddToList,
        ProductCarouselScopeWithViewProduct,
        ProductCarouselScopeWithProductAnalytic {

        /**
         * These overrides narrow the declared types to specific subtypes, which Kotlin allows for
         * val overrides. Add-to-list is reported against the Home page, while views report the
         * StartMyList page that is also passed to the base constructor.
         */
        override val addToListPageName: AnalyticsPageName.HomePages.Home
            get() = AnalyticsPageName.HomePages.Home
        override val addToListEvent: AddToListEvent.AddToList
            get() = AddToListEvent.AddToList
        override val addToListComponentName: AddToListComponentName.StartMyList
            get() = AddToListComponentName.StartMyList
        override val viewProductPageName: AnalyticsPageName.HomePages.StartMyList
            get() = AnalyticsPageName.HomePages.StartMyList

        /**
         * The return type is narrowed to ViewProductComponent.StartMyList, so callers holding this
         * concrete scope get the specific type without a cast.
         */
        override fun loadViewComponentType(position: Int): ViewProductComponent.StartMyList {
            return ViewProductComponent.StartMyList(position)
        }

        /**
         * The basket ID comes from the constructor, and monetization details come from the
         * product. The page name is the literal "app:home" rather than a value read from
         * AnalyticsPageName. There is no add-to-cart interface here, so no basket ID type is
         * needed.
         */
        override fun buildProductAnalytic(position: Int, product: EnrichedProduct): ProductAnalytic {
            return ProductAnalytic.Builder()
                .withItemPosition(position)
                .withFeatureName("start my list")
                .withBasketId(basketID)
                .withBasketType(BasketType.FULFILLABLE)
                .withItemSource(ItemSource.Usuals.toString())
                .withMonetizationDetails(product.monetizationDetails)
                .withPageName("app:home")
                .build()
        }
    }

    /**
     * Scope for the start my cart promotion on the home screen.
     */
    class HomeScreenStartMyCartScope(
        override val addToCartBasketIDType: BasketIDType,
        override val basketID: String
    ) : ProductCarouselPageScope(
        ComponentName.StartMyCart,
        AnalyticsPageName.HomePages.StartMyCart
    ),
        ProductCarouselScopeWithAddToCart,
        ProductCarouselScopeWithAddToList,
        ProductCarouselScopeWithViewProduct,
        ProductCarouselScopeWithProductAnalytic {

        /**
         * Add-to-cart and add-to-list both report the Home page; only viewProductPageName uses the
         * StartMyCart page given to the base constructor.
         */
        override val addToCartPageName: AnalyticsPageName.HomePages.Home
            get() = AnalyticsPageName.HomePages.Home
        override val addToCartEvent: AddToCartEvent.AddToCart
            get() = AddToCartEvent.AddToCart
        override val addToCartComponentName: AddToCartComponentName.StartMyCart
            get() = AddToCartComponentName.StartMyCart
        override val viewProductPageName: AnalyticsPageName.HomePages.StartMyCart
            get() = AnalyticsPageName.HomePages.StartMyCart
        override val addToListPageName: AnalyticsPageName.HomePages.Home
            get() = AnalyticsPageName.HomePages.Home
        override val addToListEvent: AddToListEvent.AddToList
            get() = AddToListEvent.AddToList
        override val addToListComponentName: AddToListComponentName.StartMyCart
            get() = AddToListComponentName.StartMyCart

        /**
         * The position is wrapped unchanged in the narrowed StartMyCart component type.
         */
        override fun loadViewComponentType(position: Int): ViewProductComponent.StartMyCart {
            return ViewProductComponent.StartMyCart(position)
        }

        /**
         * This matches the StartMyList builder field for field except for the feature name "start
         * my cart".
         */
        override fun buildProductAnalytic(position: Int, product: EnrichedProduct): ProductAnalytic {
            return ProductAnalytic.Builder()
                .withItemPosition(position)
                .withFeatureName("start my cart")
                .withBasketId(basketID)
                .withBasketType(BasketType.FULFILLABLE)
                .withItemSource(ItemSource.Usuals.toString())
                .withMonetizationDetails(product.monetizationDetails)
                .withPageName("app:home")
                .build()
        }
    }

    /**
     * Scope for the Sale Items promotion on the home screen.
     */
    class HomeScreenSaleItemsScope(
        override val addToCartBasketIDType: BasketIDType,
        override val basketID: String
    ) : ProductCarouselPageScope(
        ComponentName.SaleItems,
        AnalyticsPageName.HomePages.SaleItems
    ),
        ProductCarouselScopeWithAddToCart,
        ProductCarouselScopeWithAddToList,
        ProductCarouselScopeWithViewProduct,
        ProductCarouselScopeWithProductAnalytic {

        /**
         * Add events report the Home page, while views report the SaleItems page used as this
         * scope's pageName.
         */
        override val addToCartPageName: AnalyticsPageName.HomePages.Home
            get() = AnalyticsPageName.HomePages.Home
        override val addToCartEvent: AddToCartEvent.AddToCart
            get() = AddToCartEvent.AddToCart
        override val addToCartComponentName: AddToCartComponentName.SaleItems
            get() = AddToCartComponentName.SaleItems
        override val addToListPageName: AnalyticsPageName.HomePages.Home
            get() = AnalyticsPageName.HomePages.Home
        override val addToListEvent: AddToListEvent.AddToList
            get() = AddToListEvent.AddToList
        override val addToListComponentName: AddToListComponentName.SaleItems
            get() = AddToListComponentName.SaleItems
        override val viewProductPageName: AnalyticsPageName.HomePages.SaleItems
            get() = AnalyticsPageName.HomePages.SaleItems

        /**
         * Wraps the position unchanged, e.g. position 2 gives SaleItems(2).
         */
        override fun loadViewComponentType(position: Int): ViewProductComponent.SaleItems {
            return ViewProductComponent.SaleItems(position)
        }

        /**
         * Unlike the start-my-list and start-my-cart builders, this one tags the item source as
         * YellowTag and sets fromHomePage to true. The remaining fields follow the same pattern as
         * those scopes.
         */
        override fun buildProductAnalytic(position: Int, product: EnrichedProduct): ProductAnalytic {
            return ProductAnalytic.Builder()
                .withItemPosition(position)
                .withFeatureName("sale items")
                .withBasketId(basketID)
                .withBasketType(BasketType.FULFILLABLE)
                .withItemSource(ItemSource.YellowTag.toString())
                .withFromHomePage(true)
                .withMonetizationDetails(product.monetizationDetails)
                .withPageName("app:home")
                .build()
        }
    }

    /**
     * Scope for the regulars suggestions carousel.
     */
    class RegularsSuggestionCarouselScope :
        ProductCarouselPageScope(
            ComponentName.RegularsSuggestions,
            AnalyticsPageName.HomePages.Regulars
        ),
        ProductCarouselScopeWithProductAnalytic {

        /**
         * Only the item position is set; basket, page, feature and source are all left to the
         * builder's own defaults. With only the product-analytic interface mixed in, this scope
         * supplies no add or view event data.
         */
        override fun buildProductAnalytic(position: Int, product: EnrichedProduct): ProductAnalytic {
            return ProductAnalytic.Builder()
                .withItemPosition(position)
                .build()
        }
    }

    /**
     * Scope for the carousel of products qualifying for a coupon.
     */
    class CouponQualifyingProductItemsScope(
        val analytics: CouponAnalytics,
        val coupon: BaseCoupon,
        val couponPosition: Int,
        val basketId: String,
        val analyticsPageName: AnalyticsPageName
    ) : ProductCarouselPageScope(
        ComponentName.CouponCarousel,
        analyticsPageName
    ),
        ProductCarouselScopeWithAddToList,
        ProductCarouselScopeWithAddToCart,
        ProductCarouselScopeWithViewProduct,
        ProductCarouselScopeWithProductAnalytic {

        /**
         * Add-to-list and add-to-cart report whichever page the constructor received, the same
         * page passed to the base class. Views, by contrast, always report ItemDetails (see
         * viewProductPageName below).
         */
        override val addToListPageName: AnalyticsPageName
            get() = analyticsPageName
        override val addToListEvent: AddToListEvent
            get() = AddToListEvent.AddToList
        override val addToListComponentName: AddToListComponentName
            get() = AddToListComponentName.CouponCarousel
        override val addToCartPageName: AnalyticsPageName
            get() = analyticsPageName
        override val addToCartEvent: AddToCartEvent
            get() = AddToCartEvent.AddToCart
        /**
         * A BasketIDType.Cart is built from the basketId string on every access rather than
         * stored.
         */
        override val addToCartBasketIDType: BasketIDType
            get() = BasketIDType.Cart(basketId)
        /**
         * Both coupon properties return the same constructor coupon; the add-to-cart one is
         * declared nullable, but here it is never null.
         */
        override val addToListBaseCoupon: BaseCoupon
            get() = coupon
        override val addToCartBaseCoupon: BaseCoupon?
            get() = coupon
        override val addToCartComponentName: AddToCartComponentName
            get() = AddToCartComponentName.CouponCarousel
        override val viewProductPageName: AnalyticsPageName
            get() = AnalyticsPageName.Products.ItemDetails

        /**
         * Passes the product's pznTag through unchanged, null included.
         */
        override fun buildProductPZNTag(product: EnrichedProduct): String? {
            return product.pznTag
        }

        /**
         * Wraps the carousel position unchanged in a CouponCarousel component.
         */
        override fun loadViewComponentType(position: Int): ViewProductComponent {
            return ViewProductComponent.CouponCarousel(position)
        }

        /**
         * The item position is couponPosition, not the position argument, so every product in this
         * carousel reports the coupon's slot. For example, a coupon at slot 2 makes a product at
         * position 5 report 2. The search type is PREDICTIVE_SEARCH only when a search term
         * exists: a term of "milk" sets it, while a null searchData leaves both the search term
         * and the search type null. The coupon is converted with toCoupon() before being attached.
         */
        override fun buildProductAnalytic(position: Int, product: EnrichedProduct): ProductAnalytic {
            return ProductAnalytic.Builder()
                .withItemPosition(couponPosition)
                .withSearchTerm(analytics.searchData?.term)
                .withFeatureName("coupon carousel")
                .withPageName(analyticsPageName.value)
                .withBasketId(basketId)
                .withBasketType(BasketType.FULFILLABLE)
                .withItemSource(ItemSource.Usuals.name)
                .withSearchType(if (analytics.searchData?.term != null) SearchType.PREDICTIVE_SEARCH else null)
                .withFromCouponSection(true)
                .withCoupon(coupon.toCoupon())
                .build()
        }
    }

    /**
     * Scope for the Recipe Ingredients section on recipe details page for analytics
     */
    class RecipeIngredientsCarouselScope(
        override val basketID: String,
        override val addToCartBasketIDType: BasketIDType,
        val recipe: ProductRecipe.IsRecipe?
    ) : ProductCarouselPageScope(
        ComponentName.RecipeDetails,
        AnalyticsPageName.Recipes.RecipeDetailsInformation
    ),
        ProductCarouselScopeWithAddToCart,
        ProductCarouselScopeWithAddToList,
        ProductCarouselScopeWithViewProduct,
        ProductCarouselScopeWithProductAnalytic {

        /**
         * Every event here, including add-to-cart, add-to-list and view, reports
         * RecipeDetailsInformation, the same page as the base class.
         */
        override val addToCartPageName: AnalyticsPageName.Recipes.RecipeDetailsInformation
            get() = AnalyticsPageName.Recipes.RecipeDetailsInformation
        override val addToCartEvent: AddToCartEvent.AddToCart
            get() = AddToCartEvent.AddToCart
        override val addToCartComponentName: AddToCartComponentName.RecipeDetails
            get() = AddToCartComponentName.RecipeDetails
        /**
         * Evaluated once at construction. A non-null recipe is rebuilt as a new IsRecipe with the
         * same ID and name, and a null recipe becomes IsNotRecipe.
         */
        override val addToCartProductRecipe: ProductRecipe = if (recipe != null) ProductRecipe.IsRecipe(
            recipe.recipeID,
            recipe.recipeName
        ) else ProductRecipe.IsNotRecipe
        override val addToListPageName: AnalyticsPageName.Recipes.RecipeDetailsInformation
            get() = AnalyticsPageName.Recipes.RecipeDetailsInformation
        override val addToListEvent: AddToListEvent.AddToList
            get() = AddToListEvent.AddToList
        override val addToListComponentName: AddToListComponentName.RecipeDetails
            get() = AddToListComponentName.RecipeDetails
        /**
         * Built by the same rule as addToCartProductRecipe, but as a separate object, so the list
         * and cart values are equal without being the same instance.
         */
        override val addToListProductRecipe: ProductRecipe = if (recipe != null) ProductRecipe.IsRecipe(
            recipe.recipeID,
            recipe.recipeName
        ) else ProductRecipe.IsNotRecipe
        override val viewProductPageName: AnalyticsPageName.Recipes.RecipeDetailsInformation
            get() = AnalyticsPageName.Recipes.RecipeDetailsInformation

        /**
         * Wraps the position unchanged in a RecipeDetails component.
         */
        override fun loadViewComponentType(position: Int): ViewProductComponent {
            return ViewProductComponent.RecipeDetails(position)
        }

        /**
         * The item source is Recipes and in-store mode is explicitly false. The page name is read
         * from the RecipeDetailsInformation page object, so it matches the scope's own pageName.
         */
        override fun buildProductAnalytic(position: Int, product: EnrichedProduct): ProductAnalytic {
            return ProductAnalytic.Builder()
                .withItemPosition(position)
                .withFeatureName(ComponentName.RecipeDetails.value)
                .withBasketId(basketID)
                .withBasketType(BasketType.FULFILLABLE)
                .withItemSource(ItemSource.Recipes.toString())
                .withPageName(AnalyticsPageName.Recipes.RecipeDetailsInformation.pageName)
                .withIsInStoreMode(false)
                .build()
        }
    }

    /**
     * Scope for the home page curated promotions section for analytics
     */
    class HomePageCuratedPromotionScope(
        override val addToCartBasketIDType: BasketIDType,
        override val basketID: String,
        val promotionTitle: String
    ) : ProductCarouselPageScope(
        ComponentName.Custom(promotionTitle),
        AnalyticsPageName.HomePages.Home
    ),
        ProductCarouselScopeWithAddToCart,
        ProductCarouselScopeWithViewProduct,
        ProductCarouselScopeWithAddToList,
        ProductCarouselScopeWithProductAnalytic {

        /**
         * The base component is ComponentName.Custom built from the promotion title, so each
         * curated promotion reports under its own title.
         */
        override val addToCartPageName: AnalyticsPageName.HomePages.Home
            get() = AnalyticsPageName.HomePages.Home
        override val addToCartEvent: AddToCartEvent.AddToCart
            get() = AddToCartEvent.AddToCart
        /**
         * Stored once at construction because it depends on promotionTitle, unlike the constant
         * getters in the other scopes.
         */
        override val addToCartComponentName: AddToCartComponentName.AddFromGrid =
            AddToCartComponentName.AddFromGrid(promotionTitle)
        override val viewProductPageName: AnalyticsPageName.HomePages.Home
            get() = AnalyticsPageName.HomePages.Home
        /**
         * Follows viewProductPageName, so add-to-list and views both report Home, and changing one
         * changes the other.
         */
        override val addToListPageName: AnalyticsPageName
            get() = viewProductPageName
        override val addToListEvent: AddToListEvent
            get() = AddToListEvent.AddToList
        /**
         * Built once from the promotion title, matching the add-to-cart component name.
         */
        override val addToListComponentName: AddToListComponentName =
            AddToListComponentName.AddFromGrid(promotionTitle)

        /**
         * The promotion title is carried with the position; for example, the title "Summer Picks"
         * at position 1 yields DynamicGridTitle("Summer Picks", 1).
         */
        override fun loadViewComponentType(position: Int): ViewProductComponent.DynamicGridTitle {
            return ViewProductComponent.DynamicGridTitle(promotionTitle, position)
        }

        /**
         * The feature name is the promotion title itself, the source is Catalog and fromHomePage
         * is true. Monetization details come from the product, and the page name is read from the
         * Home page object.
         */
        override fun buildProductAnalytic(position: Int, product: EnrichedProduct): ProductAnalytic {
            return ProductAnalytic.Builder()
                .withItemPosition(position)
                .withFeatureName(promotionTitle)
                .withBasketId(basketID)
                .withBasketType(BasketType.FULFILLABLE)
                .withItemSource(ItemSource.Catalog.toString())
                .withFromHomePage(true)
                .withPageName(AnalyticsPageName.HomePages.Home.pageName)
                .withMonetizationDetails(product.monetizationDetails)
                .build()
        }
    }

    /**
     * Scope containing analytics fields shared by the weekly ads list and search scopes
     */
    interface WeeklyAdsQualifyingProductsScope :
        ProductCarouselScopeWithViewProduct,
        ProductCarouselScopeWithProductAnalytic {
        /**
         * These two IDs become the flyerId and flyerItemId of the ViewProductAd built in
         * loadViewComponentType.
         */
        val circularId: String
        val circularItemId: String

        /**
         * The weekly ad view is always ListView, including when the implementing scope is the
         * search scope.
         */
        override fun loadViewComponentType(position: Int): ViewProductComponent {
            return ViewProductComponent.WeeklyAd(
                ViewProductAd(
                    flyerId = circularId,
                    flyerItemId = circularItemId,
                    weeklyAdView = AnalyticsObject.WeeklyAdView.ListView
                ),
                position
            )
        }

        /**
         * Every field except the position is fixed, using literal page and feature names. The
         * product parameter is named item here, while the implementing scopes use product.
         */
        override fun buildProductAnalytic(position: Int, item: EnrichedProduct): ProductAnalytic {
            return ProductAnalytic.Builder()
                .withItemPosition(position)
                .withBasketType(BasketType.FULFILLABLE)
                .withItemSource(ItemSource.Usuals.toString())
                .withPageName("app:weeklyads")
                .withFeatureName("Weekly Ad")
                .build()
        }

        /**
         * Passes the product's pznTag through unchanged, null included.
         */
        override fun buildProductPZNTag(product: EnrichedProduct): String? {
            return product.pznTag
        }
    }

    /**
     * Scope for the weekly ads list view
     */
    class WeeklyAdsListQualifyingProductsScope(
        override val circularId: String,
        override val circularItemId: String
    ) : ProductCarouselPageScope(
        ComponentName.WeeklyAd,
        AnalyticsPageName.WeeklyAd.WeeklyAdListView
    ),
        WeeklyAdsQualifyingProductsScope {

        /**
         * The base page is WeeklyAdListView, but views report WeeklyAdsDetails; everything else
         * comes from WeeklyAdsQualifyingProductsScope.
         */
        override val viewProductPageName: AnalyticsPageName.WeeklyAd.WeeklyAdsDetails
            get() = AnalyticsPageName.WeeklyAd.WeeklyAdsDetails
    }

    /**
     * Scope for the weekly ads search view
     */
    class WeeklyAdsSearchQualifyingProductsScope(
        override val circularId: String,
        override val circularItemId: String
    ) : ProductCarouselPageScope(
        ComponentName.WeeklyAdSearch,
        AnalyticsPageName.Search.WeeklyAdSearch
    ),
        WeeklyAdsQualifyingProductsScope {

        /**
         * Unlike the list scope, views report the same WeeklyAdSearch page that this scope passes
         * to the base constructor.
         */
        override val viewProductPageName: AnalyticsPageName.Search.WeeklyAdSearch
            get() = AnalyticsPageName.Search.WeeklyAdSearch
    }
}
