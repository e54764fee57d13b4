/*
 * Shows product search results in a RecyclerView, mixing product cards with loading, empty, "more
 * results" header and espot banner rows. The ProductPositionMapper decides each row's count, view
 * type and product index, and the EspotController holds the banners, so both must be rebuilt
 * through setData or updateData whenever the product list changes. Card callbacks arrive with
 * adapter positions, are mapped to product indices, and are forwarded to the ProductAdapterHost,
 * which also supplies search text and next-page loading. setLoading and setInStoreSearchMode only
 * set flags: the first is read at the next setData or updateData, the second when cards are next
 * created.
 */
package com.taltelin.mobile.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobile.R;
import com.taltelin.mobile.checkout.domain.FulfillmentType;
import com.taltelin.mobile.commons.domains.CartProduct;
import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.components.adapter.TaltelinAdapter;
import com.taltelin.mobile.components.product_card_coupon.ProductCardCouponExpandHelper;
import com.taltelin.mobile.components.recyclerview.EnrichedProductViewHolder;
import com.taltelin.mobile.components.recyclerview.EspotBannerViewHolder;
import com.taltelin.mobile.components.recyclerview.MostRelevantCouponActionListener;
import com.taltelin.mobile.components.recyclerview.PaddedDividerItemDecoration;
import com.taltelin.mobile.components.recyclerview.ProductViewHolder;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction;
import com.taltelin.mobile.espot.Espot;
import com.taltelin.mobile.home.search.SearchType;
import com.taltelin.mobile.modality.ModalityType;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.modality.domain.Modality;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager;
import com.taltelin.mobile.search.viewmodel.EspotController;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * Contain data for all our items in the search list.
 */
public class SearchProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ProductViewHolder.ItemPressListener,
        ProductViewHolder.ViewOptionsListener,
        ProductViewHolder.ItemActionListener,
        ProductViewHolder.TotalCartQuantityListener,
        ProductViewHolder.SubcomLimitListener,
        PaddedDividerItemDecoration.DecorationAdapter,
        AdapterProductUpdater,
        TaltelinAdapter,
        MostRelevantCouponActionListener {

	/**
	 * Same value as RecyclerView's own no-position marker; used to skip binding and to ignore
	 * banner dismissals for holders that no longer have a position.
	 */
	private static final int NO_POSITION = -1;

	public static final String EXTRA_SEARCH_QUERY = "EXTRA_SEARCH_QUERY";
	/**
	 * View type ids returned by the position mapper. onCreateViewHolder checks only loading,
	 * empty, header and banner, so every other id, VIEW_FREE_FORM_ITEM included, gets a product
	 * card.
	 */
	public static final int VIEW_TYPE_PRODUCT = 0;
	public static final int VIEW_TYPE_LOADING = 1;
	public static final int VIEW_TYPE_EMPTY = 2;
	public static final int VIEW_ESPOT_BANNER = 3;
	public static final int VIEW_TYPE_RELEVANT_RESULT_HEADER = 4;
	public static final int VIEW_FREE_FORM_ITEM = 5;
	/**
	 * Replaced by a fresh ArrayList copy on every setData and updateData, so clearData can clear
	 * it without touching the caller's list.
	 */
	private List<CartProduct> products;
	private String productSearchId;
	private boolean fromModifyOrderFlow;
	private boolean fromWeeklyCollection;

	private ProductCardCouponExpandHelper productCardCouponExpandHelper;
	private ProductAdapterHost host;
	private final TaltelinContext taltelinContext;
	private boolean isBroaderCategorySearch;
	private int searchType;
	private FulfillmentType fulfillmentType;
	private boolean excludeMostRelevantCoupons;
	private boolean isAuthenticated;
	private boolean isInStoreSearchMode;
	private EspotController eSpotsViewModel;
	/**
	 * Source of item count, view types and the adapter-position-to-product-index mapping; it holds
	 * its own reference to the products, so it must be given the list again after each
	 * replacement.
	 */
	private ProductPositionMapper positionMapper = new ProductPositionMapper();
	private ProductManager productManager;
	private boolean fromCartFlow;
	private boolean isProductAdapterRefactorEnabled;
	/**
	 * Read only when passed to positionMapper.setData, so changing it alone does not change the
	 * rows until the next setData or updateData.
	 */
	private boolean isLoading;

	public SearchProductAdapter(ProductAdapterHost host,
								TaltelinContext taltelinContext,
								boolean fromModifyOrderFlow,
								boolean fromWeeklyCollection,
								FulfillmentType fulfillmentType,
								boolean excludeMostRelevantCoupons,
								ProductManager productManager,
								boolean fromCartFlow,
								boolean isProductAdapterRefactorEnabled) {
		this.fromModifyOrderFlow = fromModifyOrderFlow;
		this.fromWeeklyCollection = fromWeeklyCollection;
		this.excludeMostRelevantCoupons = excludeMostRelevantCoupons;
		// Initialize to empty list
		this.products = Collections.emptyList();
		this.host = host;
		this.taltelinContext = taltelinContext;
		this.fulfillmentType = fulfillmentType;
		// Deep search is the default until setLoading or setSearchType supplies another type.
		this.searchType = SearchType.DEEP_SEARCH.toCficEventSearchType();
		// Read once here; setAuthenticated changes it later, but only cards created afterwards get
		// the quantity listeners, because those are attached in onCreateViewHolder.
		this.isAuthenticated = taltelinContext.getComponent(TaltelinUserManagerComponent.class)
				.isAuthenticated();
		this.eSpotsViewModel = new EspotController();
		this.productManager = productManager;
		this.fromCartFlow = fromCartFlow;
		this.isProductAdapterRefactorEnabled = isProductAdapterRefactorEnabled;
		this.positionMapper.setProductAdapterRefactorEnabled(isProductAdapterRefactorEnabled);
	}

	public void resetLoading() {
		isLoading = false;
	}

	/**
	 * Only marks loading; the loading row appears once setData or updateData passes the flag to
	 * the mapper.
	 */
	public void setLoading(int searchType) {
		isLoading = true;
		this.searchType = searchType;
	}

	/**
	 * Keeps the current espots, search id and broader-category flag, so the next setData filters
	 * the same banners against zero products.
	 */
	@Override
	public void clear() {
		resetLoading();
		setData(Collections.emptyList(), eSpotsViewModel.getESpots(), productSearchId, isBroaderCategorySearch);
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	/**
	 * The adapter position is mapped to a product index first, because banner and header rows sit
	 * between products.
	 */
	@Override
	public void onCouponAnalyticsAction(int adapterPosition, ProductCouponAnalyticAction action) {
		int index = positionMapper.getItemPosition(adapterPosition);
		CartProduct product = products.get(index);
		host.onCouponAnalyticsAction(product, index, action, productSearchId);
	}

	/**
	 * Expanded state is kept by UPC in the helper, and only this row is rebound to show the
	 * change.
	 */
	@Override
	public void onCouponExpandCollapse(int adapterPosition) {
		int index = positionMapper.getItemPosition(adapterPosition);
		productCardCouponExpandHelper.handleExpandCollapse(products.get(index).getUpc());
		notifyItemChanged(adapterPosition);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == VIEW_TYPE_LOADING) {
			View loadingViewHolderLayout = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.multiple_shopping_list_items_footer, parent, false);
			return new LoadingViewHolder(loadingViewHolderLayout);
		} else if (viewType == VIEW_TYPE_EMPTY) {
			View emptyViewHolderLayout = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.deep_search_empty_row, parent, false);
			// Tapping clear filters on the empty row is handed to the host; Unit.INSTANCE is
			// returned because the callback is a Kotlin lambda.
			return new EmptyViewHolder(emptyViewHolderLayout, () -> {
				host.onClearFilters();
				return Unit.INSTANCE;
			});
		} else if (viewType == VIEW_TYPE_RELEVANT_RESULT_HEADER) {
			View moreResultsLayout = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.deep_search_more_results_row, parent, false);
			return new MoreResultsViewHolder(moreResultsLayout);
		} else if (viewType == VIEW_ESPOT_BANNER) {
			View inflate = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.espot_banner_view, parent, false);
			return new EspotBannerViewHolder(inflate, espot -> {
				host.onESpotRendered(espot);
				return Unit.INSTANCE;
			}, espot -> {
				host.onESpotTapped(espot);
				return Unit.INSTANCE;
			});
		} else {
			// Product cards are configured from the adapter's flags at creation time, so a flag
			// changed later does not reach cards that already exist.
			ProductViewHolder.Builder builder = new EnrichedProductViewHolder
					.Builder<>(taltelinContext, parent)
					.withMostRelevantCouponActionListener(this)
					.withItemPressListener(this)
					.withViewOptionsListener(this)
					.withSubcomLimitListener(this)
					.withFulfillmentType(fulfillmentType)
					.withFulfillmentAvailabilityMessage(! fromModifyOrderFlow);
			// Add-to-cart and cart-quantity listeners are attached only for signed-in users.
			if (isAuthenticated) {
				builder.withItemActionListener(this);
				builder.withTotalCartQuantityListener(this);
			}

			if (fromModifyOrderFlow) {
				builder.fromModifyOrderFlow();
			} else if (fromWeeklyCollection) {
				builder.fromRepurchaseRegulars();
			}

			// Most relevant coupons are hidden in the modify-order flow even when the constructor
			// flag allows them.
			if (fromModifyOrderFlow || excludeMostRelevantCoupons) {
				builder.excludeMostRelevantCoupons();
			}
			// In-store rows show aisles and shopping-list controls, and both availability messages
			// are set to false after the earlier availability setting.
			if (isInStoreSearchMode) {
				builder.inStoreMode();
				builder.useShoppingList();
				builder.withAisleShown();
				builder.withFulfillmentAvailabilityMessage(false);
				builder.withFulfillmentUnAvailabilityMessage(false);
			}

			if (fromCartFlow) {
				builder.fromCartSearchFlow();
			}

			return builder.create();
		}
	}

	@Override
	public int getItemViewType(int position) {
		return positionMapper.getItemViewType(position);
	}

	@Override
	public int getItemCount() {
		return positionMapper.getItemCount();
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		// A holder without a position has nothing to bind.
		if (position == NO_POSITION) {
			return;
		}

		if (holder instanceof EmptyViewHolder) {
			// With the refactor enabled, the empty row's text is not refreshed while a load is
			// still running.
			if (!isProductAdapterRefactorEnabled || !isLoading) {
				updateSearchString((EmptyViewHolder) holder);
			}
		} else {
			String searchString = host.getSearchString().trim();
			if (holder instanceof LoadingViewHolder) {
				LoadingViewHolder loadingHolder = (LoadingViewHolder) holder;
				// A pagination loading row asks the host for the next page as soon as it is bound
				// and shows the plain search text; otherwise it is the first-load row and also
				// shows the search type.
				if (positionMapper.checkPaginationLoading(position)) {
					host.getNextSetOfProducts();
					loadingHolder.setSearchString(searchString);
				} else {
					loadingHolder.setSearchString(searchType, searchString);
				}
			} else if (holder instanceof EspotBannerViewHolder) {
				bindEspot((EspotBannerViewHolder) holder, position);
			} else if (holder instanceof EnrichedProductViewHolder) {
				EnrichedProduct product = positionMapper.getItem(position);
				if (product != null) {
					((EnrichedProductViewHolder) holder)
							.bind(product,
									productCardCouponExpandHelper.isExpanded(product.getUpc()),
									getModalityType());
				}

                // In the refactored flow, binding the last row starts the next page, but only when
                // the host says more can be fetched.
                if (isProductAdapterRefactorEnabled) {
                    if ((position == positionMapper.getItemCount() - 1)
                            && host.canFetchNextSetOfProducts()) {
                        host.getNextSetOfProducts();
                    }
                }
			} else if (holder instanceof MoreResultsViewHolder) {
				((MoreResultsViewHolder) holder).setMoreResultText(searchString);
			}
		}
	}

	@VisibleForTesting
	public void updateSearchString(EmptyViewHolder holder) {
		// Example: a broader category search of type CATEGORY_SEARCH that returned products shows
		// the previous search term with the category name; otherwise the search string is used,
		// falling back to the category name when the string is null or empty.
		if (isBroaderCategorySearchWithItems()) {
			holder.setSearchStringDepartment(host.getPreviousSearchTermForCategory(),
					host.getCategoryName());
		} else {
			holder.setSearchString(host.getSearchString() != null
					&& !host.getSearchString().isEmpty() ?
					host.getSearchString() : host.getCategoryName());
			holder.setAdditionalMessageString(host.getSearchResultsMessage(),
					host.showClearingFiltersText());

		}
	}

	/**
	 * All three are needed: the broader-category flag, at least one product, and the category
	 * search type.
	 */
	private boolean isBroaderCategorySearchWithItems() {
		return isBroaderCategorySearch
				&& products != null
				&& !products.isEmpty()
				&& searchType == SearchType.CATEGORY_SEARCH.toCficEventSearchType();
	}

	@Override
	public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
		if (holder instanceof EspotBannerViewHolder) {
			// The same broader-category correction as bindEspot is applied, so the banner reported
			// as detached is the one that was bound to this row.
			Espot eSpot = eSpotsViewModel.eSpotForPosition(positionMapper.getPositionForBroaderCategory(holder.getAdapterPosition()));
			if (holder.getItemViewType() == VIEW_ESPOT_BANNER && eSpot != null) {
				host.onESpotDetached(eSpot);
			}
		}
	}

	/**
	 * Modify-order and cart flows use the order's fulfillment type; other flows use the user's
	 * active modality, and both fall back to the default when nothing is set.
	 */
	protected ModalityType getModalityType() {
		ModalityType modalityType = ModalityType.getDefaultModalityType();
		if (fromModifyOrderFlow || fromCartFlow) {
			modalityType = getOrderModalityType();
		} else {
			Modality modality = taltelinContext.getComponent(UserModalityManager.class)
					.getActiveModality();
			if (modality != null) {
				modalityType = modality.getModalityType();
			}
		}
		return modalityType;
	}

	/**
	 * The fulfillment type is mapped to a modality by its string value, with the default when no
	 * fulfillment type was given.
	 */
	private ModalityType getOrderModalityType() {
		return fulfillmentType != null
				? ModalityType.byValue(fulfillmentType.toString())
				: ModalityType.getDefaultModalityType();
	}

	/**
	 * Order matters: the old list is cleared, the new one is copied, espots are filtered against
	 * the new product count, then new controllers are built before the mapper sees them. A new
	 * expand helper means every coupon is collapsed after a data change.
	 */
	public void setData(
			@NonNull List<CartProduct> products,
			List<Espot> eSpots,
			String productSearchId,
			boolean isBroaderCategorySearch) {
		clearData();
		this.products = new ArrayList<>(products);
		List<Espot> validEspots =
				EspotController.Companion.filterInvalidEspots(this.products.size(), eSpots);
		this.eSpotsViewModel = new EspotController();
		eSpotsViewModel.setESpots(validEspots);

		productCardCouponExpandHelper = new ProductCardCouponExpandHelper();
		this.productSearchId = productSearchId;
		this.isBroaderCategorySearch = isBroaderCategorySearch;
		positionMapper.setData(this.products, isBroaderCategorySearch, isLoading, eSpotsViewModel, host);
		notifyDataSetChanged();
	}

	/**
	 * Drops the espots and search id as well, unlike clear, which keeps them.
	 */
	public void setEmptyResult() {
		resetLoading();
		setData(Collections.emptyList(), Collections.emptyList(), "", false);
	}

	/**
	 * Only notifies when there was something to clear; callers notify again after loading the new
	 * data.
	 */
	private void clearData() {
		if (!products.isEmpty()) {
			products.clear();
			notifyDataSetChanged();
		}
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
	 * The bounds check turns taps on rows whose mapped index falls outside the product list into
	 * no-ops.
	 */
	private void showItemDetails(int position, boolean shouldLaunchModifyActivityOnly) {
		int index = positionMapper.getItemPosition(position);
		if (products != null && index >= 0 && index < products.size()) {
			host.listItemClicked(
					products.get(index),
					index,
					productSearchId,
					shouldLaunchModifyActivityOnly,
					isBroaderCategorySearch);
		}
	}

	@Override
	public void onItemAction(int quantity, int position, ItemAction action) {
		int index = positionMapper.getItemPosition(position);
		if (products != null && index >= 0 && index < products.size()) {
			CartProduct product = products.get(index);
			// Modify-order and cart flows pass the order's modality so the quantity change follows
			// that order's fulfillment; other flows use the overload without one.
			if (fromModifyOrderFlow) {
				productManager.adjustQuantityOnAction(
						quantity, action, product, getOrderModalityType());
			} else if (fromCartFlow) {
				productManager.adjustQuantityOnAction(
						quantity, action, product, getOrderModalityType());
			} else {
				productManager.adjustQuantityOnAction(quantity, action, product);
			}
			// The row is refreshed and the host is told after the adjustment, so it receives the
			// list quantity that results from the action.
			notifyItemChanged(position);
			host.actionButtonClicked(product, index, action, productSearchId,
					product.getListQuantity());
		}
	}

	@Override
	public void onMaxQuantityReached() {
		host.onMaxQuantityReached();
	}

	@Override
	public void onSubComLimitPressed(int adapterPosition) {
		// Unlike the other callbacks, the mapper is asked for the product with the adapter
		// position directly, and a null result sends nothing.
		CartProduct product = positionMapper.getItem(adapterPosition);
		if (product != null) {
			host.sendSubcomLimitAnalytic(product, getModalityType());
		}
	}

	@Override
	public int getItemPositionExcludingHeaders(int adapterPosition) {
		// Decoration indexes come from the espot controller's translation, not from the position
		// mapper.
		return eSpotsViewModel.translateToProductPosition(adapterPosition);
	}

	@Override
	public boolean shouldShowDecoration(int position, int offset) {
		return true;
	}

	public void setAuthenticated(boolean authenticated) {
		this.isAuthenticated = authenticated;
	}

	@Override
	public int getSearchType() {
		return searchType;
	}

	@Override
	public List<CartProduct> getProductResults() {
		return products;
	}

	@Override
	public void updateData(List<CartProduct> productList) {
		// Unlike setData, the espots, search id and expand helper are kept, and loading is reset
		// before the mapper update, so the loading row goes away with the new list.
		clearData();
		this.products = new ArrayList<>(productList);
		resetLoading();
		positionMapper.setData(this.products, isBroaderCategorySearch, isLoading, eSpotsViewModel, host);
		notifyDataSetChanged();
	}

	@Override
	public boolean hasItems() {
		return products != null && !products.isEmpty();
	}

	@Override
	public void setInStoreSearchMode(boolean inStoreSearchMode) {
		isInStoreSearchMode = inStoreSearchMode;
	}

	private void bindEspot(EspotBannerViewHolder viewHolder, int i) {
		// The espot is looked up by a position corrected for broader-category layouts. The removal
		// below notifies the holder's adapter position at the time of dismissal.
		int correctedPosition =
				positionMapper.getPositionForBroaderCategory(i);
		viewHolder.bind(eSpotsViewModel, correctedPosition, () -> {
			Espot esportForPosition = eSpotsViewModel.eSpotForPosition(correctedPosition);
			int currentPosition = viewHolder.getAdapterPosition();
			// Nothing happens if the banner was already removed or the holder is no longer
			// attached.
			if (esportForPosition != null && currentPosition != NO_POSITION) {
				eSpotsViewModel.removeEspot(esportForPosition);
				notifyItemRemoved(currentPosition);
			}
			return Unit.INSTANCE;
		});
	}

	/**
	 * Source retention lets lint check int arguments against these view types without keeping the
	 * annotation at runtime.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@IntDef({
			VIEW_TYPE_PRODUCT,
			VIEW_TYPE_LOADING,
			VIEW_TYPE_EMPTY,
			VIEW_ESPOT_BANNER,
			VIEW_TYPE_RELEVANT_RESULT_HEADER,
			VIEW_FREE_FORM_ITEM
	})
	public @interface VIEWTYPE {
	}

}
