/*
 * Adapter for the favorites RecyclerView, showing the user's saved cart products as swipeable
 * product cards, or an empty-state view once loading ends with no favorites. The host fills it
 * through setFavoritesList, and item counts, view types and ids are all derived from that list and
 * the isLoading flag. Positions go through the espot-aware helpers of AbstractEspotAdapter before
 * indexing mFavoritesList. Card presses, quantity changes and coupon events come back through the
 * listener interfaces and are forwarded to the FavoritesAdapterHost with the list index.
 */
package com.taltelin.mobile.favorites.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobile.R;
import com.taltelin.mobile.commons.domains.CartProduct;
import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.components.adapter.TaltelinAdapter;
import com.taltelin.mobile.components.product_card_coupon.ProductCardCouponExpandHelper;
import com.taltelin.mobile.components.recyclerview.EnrichedProductViewHolder;
import com.taltelin.mobile.components.recyclerview.MostRelevantCouponActionListener;
import com.taltelin.mobile.components.recyclerview.PaddedDividerItemDecoration;
import com.taltelin.mobile.components.recyclerview.ProductViewHolder;
import com.taltelin.mobile.components.recyclerview.SwipeProductViewHolder;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction;
import com.taltelin.mobile.espot.AbstractEspotAdapter;
import com.taltelin.mobile.home.favorites.FavoritesAdapterHost;
import com.taltelin.mobile.modality.ModalityType;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager;
import com.taltelin.mobile.util.app.CollectionUtil;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Displays the Favorites list
 *
 */
public class FavoriteItemAdapter extends AbstractEspotAdapter
		implements ProductViewHolder.ItemPressListener,
		ProductViewHolder.ItemActionListener,
		ProductViewHolder.ViewOptionsListener,
		ProductViewHolder.TotalCartQuantityListener,
		PaddedDividerItemDecoration.DecorationAdapter,
		TaltelinAdapter,
		MostRelevantCouponActionListener, ProductViewHolder.SubcomLimitListener {

	/**
	 * When loading is finished and the list is empty, getItemCount reports this many rows, all
	 * bound as the empty view.
	 */
	@VisibleForTesting
	public static final int TOTAL_ITEM_COUNT = 2;
	private FavoritesAdapterHost mListener;
	/**
	 * The layout resource id doubles as the view type, so onCreateViewHolder can switch on it
	 * directly.
	 */
	@LayoutRes
	private static final int ITEM_VIEW_EMPTY = R.layout.favorites_empty_view;
	private boolean isLoading;
	private List<CartProduct> mFavoritesList;
	/**
	 * On the home page, cards are built without button animations and quantity changes do not
	 * trigger notifyItemChanged.
	 */
	private boolean mHomePage; // is the adapter being used on the home page
	/**
	 * Holds coupon expand state keyed by product UPC, so a card keeps its state when rows are
	 * recycled or shifted.
	 */
	private ProductCardCouponExpandHelper productCardCouponExpandHelper;
	private final TaltelinContext taltelinContext;
	private ProductManager productManager;

	@Override
	public boolean getDisplayEspots() {
		// Espots are offered only when at least one favorite is present, so the empty state never
		// gets promotional rows.
		return !mFavoritesList.isEmpty();
	}

	/**
	 * Constructor
	 *
	 * @param listener
	 *            FavoritesAdapterHost listener
	 * @param taltelinContext
	 * @param isHome
	 *            whether or not this fragment is on the home page
	 * @param productManager
	 */
	public FavoriteItemAdapter(@NonNull final FavoritesAdapterHost listener,
			@NonNull TaltelinContext taltelinContext,
			final boolean isHome,
			@NonNull final ProductManager productManager) {
		super(listener);
		setHasStableIds(true);
		mListener = listener;
		this.taltelinContext = taltelinContext;
		// Starts in the loading state with an empty list, so getItemCount is 0 and no empty view
		// flashes before data arrives.
		setFavoritesList(true, Collections.<CartProduct> emptyList());
		mHomePage = isHome;
		productCardCouponExpandHelper = new ProductCardCouponExpandHelper();
		this.productManager = productManager;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder;
		switch (viewType) {
		case ITEM_VIEW_EMPTY:
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.favorites_empty_view, parent, false);
			viewHolder = new EmptyViewHolder(view);
			break;
		case R.layout.product_card_view:
			// The adapter registers itself for every card callback, so each card event comes back
			// through the methods below.
			SwipeProductViewHolder.Builder newProductViewHolderBuilder =
					new SwipeProductViewHolder.Builder(taltelinContext, parent)
							.withMostRelevantCouponActionListener(this)
							.withSubcomLimitListener(this)
							.withItemPressListener(this)
							.withViewOptionsListener(this)
							.withItemActionListener(this)
							.withTotalCartQuantityListener(this);
			if (mHomePage) {
				newProductViewHolderBuilder.withoutButtonAnimations();
			}
			viewHolder = newProductViewHolderBuilder.create();
			break;
		default:
			// Any other view type, such as an espot row, is created by the superclass.
			viewHolder = super.onCreateViewHolder(parent, viewType);
		}
		return viewHolder;
	}

	/**
	 * @see androidx.recyclerview.widget.RecyclerView.Adapter#onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder,
	 *      int)
	 */
	@Override public void onBindViewHolder(
			@NonNull final RecyclerView.ViewHolder viewHolder,
			final int position) {
		// The function passed to the superclass binds the rows it hands back; an unknown holder
		// type fails loudly instead of showing stale content.
		super.onBindViewHolderOr(viewHolder, position, new Function1<Integer, RecyclerView.ViewHolder>() {
			@Override public RecyclerView.ViewHolder invoke(Integer adjustedPosition) {
				RecyclerView.ViewHolder bindViewHolder;
				if (viewHolder instanceof SwipeProductViewHolder) {
					EnrichedProductViewHolder productViewHolder = (SwipeProductViewHolder)viewHolder;
					CartProduct favoritesInfoItem = mFavoritesList.get(getItemPositionExcludingHeaders(adjustedPosition));

					// The expanded flag is read again on every bind, so calling notifyItemChanged
					// after a toggle is enough to redraw the coupon section.
					productViewHolder.bind(favoritesInfoItem,
							productCardCouponExpandHelper.isExpanded(favoritesInfoItem.getUpc()),
							taltelinContext.getComponent(UserModalityManager.class).getActiveModality().getModalityType());
					bindViewHolder = productViewHolder;
				} else if (viewHolder instanceof EmptyViewHolder) {
					((EmptyViewHolder) viewHolder).favoritesListEmptyContainer.setVisibility(View.VISIBLE);
					bindViewHolder = viewHolder;
				} else {
					throw new IllegalStateException("Attempt to bind unknown viewHolder: "
							+ viewHolder.getClass().getSimpleName());
				}
				return bindViewHolder;
			}
		});
	}

	@Override
	public int getItemCount() {
		// Example: not loading with no favorites gives 2 rows; still loading with no favorites
		// gives 0; 5 favorites give 5 plus getEspotsBefore(5).
		int emptyItemCount = isLoading ? 0 : TOTAL_ITEM_COUNT;
		return !CollectionUtil.isNullOrEmpty(mFavoritesList) ? mFavoritesList.size() + getEspotsBefore(
				mFavoritesList.size()) : emptyItemCount;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getItemId(final int position) {
		// Stable ids are enabled, so when favorites exist the id comes from the product's
		// hashCode; an empty list falls back to RecyclerView's default id.
		return super.getItemIdOr(position, new Function1<Integer, Long>() {
			@Override public Long invoke(Integer position) {
				if (CollectionUtil.isNullOrEmpty(mFavoritesList)) {
					return FavoriteItemAdapter.super.getItemId(position);
				}
				return (long) mFavoritesList.get(position).hashCode();
			}
		});
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewTypeOr(position, new Function1<Integer, Integer>() {
			@Override
			public Integer invoke(Integer position) {
				// While loading, the product type is returned even with an empty list;
				// getItemCount is 0 then, so no row actually uses it.
				if (isLoading || !CollectionUtil.isNullOrEmpty(mFavoritesList)) {
					return ProductViewHolder.ITEM_VIEW_TYPE_PRODUCT;
				} else {
					return ITEM_VIEW_EMPTY;
				}
			}
		});
	}

	@Override
	public void onItemPressed(int position) {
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

	/**
	 * The adapter position is turned into a list index first, and that same index is what the host
	 * receives.
	 */
	private void showItemDetails(int adjustedPosition, boolean jumpToDetails) {
		final CartProduct item = mFavoritesList.get(getNonEspotItemPositionExcludingHeaders(adjustedPosition));
		mListener.showItemDetails(item,
				getNonEspotItemPositionExcludingHeaders(adjustedPosition),
				jumpToDetails);
	}

	@Override
	public void onItemAction(int quantity, int position, ItemAction itemAction) {
		// Positions of -1 or below, such as RecyclerView.NO_POSITION for a detached holder, are
		// ignored so the list is never indexed out of range.
		if (position > -1) {
			adjustQuantityOnAction(
					quantity,
					mFavoritesList.get(getNonEspotItemPositionExcludingHeaders(position)),
					position,
					itemAction);
		}
	}

	@Override
	public void onMaxQuantityReached() {
		mListener.onMaxQuantityReached();
	}

	/**
	 * Set the list of favorites that are shown in the list.
	 *
	 * @param isLoading
	 *            true if data is still loading, false if loading is complete
	 * @param favorites
	 *            the list of favorites that this object is iterating over.
	 */
	public void setFavoritesList(final boolean isLoading, List<CartProduct> favorites) {
		this.isLoading = isLoading;
		mFavoritesList = favorites;
		// A full refresh is used, since both the row count and the view types may change with the
		// loading flag.
		notifyDataSetChanged();
	}

	/**
	 * Removes header offset, which is zero here, then the espot rows counted before the position;
	 * the result indexes mFavoritesList.
	 */
	public int getNonEspotItemPositionExcludingHeaders(int position) {
		position = getItemPositionExcludingHeaders(position);
		return getNonEspotItemPosition(position);
	}

	/**
	 * Handle add/adjust quantity button click
	 */
	private void adjustQuantityOnAction(
			int quantityAdjust,
			CartProduct product,
			final int position,
			ItemAction itemAction) {

		// The product manager applies the quantity change before the card is redrawn, so the
		// rebind shows the new quantity.
		productManager.adjustQuantityOnAction(quantityAdjust, itemAction, product);

		if (!mHomePage) {
			// notifyItemChanged takes the raw adapter position, while the host below gets the list
			// index.
			notifyItemChanged(position);
		}

		mListener.actionButtonClicked(product,
				getNonEspotItemPositionExcludingHeaders(position), itemAction);
	}

	@Override
	public void onCouponAnalyticsAction(int position,
			ProductCouponAnalyticAction analyticAction) {
		CartProduct item = mFavoritesList.get(getNonEspotItemPositionExcludingHeaders(position));
		mListener.onCouponAnalyticsAction(
				item,
				getNonEspotItemPositionExcludingHeaders(position),
				analyticAction);
	}

	@Override
	public void onCouponExpandCollapse(int position) {
		CartProduct item = mFavoritesList.get(getNonEspotItemPositionExcludingHeaders(position));
		// Toggles by UPC and then redraws the row, whose bind reads the new state.
		productCardCouponExpandHelper.handleExpandCollapse(item.getUpc());
		notifyItemChanged(position);
	}

	@Override
	public void onSubComLimitPressed(int position) {
		CartProduct productItem = this.mFavoritesList.get(getNonEspotItemPositionExcludingHeaders(position));
		// The host gets the adapter position here, not the list index as in the other callbacks.
		mListener.sendSubcomLimitAnalytic(productItem, getCurrentModality(), position);
	}

	private ModalityType getCurrentModality() {
		return taltelinContext.getComponent(UserModalityManager.class)
				.getActiveModality()
				.getModalityType();
	}

	@Override
	public int getItemPositionExcludingHeaders(int position) {
		// The list has no header rows, so adapter positions are used unchanged.
		return position;
	}

	@Override
	public boolean shouldShowDecoration(int position, int decorationPadding) {
		// Every position gets the divider decoration.
		return true;
	}

	/**
	 * EmptyViewHolder extends ViewHolder
	 */
	class EmptyViewHolder extends RecyclerView.ViewHolder {

		/**
		 * Found once in the constructor; onBindViewHolder only sets it visible.
		 */
		public LinearLayout favoritesListEmptyContainer;

		public EmptyViewHolder(@NonNull View itemView) {
			super(itemView);
			favoritesListEmptyContainer = itemView.findViewById(R.id.favorites_list_empty_container);
		}
	}
}
