/*
 * Shows sale (yellow tag) products in a RecyclerView grid and reports product views, cart and list
 * adds, coupon actions and quantity limits to analytics. Rows come from SaleItemsViewModel:
 * onCreate subscribes loadYellowTagListItems to its sale items LiveData. Each reload calls
 * getSaleItems again, whether it comes from onResume, from a content change under the coupon or
 * yellow tag URIs, or from the view model's changes LiveData while resumed. The adapter is created
 * in onViewCreated with the injected ProductManager and calls back into this fragment through
 * HostAdapter. The content observer and the bootstrap event handler are registered in onResume and
 * removed in onPause, so they act only while the fragment is resumed.
 */
package com.taltelin.mobile.yellowtag.ui;

import android.database.ContentObserver;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.taltelin.mobile.R;
import com.taltelin.mobile.analytics.DisplayAlertAnalyticsWrapper;
import com.taltelin.mobile.analytics.EngageModalityDrawerAnalyticsWrapper;
import com.taltelin.mobile.analytics.events.transforms.AddToCartScenarioProductTransformKt;
import com.taltelin.mobile.analytics.events.transforms.AddToListScenarioProductTransformKt;
import com.taltelin.mobile.analytics.events.transforms.ViewProductScenarioProductTransformKt;
import com.taltelin.mobile.analytics.scenario.builders.AddToListAnalyticsBuilder;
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
import com.taltelin.mobile.bootstrap.BootstrapFeaturesIntentService;
import com.taltelin.mobile.cart.BasketType;
import com.taltelin.mobile.cart.utils.CartUtils;
import com.taltelin.mobile.commons.domains.CartProduct;
import com.taltelin.mobile.commons.domains.ItemSource;
import com.taltelin.mobile.coupon.list.model.CouponPage;
import com.taltelin.mobile.digitalcoupons.domain.CouponContentUri;
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction;
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticActionManager;
import com.taltelin.mobile.fragments.common.AbstractFragment;
import com.taltelin.mobile.modality.ModalityType;
import com.taltelin.mobile.modality.domain.Modality;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager;
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic;
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragmentActivity;
import com.taltelin.mobile.saleitems.view.data.SaleItemsViewModel;
import com.taltelin.mobile.service.HandleService;
import com.taltelin.mobile.service.ServiceEventHandler;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;
import com.taltelin.mobile.util.LayoutTypeSpecifications;
import com.taltelin.mobile.yellowtag.provider.YellowTagUriDelegate;
import com.taltelin.mobile.yellowtag.ui.adapter.HostAdapter;
import com.taltelin.mobile.yellowtag.ui.adapter.YellowTagListAdapter;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;

/**
 * Fragment that displays the dynamic Yellow Tag List
 */
public class YellowTagItemsFragment extends AbstractFragment implements HostAdapter {

    /**
     * Argument key for the store-mode flag, written by buildFragment and read in onCreate.
     */
    private static final String IS_IN_STORE_MODE = "isInStoreMode";

    /**
     * Assigned in onCreateView and configured in onViewCreated; the bootstrap handler and
     * authenticationChange re-set its adapter.
     */
    RecyclerView recyclerView;

    // View type of product items, which take a single grid column
    private static final int TYPE_ITEM = -4;

    /**
     * LOG_TAG to identify logs from this class.
     */
    public static final String LOG_TAG = YellowTagItemsFragment.class.getSimpleName();
    /**
     * Created in onViewCreated; loadYellowTagListItems, the span lookup and authenticationChange
     * all rely on it being set.
     */
    private YellowTagListAdapter adapter;
    /**
     * Rebuilt from the arguments in onCreate and handed to the product detail screen by launchPDP.
     */
    private Modality modality;
    /**
     * onCreate always assigns this from getBoolean, which gives false when the key is absent, so
     * the unboxing in onViewCreated has a value.
     */
    private Boolean isInStoreMode;

    /**
     * The Handler is created when the fragment is constructed, so onChange runs on that thread's
     * looper. Any coupon database or yellow tag change triggers a fresh sale-items load.
     */
    ContentObserver contentObserver = new ContentObserver(new Handler()) {

        // Called only between onResume and onPause, since that is when the observer is registered;
        // by then onCreate has set saleItemsViewModel. Each notification starts its own load, so a
        // burst of writes under those URIs can trigger several loads.
        @Override
        public void onChange(final boolean selfChange) {

            super.onChange(selfChange);

            saleItemsViewModel.getSaleItems();

        }
    };

    /**
     * Fragment-scoped view model from onCreate; both the sale items LiveData and the changes
     * LiveData come from it.
     */
    private SaleItemsViewModel saleItemsViewModel;
    /**
     * Must be injected before onCreate, which hands it to ViewModelProviders.
     */
    @Inject
    ViewModelProvider.Factory viewModelFactory;


    /**
     * It returns an instance of this class.
     *
     * @param modality modality stored in the fragment arguments
     * @param isInStoreMode whether the fragment is shown in store mode
     * @return the new fragment
     */
    public static YellowTagItemsFragment buildFragment(Modality modality, Boolean isInStoreMode) {
        // putBoolean unboxes isInStoreMode, so a null flag throws NullPointerException here. The
        // modality is written with persistIntoBundle so that onCreate can rebuild it with
        // readFromBundle.
        YellowTagItemsFragment yellowTagFragment = new YellowTagItemsFragment();
        Bundle bundle = new Bundle();
        modality.persistIntoBundle(bundle);
        bundle.putBoolean(IS_IN_STORE_MODE, isInStoreMode);
        yellowTagFragment.setArguments(bundle);
        return yellowTagFragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this fragment's ViewModelStore, so a recreated fragment after a configuration
        // change gets the same instance back.
        saleItemsViewModel = ViewModelProviders.of(this, viewModelFactory).get(SaleItemsViewModel.class);

        // The fragment, not its view, is the owner. LiveData delivers only once the owner is
        // started, which comes after onViewCreated, so adapter is already set when
        // loadYellowTagListItems runs.
        saleItemsViewModel.getSaleItemsLiveData().observe(this, this::loadYellowTagListItems);

        // getArguments() must be non-null here, so the fragment has to be built through
        // buildFragment or given the same arguments.
        modality = Modality.readFromBundle(getArguments());
        isInStoreMode = getArguments().getBoolean(IS_IN_STORE_MODE);

    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View v = inflater.inflate(R.layout.yellowtag_items_list, container, false);

        recyclerView = v.findViewById(R.id.yellow_tag_list);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The adapter gets the authentication state once here, and later changes reach it only
        // through authenticationChange. mProductManager must already be injected.
        adapter = new YellowTagListAdapter(this, getTaltelinContext(), getTaltelinContext().getComponent(TaltelinUserManagerComponent.class).isAuthenticated(), false, mProductManager);
        recyclerView.setAdapter(adapter);
        // DefaultItemAnimator extends SimpleItemAnimator, so the cast holds. With change
        // animations off, an updated row is rebound in place instead of cross-fading between old
        // and new views.
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(animator);
        final int numberOfColumns = getColumnsForScreenSize();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), numberOfColumns);

        // On larger screens product items take one column,
        // every other row spans the full width
        if (!LayoutTypeSpecifications.isThisDeviceSmall(getContext())) {
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: with 3 columns, a TYPE_ITEM row takes 1 span so three products
                    // share a row, while any other view type takes all 3 spans and sits alone.
                    // Small devices get no lookup, and the default span of 1 already fills their
                    // single column.
                    switch (adapter.getItemViewType(position)) {
                        case TYPE_ITEM:
                            return 1;
                        default:
                            return numberOfColumns;
                    }
                }
            });
        }

        recyclerView.setLayoutManager(layoutManager);

        // Runs here and not in onCreate because getViewLifecycleOwner is only available once the
        // view exists.
        observeYellowTagChanges();

        // In store mode the bottom padding and bottom margin are cleared. The cast requires the
        // view's parent to give it FrameLayout params; otherwise it throws ClassCastException.
        if (isInStoreMode) {
            view.setPadding(
                    view.getPaddingLeft(),
                    view.getPaddingTop(),
                    view.getPaddingRight(),
                    0
            );

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)view.getLayoutParams();
            lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, 0);
            // Setting the params back makes the view request a layout pass with the new margin.
            view.setLayoutParams(lp);
        }
    }

    /**
     * Based on the screen size, the number of columns to show the list of products
     */
    public int getColumnsForScreenSize() {
        // Small devices always get one column. Otherwise each item needs its width plus the margin
        // on both sides, and integer division drops the remainder: a 1080 px wide screen with 300
        // px items and 10 px margins gives 1080 / 320 = 3 columns, leaving 120 px spare.
        // getActivity() must be non-null, so the fragment must be attached.
        if (LayoutTypeSpecifications.isThisDeviceSmall(getContext())) {
            return 1;
        } else {
            final int padding = getResources().getDimensionPixelSize(R.dimen.yellow_tag_grid_margin);
            final int gridItemWidth = getResources().getDimensionPixelSize(R.dimen.yellow_tag_grid_width);
            final int totalItemWidth = gridItemWidth + padding + padding;
            Point size = new Point();
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            display.getSize(size);
            int screenWidth = size.x;
            return screenWidth / totalItemWidth;
        }
    }

    @Override
    public void onResume() {
        // Registers first and then reloads, so changes made while paused are picked up. Every
        // registration here is undone in onPause; the two methods must stay paired to avoid double
        // registration.
        super.onResume();
        YellowTagFragmentServiceHandler.register();
        registerCouponObserver();
        reloadYellowTagItems();
    }

    /**
     * The same observer is registered on both URIs, so a change under either one runs the same
     * onChange.
     */
    private void registerCouponObserver() {
        // Passing true also notifies for URIs below the coupon and yellow tag content URIs, such as
        // the items URI that a download writes.
        getActivity().getContentResolver()
                .registerContentObserver(CouponContentUri.CONTENT_URI_COUPON_DATABASE, true, contentObserver);
        getActivity().getContentResolver()
                .registerContentObserver(YellowTagUriDelegate.YELLOW_TAG_ROOT_URI, true, contentObserver);
    }

    private void unRegisterCouponObserver() {
        // A single unregister call removes the observer from every URI it was registered on, which
        // covers both registrations.
        getActivity().getContentResolver().unregisterContentObserver(contentObserver);
    }

    private void reloadYellowTagItems() {
        // Same load the content observer starts; any return value is ignored, and the list reaches
        // the adapter through the sale items LiveData observed in onCreate.
        saleItemsViewModel.getSaleItems();
    }

    /**
     * Register to listen to BootstrapFeaturesServiceEvent service events.
     */
    private ServiceEventHandler YellowTagFragmentServiceHandler = new ServiceEventHandler() {
        @HandleService(RunOnUiThread = true)
        public void handleBootstrapRefresh(final BootstrapFeaturesIntentService.BootstrapFeaturesServiceEvent event) {
            // Setting the same adapter again makes RecyclerView discard its current views and
            // rebind every row, so rows redraw after a bootstrap features refresh.
            recyclerView.setAdapter(adapter);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // After these calls, content changes and bootstrap events are ignored until the next
        // onResume registers again and reloads.
        YellowTagFragmentServiceHandler.unregister();
        unRegisterCouponObserver();
    }

    @Override
    public void showItemDetails(
            final CartProduct cartProduct,
            final int positionInList,
            boolean hasBottomPanel,
            boolean expanded) {
        launchPDP(cartProduct, positionInList, expanded);
    }

    /**
     * Analytics go out before the screen changes. An expand-modality event is sent only when
     * expanded is true, then a view-product scenario with the raw list position. The product
     * detail screen then opens by UPC, with a ProductAnalytic that ties the item to the
     * fulfillable basket and the YellowTag item source. Unlike the add-to-cart and add-to-list
     * events, the position here is not shifted by one.
     */
    protected void launchPDP(final CartProduct cartProduct, final int positionInList, final boolean expanded) {
        if (expanded) {
            engageModalityAnalyticsWrapper.sendExpandModalityAnalytics(
                    AnalyticsPageName.HomePages.SaleItems.INSTANCE,
                    cartProduct,
                    positionInList,
                    ComponentName.SaleItems.INSTANCE,
                    null
            );
        }

        getAnalyticsManager().sendScenarioAnalytics(
                new ViewProductScenario(
                    getPageName(),
                    new ViewProductComponent.SaleItems(
                            positionInList),
                    Collections.singletonList(ViewProductScenarioProductTransformKt.viewProductAnalyticProduct(
                            cartProduct,
                            true,
                            ProductMegaEvent.IsNotFromMegaEvent.INSTANCE,
                            ProductRecipe.IsNotRecipe.INSTANCE,
                            null,
                            null,
                            null)),
                    null,
                    null,
                    null));
        // The basket id is read from preferences on each launch, so it follows the current
        // fulfillable basket.
        ProductAnalytic analytic = new ProductAnalytic.Builder()
                .withItemPosition(positionInList).withFeatureName(getAnalyticsFeatureName())
                .withBasketId(CartUtils.getBasketId(BasketType.FULFILLABLE,
                        getTaltelinContext().getPreferencesManager()))
                .withBasketType(BasketType.FULFILLABLE)
                .withItemSource(ItemSource.YellowTag.toString())
                .withMonetizationDetails(cartProduct.getMonetizationDetails())
                .withPageName(getAnalyticsPageName())
                .build();

        // The modality restored from the fragment arguments travels to the detail screen with the
        // product.
        ProductDetailFragmentActivity.launchForProductTempStore(
                getActivity(),
                cartProduct.getUpc(),
                analytic,
                modality,
                false,
                null
        );
    }

    private AnalyticsPageName.HomePages.SaleItems getPageName() {
        return AnalyticsPageName.HomePages.SaleItems.INSTANCE;
    }

    /**
     * Looked up from the context component on every call rather than held in a field.
     */
    private AnalyticsManager getAnalyticsManager() {
        return getTaltelinContext().getComponent(AnalyticsManager.class);
    }

    @Override
    public void onActionPressed(
            final CartProduct cartProduct,
            final int positionInList,
            final ItemAction action) {
        // Analytics wait for the ProductManager callback, because only the result tells what was
        // actually performed. CART_INCREMENT sends an add-to-cart scenario, LIST_INCREMENT sends
        // an add-to-list scenario, and any other performed action sends nothing.
        mProductManager.addProduct(
                cartProduct,
                action,
                productAddResult -> {
                    if (productAddResult.getPerformedAction() == ItemAction.CART_INCREMENT) {
                        // The index is 1-based (positionInList 0 is reported as 1), and the
                        // result's modality type fills both modality arguments.
                        getAnalyticsManager()
                                .sendScenarioAnalytics(
                                        new AddToCartScenario(
                                                AddToCartEvent.AddToCart.INSTANCE,
                                                AddToCartComponentName.SaleItems.INSTANCE,
                                                getPageName(),
                                                Collections.singletonList(AddToCartScenarioProductTransformKt.addToCartAnalyticProduct(
                                                        cartProduct,
                                                        productAddResult.getInitialAdd(),
                                                        ProductMegaEvent.IsNotFromMegaEvent.INSTANCE,
                                                        productAddResult.getModalityType(),
                                                        productAddResult.getModalityType(),
                                                        1,
                                                        ProductRecipe.IsNotRecipe.INSTANCE,
                                                        null,
                                                        null,
                                                        null)),
                                                new BasketIDType.Cart(CartUtils.getBasketId(BasketType.FULFILLABLE,
                                                        getTaltelinContext().getPreferencesManager())),
                                                AddToCartSearch.IsNotFromSearch.INSTANCE,
                                                AddToCartFilter.IsNotFromFilter.INSTANCE,
                                                AddToCartPostOrder.IsNotFromPostOrder.INSTANCE,
                                                AddToCartScenarioProductTransformKt.addToCartCouponsFromProduct(cartProduct),
                                                positionInList + 1,
                                                null,
                                                null
                                        )
                                );
                    } else if (productAddResult.getPerformedAction() == ItemAction.LIST_INCREMENT) {
                        getAnalyticsManager()
                                .sendScenarioAnalytics(
                                        new AddToListScenario(
                                                AddToListEvent.AddToList.INSTANCE,
                                                AddToListComponentName.SaleItems.INSTANCE,
                                                getPageName(),
                                                Collections.singletonList(AddToListScenarioProductTransformKt.toAnalyticsAddToListProduct(
                                                        cartProduct,
                                                        productAddResult.getInitialAdd(),
                                                        productAddResult.getModalityType())),
                                                AddToListSearch.IsNotFromSearch.INSTANCE,
                                                AddToListFilter.IsNotFromFilter.INSTANCE,
                                                AddToListPostOrder.IsNotFromPostOrder.INSTANCE,
                                                AddToListWeeklyAd.IsNotFromWeeklyAd.INSTANCE,
                                                AddToListScenarioProductTransformKt.getAnalyticsAddToListCoupons(cartProduct),
                                                new AnalyticsObject.Index.Value(positionInList + 1),
                                                null)
                                );
                    }
                    // The callback is a Kotlin function type returning Unit, so the Java lambda
                    // has to return Unit.INSTANCE.
                    return Unit.INSTANCE;
                }
        );
    }

    @Override
    public void onMaxQuantityReached() {
        // A new wrapper is built around the current analytics manager on each call, while
        // sendSubcomLimitAnalytic uses the injected displayAlertAnalyticsWrapper field.
        DisplayAlertAnalyticsWrapper displayAlertAnalyticsWrapper = new DisplayAlertAnalyticsWrapper(getAnalyticsManager());
        displayAlertAnalyticsWrapper.sendMaxQuantityReachedAnalytics(ComponentName.SaleItems.INSTANCE, getPageName());
    }

    @Override
    public void sendSubcomLimitAnalytic(CartProduct product, ModalityType modalityType) {
        displayAlertAnalyticsWrapper.sendSubcomLimitAnalytics(ComponentName.SaleItems.INSTANCE, getPageName(), product, modalityType);
    }

	/**
	 * Builds the same basket, item-source and monetization details as launchPDP. It passes the raw
	 * position both inside the analytic and separately to the coupon action manager, under the
	 * sale items product card page.
	 */
	@Override
	public void onCouponAnalyticsAction(
			final CartProduct cartProduct,
			final int positionInList,
			final ProductCouponAnalyticAction action
	) {
		// Track the coupon action on the sale item card
		ProductAnalytic analytic = new ProductAnalytic.Builder()
				.withItemPosition(positionInList).withFeatureName(getAnalyticsFeatureName())
				.withBasketId(CartUtils.getBasketId(BasketType.FULFILLABLE,
						getTaltelinContext().getPreferencesManager()))
				.withBasketType(BasketType.FULFILLABLE)
				.withItemSource(ItemSource.YellowTag.toString())
				.withMonetizationDetails(cartProduct.getMonetizationDetails())
				.build();

		productCouponAnalyticActionManager.sendAnalyticEvent(
				CouponPage.SaleItemsProductCardPage.INSTANCE,
				action, cartProduct, analytic, positionInList);
	}

	private void loadYellowTagListItems(final List<CartProduct> cartProductList) {
        // Receives every emission of the sale items LiveData and hands the whole list to the
        // adapter.
        adapter.setYellowTagsLists(cartProductList);
    }

    public void authenticationChange() {
        // Pushes the current authentication state into the adapter, then re-sets the adapter so
        // every row rebinds with it. onViewCreated must have run, because adapter and recyclerView
        // are set there.
        adapter.setUserAuthentication(getTaltelinContext().getComponent(TaltelinUserManagerComponent.class).isAuthenticated());
        recyclerView.setAdapter(adapter);
    }


    private void observeYellowTagChanges() {
        LiveData liveData = saleItemsViewModel.getSaleItemsChangesLiveData();
        // When the changes LiveData is null, reloads come only from onResume and the content
        // observer. It is observed with the view lifecycle, so the subscription ends with the
        // view, and a recreated view adds one fresh subscription rather than a duplicate.
        if (liveData != null) {
            liveData.observe(getViewLifecycleOwner(), (Observer<List>) saleItemsChanges -> {

                Lifecycle.State state = getLifecycle().getCurrentState();
                // LiveData also delivers when the view becomes started, which is before onResume,
                // and onResume reloads anyway. Limiting this to RESUMED skips that second load.
                if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                    reloadYellowTagItems();
                }
            });
        }
    }

    @Inject
    EngageModalityDrawerAnalyticsWrapper engageModalityAnalyticsWrapper;

    @Inject
    DisplayAlertAnalyticsWrapper displayAlertAnalyticsWrapper;

    @Inject
    AddToListAnalyticsBuilder addToListAnalyticsBuilder;

    /**
     * Shared with the adapter in onViewCreated and used for add actions in onActionPressed, so it
     * must be injected before the view is created.
     */
    @Inject
    ProductManager mProductManager;

    @Inject
    ProductCouponAnalyticActionManager productCouponAnalyticActionManager;
}
