/*
 * Loads the data for a product details screen on a background thread and returns it wrapped in an
 * Optional. loadInBackground picks one of two paths, steered by which constructor built the
 * loader. The UPC path fetches the catalog product and adds cart and shopping list details. The
 * customer-defined path builds a bare product from a name and category and adds only shopping list
 * details. Both paths write into one ProductDetailsWrapper, and the order of those writes decides
 * which special instructions are kept. An empty Optional means there is no product to show.
 */
package com.taltelin.mobile.productcatalog.productdetails.components;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.loader.content.AsyncTaskLoader;

import com.taltelin.mobile.FeatureSet;
import com.taltelin.mobile.cart.BasketType;
import com.taltelin.mobile.cart.domain.CartItem;
import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.commons.EnrichedProductFetcher;
import com.taltelin.mobile.commons.ProductRepository;
import com.taltelin.mobile.commons.data.ProductRequest;
import com.taltelin.mobile.commons.domains.Category;
import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.commons.domains.ItemSource;
import com.taltelin.mobile.commons.domains.ProductImage;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.modality.ModalityType;
import com.taltelin.mobile.productcatalog.productdetails.domain.ProductDetailsWrapper;
import com.taltelin.mobile.shoppinglist.action.CouponActionExecutor;
import com.taltelin.mobile.shoppinglist.dao.ShoppingListDAO;
import com.taltelin.mobile.shoppinglist.dao.ShoppingListItemDAO;
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem;
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepositoryImpl;
import com.taltelin.mobile.util.app.CollectionUtil;
import com.taltelin.mobile.util.app.Optional;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * Handles the background loading of PDP data
 */
public class ProductDetailsAsyncLoader extends AsyncTaskLoader<Optional<ProductDetailsWrapper>> {

    @NonNull
    private final TaltelinContext mTaltelinContext;

    @NonNull
    private final String mUpc;

    @NonNull
    private final String mDivisionNumber;

    @NonNull
    private final String mStoreNumber;

    @NonNull
    private final String mBanner;

    /**
     * Name, category and category id are filled only by the no-UPC constructor. The UPC
     * constructor blanks them, just as the no-UPC constructor blanks mUpc, and these blank fields
     * steer loadInBackground to the path that matches the constructor used.
     */
    @NonNull
    private final String mProductName;

    @NonNull
    private final String mProductCategory;

    @NonNull
    private final String mProductCategoryId;

    /**
     * May be null, in which case getCartInformation looks up the cart item with a null modality
     * instead of converting this value through ModalityType.byValue.
     */
    private final String fulfillmentType;

    /**
     * Required: both constructors reject null through requireNonNull, even though the field
     * carries no annotation.
     */
    private final BasketType mBasketType;

    private final EnrichedProductFetcher enrichedProductFetcher;
    private final CartHelper cartHelper;
    private final ProductRepository productRepository;
    private final ConfigurationComponent configurationComponent;

    /**
     * @param context application context
     * @param taltelinContext the taltelin context
     * @param enrichedProductFetcher fetches the enriched list by upc
     * @param cartHelper helper for doing cart operations
     * @param productRepository product repo
     * @param configurationComponent configs
     * @param divisionNumber division number
     * @param storeNumber store number
     * @param banner banner
     * @param upc upc
     * @param basketType the type of basket
     * @param fulfillmentType the type of fulfillment
     */
    public ProductDetailsAsyncLoader(final Context context,
                                     @NonNull final TaltelinContext taltelinContext,
                                     final EnrichedProductFetcher enrichedProductFetcher,
                                     final CartHelper cartHelper,
                                     final ProductRepository productRepository,
                                     final ConfigurationComponent configurationComponent,
                                     final @NonNull String divisionNumber,
                                     final @NonNull String storeNumber,
                                     final @NonNull String banner,
                                     final @NonNull String upc,
                                     final BasketType basketType,
                                     final String fulfillmentType) {
        super(context);

        mTaltelinContext = taltelinContext;
        this.enrichedProductFetcher = enrichedProductFetcher;
        this.cartHelper = cartHelper;
        this.productRepository = productRepository;
        this.configurationComponent = configurationComponent;

        // requireNonNull throws NullPointerException here, when the loader is created, rather than
        // later inside the background load.
        this.mUpc = Objects.requireNonNull(upc);
        this.mDivisionNumber = Objects.requireNonNull(divisionNumber);
        this.mStoreNumber = Objects.requireNonNull(storeNumber);
        this.mBanner = Objects.requireNonNull(banner);
        this.mBasketType = Objects.requireNonNull(basketType);

        // Blank name and category leave the UPC as the only input that loadInBackground can act
        // on.
        mProductName = "";
        mProductCategory = "";
        mProductCategoryId = "";
        this.fulfillmentType = fulfillmentType;
    }

    /**
     * Initializes for no upc case.
     *
     * @param context application context
     * @param taltelinContext the taltelin context
     * @param enrichedProductFetcher product fetcher
     * @param cartHelper helper for doing cart operations
     * @param productRepository product repo
     * @param configurationComponent config
     * @param divisionNumber division number
     * @param storeNumber store number
     * @param banner banner
     * @param productName product name
     * @param productCategory product category
     * @param productCategoryId product category id
     * @param basketType the type of basket
     * @param fulfillmentType the type of fulfillment
     */
    public ProductDetailsAsyncLoader(final Context context,
                                     @NonNull final TaltelinContext taltelinContext,
                                     final EnrichedProductFetcher enrichedProductFetcher,
                                     final CartHelper cartHelper,
                                     final ProductRepository productRepository,
                                     final ConfigurationComponent configurationComponent,
                                     @NonNull final String divisionNumber,
                                     @NonNull final String storeNumber,
                                     @NonNull final String banner,
                                     @NonNull final String productName,
                                     @NonNull final String productCategory,
                                     @NonNull final String productCategoryId,
                                     final BasketType basketType,
                                     final String fulfillmentType) {
        super(context);

        mTaltelinContext = taltelinContext;
        this.enrichedProductFetcher = enrichedProductFetcher;
        this.cartHelper = cartHelper;
        this.productRepository = productRepository;
        this.configurationComponent = configurationComponent;

        this.mDivisionNumber = Objects.requireNonNull(divisionNumber);
        this.mStoreNumber = Objects.requireNonNull(storeNumber);
        this.mBanner = Objects.requireNonNull(banner);
        this.mProductName = Objects.requireNonNull(productName);
        this.mProductCategory = Objects.requireNonNull(productCategory);
        this.mProductCategoryId = Objects.requireNonNull(productCategoryId);
        this.mBasketType = Objects.requireNonNull(basketType);

        // An empty UPC keeps loadInBackground off the catalog lookup. This loader can then only
        // take the customer-defined path, and only when name and category are both non-empty.
        mUpc = "";
        this.fulfillmentType = fulfillmentType;
    }

    @Override
    public Optional<ProductDetailsWrapper> loadInBackground() {

        // StringUtils.isEmpty treats null and "" alike. A UPC takes precedence over name and
        // category. Without a UPC, both name and category must be non-empty. The category id is
        // not checked here, so a blank or non-numeric id only fails later, in Integer.parseInt.
        if (!StringUtils.isEmpty(mUpc)) {
            return getUpcDisplay();
        } else if (!StringUtils.isEmpty(mProductCategory) && !StringUtils.isEmpty(mProductName)) {
            return getNonUpcDisplay();
        }

        return Optional.empty();
    }


    /**
     * Returns empty when the lookup finds nothing. Otherwise the product is marked as addable to
     * the cart and sourced from the catalog.
     */
    private Optional<ProductDetailsWrapper> getUpcDisplay() {
        ProductDetailsWrapper productDetailsWrapper = new ProductDetailsWrapper();

        Optional<EnrichedProduct> product = lookUpProduct();

        if (product.isPresent()) {
            productDetailsWrapper.setProduct(product.get());
            productDetailsWrapper.setCanAddToCart(true);
            productDetailsWrapper.setItemSource(ItemSource.Catalog.toString());

            // Cart information must be loaded before shopping list information, because
            // updateWrapperSpecialInstructions only fills an empty value. Instructions from the
            // cart item therefore take precedence, and the list's instructions are used only when
            // the cart had none. For example, cart "no onions" and list "ripe ones" leaves "no
            // onions".
            getCartInformation(product.get(), productDetailsWrapper, fulfillmentType);
            updateShoppingListInfo(product.get(), productDetailsWrapper);

            return Optional.of(productDetailsWrapper);
        }

        return Optional.empty();
    }

    /**
     * Builds a product from nothing but the user's name and category. Adding to the cart is
     * therefore disabled and no cart lookup is made.
     */
    private Optional<ProductDetailsWrapper> getNonUpcDisplay() {
        ProductDetailsWrapper productDetailsWrapper = new ProductDetailsWrapper();

        EnrichedProduct product = new EnrichedProduct();

        product.setTitle(mProductName);

        // Integer.parseInt throws NumberFormatException when the category id is not a decimal
        // integer, such as "" or "12a", and nothing in this loader catches it.
        product.setCategoryList(Collections.singletonList(
                new Category(Integer.parseInt(mProductCategoryId), mProductCategory)));

        productDetailsWrapper.setProduct(product);
        productDetailsWrapper.setCanAddToCart(false);
        productDetailsWrapper.setItemSource(ItemSource.CustomerDefined.toString());

        updateShoppingListInfo(product, productDetailsWrapper);

        return Optional.of(productDetailsWrapper);
    }

    private Optional<EnrichedProduct> lookUpProduct() {
        // The feature toggle chooses between the product repository and the enriched product
        // fetcher; both ask for the same additional inclusions.
        if (configurationComponent.isFeatureToggleEnabled(FeatureSet.FeatureToggle.FEATURE_TOGGLE_PRODUCT_ROOM_MIGRATION)) {
            // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and the
            // add below would otherwise throw UnsupportedOperationException. The repository
            // request thus carries four enrichments: the three inclusions plus
            // "mostRelevantCoupon".
            List<String> enrichments = new ArrayList<>();
            enrichments.addAll(getAdditionalInclusions());
            enrichments.add("mostRelevantCoupon");

            EnrichedProduct enrichedProduct =
                    productRepository.getProduct(
                            new ProductRequest(
                                    mUpc,
                                    mDivisionNumber,
                                    mStoreNumber,
                                    mBanner,
                                    enrichments,
                                    false
                            )
                    );

            // A null from the repository falls through to the empty result at the end.
            if (enrichedProduct != null) {
                return Optional.of(enrichedProduct);
            }
        } else {
            // The fetcher takes a list of UPCs, but only this one is sent. The loop keeps the
            // first non-null entry, so an empty list, or one holding only nulls, gives an empty
            // result.
            List<EnrichedProduct> products =
                    enrichedProductFetcher.getProductsForUpcs(
                            mTaltelinContext,
                            mDivisionNumber,
                            mStoreNumber,
                            mBanner,
                            CollectionUtil.newArrayList(mUpc),
                            getAdditionalInclusions()
                    );

            for (final EnrichedProduct product : products) {
                if (product != null) {
                    return Optional.of(product);
                }
            }
        }

        return Optional.empty();
    }

    private void getCartInformation(final EnrichedProduct product,
                                    final ProductDetailsWrapper productDetailsWrapper,
                                    String fulfillmentType) {
        CartItem cartItem;
        // A null fulfillment type is passed on as a null modality rather than handed to
        // ModalityType.byValue.
        if (fulfillmentType != null) {
            cartItem = cartHelper.loadNonDeletedItemSynchronous(
                    product,
                    mBasketType,
                    ModalityType.byValue(fulfillmentType)
            );
        } else {
            cartItem = cartHelper.loadNonDeletedItemSynchronous(
                    product,
                    mBasketType,
                    null
            );
        }
        // With no matching non-deleted cart item, the wrapper gets quantity 0 and blank
        // instructions.
        int cartQty = 0;
        String specialInstructions = "";
        if (cartItem != null) {
            cartQty = cartItem.getCartQuantity();
            specialInstructions = cartItem.getSpecialInstructions();
        }

        productDetailsWrapper.setCartQty(cartQty);
        updateWrapperSpecialInstructions(productDetailsWrapper, specialInstructions);
    }

    private void updateShoppingListInfo(@NonNull final EnrichedProduct product,
                                        final ProductDetailsWrapper productDetailsWrapper) {

        // The list item is looked up by title including size plus primary category id, not by UPC.
        // Long.parseLong throws NumberFormatException if the primary category id is not a decimal
        // number.
        String title = product.getTitleWithSize();
        Long categoryId = Long.parseLong(product.getPrimaryCategoryId());

        // A fresh repository and fresh DAOs are built from the shared TaltelinContext on every
        // call; nothing is kept between loads.
        ShoppingListRepositoryImpl shoppingListRepository = new ShoppingListRepositoryImpl(
                mTaltelinContext,
                new ShoppingListDAO(mTaltelinContext),
                new ShoppingListItemDAO(mTaltelinContext),
                new CouponActionExecutor());

        Optional<ShoppingListItem> shoppingListItemOptional = shoppingListRepository.findItemInActiveListBy(title, categoryId);

        if (shoppingListItemOptional.isPresent()) {
            final ShoppingListItem shoppingListItem = shoppingListItemOptional.get();
            productDetailsWrapper.setListQty(shoppingListItem.getQuantity());
            updateWrapperSpecialInstructions(productDetailsWrapper, shoppingListItem.getSpecialInstructions());

            // The list item's image replaces the product's whole image list with this single
            // entry. For a catalog product, any images returned by the lookup are dropped.
            final ProductImage productImage = new ProductImage(
                    shoppingListItem.getImageUrl(),
                    shoppingListItem.getThumbnailImageUrl(),
                    null,
                    0);

            productDetailsWrapper.getProduct().setImageList(Collections.singletonList(productImage));
        } else {
            // Without a list entry the list quantity is 0. Passing "" only fills the instructions
            // when neither the cart nor the list supplied any.
            productDetailsWrapper.setListQty(0);
            updateWrapperSpecialInstructions(productDetailsWrapper, "");
        }
    }

    private void setProductOnWrapper(final ProductDetailsWrapper productDetailsWrapper,
                                     final ShoppingListItem shoppingListItem) {
        if (StringUtils.isEmpty(mUpc)) {
            productDetailsWrapper.setProduct(buildProductFromShoppingListItem(shoppingListItem));
        }
    }

    private void updateWrapperSpecialInstructions(final ProductDetailsWrapper productDetailsWrapper,
                                                  final String specialInstructions) {
        // The first non-empty value stays, and later calls leave it untouched. An empty or null
        // value is stored as "", so the wrapper ends with "" rather than null when no source has
        // instructions.
        if (StringUtils.isEmpty(productDetailsWrapper.getSpecialInstructions())) {
            if (!StringUtils.isEmpty(specialInstructions)) {
                productDetailsWrapper.setSpecialInstructions(specialInstructions);
            } else {
                productDetailsWrapper.setSpecialInstructions("");
            }
        }
    }

    private EnrichedProduct buildProductFromShoppingListItem(
            final ShoppingListItem shoppingListItem) {

        EnrichedProduct product = new EnrichedProduct();
        product.setTitle(shoppingListItem.getName());
        product.setCategoryList(
                Collections.singletonList(
                        new Category(
                                (int) shoppingListItem.getCategoryId(),
                                shoppingListItem.getCategoryName())));

        product.setImageList(Collections.singletonList(
                new ProductImage(
                        shoppingListItem.getImageUrl(),
                        shoppingListItem.getThumbnailImageUrl(),
                        null,
                        0)));

        return product;
    }

    /**
     * Returns a fixed-size list, so a caller that needs to add entries must copy it first, as
     * lookUpProduct does. Both lookup paths request these three enrichments.
     */
    private List<String> getAdditionalInclusions() {
        return Arrays.asList("additionalDetails", "nutritionDetails", "coupons");
    }
}
