/*
 * Configures a product search screen on top of BaseSearchComponentActivity according to where the
 * user started the search. The static builders put boolean and category extras on an Intent.
 * onCreate copies those extras into fields before the base class is created. Every later override
 * reads the same fields to choose an analytics page name, a search source suffix, a coupon
 * analytics scope and a fulfillment type. In each of those choices the regulars flag is checked
 * before the shopping list flag, and fromHome alone decides whether the screen counts as a
 * modify-order flow.
 */
package com.taltelin.mobile.home.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dynatrace.android.callback.Callback;
import com.taltelin.mobile.R;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InternalSearchComponent;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InternalSearchScenario;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InternalSearchUsage;
import com.taltelin.mobile.cart.utils.CartUtils;
import com.taltelin.mobile.checkout.domain.FulfillmentType;
import com.taltelin.mobile.commons.domains.CartProduct;
import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.commons.domains.MonetizationDetails;
import com.taltelin.mobile.commons.domains.SearchFilter;
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithViewCoupon;
import com.taltelin.mobile.coupon.list.model.CouponPage;
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction;
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticActionManager;
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationFactory;
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationItem;
import com.taltelin.mobile.home.search.filter.adapter.ItemHierarchy;
import com.taltelin.mobile.home.search.filter.model.SortItem;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction;
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic;
import com.taltelin.mobile.ui.util.AccessibilityUtil;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

public class SearchComponentActivity extends BaseSearchComponentActivity {
    /**
     * These are the extra keys shared by the builders and onCreate. The cart, category id and
     * category name keys are written as literals inside the builders instead, so any reader of
     * those extras must use exactly the same literal strings.
     */
    private static final String EXTRA_FROM_HOME_PAGE = "EXTRA_FROM_HOME_PAGE";
    public static final String EXTRA_HOME_SHOP_BY_DEPT_SEARCH = "EXTRA_HOME_SHOP_BY_DEPT_SEARCH";
    protected static final String EXTRA_FROM_SHOPPING_LIST = "EXTRA_FROM_SHOPPING_LIST";
    private static final String EXTRA_FULFILLMENT_TYPE = "EXTRA_FULFILLMENT_TYPE";
    protected static final String EXTRA_REPURCHASE_REGULARS = "EXTRA_REPURCHASE_REGULARS";
    protected static final String EXTRA_SHOPPING_LIST = "EXTRA_SHOPPING_LIST";

    /**
     * Read from EXTRA_FROM_HOME_PAGE with a default of true, so an intent that lacks this extra
     * counts as coming from home and not as a modify-order flow.
     */
    private boolean fromHome;
    /**
     * Set only when the intent carries a FulfillmentType extra; otherwise it stays null.
     */
    private FulfillmentType fulfillmentType;

    private boolean fromShoppingList;
    private boolean fromDepartmentSearch;
    private boolean fromRepurchaseRegulars;

    /**
     * Assigned by SearchComponentActivity_MembersInjector and used only in
     * onCouponAnalyticsAction, so injection has to happen before any coupon event arrives.
     */
    @Inject
    ProductCouponAnalyticActionManager productCouponAnalyticActionManager;

    /**
     * Build an intent for this activity.
     *
     * @param context a context
     * @return an intent
     */
    public static Intent buildIntent(Context context) {
        return new Intent(context, SearchComponentActivity.class);
    }

    /**
     * Puts the literal EXTRA_FROM_CART key on the intent. This class's onCreate does not read that
     * key, and isFromCart reports the inherited isFromCart field.
     */
    public static Intent buildIntentFromCart(Context context) {
        Intent intent = buildIntent(context);
        intent.putExtra("EXTRA_FROM_CART", true);
        return intent;
    }

    public static Intent buildIntentFromShoppingList(Context context) {
        Intent intent = buildIntent(context);
        intent.putExtra(EXTRA_FROM_SHOPPING_LIST, true);
        return intent;
    }

    /**
     * Builds a department (category) search intent and writes every flag explicitly. Unlike the
     * other builders, it can set fromHomePage to false, which makes isModifyOrderFlow true and
     * lets getFulfillmentType return the passed type. A null fulfillmentType is read back as null.
     */
    public static Intent buildIntentForCategory(Context context,
                                                @NonNull String categoryId,
                                                @NonNull String categoryName,
                                                boolean fromRepurchaseRegulars,
                                                boolean fromHomePage,
                                                boolean fromShoppingList,
                                                @Nullable FulfillmentType fulfillmentType) {
        Intent intent = buildIntent(context);
        intent.putExtra(EXTRA_HOME_SHOP_BY_DEPT_SEARCH, true);
        intent.putExtra("EXTRA_CATEGORY_ID", categoryId);
        intent.putExtra("EXTRA_CATEGORY_NAME", categoryName);
        intent.putExtra(EXTRA_FROM_SHOPPING_LIST, fromShoppingList);
        intent.putExtra(EXTRA_REPURCHASE_REGULARS, fromRepurchaseRegulars);
        intent.putExtra(EXTRA_FROM_HOME_PAGE, fromHomePage);
        intent.putExtra(EXTRA_FULFILLMENT_TYPE, fulfillmentType);
        return intent;
    }

    /**
     * Sets only the regulars flag, so fromHome falls back to true in onCreate and the search is
     * not a modify-order flow.
     */
    public static Intent buildIntentFromRepurchaseRegulars(Context context) {
        Intent intent = buildIntent(context);
        intent.putExtra(EXTRA_REPURCHASE_REGULARS, true);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Dynatrace Callback is told about the event first, before any field is read or super
        // runs.
        Callback.onCreate(this);
        // Extras are copied into fields before super.onCreate. That way, any overridden getter
        // reached while the base class is created sees the caller's flags rather than the field
        // defaults.
        fromShoppingList = getIntent().getBooleanExtra(EXTRA_FROM_SHOPPING_LIST, false);
        fromRepurchaseRegulars = getIntent().getBooleanExtra(EXTRA_REPURCHASE_REGULARS, false);
        fromHome = getIntent().getBooleanExtra(EXTRA_FROM_HOME_PAGE, true);
        fromDepartmentSearch = getIntent().getBooleanExtra(EXTRA_HOME_SHOP_BY_DEPT_SEARCH, false);

        // getSerializableExtra returns null when the extra is missing. The instanceof test rejects
        // both null and any other type, which leaves fulfillmentType null.
        Serializable fulfillmentTypeExtra = getIntent().getSerializableExtra(EXTRA_FULFILLMENT_TYPE);
        if (fulfillmentTypeExtra instanceof FulfillmentType) {
            fulfillmentType = (FulfillmentType) fulfillmentTypeExtra;
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    @NonNull
    public ApplicationNavigationItem getNavigationMenuSelection() {
        // Looks the menu selection up by the fixed id 28 on every call; nothing here depends on
        // the entry flags.
        return ApplicationNavigationFactory.getApplicationNavigationItemById(28);
    }

    @Override
    protected AnalyticsPageName getAnalyticPageName() {
        AnalyticsPageName analyticsPageName;

        // Regulars takes priority, then shopping list. Every other entry, including cart and home,
        // is reported as the cart page. Example: with both the regulars and shopping list flags
        // true, the result is RegularsSearch.
        if (fromRepurchaseRegulars) {
            analyticsPageName = AnalyticsPageName.Search.RegularsSearch.INSTANCE;
        } else {
            analyticsPageName = fromShoppingList ? AnalyticsPageName.CartAndList.List.INSTANCE
                    : AnalyticsPageName.CartAndList.Cart.INSTANCE;
        }

        return analyticsPageName;
    }

    @Override
    public boolean isFromShoppingList() {
        return fromShoppingList;
    }

    @Override
    public boolean isFromRepurchaseRegulars() {
        return fromRepurchaseRegulars;
    }

    /**
     * Changing the flag after onCreate changes later results of getAnalyticPageName,
     * getSearchSource, listItemClicked and onCouponAnalyticsAction, because each of them reads the
     * field on every call.
     */
    public void setIsFromRegulars(boolean isFromRegulars) {
        fromRepurchaseRegulars = isFromRegulars;
    }

    @Override
    public boolean isFromModifyOrderFlow() {
        return isModifyOrderFlow();
    }

    @Override
    public boolean isModifyOrderFlow() {
        // A modify-order flow means the search did not come from home. Because fromHome defaults
        // to true, only an intent that sets EXTRA_FROM_HOME_PAGE to false enters this flow.
        return !fromHome;
    }

    public boolean isFromDepartmentSearch() {
        return fromDepartmentSearch;
    }

    public boolean isFromCart() {
        return isFromCart;
    }

    @Override
    public String getSearchSource(SearchType searchType) {
        // The first matching branch appends its source to the search-type prefix, while the final
        // branch replaces the whole string with the base value. Example: a department search built
        // with fromHomePage false skips the department branch and falls through to the shopping
        // list, cart or base result.
        String searchSourceWithSearchType = getSearchType(searchType);

        if (isFromRepurchaseRegulars()) {
            searchSourceWithSearchType += SearchSource.REGULARS.getSource();
        } else if (isFromDepartmentSearch() && !isFromModifyOrderFlow()) {
            searchSourceWithSearchType += SearchSource.DEPARTMENT.getSource();
        } else if (isFromShoppingList()) {
            searchSourceWithSearchType += SearchSource.SHOPPING_LIST.getSource();
        } else if (isFromCart()) {
            searchSourceWithSearchType += SearchSource.CART.getSource();
        } else {
            searchSourceWithSearchType = super.getSearchSource(searchType);
        }

        return searchSourceWithSearchType;
    }

    /**
     * Handles the item click event, passing on whether the search comes from regulars.
     */
    @Override
    public void listItemClicked(EnrichedProduct enrichedProduct, int position, String searchSource,
                                boolean pharmacyEnabled, boolean monetizedScan) {
        // Inserts the current regulars flag into the base call's argument list, ahead of
        // searchSource.
        super.listItemClicked(enrichedProduct, position, isFromRepurchaseRegulars(), searchSource, pharmacyEnabled);
    }

    /**
     * Handles the action button click event by adding the product and announcing it for accessibility.
     */
    @Override
    public void actionButtonClicked(final CartProduct cartProduct, final int position, ItemAction itemAction,
                                    String searchSource, int quantity) {
        // The product is added first. Then its display title followed by the add_to_cart string is
        // announced on the results view for screen readers. cartProduct must be non-null, because
        // getDisplayTitle is called on it.
        addProduct(cartProduct, position, searchSource, itemAction);
        AccessibilityUtil.announcement(taltelinSearchViewResultsUpdater.getView(), cartProduct.getDisplayTitle()
                + getString(R.string.add_to_cart));
    }

    @Override
    public void onCouponAnalyticsAction(CartProduct cartProduct, int position,
                                        ProductCouponAnalyticAction action, @NonNull String pagination) {
        AnalyticsScopeWithViewCoupon scope;
        // Uses the same priority as getAnalyticPageName: regulars, then shopping list, and
        // otherwise cart.
        if (fromRepurchaseRegulars) {
            scope = CouponPage.ProductSearchRegulars.INSTANCE;
        } else {
            scope = fromShoppingList ? CouponPage.ProductSearchShoppingList.INSTANCE :
                CouponPage.ProductSearchCart.INSTANCE;
        }
        // The monetization details are taken from the clicked product itself rather than passed
        // in.
        ProductAnalytic productAnalytic =
                getProductAnalytic(cartProduct, position, cartProduct.getMonetizationDetails(),
                        pagination);

        productCouponAnalyticActionManager.sendAnalyticEvent(scope, action, cartProduct, productAnalytic,
                position);
    }

    @Override
    protected FulfillmentType getFulfillmentType() {
        // A fulfillment type is reported only in the modify-order flow. From home, the method
        // returns null even if the intent carried a type.
        if (!fromHome) {
            return fulfillmentType;
        } else {
            return null;
        }
    }

    protected ProductAnalytic getProductAnalytic(EnrichedProduct enrichedProduct,
                                                 int position,
                                                 MonetizationDetails monetizationDetails,
                                                 String pagination) {
        // Delegates to the wider overload. It fills in the basket id for the current basket type
        // from the stored preferences, a null argument, the current analytics page name value and
        // the fixed products search string.
        return getProductAnalytic(enrichedProduct, position,
                CartUtils.getBasketId(getBasketType(), getTaltelinContext().getPreferencesManager()),
                null, getAnalyticPageName().getValue(),
                monetizationDetails, "app:search:products", pagination);
    }

    @Override
    protected void sendErrorAnalytics(int quantity, SortItem sortItem, List<ItemHierarchy> itemHierarchies,
                                      SearchFilter searchFilter) {
    }

    @Override
    protected void sendDeepSearchSuccessAnalytics(int itemsShown,
                                                  String action,
                                                  SortItem sortItem,
                                                  List<ItemHierarchy> hierarchies,
                                                  SearchFilter searchFilter,
                                                  SearchType searchUsageType,
                                                  String searchText) {
        // The base analytics are sent first, and this override then adds an internal search
        // scenario event.
        super.sendDeepSearchSuccessAnalytics(itemsShown, action, sortItem, hierarchies, searchFilter, searchUsageType,
                searchText);

        AnalyticsPageName analyticsPageName;
        // A category search reports a product list page named after the category; otherwise the
        // entry-based page name from getAnalyticPageName is used.
        if (searchView.isCategorySearch()) {
            analyticsPageName = new AnalyticsPageName.Products.ProductListsPages(this.searchView.getCategoryName());
        } else {
            analyticsPageName = getAnalyticPageName();
        }

        // action must not be null, because equals is called on it. Only the exact string "see more
        // results" selects SeeMoreResults; any other value selects Search.
        analyticsManager.sendScenarioAnalytics(new InternalSearchScenario(
            new InternalSearchComponent.InternalSearch(
                searchText,
                0
            ),
            action.equals("see more results")
                    ? InternalSearchUsage.SeeMoreResults.INSTANCE
                    : InternalSearchUsage.Search.INSTANCE,
            analyticsPageName,
            itemsShown,
            getSearchTermForAnalytics(),
            getInternalSearchType(searchUsageType),
            buildEmpathyData(itemsShown)
        ));
    }

    @Override
    protected void onDestroy() {
        // Each lifecycle override below notifies the Callback before delegating to super.
        Callback.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Callback.onPause(this);
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        Callback.onPostResume(this);
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        Callback.onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Callback.onResume(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        Callback.onStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Callback.onStop(this);
        super.onStop();
    }
}
