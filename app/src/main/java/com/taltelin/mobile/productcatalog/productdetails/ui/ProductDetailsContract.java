package com.taltelin.mobile.productcatalog.productdetails.ui;

import androidx.annotation.NonNull;

import com.taltelin.mobile.analytics.domain.list.ProductViewScenario;
import com.taltelin.mobile.analytics.domain.list.RecipeInfo;
import com.taltelin.mobile.analytics.domain.list.SearchInfo;
import com.taltelin.mobile.cart.BasketType;
import com.taltelin.mobile.checkout.domain.FulfillmentType;
import com.taltelin.mobile.common.util.response.ResultProcessor;
import com.taltelin.mobile.commons.domains.AdditionalDetails;
import com.taltelin.mobile.commons.domains.CartProduct;
import com.taltelin.mobile.commons.domains.CouponDetails;
import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.commons.domains.NutritionalInfoV3;
import com.taltelin.mobile.commons.domains.ProductLocation;
import com.taltelin.mobile.components.mvp.AbstractPresenter;
import com.taltelin.mobile.components.product_price.ProductPriceViewModel;
import com.taltelin.mobile.components.product_price.ProductPromotionalBannerViewModel;
import com.taltelin.mobile.modality.ModalityType;
import com.taltelin.mobile.modality.domain.Modality;
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic;
import com.taltelin.mobile.productcatalog.productdetails.domain.ProductDetailsWrapper;
import com.taltelin.mobile.util.app.Optional;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract used by View and Presenter.
 */
public interface ProductDetailsContract {

    /**
     * Contract defining the View.
     */
    interface View extends PriceView {

        /**
         * Gets order ID.
         *
         * @return The order id
         */
        public abstract String getOrderId();

        /**
         * Gets RecipeInfo
         *
         * @return The recipeInfo
         */
        RecipeInfo getRecipeInfo();

        /**
         * Gets ScenarioAnalytics
         *
         * @return The scenarioAnalytics
         */
        ProductViewScenario getScenarioAnalytics();

        /**
         * Gets SearchAnalytics
         *
         * @return
         * The searchInfo
         */
        SearchInfo getSearchInfo();

        /**
         * Shows the container which displays in store, to store and pickup info
         */
        void showLocationContainer(String productLocation);

        /**
         * Hides the container which displays in store, to store, pickup info and divider.
         */
        void hideLocationContainer();

        /**
         * Hides divider for location and store.
         */
        void hideDividerForLocationAndStore();

        /**
         * Hides stepper view
         */
        void hideStepperView();

        /**
         * Show stepper view
         */
        void showStepper(boolean isMultiselect, int measurementStep);

        boolean isReadOnlyMode();

        boolean isAutoLaunchedFromScan();

        /**
         * Six positional values drive the heading-to-store section. The three ints follow three
         * booleans, so callers must keep inCase, autoPick and qtyLimitAlert in that order, since
         * swapping them still compiles.
         */
        void showHeadingToStoreSection(boolean showHeading, boolean findInProducePcViAisle,
                                       boolean showTitle, int inCase, int autoPick, int qtyLimitAlert);

        /**
         * Two separate error states: a general failure, and a product that could not be
         * identified.
         */
        void showGeneralError();

        void showUnknownProductError();

        /**
         * Prepares view with additional details information
         *
         * @param extraInformation Details info
         */
        void loadExtraInformation(List<String> extraInformation);

        /**
         * Displays the product details from the wrapper.
         *
         * @param enrichedProduct EnrichedProduct object from EnrichedProductDetailsResponse
         */
        void displayProductDetails(EnrichedProduct enrichedProduct);

        /**
         * Shows the images returned by API to the UI
         *
         * @param enrichedProduct EnrichedProduct object from EnrichedProductDetailsResponse
         */
        void showImages(EnrichedProduct enrichedProduct);

        /**
         * Tells the view to update the toolbar title
         *
         * @param primaryTitle The product' name
         * @param subtitle     The product's detail
         */
        void toggleHeader(String primaryTitle, String subtitle);

        /**
         * Hides/shows specialInstrcuitons.
         */
        void hideSpecialInstructions(boolean hide);

        /**
         * Takes a concrete ArrayList rather than a List, so a caller holding another List type has
         * to copy it first.
         */
        void handleAisleFeedBack(ArrayList<ProductLocation> location, EnrichedProduct fetchedEnrichedProduct);

        /**
         * Set if product is partakes in Prop 65
         */
        void setProp65Visibility(boolean partakes);

        /**
         * Shows the correct item information
         */
        void showSellerInformation(String sellerInfo);

        /**
         * Show or hide top banner
         */
        void showPromotionalBanner(ProductPromotionalBannerViewModel promotionalBannerViewModel);

        /**
         * Shows or hides the bottom option
         */
        void showBottomOption(boolean hide,
                              int fulfillmentVisibility, int addToCartVisibility);

        /**
         * found is passed as a String, while the three flags after it are booleans.
         */
        void updateUIAccordingToToggle(String found,
                                       boolean hasFulfillment, boolean isAuthenticatedAndHasModality,
                                       boolean isShoppingList);

        /**
         * hide heading to the store section
         */
        void hideHeadingToTheStoreContainer();

        /**
         * hide promotional banner
         */
        void hidePromotionalBanner();

        /**
         * Display minimum quantity alert
         */
        void showMinimumQuantity(ModalityType modalityType);

        /**
         * Displays the max quantity allowed for this product
         */
        void showMaxQtyModal(@NonNull String requestedQuantity);

        boolean isCartFlow();

        boolean isFromRegulars();

        boolean isFromCheckoutFlow();

        /**
         * Tells the view to prepare for product loading
         */
        void startProductLoad();

        /**
         * Setter and getter pair for the special instructions text the view holds.
         */
        void setSpecialInstructions(String specialInstructions);

        String getSpecialInstructions();

        /**
         * Shows the Loader Error.
         */
        void showLoaderError();

        void handleViewList(boolean isFromModifyOrder);

        /**
         * The view's wrapper is wrapped in Optional, so a missing wrapper shows up as empty.
         * Presenter.getDetailsWrapper returns the wrapper directly instead.
         */
        Optional<ProductDetailsWrapper> getDetailsWrapper();

        void showProductStepperContainer();

        void hideProductStepperContainer();

        /**
         * Returns a boxed Boolean, so using the result in a boolean condition throws
         * NullPointerException if an implementation returns null. It takes no arguments, unlike
         * showHeadingToStoreSection above.
         */
        Boolean showHeadingToTheStoreSection();

        void setItemAccessibility();

        /**
         * final on an interface parameter binds nothing; each implementation decides for itself
         * whether its parameter is final.
         */
        void setStepperQuantity(final int quantity);

        int getListQuantity();

        boolean showAisle();

        String getCreatedDate();

        boolean isModifyOrderMode();

        boolean isCartOnlyMode();

        /**
         * Is from RecipeFlow
         */
        boolean isFromRecipeFlow();

        /**
         * @return cart item quantity
         */
        int getCartQuantity();

        /**
         * @return order template analytic
         */
        ProductAnalytic getCartAnalytic();

        /**
         * @return item id
         */
        String getItemId();

        String getInStoreAvailableText();

        String getFulfillmentType();

        String getItemUnavailableForSale();

        void hideUpcField(boolean hideUpc);

        Modality getModality();

        FulfillmentType getProductFulfillment();

        /**
         * Renderers for the extra detail sections.
         */
        ExtraDetailRenderer getCouponRender(CouponDetails couponDetails);

        /**
         * Three nutrition overloads: no arguments, nutrition info with product and id, or
         * nutrition info with id only. Callers pick one by the data they hold.
         */
        ExtraDetailRenderer getNutritionRenderer();

        ExtraDetailRenderer getNutritionRenderer(NutritionalInfoV3 nutritionalInfo, EnrichedProduct enrichedProduct,
                                                 String productId);

        ExtraDetailRenderer getNutritionRenderer(NutritionalInfoV3 nutritionalInfo, String productId);

        /**
         * Each renderer comes from the view and is shown or hidden only through
         * ExtraDetailRenderer.
         */
        ExtraDetailRenderer getRomanceRenderer(AdditionalDetails additionalDetails);

        /**
         * Used to supply additional detail options.
         */
        interface ExtraDetailRenderer {
            /**
             * The contract fixes no calling order between show and hide; repeated calls are left
             * to each implementation.
             */
            void show();

            void hide();
        }
    }

    /**
     * Contract defining the price part of the View.
     */
    interface PriceView {

        /**
         * Shows the price
         */
        void bindPrice(@NonNull final ProductPriceViewModel productPriceViewModel);

        /**
         * Hides the price
         */
        void hidePrice();

    }

    /**
     * Contract defining the Presenter.
     */
    abstract class Presenter extends AbstractPresenter<View> implements ResultProcessor<EnrichedProduct> {

        /**
         * The Presenter is tied to this View through AbstractPresenter. It also implements
         * ResultProcessor<EnrichedProduct>, so a product fetch result can be handed straight to
         * it.
         */
        public abstract boolean isFromInStore();

        public abstract boolean isCartEnabled();

        public abstract boolean isPdpRatingsAndReviewsEnabled();

        public abstract boolean isAddToCollectionVisible();

        public abstract void decrementRegularsItem();

        public abstract void incrementRegularsItem(ProductAnalytic productAnalytic);

        public abstract BasketType getBasketType();

        /**
         * Returns the wrapper without Optional, unlike View.getDetailsWrapper, which may be empty.
         */
        public abstract ProductDetailsWrapper getDetailsWrapper();

        /**
         * Reads and handles the product details from the wrapper. Mostly used to prep the view for
         * what's coming.
         */
        public abstract void onLoadFinished(Optional<ProductDetailsWrapper> optionalWrapper);

        public abstract String getBasketId();

        public abstract String getStore();

        public abstract boolean shouldHideCarousels();

        public abstract void addToList();

        public abstract void removeFromList();

        public abstract void onProductQuantityChange(CartProduct cartProduct);

        public abstract void onMaxQtySubComMessageClicked(@NonNull final String productQuantity);

        public abstract boolean isAuthenticated();

        public abstract void aisleLocationFeedback();

        /**
         * The modality argument is a ModalityType, the same type getCurrentModality returns, so
         * its result can be passed in directly.
         */
        public abstract void bindPrice(final boolean isAuthenticated, final EnrichedProduct enrichedProduct,
                                       final ModalityType modality);

        public abstract void handleShowingPrice(final ModalityType modality);

        public abstract boolean isCurrentModalityShip();

        public abstract void loadFulfillmentTimeSlots();

        public abstract void setAddToCartVisibility(boolean hide);

        public abstract void setAddToListVisibility(boolean hide);

        /**
         * Unlike the two setters above, which take a flag named hide, this one takes a flag named
         * visibility.
         */
        public abstract void setAddToRegularsVisibility(boolean visibility);

        public abstract void setCartQuantity(int cartQuantity);

        public abstract void showOrHideSpecialInstructions(boolean isMultiSelect);

        public abstract void saveItemIfNeeded(int wlAddStatus, int wishListWeight, String measurement);

        public abstract void saveItemToCartIfNeeded(int quantity, String productInCartMsg, String cartId);

        public abstract void sendAnalyticsForNutritionalInfo(String productId);

        public abstract ModalityType getCurrentModality();

        /**
         * Takes the modality to test as an argument, so callers can check a modality other than
         * the one getCurrentModality returns.
         */
        public abstract boolean canShowMinimumQuantity(ModalityType modality);
    }
}
