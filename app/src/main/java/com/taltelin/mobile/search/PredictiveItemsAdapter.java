/*
 * Shows product search results in a RecyclerView, together with loading, empty and see-more rows.
 * The row count and the view type of each row are worked out by a presenter from filteredValues,
 * mUseList and isLoading, so this class mostly inflates and binds rows. Product holders report
 * presses and quantity changes back through the listener interfaces this class implements. Those
 * reports are passed to the presenter, which was built with this adapter as its host, or straight
 * to mHost. Each row is bound with a modality type: in the modify-order and cart flows it comes
 * from fulfillmentType, and otherwise from the user's active modality.
 */
package com.taltelin.mobile.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobile.R;
import com.taltelin.mobile.checkout.domain.FulfillmentType;
import com.taltelin.mobile.commons.domains.CartProduct;
import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.components.adapter.TaltelinAdapter;
import com.taltelin.mobile.components.recyclerview.PaddedDividerItemDecoration;
import com.taltelin.mobile.components.recyclerview.ProductViewHolder;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.home.search.products.adapter.SeeMoreItemsHandler;
import com.taltelin.mobile.home.search.products.adapter.SeeMoreItemsViewHolder;
import com.taltelin.mobile.modality.ModalityType;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.modality.domain.Modality;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter showing predictive search product results, with loading, empty and
 * "see more results" rows.
 */
public class PredictiveItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ProductViewHolder.ItemActionListener,
        ProductViewHolder.ItemPressListener, ProductViewHolder.ViewOptionsListener,
        ProductViewHolder.TotalCartQuantityListener, ProductViewHolder.SubcomLimitListener,
        PaddedDividerItemDecoration.DecorationAdapter, PredictiveTextAdapterHost, AdapterProductUpdater, TaltelinAdapter {


    /**
     * Receives item clicks, action-button results, max-quantity events and subcom analytics; it is
     * the only path by which row events leave the adapter.
     */
    private ItemsAdapterHost mHost;
    private final TaltelinContext mTaltelinContext;
    private final boolean mUseList;
    private final boolean fromModifyOrderFlow;
    /**
     * This is read only in getProductViewHolder and the setter does not notify, so a change
     * affects only product holders created afterwards.
     */
    private boolean isInStoreMode = false;
    private boolean isLoading = false;
    private final int LOADING_COUNT = 1;
    /**
     * Holds the word passed to setLoading and is shown by the loading row; searchTerm below is set
     * separately by updateData.
     */
    private String searchQuery = "";
    private SeeMoreItemsHandler seeMoreItemsHandler;
    /**
     * Set by updateData(list, term) and clear; it decides the empty row's text and is handed to
     * each see-more holder when the holder is made.
     */
    private String searchTerm = "";
    private ProductManager productManager;
    private final boolean fromWeeklyCollection;
    private FulfillmentType fulfillmentType;
    private PredictiveTextAdapterPresenter predictiveTextAdapterPresenter;
    private final boolean fromCartFlow;
    /**
     * The one-argument updateData stores the caller's list itself, which may be null (hasItems
     * allows for that), while updateData(list, term) stores a copy.
     */
    private List<CartProduct> filteredValues;

    public PredictiveItemsAdapter(ItemsAdapterHost host, TaltelinContext taltelinContext,
            boolean mUseList, boolean fromModifyOrderFlow, boolean fromWeeklyCollectionFlow,
            SeeMoreItemsHandler seeMoreItemsHandler,
            FulfillmentType fulfillmentType, ProductManager productManager, boolean fromCartFlow) {
        super();

        this.mHost = host;
        this.mTaltelinContext = taltelinContext;
        this.mUseList = mUseList;
        this.fromModifyOrderFlow = fromModifyOrderFlow;
        this.fromWeeklyCollection = fromWeeklyCollectionFlow;
        this.seeMoreItemsHandler = seeMoreItemsHandler;
        this.fulfillmentType = fulfillmentType;
        this.productManager = productManager;
        // The presenter gets this adapter as its PredictiveTextAdapterHost, so
        // invokeActionButtonCallbackForItem and invokeItemClickCallback are the host methods it is
        // given.
        predictiveTextAdapterPresenter = new PredictiveTextAdapterPresenterImpl(this);
        filteredValues = new ArrayList<>();
        this.fromCartFlow = fromCartFlow;
    }

    @Override
    public void clear() {
        // Goes through the two-argument overload, so the search term is reset to "" as well as the
        // rows.
        updateData(Collections
                .<CartProduct>emptyList(), "");
    }

    @Override
    public List<CartProduct> getProductResults() {
        return filteredValues;
    }

    @Override
    public void updateData(List<CartProduct> filterResults) {
        filteredValues = filterResults;
        notifyDataSetChanged();
    }

    @Override
    public boolean hasItems() {
        return filteredValues != null && !filteredValues.isEmpty();
    }

    @Override
    public void setInStoreSearchMode(boolean isInStoreMode) {
        this.isInStoreMode = isInStoreMode;
    }

    @Override
    public int getItemCount() {
        // While loading, the adapter shows exactly one row whatever filteredValues holds;
        // getItemViewType receives isLoading so it can report that row's type.
        return isLoading ? LOADING_COUNT
                : predictiveTextAdapterPresenter.getCount(filteredValues, mUseList);
    }

    @Override
    public int getItemViewType(int position) {
        return predictiveTextAdapterPresenter
                .getViewType(filteredValues, position, mUseList, isLoading);
    }

    public void setLoading(boolean isLoading, String searchWord) {
        // The word is stored before notifyDataSetChanged so the rebinding loading row shows it.
        searchQuery = searchWord;
        this.isLoading = isLoading;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) viewHolder).setSearchString(getSearchType(), searchQuery);
        } else if (viewHolder instanceof com.taltelin.mobile.components.recyclerview.EmptyViewHolder) {
            // Whether searchTerm has enough characters decides which empty text setEmptyText
            // shows.
            final boolean isInClearFilterMode = predictiveTextAdapterPresenter
                    .hasSufficientCharacters(searchTerm);

            ((com.taltelin.mobile.components.recyclerview.EmptyViewHolder) viewHolder).setEmptyText(isInClearFilterMode);
        } else if (!predictiveTextAdapterPresenter
                .isLastItem(filteredValues, i)) {
            ((ProductViewHolder) viewHolder).bind((EnrichedProduct) filteredValues.get(i),
                    getModalityType());
        }
    }

    private ModalityType getModalityType() {

        // For example, in the cart flow with fulfillmentType null, the default modality type is
        // returned without looking at the user's active modality.
        if (fromModifyOrderFlow || fromCartFlow) {
            return getOrderModalityType();
        }

        Modality activeModality = mTaltelinContext.getComponent(UserModalityManager.class)
                .getActiveModality();
        // If there is no active modality, the default type is used rather than null.
        return activeModality != null ? activeModality.getModalityType()
                : ModalityType.getDefaultModalityType();
    }

    private ModalityType getOrderModalityType() {
        ModalityType modalityType;
        if (fulfillmentType != null) {
            // ModalityType is looked up by the string form of fulfillmentType.
            modalityType = ModalityType.byValue(fulfillmentType.toString());

        } else {
            modalityType = ModalityType.getDefaultModalityType();
        }
        return modalityType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // 2: see more results, 3: empty results, 4: loading
        if (viewType == 2) {
            return getSeeMoreItemsViewHolder(viewGroup);
        } else if (viewType == 3) {
            return getEmptyViewHolder(viewGroup);
        } else if (viewType == 4) {
            return getLoadingViewHolder(viewGroup);
        }
        return getProductViewHolder(viewGroup);
    }

    private RecyclerView.ViewHolder getEmptyViewHolder(ViewGroup viewGroup) {
        final View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.home_predictive_search_items_empty_row, viewGroup, false);
        return new com.taltelin.mobile.components.recyclerview.EmptyViewHolder(view);
    }

    private RecyclerView.ViewHolder getLoadingViewHolder(ViewGroup viewGroup) {
        final View layoutView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.multiple_shopping_list_items_footer, viewGroup, false);

        return new LoadingViewHolder(layoutView);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder getSeeMoreItemsViewHolder(@NonNull ViewGroup viewGroup) {
        final View moreResultsView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.see_more_results, viewGroup, false);

        // The see-more holder receives the searchTerm that is current when the holder is created,
        // and its click handling is attached here rather than in onBindViewHolder.
        SeeMoreItemsViewHolder seeMoreItemsViewHolder = new SeeMoreItemsViewHolder(
                moreResultsView, seeMoreItemsHandler, searchTerm);
        seeMoreItemsViewHolder.attachClickEvent();
        return seeMoreItemsViewHolder;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder getProductViewHolder(@NonNull ViewGroup viewGroup) {

        // The adapter registers itself as every listener, so product rows report by adapter
        // position.
        ProductViewHolder.Builder builder = new ProductViewHolder.Builder<>(mTaltelinContext, viewGroup)
                .withItemPressListener(this)
                .withViewOptionsListener(this)
                .withItemActionListener(this)
                .withTotalCartQuantityListener(this)
                .withSubcomLimitListener(this)
                .withFulfillmentAvailabilityMessage(!fromModifyOrderFlow);

        // If both the cart and modify-order flags are set, both builder configurations apply and
        // fulfillmentType is set twice.
        if (fromCartFlow) {
            builder.fromCartSearchFlow();
            builder.withFulfillmentType(fulfillmentType);
        }

        if (fromModifyOrderFlow) {
            builder.fromModifyOrderFlow()
                    .withFulfillmentType(fulfillmentType);
        }

        if (fromWeeklyCollection) {
            builder.fromRepurchaseRegulars();
        }

        if (isInStoreMode) {
            builder.inStoreMode();
            builder.useShoppingList();
            builder.withAisleShown();
            builder.withFulfillmentAvailabilityMessage(false);
            builder.withFulfillmentUnAvailabilityMessage(false);
        }

        return builder.create();
    }

    @Override
    public void onItemAction(int quantitySelected, int position, ItemAction itemAction) {
        predictiveTextAdapterPresenter
                .invokeItemAction(filteredValues, position, quantitySelected, itemAction);
    }

    @Override
    public void onMaxQuantityReached() {
        mHost.onMaxQuantityReached();
    }

    @Override
    public void onSubComLimitPressed(int position) {
        // Adapter positions index filteredValues directly because no header rows are offset.
        final CartProduct itemAtPosition = filteredValues.get(position);
        mHost.sendSubcomLimitAnalytic(itemAtPosition, getModalityType());
    }

    @Override
    public void invokeActionButtonCallbackForItem(int quantitySelected, int position,
            ItemAction itemAction) {
        final CartProduct item = filteredValues.get(position);
        // The quantity is adjusted before the host is told, so the host reads
        // item.getListQuantity() after the adjustment.
        productManager.adjustQuantityOnAction(quantitySelected, itemAction, item, getModalityType());
        mHost.actionButtonClicked(item, getItemPositionExcludingHeaders(position), itemAction, "",
                item.getListQuantity());

        // Only this row is rebound, so its quantity display refreshes without reloading the list.
        notifyItemChanged(position);
    }

    @Override
    public void onItemPressed(int position) {
        // Plain presses and total-cart-quantity presses pass false; only view-options presses ask
        // to return to the options view.
        showItemDetails(position, false);
    }

    @Override
    public void onViewOptionsPressed(int position) {
        showItemDetails(position, true);
    }

    @Override
    public void onTotalCartQuantityPressed(int position) {
        showItemDetails(position, false);
    }

    private void showItemDetails(int position, boolean goBackToViewOption) {
        predictiveTextAdapterPresenter.invokeItemPressed(filteredValues,
                getItemPositionExcludingHeaders(position),
                fromWeeklyCollection, goBackToViewOption);
    }

    @Override
    public void invokeItemClickCallback(int position, boolean goBackToViewOption,
            boolean isFavoriteScreen) {
        // The list position and the adapter position are the same, and the origin is passed as an
        // empty string.
        mHost.listItemClicked(filteredValues.get(position), getItemPositionExcludingHeaders(position),
                goBackToViewOption, "", isFavoriteScreen);
    }

    public void updateData(List<CartProduct> filterResults, String searchTerm) {
        // Copies the list, so later changes to the caller's list do not alter the rows shown.
        this.filteredValues = new ArrayList<>(filterResults);
        this.searchTerm = searchTerm;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPositionExcludingHeaders(int position) {
        // There are no header rows, so for example position 3 in the adapter is index 3 in
        // filteredValues.
        return position;
    }

    @Override
    public int getSearchType() {
        return 5;
    }
    
    @Override
    public boolean shouldShowDecoration(int lastItemPosition, int itemPosition) {
        // Every row gets the divider decoration, whatever the two positions are.
        return true;
    }

}
