package com.taltelin.mobile.yellowtag.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobile.R;
import com.taltelin.mobile.commons.domains.CartProduct;
import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.components.adapter.TaltelinAdapter;
import com.taltelin.mobile.components.product_card_coupon.ProductCardCouponExpandHelper;
import com.taltelin.mobile.components.recyclerview.MostRelevantCouponActionListener;
import com.taltelin.mobile.components.recyclerview.PaddedDividerItemDecoration;
import com.taltelin.mobile.components.recyclerview.ProductViewHolder;
import com.taltelin.mobile.components.recyclerview.SwipeProductViewHolder;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction;
import com.taltelin.mobile.modality.ModalityType;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager;
import com.taltelin.mobile.util.app.CollectionUtil;

import java.util.Collections;
import java.util.List;

/**
 * This is the adapter that displays yellow tagged products
 */
@SuppressWarnings("FieldCanBeLocal")
public class YellowTagListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ProductViewHolder.ItemActionListener, ProductViewHolder.ItemPressListener,
        ProductViewHolder.TotalCartQuantityListener, ProductViewHolder.SubcomLimitListener,
        PaddedDividerItemDecoration.DecorationAdapter, TaltelinAdapter, ProductViewHolder.ViewOptionsListener,
        MostRelevantCouponActionListener {
    private static final int TOTAL_ITEM_COUNT = 1;

    @LayoutRes
    private static final int ITEM_VIEW_EMPTY = R.layout.yellowtag_empty_view;
    private final TaltelinContext taltelinContext;
    private List<CartProduct> mYellowTagsLists;
    private HostAdapter mHostAdapter;
    private boolean mIsAuthenticated;
    private ProductManager productManager;

    private boolean mHomePage;
    private boolean isInStoreMode;
    private boolean isLoading;

    private ProductCardCouponExpandHelper productCardCouponExpandHelper;

    /**
     * Instantiates the YellowTagListAdapter
     * @param hostAdapter callback interface that passes messages to the host
     * @param taltelinContext common dependencies
     * @param isAuthenticated current user authentication status
     * @param isHomePage whether the adapter is being displayed on the home page
     */
    public YellowTagListAdapter(HostAdapter hostAdapter,
            final TaltelinContext taltelinContext,
                                   boolean isAuthenticated, boolean isHomePage, ProductManager productManager) {

        // Row ids come from each product's hashCode, so a row keeps its id across
        // notifyDataSetChanged while its hash stays the same.
        setHasStableIds(true);
        this.taltelinContext = taltelinContext;
        // This call clears isLoading and installs an empty list so the list is never null.
        setYellowTagsLists(Collections.<CartProduct> emptyList());
        this.mHostAdapter = hostAdapter;
        this.mIsAuthenticated = isAuthenticated;
        this.mHomePage = isHomePage;
        this.productCardCouponExpandHelper = new ProductCardCouponExpandHelper();
        this.isInStoreMode = isFromInStore(taltelinContext);
        this.productManager = productManager;
        // Must come after setYellowTagsLists above, which cleared it; restoring true keeps the
        // empty view hidden until real data arrives.
        this.isLoading = true;
    }

    /**
     * Inflates the layout based on view type and delegates the binding to ViewHolder base class
     *
     * @param parent parent view group
     * @param viewType type of the view to create
     * @return ViewHolder
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types are layout ids, so the empty layout id doubles as its view type and cannot
        // clash with the product type.
        if (viewType == ITEM_VIEW_EMPTY) {
            final View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(ITEM_VIEW_EMPTY, parent, false);
            return new EmptyViewHolder(itemView);
        }
        SwipeProductViewHolder.Builder builder = new SwipeProductViewHolder.Builder(taltelinContext, parent);
        builder.withMostRelevantCouponActionListener(this);
        builder.withItemPressListener(this);
        builder.withViewOptionsListener(this);
        builder.withSubcomLimitListener(this);
        // Quantity and cart-total listeners are attached only when authenticated; the flag is read
        // when a holder is created, not when it is bound.
        if (mIsAuthenticated) {
            builder.withItemActionListener(this);
            builder.withTotalCartQuantityListener(this);
        }
        if (mHomePage) {
            builder.withoutButtonAnimations();
        }
        // In-store mode shows aisle info and hides both fulfillment messages.
        if (isInStoreMode) {
            builder.inStoreMode();
            builder.useShoppingList();
            builder.withAisleShown();
            builder.withFulfillmentAvailabilityMessage(false);
            builder.withFulfillmentUnAvailabilityMessage(false);
        }
        return builder.create();
    }

    /**
     * @param holder view holder
     * @param position position  of the item
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SwipeProductViewHolder) {
            EnrichedProduct product = mYellowTagsLists.get(position);
            ((SwipeProductViewHolder) holder).bind(
                    product,
                    productCardCouponExpandHelper.isExpanded(product.getUpc()),
                    getCurrentModality());
        } else if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).saleItemsEmptyContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public long getItemId(int position) {
        // With no items there is at most the single empty row, which falls back to the default id.
        if (CollectionUtil.isNullOrEmpty(mYellowTagsLists)) {
            return super.getItemId(position);
        } else {
            return mYellowTagsLists.get(position).hashCode();
        }
    }

    @Override
    public int getItemCount() {
        // While loading with no items the count is 0; after loading with no items it is 1, the
        // empty row. With 5 items it is 5.
        int emptyViewIndicator = 0;
        if (!isLoading) {
            emptyViewIndicator = TOTAL_ITEM_COUNT;
        }
        return CollectionUtil.isNullOrEmpty(mYellowTagsLists) ? emptyViewIndicator : mYellowTagsLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Matches getItemCount: the empty type appears only once loading has finished and the list
        // is empty.
        if (!isLoading && CollectionUtil.isNullOrEmpty(mYellowTagsLists)) {
            return ITEM_VIEW_EMPTY;
        }
        return ProductViewHolder.ITEM_VIEW_TYPE_PRODUCT;
    }

    /**
     * The recycler view adapter can have several headers.This returns only the items from the items list
     *
     * @param position position
     * @return position of item
     */
    @Override
    public int getItemPositionExcludingHeaders(int position) {
        // This adapter has no header rows, so positions pass through unchanged.
        return position;
    }

    /**
     * Informs the decoration item to display the divider
     *
     * @param position       element position
     * @param adapterSize    size of the adapter
     * @return always true
     */
    @Override
    public boolean shouldShowDecoration(int position, int adapterSize) {
        return true;
    }

    /**
     * Sets the Yellow tag items
     *
     * @param items the yellow tags
     */
    public void setYellowTagsLists(List<CartProduct> items) {
        // A null list is ignored: the previous list stays and isLoading is unchanged. Any non-null
        // list, even empty, ends loading.
        if (items != null) {
            isLoading = false;
            mYellowTagsLists = items;
            notifyDataSetChanged();
        }
    }

    /**
     * Used to toggle between the authenticated and unauthenticated states
     *
     * @param isAuthenticated current user authentication status
     */
    public void setUserAuthentication(boolean isAuthenticated) {
        // No rebind happens; holders already created keep the listeners they were built with.
        this.mIsAuthenticated = isAuthenticated;
    }


    /**
     * Callback from the ViewHolder to handle item actions
     *
     * @param targetQuantity quantity of the item
     * @param position       position in the {@link YellowTagListAdapter} of the item
     * @param action         {@link ItemAction}
     */
    @Override
    public void onItemAction(int targetQuantity, int position, ItemAction action) {
        // A position of -1 means the holder is no longer attached to a row, so the event is
        // dropped.
        if (position > -1) {
            CartProduct product = mYellowTagsLists.get(position);

            // Update quantity on action
            productManager.adjustQuantityOnAction(targetQuantity, action, product);

            // On the home page the row is not rebound here after the quantity change.
            if (!mHomePage) {
                notifyItemChanged(position);
            }

            // The host is told after the quantity was adjusted, so it sees the updated product.
            mHostAdapter.onActionPressed(product, getItemPositionExcludingHeaders(position), action);
        }
    }

    /**
     * Callback from the ViewHolder when the maximum quantity is reached
     */
    @Override
    public void onMaxQuantityReached() {
        mHostAdapter.onMaxQuantityReached();
    }

    /**
     * Callback from the ViewHolder to show the details of the item
     *
     * @param position position of the item
     */
    @Override
    public void onItemPressed(int position) {
        showItemDetails(position, false);
    }

    /**
     * Callback from the ViewHolder to show the details of the item with its options
     *
     * @param position position of the item
     */
    @Override
    public void onViewOptionsPressed(int position) {
        showItemDetails(position, true);
    }

    /**
     * Callback from the ViewHolder to show the details of the item
     *
     * @param position position of the item
     */
    @Override
    public void onTotalCartQuantityPressed(int position) {
        showItemDetails(position, false);
    }

    @Override
    public void onSubComLimitPressed(int position) {
        if (position > -1) {
            CartProduct product = mYellowTagsLists.get(position);
            mHostAdapter.sendSubcomLimitAnalytic(product, getCurrentModality());
        }
    }

    /**
     * fromCart is passed in the showOptions slot, and addToList is always false.
     * onViewOptionsPressed passes true; the other two callers pass false.
     */
    private void showItemDetails(int position, boolean fromCart) {
        if (position > -1) {
            CartProduct product = mYellowTagsLists.get(position);
            mHostAdapter.showItemDetails(product, getItemPositionExcludingHeaders(position), false, fromCart);
        }
    }

    @Override
    public void onCouponAnalyticsAction(int position, ProductCouponAnalyticAction actionType) {
        CartProduct cartProduct = mYellowTagsLists.get(position);
        mHostAdapter.onCouponAnalyticsAction(cartProduct, position, actionType);
    }

    @Override
    public void onCouponExpandCollapse(int position) {
        CartProduct item = mYellowTagsLists.get(position);
        // Expansion state is keyed by UPC, so it follows the product rather than the row position.
        productCardCouponExpandHelper.handleExpandCollapse(item.getUpc());
        notifyItemChanged(position);
    }

    /**
     * Read once in the constructor; a later change to the preference needs a new adapter. It
     * defaults to false when unset.
     */
    private boolean isFromInStore(TaltelinContext taltelinContext) {
        return taltelinContext.getPreferencesManager().getBoolean("IN_STORE_ACTIVE",false);
    }

    /**
     * Looked up on every bind, so rows reflect the modality active at bind time.
     */
    private ModalityType getCurrentModality() {
        return taltelinContext.getComponent(UserModalityManager.class)
                .getActiveModality()
                .getModalityType();
    }

    /**
     * Fragment shows an empty list when there are no Yellowtag items
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout saleItemsEmptyContainer;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            saleItemsEmptyContainer = itemView.findViewById(R.id.sale_items_empty_container);
        }
    }
}
