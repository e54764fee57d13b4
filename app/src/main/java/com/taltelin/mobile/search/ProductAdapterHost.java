/*
 * Callbacks a product results adapter uses to report row actions and analytics to its host, and to
 * ask the host for more products and for the text it displays, such as the category name, the
 * search string and the results message.
 */
package com.taltelin.mobile.search;

import com.taltelin.mobile.commons.domains.CartProduct;
import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction;
import com.taltelin.mobile.modality.ModalityType;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction;

public interface ProductAdapterHost extends EspotHost {

    /**
     * Carries the item, its position without headers, the action, an origin string and the item's
     * count in the list.
     */
    void actionButtonClicked(CartProduct item, int itemPositionExcludingHeaders,
            ItemAction itemAction, String origin, int itemNumberOfItemsInList);

    void onMaxQuantityReached();

    void sendSubcomLimitAnalytic(CartProduct item, ModalityType modalityType);

    boolean canFetchNextSetOfProducts();

    void getNextSetOfProducts();

    String getCategoryName();

    String getSearchResultsMessage();

    void onClearFilters();

    Boolean showClearingFiltersText();

    String getInterpretedText();

    String getPreviousSearchTermForCategory();

    String getSearchString();

    void onCouponAnalyticsAction(CartProduct product, int quantity, ProductCouponAnalyticAction screenType, String origin);

    void listItemClicked(EnrichedProduct product, int listPosition, String shoppingListUuid,
            boolean isInStoreMode, boolean isFavoriteScreen);
}
