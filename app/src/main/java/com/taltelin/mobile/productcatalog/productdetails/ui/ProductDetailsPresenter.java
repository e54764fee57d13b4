/*
 * Drives the product details screen: it takes a loaded ProductDetailsWrapper, tells the view what
 * to render, and turns the user's list, cart and regulars changes into repository writes and
 * analytics events. When the view attaches, the presenter either reuses details the view already
 * holds or asks the view to load them; the result arrives in onLoadFinished, which stores the
 * wrapper, observes the regulars repository by UPC and calls processProductWrapper to render
 * everything. Extra details requested by the view come back through onSuccess or onFailure, which
 * also send the product view event. Nearly every method reads mProductDetailsWrapper without a
 * null check, so they must run after a present wrapper has been loaded. Cart writes run on the
 * injected executor, while list and regulars writes are made on the calling thread.
 */
package com.taltelin.mobile.productcatalog.productdetails.ui;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.Observer;

import com.taltelin.mobile.FeatureSet;
import com.taltelin.mobile.R;
import com.taltelin.mobile.analytics.domain.list.RecipeInfo;
import com.taltelin.mobile.analytics.domain.list.SearchInfo;
import com.taltelin.mobile.analytics.events.product.ViewInfoAnalyticsWrapper;
import com.taltelin.mobile.analytics.events.transforms.AddToCartScenarioProductTransformKt;
import com.taltelin.mobile.analytics.events.transforms.AddToListScenarioProductTransformKt;
import com.taltelin.mobile.analytics.events.transforms.AnalyticProductTransformsKt;
import com.taltelin.mobile.analytics.events.util.AnalyticStringFormatter;
import com.taltelin.mobile.analytics.events.util.ProductAnalyticUtil;
import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.BasketIDType;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductMegaEvent;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductRecipe;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartComponentName;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartEvent;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartFilter;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartPostOrder;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartScenario;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartSearch;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListComponentName;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListEvent;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListPostOrder;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListScenario;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListWeeklyAd;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ScanItemComponent;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ScanItemScenario;
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper;
import com.taltelin.mobile.cart.BasketType;
import com.taltelin.mobile.cart.domain.CartItem;
import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.checkout.domain.FulfillmentType;
import com.taltelin.mobile.commons.domains.AdditionalDetails;
import com.taltelin.mobile.commons.domains.CartProduct;
import com.taltelin.mobile.commons.domains.CouponDetails;
import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.commons.domains.ExtraDetail;
import com.taltelin.mobile.commons.domains.ItemSource;
import com.taltelin.mobile.commons.domains.NutritionalInfo;
import com.taltelin.mobile.commons.domains.NutritionalInfoV3Wrapper;
import com.taltelin.mobile.commons.domains.ProductLocation;
import com.taltelin.mobile.commons.viewmodel.ProductPriceModel;
import com.taltelin.mobile.components.product_price.ProductPriceViewModel;
import com.taltelin.mobile.components.product_price.ProductPromotionalBannerViewModel;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.instore.utils.InStoreComponentUtils;
import com.taltelin.mobile.modality.ModalityType;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.modality.domain.Modality;
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic;
import com.taltelin.mobile.productcatalog.productdetails.domain.ProductDetailsWrapper;
import com.taltelin.mobile.productcatalog.util.ProductAvailability;
import com.taltelin.mobile.regulars.dagger.RepurchaseRegularsApplicationComponent;
import com.taltelin.mobile.regulars.data.model.AddToRegularsAnalytic;
import com.taltelin.mobile.regulars.data.model.RegularsItem;
import com.taltelin.mobile.regulars.data.model.RepurchaseRegularItem;
import com.taltelin.mobile.regulars.repository.RepurchaseRegularsRepository;
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListItemEditor2;
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListItemEditorException;
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;
import com.taltelin.mobile.util.StringUtil;
import com.taltelin.mobile.util.app.Optional;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * This presenter is responsible for handling any business logic around product details.
 *
 */
public class ProductDetailsPresenter extends ProductDetailsContract.Presenter {

	/**
	 * Sent as the basket info in analytics in place of the encoded basket id when the cart is
	 * disabled (see basketInfo).
	 */
	private static final String CART_DISABLED_MSG = "cart disabled";
	/**
	 * Seller information is shown only when the product's seller id differs from this constant and
	 * the marketplace toggle is on.
	 */
	private static final String SELLER_ID = "KR000001";

	/**
	 * Nullable; getListEditor replaces it with a new editor whenever it is null or its current
	 * list is no longer valid.
	 */
	@Nullable
	private ShoppingListItemEditor2 mListItemEditor;

	private final CartHelper mCartHelper;
	private final BasketType basketType;

	private final TaltelinContext mTaltelinContext;

	/**
	 * Stays null until onLoadFinished receives a present Optional; methods called before that
	 * dereference null.
	 */
	@Nullable
	private ProductDetailsWrapper mProductDetailsWrapper;

	/**
	 * Starts true and is cleared only in onViewAttached when the view already holds details, so
	 * sendProductAnalytics then sends nothing.
	 */
	private boolean mSendProductViewAnalytics;

	private RepurchaseRegularsRepository weeklyItemsDb;

	/**
	 * Set only inside the nutrition getRenderer and read by sendAnalyticsForNutritionalInfo, so
	 * that analytics uses the product from the last showOrLoadExtraProductDetails pass and is null
	 * before one.
	 */
	private EnrichedProduct enrichedProduct;

	private ConfigurationComponent configurationComponent;

	private ViewInfoAnalyticsWrapper viewInfoAnalyticsWrapper;
	private Modality modality;
	/**
	 * These three flags are pushed in by the view through the setters below; the cart and list
	 * flags are base values that showProductStepper narrows by product availability.
	 */
	private boolean addToCartVisibility;
	private boolean addToListVisibility;

	private boolean addToRegularsVisibility;

	/**
	 * Written by handleShowingPrice and canShowMinimumQuantity and null before either runs;
	 * getAddToListAnalytic then falls back to PICKUP and isCurrentModalityShip returns false.
	 */
	private ModalityType mCurrentModality;

	/**
	 * Latest value delivered by a regulars observer; its collection quantity feeds the stepper,
	 * and null counts as 0.
	 */
	private RegularsItem regularsItem;

	private boolean fromRepurchaseRegulars;

	/**
	 * Stores the item and redraws the stepper while a view is attached; the redraw reads
	 * mProductDetailsWrapper, so it expects a loaded wrapper.
	 */
	final Observer<RegularsItem> weeklyCollectionItemObserver = new Observer<RegularsItem>() {
		@Override
		public void onChanged(@Nullable RegularsItem item) {
			regularsItem = item;
			if (getView() != null) {
				showProductStepper(mProductDetailsWrapper.getProduct());
			}
		}
	};

	/**
	 * Registered in onLoadFinished for the product's UPC and removed in onViewDetached. A null
	 * item clears regularsItem, so the stepper then shows a collection quantity of 0.
	 */
	final Observer<RepurchaseRegularItem> weeklySyncedCollectionItemObserver = new Observer<RepurchaseRegularItem>() {
		@Override
		public void onChanged(@Nullable RepurchaseRegularItem item) {
			regularsItem = (item != null) ? item.getRegularsItem() : null;
			if (getView() != null) {
				showProductStepper(mProductDetailsWrapper.getProduct());
			}
		}
	};

	private Executor executor;

	/**
	 * Header text set by showFulfillmentOptions; it keeps its earlier value (null at first) when
	 * the product is for sale and its fulfillment options are null or non-empty.
	 */
	private String pickUpDelivery;

	private ShoppingListRepository shoppingListRepository;

	private InStoreComponentUtils inStoreComponentUtils;

	private AnalyticsManager analyticsManager;

	/**
	 * Production constructor; unlike the test constructor it takes the regulars repository from
	 * the context's component instead of as a parameter.
	 */
	@Inject
	public ProductDetailsPresenter(
			TaltelinContext taltelinContext,
			CartHelper cartHelper,
			ShoppingListItemEditor2 listItemEditor,
			BasketType basketType,
			ConfigurationComponent configurationComponent,
			boolean fromRepurchaseRegulars,
			ViewInfoAnalyticsWrapper viewInfoAnalyticsWrapper,
			Executor executor,
			ShoppingListRepository shoppingListRepository,
			InStoreComponentUtils inStoreComponentUtils,
			AnalyticsManager analyticsManager) {

		mTaltelinContext = taltelinContext;
		mCartHelper = cartHelper;
		mSendProductViewAnalytics = true;
		mListItemEditor = listItemEditor;
		this.basketType = basketType;

		RepurchaseRegularsApplicationComponent component = mTaltelinContext
				.getComponent(RepurchaseRegularsApplicationComponent.class);
		this.weeklyItemsDb = component.getRepurchaseRegularsRepository();
		this.configurationComponent = configurationComponent;
		this.viewInfoAnalyticsWrapper = viewInfoAnalyticsWrapper;

		this.fromRepurchaseRegulars = fromRepurchaseRegulars;
		this.executor = executor;
		this.shoppingListRepository = shoppingListRepository;
		this.inStoreComponentUtils = inStoreComponentUtils;
		this.analyticsManager = analyticsManager;
	}

	/**
	 * Test constructor that takes the regulars repository directly; viewInfoAnalyticsWrapper and
	 * shoppingListRepository stay null, so paths that use them need those left out of the test.
	 */
	@VisibleForTesting
	ProductDetailsPresenter(TaltelinContext taltelinContext,
							CartHelper cartHelper,
							ShoppingListItemEditor2 listItemEditor,
							BasketType basketType,
							RepurchaseRegularsRepository repurchaseRegularsRepository,
							ConfigurationComponent configurationComponent,
							boolean fromRepurchaseRegulars,
							InStoreComponentUtils inStoreComponentUtils,
							Executor executor,
							AnalyticsManager analyticsManager) {

		mTaltelinContext = taltelinContext;
		mCartHelper = cartHelper;
		mSendProductViewAnalytics = true;
		mListItemEditor = listItemEditor;
		this.basketType = basketType;
		this.weeklyItemsDb = repurchaseRegularsRepository;
		this.configurationComponent = configurationComponent;
		this.fromRepurchaseRegulars = fromRepurchaseRegulars;
		this.inStoreComponentUtils = inStoreComponentUtils;
		this.executor = executor;
		this.analyticsManager = analyticsManager;
	}

	@Override
	protected void onViewAttached() {

		super.onViewAttached();

		// Captured once per attach; the cart write, getStore and the default modality for cart
		// saves all read this value rather than the manager's active modality.
		modality = getViewOrThrow().getModality();

		Optional<ProductDetailsWrapper> productDetailsWrapperOptional =
				getViewOrThrow().getDetailsWrapper();

		if (productDetailsWrapperOptional.isPresent()) {
			// The details are already there, so the ProductViewAnalytics event isn't sent again.
			mSendProductViewAnalytics = false;
			onLoadFinished(productDetailsWrapperOptional);
		}
		else {
			// The view starts its own load and hands the result back through onLoadFinished.
			getViewOrThrow().startProductLoad();
		}
	}

	@Override
	protected void onViewDetached() {
		// Uses the same UPC lookup as the registration in onLoadFinished so the same LiveData
		// instance loses the observer.
		if (mProductDetailsWrapper != null
				&& mProductDetailsWrapper.getProduct() != null
				&& mProductDetailsWrapper.getProduct().getUpc() != null) {
			weeklyItemsDb.getWeeklySyncedItemByUpc(mProductDetailsWrapper.getProduct().getUpc()).removeObserver(weeklySyncedCollectionItemObserver);
		}
		super.onViewDetached();
	}

	@Override
	public ProductDetailsWrapper getDetailsWrapper() {
		return mProductDetailsWrapper;
	}

	@Override
	public void onLoadFinished(Optional<ProductDetailsWrapper> optionalProductDetailsWrapper) {
		// A result that arrives after the view detached is dropped and the wrapper is not stored.
		if (getView() == null) {
			return;
		}

		if (optionalProductDetailsWrapper.isPresent()) {

			mProductDetailsWrapper = optionalProductDetailsWrapper.get();

			/*
			 * Write the pushed created date to the product wrapper domain object if it isn't blank.
			 */
			String createdDate = getViewOrThrow().getCreatedDate();
			// A pushed created date overrides the product's only when it is non-blank.
			if (!StringUtil.isNullOrBlank(createdDate)) {
				mProductDetailsWrapper.getProduct().setCreatedDate(createdDate);
			}

			if (mProductDetailsWrapper.getProduct().getUpc() != null) {
				// observeForever has no lifecycle owner, so the registration lasts until
				// onViewDetached removes it; every onLoadFinished with a UPC adds one.
				weeklyItemsDb.getWeeklySyncedItemByUpc(mProductDetailsWrapper.getProduct().getUpc()).observeForever(weeklySyncedCollectionItemObserver);
			}
			// The scan event is sent only when the screen was opened automatically by a scan.
			if (getViewOrThrow().isAutoLaunchedFromScan() && mProductDetailsWrapper.getProduct() != null) {
				EnrichedProduct product = mProductDetailsWrapper.getProduct();

				// Products without coupon details report 0 coupons.
				int couponCount = product.getCouponDetails() != null
						? product.getCouponDetails().getCouponsCount()
						: 0;

				ProductValueBuilder.ScanItemProduct scanItem = new ProductValueBuilder.ScanItemProduct(
						couponCount,
						product.getCategoryIds(),
						product.getCategoryNames(),
						AnalyticProductTransformsKt.deliveryEligibility(product),
						false,
						ProductMegaEvent.IsNotFromMegaEvent.INSTANCE,
						product.getTitle(),
						AnalyticProductTransformsKt.pickupEligibility(product),
						AnalyticProductTransformsKt.shipEligibility(product),
						product.getUpc(),
						product.isPromoPriceAvailable(mCurrentModality),
						AnalyticProductTransformsKt.analyticsMonetizationDetails(product));

				analyticsManager.sendScenarioAnalytics(new ScanItemScenario(
						AnalyticsPageName.Search.Scanner.INSTANCE,
						ScanItemComponent.ScanCode.INSTANCE,
						new AnalyticsObject.ItemType.Product(Arrays.asList(scanItem))
				));
			}
			// Rendering happens only for a present wrapper; an empty Optional goes to the loader
			// error instead.
			processProductWrapper();
		}
		else {
			getViewOrThrow().showLoaderError();
		}
	}

	@Override
	public void saveItemIfNeeded(int listQuantity, int cartQty, String modality) {
		// The view is read before the null check, so a view must be attached even when no wrapper
		// is loaded.
		String specialInstruction = getViewOrThrow().getSpecialInstructions();
		if (mProductDetailsWrapper == null) {
			return;
		}

		// A list write happens when the quantity changed, or when the quantity is positive and the
		// notes differ ignoring case. Example: stored list quantity 2 with notes "ripe"; saving 2
		// with "Ripe" writes nothing, saving 2 with "green" writes, and saving 0 with new notes
		// writes only because 0 differs from 2.
		if (listQuantity != mProductDetailsWrapper.getListQty() || (listQuantity > 0 && !mProductDetailsWrapper
				.getSpecialInstructions()
				.equalsIgnoreCase(specialInstruction))) {
        	getListEditor().updateProductShoppingListItemQuantityAndNotes(
                	mProductDetailsWrapper.getProduct(), listQuantity, specialInstruction);

			// send analytic for list adjust
			analyticsManager.sendScenarioAnalytics(getAddToListAnalytic(false, mProductDetailsWrapper));
		}

		// The stored list quantity is updated after the write so later comparisons use the new
		// value; the cart step then runs no matter whether the list changed.
		mProductDetailsWrapper.setListQty(listQuantity);
		saveItemToCartIfNeeded(cartQty, specialInstruction, modality);
	}

	@Override
	public void saveItemToCartIfNeeded(int cartQty, String specialInstruction, String modality) {
		// Same rule as the list check: a changed cart quantity, or a positive quantity with notes
		// that differ ignoring case.
		if (cartQty != mProductDetailsWrapper.getCartQty() ||
				(cartQty > 0 &&
						!mProductDetailsWrapper.
								getSpecialInstructions().
								equalsIgnoreCase(specialInstruction))
				) {
			// A null modality string falls back to the attached modality's type value, then to the
			// default modality type.
			if(modality == null){
				modality = this.modality != null ? this.modality.getModalityType().getValue()
						: ModalityType.getDefaultModalityType().getValue();
			}
			// The cart item is built on the calling thread because buildCartItem reads the item id
			// from the view.
			final CartItem cartItem = buildCartItem(cartQty, specialInstruction, modality);

			// With a null executor no cart write is made, yet the stored cart quantity and notes
			// below are still updated.
			if (executor != null) {
				executor.execute(new Runnable() {
					@Override
					public void run() {
						// Runs on the executor thread, where the cart helper's synchronous calls
						// do the add and then the notes update.
						addItemToCartAndUpdateSpecialInstruction(cartItem, specialInstruction, getBasketType());
					}
				});
			}
		}

		// The quantity reported is the stored cart quantity from before this save, or the list
		// quantity when that is 0. Example: cart 0 and list 3 give 3.
		int analyticsQty = mProductDetailsWrapper.getCartQty();
		if (analyticsQty == 0) {
			analyticsQty = mProductDetailsWrapper.getListQty();
		}

		// Here the comparison is case-sensitive, so a case-only change such as "ripe" to "Ripe"
		// sends the special-instructions event even though the cart check above made no write.
		if (!mProductDetailsWrapper.getSpecialInstructions().equals(specialInstruction)){
			// Only non-blank instructions are reported; clearing the notes sends nothing.
			if (!specialInstruction.isEmpty() && !StringUtils.isBlank(specialInstruction)){
				mTaltelinContext.getComponent(AnalyticsManager.class).sendScenarioAnalytics(
					ProductAnalyticUtil.buildAddSpecialInstructionsScenarioAnalyticsEvent(mProductDetailsWrapper.getProduct(), analyticsQty, mCurrentModality));
			}
		}

		// Stored values are updated last so that every comparison above saw the previous cart
		// quantity and notes.
		mProductDetailsWrapper.setCartQty(cartQty);
        mProductDetailsWrapper.setSpecialInstructions(specialInstruction);
	}

	@Override
	public void loadFulfillmentTimeSlots() {
		// Only recomputes pickUpDelivery; the header is not redrawn here.
		showFulfillmentOptions(mProductDetailsWrapper.getProduct());
	}

	@Override
	public void setAddToCartVisibility(boolean isVisible) {
		this.addToCartVisibility = isVisible;
	}

	@Override
	public void setAddToListVisibility(boolean isVisible) {
		this.addToListVisibility = isVisible;
	}

	@Override
	public void setAddToRegularsVisibility(boolean isVisible) {
		this.addToRegularsVisibility = isVisible;
	}

	/**
	 * Remove the product for this presenter from the shopping list
	 */
	@Override
	public void removeFromList() {
		// After deletion the list count drops to 0 and special instructions are re-evaluated with
		// clearing on, so hidden instructions also lose their text.
		getListEditor().deleteProductFromList(mProductDetailsWrapper.getProduct());
		mProductDetailsWrapper.setListQty(0);
		showOrHideSpecialInstructions(true);
	}

	@Override
	public void decrementRegularsItem() {
		// The repository is told -1 and the local regulars count is decreased by 1, with no lower
		// bound checked here.
		weeklyItemsDb.updateRegularsItem(mProductDetailsWrapper.getProduct(), -1, getRegularsAnalytic(null, null));
		mProductDetailsWrapper.setRegularsQty(mProductDetailsWrapper.getRegularsQty() - 1);
	}

	@Override
	public void incrementRegularsItem(ProductAnalytic productAnalytic) {
		// The selected category and search id of the given analytic are passed into the regulars
		// event.
		weeklyItemsDb.updateRegularsItem(mProductDetailsWrapper.getProduct(), 1,
				getRegularsAnalytic(productAnalytic.getSelectedCategory(), productAnalytic.getProductSearchId()));
		mProductDetailsWrapper.setRegularsQty(mProductDetailsWrapper.getRegularsQty() + 1);
	}

	/**
	 * Adds the product for this presenter to the shopping list for the signed-in user.
	 */
	@Override
	public void addToList() {
		// Nothing happens for a product with an empty item source or no product.
		if (StringUtils.isEmpty(mProductDetailsWrapper.getItemSource())
				|| mProductDetailsWrapper.getProduct() == null) {
			return;
		}

		try {
			// A false result from the editor is reported as a duplicate add.
			boolean success = getListEditor().addProductToList(mProductDetailsWrapper.getProduct());
			analyticsManager.sendScenarioAnalytics(getAddToListAnalytic(!success, mProductDetailsWrapper));
			// The list count becomes 1 even when the editor returned false.
			mProductDetailsWrapper.setListQty(1);
		}
		catch (ShoppingListItemEditorException e) {
			// When the editor throws, only the error is shown: no analytics, and the list count is
			// unchanged.
			getViewOrThrow().showGeneralError();
		}
	}

	@Override
	public void aisleLocationFeedback() {
		// Uses the product's unique locations, the same list getProductLocation returns.
		ArrayList<ProductLocation> productLocation = getProductLocation();
		getViewOrThrow().handleAisleFeedBack(productLocation, mProductDetailsWrapper.getProduct());
	}

	/**
	 * Obtains the locations related to the this presenter's product.
	 *
	 * @return The location array list
	 */
	public ArrayList<ProductLocation> getProductLocation() {
		return mProductDetailsWrapper.getProduct().getUniqueLocations();
	}

	/**
	 * Prepares to show the product details to the user.
	 */
	private void processProductWrapper() {

		// The UPC field is hidden when the product has no UPC.
		configureDisplayFields();
		ProductDetailsContract.View view = getViewOrThrow();
		EnrichedProduct product = mProductDetailsWrapper.getProduct();

		view.displayProductDetails(product);

		// For signed-in users the product view event is sent from onSuccess or onFailure after the
		// extra details come back, instead of here.
		if (isAuthenticated()) {
			showOrLoadExtraProductDetails(view, product);
		}
		else {
			sendProductAnalytics();
		}

		view.setSpecialInstructions(mProductDetailsWrapper.getSpecialInstructions());
		String itemSource = mProductDetailsWrapper.getItemSource();

		// An empty item source shows the unknown-product error and skips the stepper, images,
		// price and fulfillment steps.
		if (StringUtils.isEmpty(itemSource)) {
			view.showUnknownProductError();
		}
		else {
			showProductStepper(product);
			showImages();

			// Catalog items get price, minimum quantity and fulfillment text; customer-defined
			// items have their price hidden.
			if (itemSource.equalsIgnoreCase(ItemSource.Catalog.toString())) {
				showOrHideSpecialInstructions(false);
				// handleShowingPrice records the active modality in mCurrentModality; the
				// special-instructions check just above read the value left by earlier calls.
				handleShowingPrice(getCurrentModality());
				if(canShowMinimumQuantity(getCurrentModality())){
					view.showMinimumQuantity(getCurrentModality());
				}
				if(!getViewOrThrow().isModifyOrderMode())
				{
					// Fulfillment text is skipped in modify-order mode, so pickUpDelivery then
					// keeps its earlier value for the header below.
					showFulfillmentOptions(product);
				}
			}
			else if (itemSource.equalsIgnoreCase(ItemSource.CustomerDefined.toString())) {
				showOrHideSpecialInstructions(false);
				view.hidePrice();
			}

			view.setItemAccessibility();
		}

		// The header joins aisle and category with " - ". Example: "Aisle 5" and "Dairy" give
		// "Aisle 5 - Dairy".
		String aisle = mProductDetailsWrapper.getProduct().getJoinedAisleDescription();
		String eCommerceCategory = mProductDetailsWrapper.getProduct().getPrimaryCategoryName();

		getViewOrThrow().toggleHeader(aisle.concat(" - ").concat(eCommerceCategory), pickUpDelivery);
		getViewOrThrow().updateUIAccordingToToggle(aisle.concat(" - ").concat(eCommerceCategory), showAisle(),
				showHeadingToTheStore(), isAuthenticated());
		// Runs after showProductStepper, and also hides the location container whenever the
		// regulars stepper is visible.
		handleStoreAndLocationContainerVisibility();
		getViewOrThrow().handleViewList(isAuthenticated());
		showOrHideSellerInformation();
	}

	@VisibleForTesting
	void showOrHideSellerInformation() {
		// Returns quietly when the product has no seller info or the marketplace toggle is off.
		if (mProductDetailsWrapper.getProduct().getSellerInfo() == null ||
				!isMarketPlaceEnabled()) {
			return;
		}

		String sellerId = mProductDetailsWrapper.getProduct().getSellerInfo().getId();
		String sellerName = mProductDetailsWrapper.getProduct().getSellerInfo().getName();

		if (!sellerId.equals(SELLER_ID)) {
			getViewOrThrow().showSellerInformation(sellerName);
		}
	}

	void handleStoreAndLocationContainerVisibility() {
		// The location container shows the store only when getStore returns one and the regulars
		// stepper is hidden.
		if (getStore() != null && !addToRegularsVisibility) {
			getViewOrThrow().showLocationContainer(getStore());
		}
		else {
			getViewOrThrow().hideLocationContainer();
		}
	}

	boolean showHeadingToTheStore() {
		return getViewOrThrow().showHeadingToTheStoreSection();
	}

	boolean showAisle() {
		return getViewOrThrow().showAisle();
	}

	@VisibleForTesting
	void showProductStepper(EnrichedProduct product) {
		// Signed-out users never see the stepper; otherwise the view's base flags are narrowed by
		// product checks.
		if (!isAuthenticated()) {
			getViewOrThrow().hideProductStepperContainer();
			return;
		}

		boolean isAddToCartVisible = setAddToCartVisibility(product);
		boolean isAddToListVisible = setAddToListVisibility(product);
		boolean isAddToCollectionVisible = addToRegularsVisibility;
		showStepper(isAddToListVisible, isAddToCartVisible, isAddToCollectionVisible);
	}

	private boolean setAddToListVisibility(EnrichedProduct product) {
		// Starts from the view's flag and clears it for a product with a UPC that cannot be added
		// to a list; free-form items without a UPC keep the flag.
		boolean isVisible = addToListVisibility;

		if (isNotFreeForm(product) &&
				!ProductAvailability.isProductAvailableToAddToList(product)) {
			isVisible = false;
		}
		return isVisible;
	}

	private boolean setAddToCartVisibility(EnrichedProduct product) {
		// Clears the view's flag when the product cannot be added to the cart or lacks the order's
		// fulfillment type.
		boolean isVisible = addToCartVisibility;

		if (!ProductAvailability.isProductAvailableToAddToCart(product) ||
				!isProductFulfillmentMatchesOrderFulfillment(product)) {
			isVisible = false;
		}
		return isVisible;
	}

	private boolean isNotFreeForm(EnrichedProduct product) {
		// A product counts as free-form when its UPC is null or empty.
		return product.getUpc() != null && !product.getUpc().isEmpty();
	}

	/**
	 * Shows the stepper
	 */
	private void showStepper(boolean showStepperAddToList, boolean showStepperAddToCart,
							 boolean showStepperAddToCollection) {

		int addToCollection;

		// Collection quantity defaults to 0 when no regulars item has been observed.
		addToCollection = 0;
		if (regularsItem != null) {
			addToCollection = regularsItem.getQuantityOnCollection();
		}

		// With all three options hidden the container stays visible but the stepper inside it is
		// hidden.
		if (!showStepperAddToCart && !showStepperAddToList && !showStepperAddToCollection) {
			getViewOrThrow().showProductStepperContainer();
			getViewOrThrow().hideStepperView();
		}

		// Read-only mode hides the whole container; the bottom-option and heading calls below
		// still run.
		if (getViewOrThrow().isReadOnlyMode()) {
			getViewOrThrow().hideProductStepperContainer();
		}

		// The bottom option gets the stored cart quantity and the collection quantity.
		getViewOrThrow().showBottomOption(showStepperAddToCollection, getDetailsWrapper().getCartQty(),
				addToCollection);
		showStepperAddToList(showStepperAddToCollection, addToCollection);
	}

	/**
	 * Shows the heading to the store section unless the collection stepper is shown.
	 */
	private void showStepperAddToList(boolean showWeeklyAdStepper, int addToCollection) {

		// When the collection stepper shows, the location, heading-to-store and divider views are
		// hidden instead of filling the heading section.
		if (showWeeklyAdStepper) {
			getViewOrThrow().hideLocationContainer();
			getViewOrThrow().hideHeadingToTheStoreContainer();
			getViewOrThrow().hideDividerForLocationAndStore();
		}
		else {
			// Otherwise the heading section gets fixed flags true, false, false plus the list,
			// cart and collection quantities.
			getViewOrThrow().showHeadingToStoreSection(true, false, false,
					getDetailsWrapper().getListQty(), getDetailsWrapper().getCartQty(), addToCollection);
		}
	}

	private void showOrLoadExtraProductDetails(ProductDetailsContract.View view, EnrichedProduct product) {
		// @formatter:off
		List<String> loadOrder = new ArrayList<>();
		AdditionalDetails detail = product.getAdditionalDetails();
		// canLoadExtraDetail also shows or hides the section's renderer, so this pass renders
		// details already present as well as choosing what to load.
		if (canLoadExtraDetail(detail, getRenderer(detail))) {
			loadOrder.add("additionalDetails");
		}

		NutritionalInfoV3Wrapper nutritionalInfo = product.getV2OrV3NutritionalInfo();
		if (canLoadExtraDetail(nutritionalInfo, getRenderer(nutritionalInfo, product))) {
			loadOrder.add("nutritionDetails");
		}

		CouponDetails couponDetails = product.getCouponDetails();
		// Coupons are also loaded when the details exist but are invalid and still report at least
		// one coupon.
		if (canLoadExtraDetail(couponDetails, getRenderer(couponDetails)) || canIncludeCouponInclusion(couponDetails)) {
			loadOrder.add("coupons");
		}

		// An empty list means nothing needs fetching, so no load request is sent.
		if (!loadOrder.isEmpty()) {
			view.loadExtraInformation(loadOrder);
		}
		// @formatter:on
	}

	/**
	 * Determines if coupon information should be loaded: the details aren't valid but there is at
	 * least one coupon.
	 */
	private boolean canIncludeCouponInclusion(CouponDetails couponDetails) {
		// Example: details present, invalid and with 2 coupons give true; a count of 0 or valid
		// details give false.
		return couponDetails != null && !couponDetails.isValid() && couponDetails.getCouponsCount() > 0;
	}

	private String basketInfo() {
		// The encoded basket id from getProductAnalytic, or CART_DISABLED_MSG when the cart is
		// disabled.
		return isCartEnabled() ?
				AnalyticStringFormatter.encodeBasketId(getProductAnalytic().getBasketId()) : CART_DISABLED_MSG;
	}

	private boolean canLoadExtraDetail(ExtraDetail detail, ProductDetailsContract.View.ExtraDetailRenderer renderer) {
		// The renderer is hidden first and shown again only for a detail that is successful and
		// valid; the return value is true only for a null detail, meaning not fetched yet.
		renderer.hide();
		if (detail != null && detail.isSuccess() && detail.isValid()) {
			renderer.show();
		}
		if (detail == null) {
			return true;
		}
		return false;
	}

	/**
	 * @return true if cart is enabled
	 */
	@Override
	public boolean isCartEnabled() {
		// Asked from the modality manager on each call, so it follows changes after attach.
		return mTaltelinContext.getComponent(UserModalityManager.class).isCartEnabled();
	}

	/**
	 * Determine if product is ship to home because it has only one fulfillment option.
	 */
	@VisibleForTesting
	boolean isShipToHomeOnlyProduct(List<String> fulfillmentOptions) {
		// True only for a list with exactly one entry, the SHIP_TO_HOME string; a second option
		// makes it false.
		return fulfillmentOptions.size() == 1
				&& fulfillmentOptions.contains(FulfillmentType.SHIP_TO_HOME.toString());
	}

	@Override
	public void handleShowingPrice(ModalityType modalityType) {
		// Records the modality so later analytics and the ship check use the one shown in the
		// price.
		mCurrentModality = modalityType;
		boolean isCartFlow = getViewOrThrow().isCartFlow();

		EnrichedProduct product = getProduct();
		bindPrice(isCartFlow, product, modalityType);
		bindPromotionalBanner(product, modalityType);
	}

	@Override
	public void bindPrice(boolean isCartFlow, EnrichedProduct product, ModalityType modalityType) {
		getViewOrThrow().bindPrice(getProductPriceViewModel(product, modalityType, isCartFlow));
	}

	private ProductPriceViewModel getProductPriceViewModel(
			EnrichedProduct product,
			ModalityType modalityType,
			boolean isCartFlow
	) {
		// The view model wraps a price model for this product and modality and carries whether the
		// screen is in the cart flow.
		ProductPriceModel productPriceModel =
				new ProductPriceModel(product, modalityType, true);
		ProductPriceViewModel productPriceViewModel = new ProductPriceViewModel(productPriceModel);
		productPriceViewModel.setIsFromCartFlow(isCartFlow);
		return productPriceViewModel;
	}

	@Override
	public boolean canShowMinimumQuantity(ModalityType modalityType) {
		// Also records the modality. A minimum is shown only above 1: null or 1 gives false, 2
		// gives true.
		mCurrentModality = modalityType;
		final Integer minQuantity =
			mProductDetailsWrapper.getProduct().getMinimumOrderQuantity(modalityType);
		return (minQuantity != null) && (minQuantity > 1);
	}

	@Override
	public ModalityType getCurrentModality() {
		// Reads the manager's active modality on each call, falling back to the default type; this
		// can differ from the modality captured at attach.
		Modality activeModality = mTaltelinContext.getComponent(UserModalityManager.class).getActiveModality();

		return activeModality != null ? activeModality.getModalityType() : ModalityType.getDefaultModalityType();
	}

	private void showImages() {
		getViewOrThrow().showImages(mProductDetailsWrapper.getProduct());
	}

	/**
	 * @return Whether or not the user is currently authenticated.
	 */
	@Override
	public boolean isAuthenticated() {
		return mTaltelinContext.getComponent(TaltelinUserManagerComponent.class).isAuthenticated();
	}

	@Override
	public BasketType getBasketType() {
		return basketType;
	}


	private Modality getModality() {
		return modality;
	}

	private CartHelper getCartHelper() {
		return mCartHelper;
	}

	private AddToRegularsAnalytic getRegularsAnalytic(String selectedCategory,
													  String productSearchId) {
		// Builds the regulars event with fixed leading values and only the search id and category
		// varying; decrements pass null for both.
		return new AddToRegularsAnalytic(true,
				true,
				0,
				null,
				null,
				productSearchId,
				selectedCategory);
	}

	private ProductAnalytic getProductAnalytic() {
		ProductAnalytic cartAnalytic = getViewOrThrow().getCartAnalytic();
		// With a cart analytic from the view its fields are copied at position 0; without one a
		// minimal analytic is built from this presenter's basket type and the cart helper's basket
		// id.
		return cartAnalytic != null ? new ProductAnalytic.Builder()
				.withItemPosition(0)
				.withFeatureName("product details")
				.withBasketId(cartAnalytic.getBasketId())
				.withBasketType(cartAnalytic.getBasketType())
				.withItemSource("product details")
				.withSearchType(cartAnalytic.getSearchType())
				.withOrderId(cartAnalytic.getOrderId())
				.withMonetizationDetails(cartAnalytic.getMonetizationDetails())
				.withReceiptInfo(cartAnalytic.getReceiptInfo())
				.withPageName("app:products:detail")
				.withIsAutoLaunchedFromScan(cartAnalytic.isAutoLaunchedFromScan())
				.withSelectedCategory(cartAnalytic.getSelectedCategory())
				.build() : new ProductAnalytic.Builder()
				.withFeatureName("product details")
				.withBasketId(mCartHelper.getBasketId(basketType))
				.withBasketType(basketType)
				.withPageName("app:products:detail")
				.withItemSource("product details")
				.build();
	}

	AddToListScenario getAddToListAnalytic(boolean isDuplicate, ProductDetailsWrapper wrapper) {

		// Falls back to PICKUP while no modality has been recorded.
		ModalityType currentModality = mCurrentModality != null ? mCurrentModality : ModalityType.PICKUP;
		SearchInfo searchInfo = getViewOrThrow().getSearchInfo();

		return new AddToListScenario(
				AddToListEvent.AddToList.INSTANCE,
				AddToListComponentName.ProductDetails.INSTANCE,
				AnalyticsPageName.Products.ItemDetails.INSTANCE,
				ProductAnalyticUtil.buildProductAnalyticInfoForAddToList(
						isDuplicate,
						Collections.singletonList(wrapper.getProduct()),
						currentModality,
						null,
						ProductRecipe.IsNotRecipe.INSTANCE
				),
				ProductAnalyticUtil.buildProductSearchAnalyticInfoForProductDetail(searchInfo),
				ProductAnalyticUtil.buildProductAnalyticInfoForFilterOptionsAndFilterChoices(searchInfo),
				getAddToListOrderID(),
				AddToListWeeklyAd.IsNotFromWeeklyAd.INSTANCE,
				AddToListScenarioProductTransformKt.getAnalyticsAddToListCoupons(wrapper.getProduct()),
				new AnalyticsObject.Index.Value(1),
				null
		);
	}

	AddToListPostOrder getAddToListOrderID() {
		// Defaults to not-from-post-order; a view with an order id gives IsFromProstOrder carrying
		// that id.
		AddToListPostOrder postOrder = AddToListPostOrder.IsNotFromPostOrder.INSTANCE;

		ProductDetailsContract.View view = getView();

		if (view != null && view.getOrderId() != null) {
			postOrder = new AddToListPostOrder.IsFromProstOrder(view.getOrderId());
		}

		return postOrder;
	}

	private void configureDisplayFields() {
		// A null or empty UPC hides the field.
		if (StringUtils.isEmpty(mProductDetailsWrapper.getProduct().getUpc())) {
			getViewOrThrow().hideUpcField(true);
		}
		else {
			getViewOrThrow().hideUpcField(false);
		}
	}

	@Override
	public void showOrHideSpecialInstructions(boolean clearSpecialInstructions) {
		int savedQuantity = this.mProductDetailsWrapper.getListQty();
		int cartQuantity = this.mProductDetailsWrapper.getCartQty();
		// Instructions are shown when the screen is not from regulars, the user is signed in, the
		// recorded modality is not ship and the list or cart count is positive; otherwise they are
		// hidden and optionally cleared.
		if (!fromRepurchaseRegulars && isAuthenticated() && !isCurrentModalityShip() && (savedQuantity > 0 || cartQuantity > 0)) {
			getViewOrThrow().hideSpecialInstructions(false);
		}
		else {
			if(clearSpecialInstructions) {
				getViewOrThrow().setSpecialInstructions("");
			}
			getViewOrThrow().hideSpecialInstructions(true);
		}
		// A product with no fulfillment options overrides the result by list count alone. Example:
		// list 0 with cart 2 hides the instructions; list 1 shows them.
		if (getProduct().getFulfillmentOptions() == null || getProduct().getFulfillmentOptions().isEmpty()) {
			getViewOrThrow().hideSpecialInstructions(!(savedQuantity != 0));
		}
	}

	/**
	 *
	 * @return true if current modality is set to ship
	 */
	@Override
	public boolean isCurrentModalityShip(){
		// False while no modality has been recorded.
		return mCurrentModality != null && mCurrentModality.equals(ModalityType.SHIP);
	}

	/**
	 *
	 * @return true if in-store mode is active
	 */
	@Override
	public boolean isFromInStore(){
		return inStoreComponentUtils.isInStoreActive();
	}

	/**
	 * Called when fetching additional data is successful. Updates the product and displays the
	 * extra details.
	 */
	@Override
	public void onSuccess(EnrichedProduct response) {
		// Results that arrive after the view detached are ignored and the product is left
		// unchanged.
		if (getView() == null) {
			return;
		}
		mProductDetailsWrapper.getProduct().setAdditionalDetails(response.getAdditionalDetails());
		mProductDetailsWrapper.getProduct().setNutritionalInformation(response.getNutritionalInformation());
		mProductDetailsWrapper.getProduct().setCouponDetails(response.getCouponDetails());
		mProductDetailsWrapper.getProduct().setNutritionalInfoV3(response.getV2OrV3NutritionalInfo());
		mProductDetailsWrapper.getProduct().setProp65Flag(response.isProp65());
		// Refreshes the warning, then reruns the extra-details pass; the copied details are now
		// non-null, so that pass only shows or hides renderers, and the product view event
		// follows.
		refreshProp65Data();
		showOrLoadExtraProductDetails(getViewOrThrow(), mProductDetailsWrapper.getProduct());
		sendProductAnalytics();
	}

	private void sendProductAnalytics(){
		// Sent only while the flag is set, a view is attached and it supplies scenario analytics.
		if (mSendProductViewAnalytics && getView() != null && getViewOrThrow().getScenarioAnalytics() != null) {

			mTaltelinContext.getComponent(AnalyticsManager.class).sendScenarioAnalytics(
				ProductAnalyticUtil.buildProductViewAnalyticsInfoForComplements(
					getViewOrThrow().getScenarioAnalytics(), getProduct()
				)
			);
		}
	}

	public void refreshProp65Data() {
		// The warning visibility follows the product's flag only when a wrapper is loaded and the
		// feature toggle is on.
		if (getDetailsWrapper() != null &&
				configurationComponent.isFeatureToggleEnabled(FeatureSet.FeatureToggle.FEATURE_TOGGLE_WARNING_ON_PROP65)) {
			getViewOrThrow().setProp65Visibility(mProductDetailsWrapper.getProduct().isProp65());
		}
	}

	/**
	 * Get the coupon detail from the detailsWrapper.
	 */
	private CouponDetails getCouponDetails() {
		ProductDetailsWrapper detailsWrapper = getDetailsWrapper();
		return detailsWrapper != null ? detailsWrapper.getProduct().getCouponDetails() : null;
	}

    @Override
	public boolean isAddToCollectionVisible() {
    	return addToRegularsVisibility;
	}

	/**
	 * Called when fetching additional data fails. Sets default details on the product and sends
	 * the product view analytics.
	 */
	@Override
	public void onFailure(Exception ignored) {
		// Fills the three sections with placeholder objects built from the argument 2; being
		// non-null, they are not requested again by a later extra-details pass. No view check is
		// made before sending the product view event.
		mProductDetailsWrapper.getProduct().setAdditionalDetails(new AdditionalDetails(2));
		mProductDetailsWrapper.getProduct().setNutritionalInformation(new NutritionalInfo(2));
		mProductDetailsWrapper.getProduct().setCouponDetails(new CouponDetails(2));
		sendProductAnalytics();
	}

	private ProductDetailsContract.View.ExtraDetailRenderer getRenderer(AdditionalDetails detail) {
		return getViewOrThrow().getRomanceRenderer(detail);
	}

	private ProductDetailsContract.View.ExtraDetailRenderer getRenderer(NutritionalInfoV3Wrapper nutritionWrapper, EnrichedProduct product) {
		// Keeps the product for sendAnalyticsForNutritionalInfo.
		enrichedProduct = product;
		String displayTitle = enrichedProduct.getDisplayTitle();
		boolean isValid = nutritionWrapper != null && nutritionWrapper.isValid();
		// Valid info with several entries gets a renderer with the product and basket info, valid
		// single info gets one with the display title, and null or invalid info gets the default
		// renderer.
		if (isValid && nutritionWrapper.isMultiple()) {
			return getViewOrThrow().getNutritionRenderer(nutritionWrapper.getNutritionInfo(), enrichedProduct,
					basketInfo());
		}
		else if (isValid) {
			return getViewOrThrow().getNutritionRenderer(nutritionWrapper.getNutritionInfo(), displayTitle);
		}
		return getViewOrThrow().getNutritionRenderer();
	}

	private ProductDetailsContract.View.ExtraDetailRenderer getRenderer(CouponDetails detail) {
		return getViewOrThrow().getCouponRender(detail);
	}

	private boolean isProductFulfillmentMatchesOrderFulfillment(EnrichedProduct result){
		// With no fulfillment type from the view any product matches; otherwise the product's
		// options must contain it, and null options never match.
		FulfillmentType productFulfillmentType = getViewOrThrow().getProductFulfillment();
		boolean proceed = true;
		List<String> fulfillmentOptions = result.getFulfillmentOptions();
		if (productFulfillmentType != null) {
			proceed = fulfillmentOptions != null && fulfillmentOptions.contains(productFulfillmentType.toString());
		}
		return proceed;
	}

	private void showFulfillmentOptions(EnrichedProduct result){
		List<String> fulfillmentOptions = result.getFulfillmentOptions();
		ProductDetailsContract.View view = getViewOrThrow();
		// The product counts as for sale when any of the cart, list or regulars options would be
		// visible.
		boolean isProductAvailableForSale = setAddToCartVisibility(result) || setAddToListVisibility(result) || addToRegularsVisibility;

		if (!isProductAvailableForSale) {
			// Not for sale gives the unavailable text; a non-null empty option list gives the
			// in-store text; any other case leaves pickUpDelivery unchanged.
			pickUpDelivery = view.getItemUnavailableForSale();
		}
		else if (fulfillmentOptions != null && fulfillmentOptions.isEmpty()) {
			pickUpDelivery = view.getInStoreAvailableText();
		}
	}

	protected ShoppingListItemEditor2 getListEditor() {
		// A still-valid editor is reused; otherwise a fresh one replaces the field and is
		// returned.
		if (mListItemEditor != null && mListItemEditor.isCurrentListValid()) {
			return mListItemEditor;
		}

		mListItemEditor = new ShoppingListItemEditor2(mTaltelinContext, null, executor,
				shoppingListRepository);
		return mListItemEditor;
	}

	@Override
	public void sendAnalyticsForNutritionalInfo(String tabSelected) {
		// A tab whose title equals the description label sends description analytics; any other
		// tab is treated as nutrition.
		if (tabSelected.equalsIgnoreCase(
				mTaltelinContext.getApplicationContext().getResources().getString(R.string.item_description_label))) {
			viewInfoAnalyticsWrapper.sendProductDescriptionViewInfoAnalytics(basketInfo(), enrichedProduct);
		}
		else {
			// The nutrition branch reads isMultiple on the product's nutrition info, so that info
			// must be present.
			boolean isMultiple = mProductDetailsWrapper.getProduct().getV2OrV3NutritionalInfo().isMultiple();
			viewInfoAnalyticsWrapper.sendNutritionViewInfoAnalytics(basketInfo(), enrichedProduct, isMultiple);
		}
	}

	@Override
    public void onProductQuantityChange(CartProduct response) {
        // Takes the list and regulars counts from the pushed cart product; the stored cart count
        // is not changed here, and the stepper is set to the list count.
        int list = response.getListQuantity();
        int regulars = response.getRegularsQuantity();

        mProductDetailsWrapper.setListQty(list);
        mProductDetailsWrapper.setRegularsQty(regulars);

		if (getView() != null) {
			getView().setStepperQuantity(list);
		}
    }

	private CartItem buildCartItem(int cartQuantity, String specialInstruction,
								   String modality) {
		CartItem cartItem = new CartItem(getProduct(), modality);
		cartItem.setSpecialInstructions(specialInstruction);
		cartItem.setCartQuantity(cartQuantity);
		// The purchase-history item id is attached only when the view supplies a non-blank one.
		String itemIdForPurchaseHistory = getViewOrThrow().getItemId();
		if(!StringUtil.isNullOrBlank(itemIdForPurchaseHistory)) {
			cartItem.setItemId(itemIdForPurchaseHistory);
		}
		return cartItem;
	}

	private void addItemToCartAndUpdateSpecialInstruction(CartItem cartItem, String specialInstruction, BasketType basketType) {

		// Runs on the executor thread; the store and division come from the modality captured at
		// attach, and initialAdd comes from the helper's result.
		Boolean initialAdd = getCartHelper().addOrUpdateProductToCartSynchronous(cartItem,
				getModality().getStoreNumber(), getModality().getDivisionNumber(), getBasketType(), getModality().getModalityType()).getInitialAdd();

		// The analytics modality falls back to the default type only when no modality was
		// captured.
		ModalityType modalityType = modality != null ? modality.getModalityType()
				: ModalityType.getDefaultModalityType();
		AddToCartScenario analytics = getAddToCartAnalytic(cartItem, initialAdd, modalityType);
		mTaltelinContext.getComponent(AnalyticsManager.class).sendScenarioAnalytics(analytics);

		// Special instructions are written after the add, keyed by UPC, basket type and modality
		// type.
		getCartHelper().updateSpecialInstSynchronous(cartItem.getUpc(), specialInstruction, basketType, getModality().getModalityType());
	}

	private AddToCartScenario getAddToCartAnalytic(CartItem cartItem, Boolean initialAdd, ModalityType modalityType) {
		// Builds a single-product add-to-cart event with recipe and search context from the view,
		// the cart basket id, and coupons from the cart item.
		return new AddToCartScenario(AddToCartEvent.AddToCart.INSTANCE, AddToCartComponentName.ProductDetails.INSTANCE,
				AnalyticsPageName.Products.ItemDetails.INSTANCE,
				Collections.singletonList(AddToCartScenarioProductTransformKt.addToCartAnalyticProduct(
						cartItem, initialAdd, ProductMegaEvent.IsNotFromMegaEvent.INSTANCE,
						getModality().getModalityType(), modalityType, cartItem.getCartQuantity(), getRecipeAnalytics(), null, null, null)),
				new BasketIDType.Cart(getBasketId()), getAddToCartSearchAnalytics(), AddToCartFilter.IsNotFromFilter.INSTANCE,
				AddToCartPostOrder.IsNotFromPostOrder.INSTANCE, AddToCartScenarioProductTransformKt.addToCartCouponsFromProduct(cartItem), null, Collections.emptyList(), null
		);
	}

	private ProductRecipe getRecipeAnalytics() {
		ProductDetailsContract.View view = getView();
		// Recipe context is included only when the view says it came from a recipe flow.
		if (view != null && view.isFromRecipeFlow()) {
			RecipeInfo recipeInfo = view.getRecipeInfo();
			return new ProductRecipe.IsRecipe(recipeInfo.getRecipeID(), recipeInfo.getRecipeName());
		}
		return ProductRecipe.IsNotRecipe.INSTANCE;
	}

	private AddToCartSearch getAddToCartSearchAnalytics() {
		ProductDetailsContract.View view = getView();
		// Search context is included only when the view has search info.
		if (view != null && view.getSearchInfo() != null) {
			return AddToCartScenarioProductTransformKt.addToCartAnalyticsSearchInfo(view.getSearchInfo());
		}
		return AddToCartSearch.IsNotFromSearch.INSTANCE;
	}

	/**
	 * Returns the detail product
	 *
	 * @return the product of the details wrapper
	 */
	public EnrichedProduct getProduct() {
		// Throws when no wrapper is loaded.
		return getDetailsWrapper().getProduct();
	}

	@Override
	public String getStore() {
		// For any modality other than SHIP or DELIVERY, this returns the first street address, or
		// the customer display string when there is no address; it returns null for ship, delivery
		// or no modality.
		if (checkIsFromShipOrDelivery()) {
			if (modality.getFirstStreetAddress() != null) {
				return modality.getFirstStreetAddress();
			}
			else {
				return modality.getCustomerDisplayString();
			}
		}
		return null;
	}

	private boolean checkIsFromShipOrDelivery() {
		return modality != null && modality.getModalityType() != ModalityType.SHIP &&
				modality.getModalityType() != ModalityType.DELIVERY;
	}

	@Override
	public boolean shouldHideCarousels() {
		// Carousels are hidden for regulars, checkout, recipe and modify-order screens, and for
		// signed-out users.
		return getViewOrThrow().isFromRegulars()
				|| getViewOrThrow().isFromCheckoutFlow()
				|| getViewOrThrow().isFromRecipeFlow()
				|| getViewOrThrow().isModifyOrderMode()
				|| !isAuthenticated();
	}

	@Override
	public void onMaxQtySubComMessageClicked(@NotNull String message) {
		getViewOrThrow().showMaxQtyModal(message);
	}

	/**
	 * Sets promotional banner.
	 *
	 * @param product          the product
	 * @param modalityType the modality type
	 */
	@VisibleForTesting
	void bindPromotionalBanner(EnrichedProduct product, ModalityType modalityType) {
		// The banner is built from the offer text and display template for the given modality.
		String margin = product.getOfferText(modalityType);
		String displayTemplate = product.getDisplayTemplate(modalityType);
		ProductPromotionalBannerViewModel productPromotionalBannerViewModel = new ProductPromotionalBannerViewModel(
				margin,
				displayTemplate);

		getViewOrThrow().showPromotionalBanner(productPromotionalBannerViewModel);

	}

	@Override
	public boolean isPdpRatingsAndReviewsEnabled() {
		return configurationComponent.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.PDP_RATINGS_REVIEWS);
	}

	public boolean isMarketPlaceEnabled() {
		return configurationComponent.isFeatureToggleEnabled(FeatureSet.FeatureToggle.FEATURE_TOGGLE_MARKET_PLACE);
	}
	@Override
	public void setCartQuantity(int quantity) {
		// Stores the cart count, then re-evaluates special instructions, clearing them if they
		// become hidden.
		this.mProductDetailsWrapper.setCartQty(quantity);
		showOrHideSpecialInstructions(true);
	}

	@Override
	public String getBasketId() {

		String basketId = mCartHelper.getBasketId(basketType);
		// A missing basket id becomes an empty string, so callers always get a non-null value.
		return basketId != null ? basketId : "";
	}

}
