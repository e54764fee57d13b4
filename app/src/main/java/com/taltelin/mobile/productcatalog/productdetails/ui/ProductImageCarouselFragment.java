/*
 * Shows a horizontally scrolling image carousel for one product, leaving the decisions to a
 * ProductImageCarouselPresenter and loading the full product in the background through a Loader.
 * The product arrives in the arguments set by build, and onCreate reads it and creates the
 * presenter. onCreateView builds the RecyclerView and its adapter, and the presenter is attached
 * in onViewCreated and detached in onDestroyView. When beginLoadingProduct runs, a ProductLoader
 * fetches the product for the given UPC and store, and onLoadFinished hands the Optional result
 * back to the presenter. Zoom callbacks from the adapter turn snapping on and off.
 */
package com.taltelin.mobile.productcatalog.productdetails.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.taltelin.mobile.FeatureSet;
import com.taltelin.mobile.R;
import com.taltelin.mobile.commons.EnrichedProductFetcher;
import com.taltelin.mobile.commons.ProductRepository;
import com.taltelin.mobile.commons.data.ProductRequest;
import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.commons.domains.ProductImage;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinContextProvider;
import com.taltelin.mobile.fragments.common.AbstractFragment;
import com.taltelin.mobile.modality.domain.Modality;
import com.taltelin.mobile.productcatalog.productdetails.GravitySnapHelper;
import com.taltelin.mobile.productcatalog.productdetails.contract.ProductImageCarouselContract;
import com.taltelin.mobile.productcatalog.productdetails.presenter.ProductImageCarouselPresenter;
import com.taltelin.mobile.storelocator.StoreLocatorFragmentActivity;
import com.taltelin.mobile.util.app.CollectionUtil;
import com.taltelin.mobile.util.app.Optional;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

/**
 * UI which displays a product image carousel
 */
public class ProductImageCarouselFragment extends AbstractFragment
		implements TaltelinContextProvider, ProductImageCarouselContract.View,
		LoaderManager.LoaderCallbacks<Optional<EnrichedProduct>>,
		CarouselImageAdapter.CarouselImageListener {

	/**
	 * Bundle key for the product parcelable; onCreate throws if it is missing, so instances must
	 * come from build or carry this key.
	 */
	private static final String ARG_PRODUCT = "ARG_PRODUCT";

	private static final String LOADER_ARG_PRODUCT_UPC = "LOADER_ARG_PRODUCT_UPC";
	private static final String LOADER_ARG_STORE = "LOADER_ARG_STORE";
	/**
	 * Loader id used by beginLoadingProduct; onCreateLoader rejects any other id.
	 */
	private static final int LOADER_PRODUCT = 2;

	private EnrichedProduct mProduct;

	/**
	 * The RecyclerView backing the carousel
	 */
	private SnappyRecyclerView recyclerView;
	private LinearLayoutManager mLayoutManager;

	private ProductImageCarouselContract.Presenter presenter;

	/**
	 * Set both by build and by the members injector; whichever assignment runs later is the one
	 * ProductLoader receives.
	 */
	@Inject
	EnrichedProductFetcher enrichedProductFetcher;

	/**
	 * Constructs the fragment
	 *
	 * @param product      The product for which images will be displayed
	 * @param enrichedProductFetcher Fetcher used to load the product's details
	 */
	public static @NonNull
	ProductImageCarouselFragment build(@NonNull EnrichedProduct product,
			EnrichedProductFetcher enrichedProductFetcher) {
		ProductImageCarouselFragment fragment = new ProductImageCarouselFragment();

		// Assigned as a plain field, so it is not part of the saved arguments. A fragment
		// recreated by the system gets it only through injection.
		fragment.enrichedProductFetcher = enrichedProductFetcher;
		Bundle args = new Bundle();
		// Kept in the arguments bundle, so the product survives the system recreating the
		// fragment.
		args.putParcelable(ARG_PRODUCT, product);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		// Fails fast when the fragment was created without build, for example through the
		// no-argument constructor with no arguments set.
		if (args == null || !args.containsKey(ARG_PRODUCT)) {
			throw new IllegalArgumentException(
					ProductImageCarouselFragment.class.getSimpleName()
							+ " requires a ShoppingListItem argument and a feature name");
		}

		mProduct = args.getParcelable(ARG_PRODUCT);
		// getTaltelinContext needs a non-null context, which holds here because onCreate runs
		// while the fragment is attached.
		presenter = new ProductImageCarouselPresenter(getTaltelinContext());
	}

	private CarouselImageAdapter adapter;

	@Inject
	ProductRepository productRepository;

	@Inject
	ConfigurationComponent configurationComponent;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// The layout's root must be a SnappyRecyclerView; any other root makes this cast throw
		// ClassCastException.
		recyclerView = (SnappyRecyclerView) inflater.inflate(R.layout.product_image_carousel,
				container, false);

		mLayoutManager = new CenteringLinearLayoutManager(getContext(),
				RecyclerView.HORIZONTAL, false);

		recyclerView.setLayoutManager(mLayoutManager);

		adapter = new CarouselImageAdapter(this);
		recyclerView.setAdapter(adapter);

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					if (adapter.getItemCount() > 1) {
						adapter.isImagesExpanded();
					}
				}
			}
		});

		return recyclerView;
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Attached only after onCreateView has created the adapter, because the view methods the
		// presenter can call (showImages, showNoImages, beginLoadingProduct) all use the adapter.
		presenter.attachView(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Pairs with attachView, so each created view is attached once and detached once.
		presenter.detachView();
	}

	@Override
	public @NonNull
	String getProductUpc() {
		// Relies on mProduct having been set in onCreate; a call before then throws
		// NullPointerException.
		return mProduct.getUpc();
	}

	@Override
	public EnrichedProduct getProduct() {
		return mProduct;
	}

	@Override
	public void beginLoadingProduct(String productUpc, Modality selectedStore) {
		// The UPC and store travel to onCreateLoader in this bundle under the same two keys it
		// reads back.
		Bundle loaderArgs = new Bundle();
		loaderArgs.putString(LOADER_ARG_PRODUCT_UPC, productUpc);
		loaderArgs.putParcelable(LOADER_ARG_STORE, selectedStore);

		// restartLoader replaces any existing loader with this id, so the latest arguments are used.
		// forceLoad starts the background load.
		getLoaderManager().restartLoader(LOADER_PRODUCT, loaderArgs, this).forceLoad();

		// The placeholder is shown as soon as loading starts and stays until a later showImages or
		// showNoImages call replaces it.
		adapter.showLoadingPlaceholder();
	}

	@Override
	public void showImages(@NonNull List<ProductImage> images) {
		adapter.showImages(images);
	}

	@Override
	public void showNoImages() {
		adapter.showNoImages();
	}

	@Override
	public void showStoreErrorSnackbar() {
		View view = getView();
		// getView is null once the view is destroyed, and then no snackbar is shown.
		if (view != null) {
			Snackbar.make(view, R.string.error_no_store, Snackbar.LENGTH_SHORT)
					.setAction("Stores",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The action goes through the presenter instead of opening the
									// store list directly; navigateToStoreSelection is the view
									// method that starts StoreLocatorFragmentActivity.
									presenter.onShowStoresPressed();
								}
							})
					.show();
		}
	}

	@Override
	public void navigateToStoreSelection() {
		startActivity(new Intent(getContext(), StoreLocatorFragmentActivity.class));
	}

	@NonNull
	@Override
	public Loader<Optional<EnrichedProduct>> onCreateLoader(int id, Bundle arguments) {
		if (id != LOADER_PRODUCT) {
			throw new IllegalArgumentException(
					"Unable to create loader for unknown loader id: " + id);
		}

		String upc = arguments.getString(LOADER_ARG_PRODUCT_UPC);
		Modality modality = arguments.getParcelable(LOADER_ARG_STORE);

		// ProductLoader requires a non-null UPC and store, so a null store passed to
		// beginLoadingProduct throws NullPointerException when the loader is created here.
		return new ProductLoader(getContext(), getTaltelinContext(), upc, modality, enrichedProductFetcher, productRepository, configurationComponent);
	}

	@Override
	public void onLoadFinished(@NonNull Loader<Optional<EnrichedProduct>> loader,
			Optional<EnrichedProduct> product) {
		// The presenter receives an Optional, which is empty when neither lookup path in
		// ProductLoader found a product.
		presenter.onLoadFinished(product);
	}

	@Override
	public void onLoaderReset(@NonNull Loader<Optional<EnrichedProduct>> loader) {

	}

	@Override
	public void onImageZoomed(int clickedPosition) {
		// Each zoom-in attaches a new GravitySnapHelper that snaps items to the start edge.
		// SnapHelper.attachToRecyclerView throws IllegalStateException if the RecyclerView already
		// has a fling listener, so onImageZoomedOut must clear it before the next zoom-in.
		recyclerView.setSnapEnabled(true);
		// Snapping
		GravitySnapHelper centerSnapHelper = new GravitySnapHelper(Gravity.START);
		centerSnapHelper.attachToRecyclerView(recyclerView);
	}

	@Override
	public void onImageZoomedOut(int clickedPosition) {
		recyclerView.setSnapEnabled(false);
		// Removing the fling listener is what lets the next onImageZoomed attach a snap helper
		// again.
		recyclerView.setOnFlingListener(null);
		// This clears every scroll listener, including the idle listener added in onCreateView, so
		// that listener no longer runs after the first zoom-out.
		recyclerView.clearOnScrollListeners();
	}

	/**
	 * Loads the {@link EnrichedProduct} for a UPC at the selected store.
	 */
	private static class ProductLoader extends AsyncTaskLoader<Optional<EnrichedProduct>> {

		private final TaltelinContext taltelinContext;
		private final String upc;
		private EnrichedProductFetcher enrichedProductFetcher;
		private final Modality modality;

		private ProductRepository productRepository;
		private ConfigurationComponent configurationComponent;

		ProductLoader(Context context, TaltelinContext taltelinContext, String upc, Modality modality, EnrichedProductFetcher enrichedProductFetcher, ProductRepository productRepository, ConfigurationComponent configurationComponent) {
			super(context);

			// Both checks throw NullPointerException at construction, before any background work
			// starts.
			Objects.requireNonNull(upc);
			Objects.requireNonNull(modality);

			this.taltelinContext = taltelinContext;
			this.upc = upc;
			this.enrichedProductFetcher = enrichedProductFetcher;
			this.modality = modality;
			this.productRepository = productRepository;
			this.configurationComponent = configurationComponent;
		}

		@Override
		public Optional<EnrichedProduct> loadInBackground() {
			EnrichedProduct product = null;

			// The feature toggle picks the lookup path: the product repository when it is on, the
			// enriched product fetcher when it is off. Either path asks for the single UPC at the
			// store's division and store number under the current banner key.
			if (configurationComponent.isFeatureToggleEnabled(FeatureSet.FeatureToggle.FEATURE_TOGGLE_PRODUCT_ROOM_MIGRATION)) {
				// The repository request wraps the single UPC in a list and asks for
				// "mostRelevantCoupon"; a null result falls through to the empty Optional below.
				product = productRepository.getProduct(new ProductRequest(CollectionUtil.newArrayList(upc), modality.getDivisionNumber(),
						modality.getStoreNumber(), taltelinContext.getBanner().getBannerKey(), Collections.singletonList("mostRelevantCoupon"), false));
				if (product != null) {
					return Optional.of(product);
				}
			} else {
				// The fetcher path returns the first non-null product in the result. An empty
				// list, or one holding only nulls, ends in the empty Optional.
				for (EnrichedProduct p : enrichedProductFetcher.getProductsForUpcs(taltelinContext, modality.getDivisionNumber(),
						modality.getStoreNumber(), taltelinContext.getBanner().getBannerKey(), CollectionUtil.newArrayList(upc), Collections.emptyList())) {
					if (p != null) {
						product = p;
						return Optional.of(product);
					}
				}
			}

			// Reached when neither path produced a product.
			return Optional.empty();
		}
	}

	@Override
	public TaltelinContext getTaltelinContext() {
		// Requires the application object to implement TaltelinContextProvider. getContext() is null
		// while the fragment is detached, so this throws then.
		return ((TaltelinContextProvider)getContext().getApplicationContext()).getTaltelinContext();
	}
}
