/*
 * Shows the user's favorite products in a RecyclerView, with espots mixed in, for either a "start
 * my list" or a "start my cart" entry point, chosen by mFromShoppingList. An activity-scoped
 * FavoritesViewModel supplies favorites and espots through LiveData observed in onCreate, and the
 * adapter built in onViewCreated receives them through loadFavoritesTagListItems and loadEspots.
 * Reloads come from onResume, from a content observer on the coupon database that is registered
 * only between onResume and onPause, and from the view model's favorites-changes LiveData. Adapter
 * callbacks pass add actions to ProductManager and send analytics whose page, component and scope
 * follow the same flag.
 */
package com.taltelin.mobile.favorites.view.ui;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.taltelin.mobile.R;
import com.taltelin.mobile.analytics.DisplayAlertAnalyticsWrapper;
import com.taltelin.mobile.analytics.EngageModalityDrawerAnalyticsWrapper;
import com.taltelin.mobile.analytics.events.transforms.AddToCartScenarioProductTransformKt;
import com.taltelin.mobile.analytics.events.transforms.AddToListScenarioProductTransformKt;
import com.taltelin.mobile.analytics.events.transforms.ViewProductScenarioProductTransformKt;
import com.taltelin.mobile.analytics.events.util.CouponAnalyticUtil;
import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.BasketIDType;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductMegaEvent;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductRecipe;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartComponentName;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartEvent;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartFilter;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartPostOrder;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartScenario;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartSearch;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListComponentName;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListEvent;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListFilter;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListPostOrder;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListScenario;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListSearch;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListWeeklyAd;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductComponent;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductScenario;
import com.taltelin.mobile.cart.BasketType;
import com.taltelin.mobile.cart.utils.CartUtils;
import com.taltelin.mobile.commons.domains.CartProduct;
import com.taltelin.mobile.commons.domains.ItemSource;
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithEspots;
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithViewCoupon;
import com.taltelin.mobile.coupon.list.model.CouponPage;
import com.taltelin.mobile.deeplink.DeepLinkLauncher;
import com.taltelin.mobile.digitalcoupons.domain.Coupon;
import com.taltelin.mobile.digitalcoupons.domain.CouponContentUri;
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction;
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticActionManager;
import com.taltelin.mobile.espot.Espot;
import com.taltelin.mobile.espot.EspotUtils;
import com.taltelin.mobile.favorites.model.ShopAllItemsPage;
import com.taltelin.mobile.favorites.view.adapter.FavoriteItemAdapter;
import com.taltelin.mobile.favorites.view.data.FavoritesViewModel;
import com.taltelin.mobile.fragments.common.AbstractFragment;
import com.taltelin.mobile.home.favorites.FavoritesAdapterHost;
import com.taltelin.mobile.modality.ModalityType;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager;
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic;
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragmentActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * The favorites list fragment containing embedded user favorite items
 */
public class FavoritesFragment extends AbstractFragment implements FavoritesAdapterHost {


	@Inject
	ProductCouponAnalyticActionManager productCouponAnalyticActionManager;
	
	@Inject
	AnalyticsManager analyticsManager;

	@Inject
	ProductManager mProductManager;

	@Inject
	EngageModalityDrawerAnalyticsWrapper analyticsWrapper;

	/**
	 * Used in onCreate with requireActivity(), so the view model is scoped to the host activity
	 * and is shared with other fragments of that activity that ask for the same class.
	 */
	@Inject
	ViewModelProvider.Factory viewModelFactory;

	/** The favorite tag list fragment's embedded recycler view */
	public RecyclerView favoritesRecyclerView;

	/**
	 * Created in onViewCreated; the onCreate observers use the fragment as owner, so they deliver
	 * only once it is started, which is after the adapter exists.
	 */
	private FavoriteItemAdapter adapter;

	private FavoritesViewModel favoritesViewModel;

	/**
	 * Chooses list or cart for every analytics page, component, feature name and view model scope
	 * in this class; restored from saved state in preference to arguments.
	 */
	private boolean mFromShoppingList;
	/**
	 * True while the first favorites after sign-in are awaited: onResume skips the reload and
	 * espot display, onCreate skips the espot fetch, and a progress dialog is shown; cleared when
	 * favorites first arrive.
	 */
	private boolean mFromSignIn;

	/**
	 * The same keys are used for the creation arguments and for the saved instance state.
	 */
	private static final String EXTRA_FROM_SHOPPING_LIST = "EXTRA_FROM_SHOPPING_LIST";
	private static final String EXTRA_FROM_SIGN_IN = "EXTRA_FROM_SIGN_IN";

	@Inject
	DisplayAlertAnalyticsWrapper displayAlertAnalyticsWrapper;

	@Override
	public String getAnalyticsPageName() {
		return mFromShoppingList ? "app:products:start-my-list" : 
			"app:products:start-my-cart";
	}	

	/**
	 * Unregistering here means coupon database changes while the fragment is not resumed trigger
	 * no reload; hiding espots pairs with showAllEspots in onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		unRegisterCouponObserver();

		favoritesViewModel.hideAllEspots();
	}

	@Override
	public void onResume() {
		super.onResume();
		// After sign-in neither a reload nor showAllEspots runs here; favorites then arrive from
		// the shared view model or from the coupon observer.
		if (!mFromSignIn) {
			reloadFavorites();

			favoritesViewModel.showAllEspots();
		}
		// Registered on every resume and removed on every pause, so at most one registration is
		// active at a time.
		registerCouponObserver();
	}

	/**
	 * Shows the loading dialog on each resume while mFromSignIn is still set;
	 * loadFavoritesTagListItems hides it and clears the flag.
	 */
	private void registerCouponObserver() {
		if (mFromSignIn) {
			showProgressDialog(R.string.start_my_cart_loading_message);
		}
		// notifyForDescendants is true, so changes to any URI below the coupon database URI also
		// call onChange.
		getActivity().getContentResolver().registerContentObserver(
				CouponContentUri.CONTENT_URI_COUPON_DATABASE, true,
				contentObserver);
	}

	private void unRegisterCouponObserver() {
		getActivity().getContentResolver().unregisterContentObserver(
				contentObserver);
	}

	/**
	 * The Handler is bound to the looper of the thread that constructs the fragment, and onChange
	 * runs there; each change reloads favorites and refetches espots.
	 */
	ContentObserver contentObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			reloadFavorites();
			favoritesViewModel.getEspots();
		}
	};

	@Override
	public String getAnalyticsFeatureName() {
		return mFromShoppingList ? "start my list" : 
			"start my cart";
	}

	/**
	 * Create a favorite tag list
	 * 
	 * @param fromShoppingList
	 *           Whether it's started from Start my List.
	 *           Otherwise, it's started from Start my cart
	 * @param fromSignIn
	 *           Whether it's started from sign in
	 * @return the favorites fragment
	 */
	public static FavoritesFragment createFragment(boolean fromShoppingList, boolean fromSignIn) {
		// Flags go through arguments so they survive the fragment being recreated by the
		// framework.
		FavoritesFragment fragment = new FavoritesFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean(EXTRA_FROM_SHOPPING_LIST, fromShoppingList);
		bundle.putBoolean(EXTRA_FROM_SIGN_IN, fromSignIn);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		favoritesViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)
				.get(FavoritesViewModel.class);

		// Both observers are registered once per fragment instance with the fragment as owner, so
		// they stay active across view recreation until the fragment is destroyed.
		favoritesViewModel.getFavoritesLiveData().observe(this, this::loadFavoritesTagListItems);
		favoritesViewModel.getEspotsLiveData().observe(this, this::loadEspots);
		// Saved state wins over arguments so that mFromSignIn, once cleared after the first load,
		// stays cleared after recreation even though the arguments still hold the creation value.
		if (savedInstanceState != null) {
			mFromShoppingList = savedInstanceState.getBoolean(
					EXTRA_FROM_SHOPPING_LIST, false);
			mFromSignIn = savedInstanceState.getBoolean(EXTRA_FROM_SIGN_IN, false);
		} else {
			mFromShoppingList = getArguments().getBoolean(
					EXTRA_FROM_SHOPPING_LIST, false);
			mFromSignIn = getArguments().getBoolean(EXTRA_FROM_SIGN_IN, false);
		}
		// the scope depends on mFromShoppingList, so it is set once the flags are read
		favoritesViewModel.scope = getScenarioScope();

		// After sign-in espots are not fetched here; the coupon observer's onChange fetches them
		// with the favorites.
		if (!mFromSignIn) {
			favoritesViewModel.getEspots();
		}


	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Writes the current flags, not the creation ones, which is what onCreate reads back
		// first.
		savedInstanceState.putBoolean(EXTRA_FROM_SHOPPING_LIST,
				mFromShoppingList);
		savedInstanceState.putBoolean(EXTRA_FROM_SIGN_IN, mFromSignIn);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container.
		View view = inflater.inflate(R.layout.favorites_list_fragment,
				container, false);
		favoritesRecyclerView = view.findViewById(R.id.favorites_list);
		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		adapter = new FavoriteItemAdapter(this, getTaltelinContext(), false, mProductManager);
		favoritesRecyclerView.setAdapter(adapter);

		favoritesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		// Change animations are off, so rows updated in place, such as after a quantity change,
		// are rebound without a cross-fade.
		RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
		((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
		favoritesRecyclerView.setItemAnimator(animator);

		// Runs on each view creation, because that observer is bound to the view lifecycle.
		observeFavoriteChanges();
	}

	@Override
	public void actionButtonClicked(CartProduct product, int position, ItemAction itemAction) {

		// Analytics are sent from the callback according to the action actually performed; actions
		// other than CART_INCREMENT and LIST_INCREMENT send nothing. The zero-based adapter
		// position is reported as position + 1, so the third row, position 2, is index 3.
		mProductManager.addProduct(product, itemAction, (result) -> {

			if (result.getPerformedAction() == ItemAction.CART_INCREMENT) {
				// The basket id of the fulfillable basket is read from preferences at callback
				// time and wrapped as a cart basket id.
				String basketID = CartUtils.getBasketId(BasketType.FULFILLABLE, getTaltelinContext().getPreferencesManager());
				// analytics

				analyticsManager.sendScenarioAnalytics(
						new AddToCartScenario(
								AddToCartEvent.AddToCart.INSTANCE,
								mFromShoppingList ? AddToCartComponentName.StartMyList.INSTANCE : AddToCartComponentName.StartMyCart.INSTANCE,
								getScenarioPageName(),
								Collections.singletonList(
										AddToCartScenarioProductTransformKt.addToCartAnalyticProduct(
											product,
											result.getInitialAdd(),
											ProductMegaEvent.IsNotFromMegaEvent.INSTANCE,
											result.getModalityType(),
											result.getModalityType(),
											1,
											ProductRecipe.IsNotRecipe.INSTANCE,
											null,
											null,
										 		null)),
								new BasketIDType.Cart(basketID),
								AddToCartSearch.IsNotFromSearch.INSTANCE,
								AddToCartFilter.IsNotFromFilter.INSTANCE,
								AddToCartPostOrder.IsNotFromPostOrder.INSTANCE,
								AddToCartScenarioProductTransformKt.addToCartCouponsFromProduct(product),
								position + 1,null, null));
			}
			else if (result.getPerformedAction() == ItemAction.LIST_INCREMENT) {
				// Same page and component choice as the cart branch, with coupons taken from the
				// product and the one-based index wrapped as an analytics value.
				analyticsManager.sendScenarioAnalytics(
						new AddToListScenario(AddToListEvent.AddToList.INSTANCE,
								mFromShoppingList ? AddToListComponentName.StartMyList.INSTANCE : AddToListComponentName.StartMyCart.INSTANCE,
								getScenarioPageName(),
								Collections.singletonList(
										AddToListScenarioProductTransformKt
												.toAnalyticsAddToListProduct(product,
												result.getInitialAdd(),
												result.getModalityType(
										))),
                                AddToListSearch.IsNotFromSearch.INSTANCE,
                                AddToListFilter.IsNotFromFilter.INSTANCE,
                                AddToListPostOrder.IsNotFromPostOrder.INSTANCE,
												AddToListWeeklyAd.IsNotFromWeeklyAd.INSTANCE,
								AddToListScenarioProductTransformKt.getAnalyticsAddToListCoupons(product),
								new AnalyticsObject.Index.Value(position + 1),
								null
						));
			}

			// The callback is a Kotlin function type returning Unit, so Java must return the
			// singleton explicitly.
			return Unit.INSTANCE;
		});

	}

	@Override
	public void onMaxQuantityReached() {
		// Component and page follow mFromShoppingList through the private helpers below.
		displayAlertAnalyticsWrapper.sendMaxQuantityReachedAnalytics(
				getScenarioComponentName(),
				getScenarioPageName());
	}

	@Override
	public void sendSubcomLimitAnalytic(CartProduct product, ModalityType modalityOfAlert, int position) {
		displayAlertAnalyticsWrapper.sendSubcomLimitAnalytics(
				getScenarioComponentName(),
				getScenarioPageName(),
				product,
				modalityOfAlert);
	}

	@Override
	public void onCouponAnalyticsAction(CartProduct product, int position, ProductCouponAnalyticAction action) {

		// Built with the same position, basket and coupon data that launchPDP passes to product
		// details.
		ProductAnalytic productAnalytic = getProductAnalytic(product, position);

		// The coupon page is resolved from the flag here, not from getScenarioScope, because it
		// needs the view-coupon scope type.
		AnalyticsScopeWithViewCoupon couponPage = mFromShoppingList ? CouponPage.StartMyListProductCardPage.INSTANCE : CouponPage.StartMyCartProductCardPage.INSTANCE ;

		favoritesViewModel.sendCouponAnalyticsScenario(couponPage, action, product, productAnalytic, position);
	}


	@Override
	public void showItemDetails(CartProduct product, int position, boolean selectedAdd) {
		// launch product details page
		launchPDP(product, position, selectedAdd);
	}

	/**
	 * launch PDP
	 */
	protected void launchPDP(CartProduct cartProduct, int position, boolean isFromPdpSwitch) {
		// The expand-modality event is sent only when the caller reports selectedAdd; the
		// view-product event below is sent in both cases.
		if (isFromPdpSwitch) {
			analyticsWrapper.sendExpandModalityAnalytics(getScenarioPageName(), cartProduct, position, getScenarioComponentName(), null);
		}

		// Page and component both follow mFromShoppingList, and the component carries the position
		// as received from the adapter.
		analyticsManager.sendScenarioAnalytics(new ViewProductScenario(
				mFromShoppingList ? AnalyticsPageName.HomePages.StartMyList.INSTANCE : AnalyticsPageName.HomePages.StartMyCart.INSTANCE,
				mFromShoppingList ? new ViewProductComponent.StartMyList(position) : new ViewProductComponent.StartMyCart(position),
				Collections.singletonList(
						ViewProductScenarioProductTransformKt.viewProductAnalyticProduct(
										cartProduct,
										false,
										ProductMegaEvent.IsNotFromMegaEvent.INSTANCE,
										ProductRecipe.IsNotRecipe.INSTANCE,
								null,
								null,
								null
						)),
				null
				, null, null
		));

		ProductAnalytic productAnalytic = getProductAnalytic(cartProduct,position);

		// getActivity() is null when the fragment is detached; the launch is then skipped, but
		// both analytics events have already been sent.
		if(getActivity() != null) {
			ProductDetailFragmentActivity.launchForProduct(
					getActivity(),
					cartProduct.getUpc(),
					productAnalytic,
					null);
		}
	}

	/**
	 * Shared by the alert and expand-modality analytics so they report the same component.
	 */
	private ComponentName getScenarioComponentName() {
		return mFromShoppingList ? ComponentName.StartMyList.INSTANCE : ComponentName.StartMyCart.INSTANCE;
	}

	private AnalyticsPageName getScenarioPageName() {
		return mFromShoppingList ? AnalyticsPageName.HomePages.StartMyList.INSTANCE: AnalyticsPageName.HomePages.StartMyCart.INSTANCE;
	}

	/**
	 * Read in onCreate only after the flags are restored, so the view model gets the scope of the
	 * correct entry point.
	 */
	private AnalyticsScopeWithEspots getScenarioScope() {
		return mFromShoppingList ? ShopAllItemsPage.StartMyList.INSTANCE : ShopAllItemsPage.StartMyCart.INSTANCE;
	}

	@NonNull
	private ProductAnalytic getProductAnalytic(CartProduct product, int position) {
		// The coupon is attached only when the product reports a most relevant coupon; otherwise
		// the analytic carries null.
		Coupon pdpCoupon = product.isMostRelevantCouponAvailable() ? CouponAnalyticUtil.getCoupon(product.getCouponDetails().getMostRelevantCoupon()) : null;

		// Item source is always Usuals, and the basket is always the fulfillable one, whatever the
		// entry point.
		return new ProductAnalytic.Builder()
				.withItemPosition(position)
				.withFeatureName(getAnalyticsFeatureName())
				.withBasketId(CartUtils.getBasketId(BasketType.FULFILLABLE, getTaltelinContext().getPreferencesManager()))
				.withBasketType(BasketType.FULFILLABLE)
				.withItemSource(ItemSource.Usuals.toString())
				.withMonetizationDetails(product.getMonetizationDetails())
				.withPageName(getAnalyticsPageName())
				.withCoupon(pdpCoupon)
				.build();
	}

	/**
	 * Loads the Favorites items for the starter page
	 */
	private void loadFavoritesTagListItems(List<CartProduct> cartProducts) {
		// Only the first delivery after sign-in hides the dialog; clearing the flag lets later
		// resumes reload and show espots normally.
		if (mFromSignIn) {
			hideProgressDialog();
			mFromSignIn = false;
		}
		// Each delivery replaces the adapter's whole list.
		adapter.setFavoritesList(false, cartProducts);
	}

	private void loadEspots(List<Espot> espots) {
		// Espots are keyed by their own position, so the adapter can look them up by row; for
		// espots at positions 3, 3 and 7 the map keeps two entries, the later espot at 3 replacing
		// the earlier.
		Map<Integer, Espot> espotMap = new HashMap<>();
		for (Espot espot : espots) {
			espotMap.put(espot.getPosition(), espot);
		}

		adapter.setEspotMap(espotMap);
	}

	@Override
	public void onEspotVisible(@NotNull Espot espot, int position) {
		// Visibility events are forwarded to the view model; the position is not used.
		favoritesViewModel.espotVisible(espot);
	}

	@Override
	public void onEspotGone(@NotNull Espot espot, int position) {
		favoritesViewModel.espotGone(espot);
	}

	@Override
	public void onEspotClicked(@NotNull Espot espot, int position) {
		favoritesViewModel.espotClicked(espot);

		// The click is recorded in the view model before the deep link is launched from the host
		// activity.
		String deepLink = EspotUtils.getDeepLinkUrl(espot, false);
		DeepLinkLauncher.INSTANCE.launch(requireActivity(), getTaltelinContext(), deepLink, null);
	}

	private void observeFavoriteChanges() {
		// The raw LiveData may be null, in which case no change observer is registered.
		LiveData livedata = favoritesViewModel.getFavoritesChangesLivedata();

		if (livedata != null) {
			// The view lifecycle owner removes this observer when the view is destroyed, so
			// re-registering in onViewCreated does not stack observers.
			livedata.observe(getViewLifecycleOwner(), v -> {
				// Changes that arrive while the fragment is not resumed are ignored here; onResume
				// reloads anyway unless the sign-in flag is still set.
				if(getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)){
					reloadFavorites();
				}
			});
		}
	}

	/**
	 * The result comes back asynchronously through the favorites LiveData observed in onCreate,
	 * not as a return value.
	 */
	private void reloadFavorites(){
		favoritesViewModel.getFavorites();
	}

}
