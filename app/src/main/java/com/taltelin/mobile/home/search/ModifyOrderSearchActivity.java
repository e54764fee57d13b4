/*
 * Opens product search while an existing order is being modified. The static builders put the
 * order number, fulfillment type and a home-page flag into the intent, and the overrides read
 * those extras back later. Both list-click callbacks go to launchPDP, which first sends a
 * view-product analytics scenario and then starts the product detail screen for a result. Barcode
 * scanning, analytics page naming and deep-search analytics all use the Review page of the
 * modify-order flow, and isModifyOrderFlow reports true so shared search code can branch on it.
 */
package com.taltelin.mobile.home.search;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltelin.mobile.R;
import com.taltelin.mobile.analytics.events.transforms.ViewProductScenarioProductTransformKt;
import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductMegaEvent;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductRecipe;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InternalSearchComponent;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InternalSearchScenario;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InternalSearchUsage;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductComponent;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductScenario;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductSearch;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductSearchType;
import com.taltelin.mobile.cart.utils.CartUtils;
import com.taltelin.mobile.checkout.domain.FulfillmentType;
import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.commons.domains.SearchFilter;
import com.taltelin.mobile.home.search.filter.adapter.ItemHierarchy;
import com.taltelin.mobile.home.search.filter.model.SortItem;
import com.taltelin.mobile.modality.domain.Modality;
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic;
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragmentActivity;
import com.taltelin.mobile.scan.SplitWindowCaptureActivity;

import java.util.Collections;
import java.util.List;

/**
 * Product search activity used while modifying an order.
 */
public class ModifyOrderSearchActivity extends SearchComponentActivity {

  /**
   * Intent extra keys shared by the builders and the getters below; changing one without the other
   * makes the getters return null or false.
   */
  private static final String EXTRA_ORDER_NUMBER = "orderNo";
  private static final String EXTRA_FULFILLMENT_TYPE = "EXTRA_FULFILLMENT_TYPE";
  private static final String EXTRA_FROM_HOME_PAGE = "EXTRA_FROM_HOME_PAGE";

  /**
   * Builds and returns an intent for this activity.
   *
   * @param context the calling activity.
   * @param modality the modality
   * @param orderNumber the order number for which the product search has been initiated.
   * @param fulfillmentType the fulfillment type currently associated with the order.
   * @return an intent for this activity.
   */
  public static Intent buildIntent(@NonNull Context context,
      @NonNull Modality modality,
      @NonNull String orderNumber,
      @NonNull FulfillmentType fulfillmentType) {
    // Modality is written into the intent here so that getModality can rebuild it from the same
    // intent later.
    Intent intent = new Intent(context, ModifyOrderSearchActivity.class);
    modality.persistIntoIntent(intent);
    intent.putExtra(EXTRA_ORDER_NUMBER, orderNumber);
    intent.putExtra(EXTRA_FULFILLMENT_TYPE, fulfillmentType);
    // The plain order flow never counts as opened from the home page; only the category builder
    // can set this flag to true.
    intent.putExtra(EXTRA_FROM_HOME_PAGE, false);

    // Set this extra flag to true so that most relevant coupons are not displayed.
    intent.putExtra("EXTRA_HIDE_MOST_RELEVANT_COUPONS", true);
    return intent;
  }

  /**
   * Builds and returns an intent for this activity.
   *
   * @param context the calling activity.
   * @param categoryId the category id for which the product search has been initiated.
   * @param categoryName the category name for which the product search has been initiated.
   * @param fromShoppingList true when user navigates from the shopping list screen.
   * @param repurchaseRegulars for showing the regular products.
   * @param fulfillmentType the fulfillment type currently associated with the order.
   * @return an intent for this activity.
   */
  public static Intent buildIntentForCategory(@NonNull Context context,
      @NonNull String categoryId,
      @NonNull String categoryName,
      boolean fromShoppingList,
      boolean repurchaseRegulars,
      boolean fromHomePage,
      @Nullable FulfillmentType fulfillmentType) {
    // The one-argument buildIntent is not the overload above, so no modality or order number is
    // written here; only the category extras below are added.
    Intent intent = buildIntent(context);
    intent.putExtra("EXTRA_HOME_SHOP_BY_DEPT_SEARCH", true);
    intent.putExtra("EXTRA_CATEGORY_ID", categoryId);
    intent.putExtra("EXTRA_CATEGORY_NAME", categoryName);
    intent.putExtra("EXTRA_FROM_SHOPPING_LIST", fromShoppingList);
    intent.putExtra("EXTRA_REPURCHASE_REGULARS", repurchaseRegulars);
    // These two extras overwrite anything the base intent may already hold under the same keys,
    // and the fulfillment type may be stored as null.
    intent.putExtra(EXTRA_FROM_HOME_PAGE, fromHomePage);
    intent.putExtra(EXTRA_FULFILLMENT_TYPE, fulfillmentType);

    return intent;
  }

  @Override
  protected Modality getModality() {
    // A new Modality is read from the intent on each call instead of being cached, so each caller
    // sees what the launching builder stored.
    return Modality.readFromIntent(getIntent());
  }

  @Override
  public void listItemClicked(EnrichedProduct item,
      int position,
      String searchId,
      boolean isFromSearch,
      boolean isSponsoredSlot) {
    // The search-result click ignores isFromSearch and isSponsoredSlot and passes the search id
    // through as the analytics search id.
    launchPDP(item, position, searchId);
  }

  @Override
  public void listItemClicked(EnrichedProduct item,
      int position,
      boolean isFromMoreRestaurants,
      String eventId, boolean hasOwnCoupons) {
    // The restaurant-list click ignores isFromMoreRestaurants and hasOwnCoupons and uses eventId
    // in the search-id slot.
    launchPDP(item, position, eventId);
  }

  /**
   * Launch Product Detail Page.
   */
  protected void launchPDP(EnrichedProduct item,
      int position,
      String searchId) {
    // Analytics are sent before the detail screen starts, so the view event is recorded even if
    // the launch fails afterwards.
    AnalyticsManager analyticsManager = getTaltelinContext().getComponent(AnalyticsManager.class);
    // The category name goes into the product analytic only when the intent has the
    // shop-by-department flag; a plain text search sends null there.
    analyticsManager.sendScenarioAnalytics(
        new ViewProductScenario(
            AnalyticsPageName.ModifyOrder.Review.INSTANCE,
            new ViewProductComponent.InternalSearch(
                position,
                new ViewProductSearch(
                    searchId,
                    new ViewProductSearchType.Natural(getSearchString())
                )
            ),
            Collections.singletonList(
                ViewProductScenarioProductTransformKt.viewProductAnalyticProduct(
                    item,
                    true,
                    ProductMegaEvent.IsNotFromMegaEvent.INSTANCE,
                    ProductRecipe.IsNotRecipe.INSTANCE,
                    null,
                    getIntent().getBooleanExtra("EXTRA_HOME_SHOP_BY_DEPT_SEARCH", false) ?
                        getIntent().getStringExtra("EXTRA_CATEGORY_NAME") : null,
                    null
                )
            ),
            null,
            null,
            null
        )
    );

    // The product analytic carries the basket id for the current basket type and the order number
    // taken from the intent, so the detail screen can tie the product to the order being changed.
    ProductAnalytic analytic = getProductAnalytic(item, position,
        CartUtils.getBasketId(getBasketType(), getTaltelinContext().getPreferencesManager()),
        getIntent().getStringExtra(EXTRA_ORDER_NUMBER), "product details",
        item.getMonetizationDetails(), null, "");
    // The detail intent gets the same modality and fulfillment type this screen read from its own
    // intent.
    Intent intent = ProductDetailFragmentActivity.buildIntentForModifyOrderFlow(this,
        item.getUpc(),
        getModality(),
        analytic, getFulfillmentType());
    // The adapter position is passed so the result coming back can be matched to the tapped row.
    intent.putExtra("EXTRA_ADAPTER_POSITION", position);
    // Request code 2 identifies this launch when the result is returned to onActivityResult.
    startActivityForResult(intent, 2);
    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
  }

  @Override
  protected Intent getBarcodeIntent() {
    // The scanner gets the same fulfillment type, page name and modality, so scanned products stay
    // in the modify-order flow.
    return SplitWindowCaptureActivity
        .buildReadBarcodeIntentForModifyOrder(this, getFulfillmentType(),
            getAnalyticPageName().getValue(),
            getModality());
  }

  @Override
  protected FulfillmentType getFulfillmentType() {
    // This returns null when the extra is missing or was stored as null, which the category
    // builder allows.
    return (FulfillmentType) (getIntent().getSerializableExtra(EXTRA_FULFILLMENT_TYPE));
  }

  @Override
  protected AnalyticsPageName getAnalyticPageName() {
    // A fixed page name is used, so every analytic from this screen is filed under the
    // modify-order review page.
    return AnalyticsPageName.ModifyOrder.Review.INSTANCE;
  }

  @Override
  protected void sendDeepSearchSuccessAnalytics(int tap,
      String action,
      SortItem lastSelectedSort,
      List<ItemHierarchy> hierarchyFilterList,
      SearchFilter searchFilterQueryParams,
      SearchType searchType,
      String searchString) {
    // The base analytics are sent first and this screen's internal-search scenario is added after
    // them.
    super.sendDeepSearchSuccessAnalytics(tap, action, lastSelectedSort, hierarchyFilterList,
        searchFilterQueryParams, searchType, searchString);
    // For a category search the page is a product-list page named by the category, for example a
    // category "Dairy" gives that list page, otherwise the review page.
    AnalyticsPageName currentPage = searchView.isCategorySearch() ?
        new AnalyticsPageName.Products.ProductListsPages(searchView.getCategoryName()) : getAnalyticPageName();
    // action must not be null because it is compared with equals; "see more results" maps to
    // SeeMoreResults and any other value maps to Search.
    analyticsManager.sendScenarioAnalytics(
        new InternalSearchScenario(
            new InternalSearchComponent.InternalSearch(
                searchString,
                0
            ),
            action.equals("see more results") ? InternalSearchUsage.SeeMoreResults.INSTANCE
                : InternalSearchUsage.Search.INSTANCE,
            currentPage,
            tap,
            getSearchTermForAnalytics(),
            getInternalSearchType(searchType),
            buildEmpathyData(tap)
        ));

  }

  @Override
  public boolean isModifyOrderFlow() {
    // Always true, so shared search code treats this screen as part of the order-modification
    // flow.
    return true;
  }
}
