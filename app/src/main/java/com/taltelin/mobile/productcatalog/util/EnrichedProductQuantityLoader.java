/*
 * Extends the base loader so that, after cart and list quantities are filled, each product also
 * records whether its most relevant coupon is already added. Enriched product data is fetched by
 * UPC for the modality's division and store and the banner key: from ProductRepository when
 * isRoomEnabled is set, and from EnrichedProductFetcher otherwise. The results are keyed by UPC
 * and matched back onto the cart products, and regulars-synced quantities are applied last.
 * buildLoader is the only way to create one, because the constructor is private.
 */
package com.taltelin.mobile.productcatalog.util;

import android.content.Context;

import com.google.android.gms.common.util.CollectionUtils;
import com.taltelin.mobile.cart.BasketType;
import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.commons.EnrichedProductFetcher;
import com.taltelin.mobile.commons.ProductRepository;
import com.taltelin.mobile.commons.data.ProductRequest;
import com.taltelin.mobile.commons.domains.CartProduct;
import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.modality.domain.Modality;
import com.taltelin.mobile.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Load cart quantity for products provided by EnrichedProductFetcher instance in the background.
 *
 */

public class EnrichedProductQuantityLoader extends BaseProductQuantityLoader {

    private final EnrichedProductFetcher enrichedProductFetcher;
    private final ProductRepository productRepository;
    /**
     * Must be non-null, because loadInBackground reads its division and store numbers on either
     * branch.
     */
    private Modality modality;
    private boolean isRoomEnabled;

    private EnrichedProductQuantityLoader(Context context, TaltelinContext taltelinContext,
                                          EnrichedProductFetcher fetcher, ProductRepository productRepository,
                                          boolean isRoomEnabled, List<CartProduct> cartProducts,
                                          BasketType basketType, Modality modality, boolean cartEnabled,
                                          CartHelper cartHelper) {
        super(context, taltelinContext, cartProducts, basketType, cartEnabled, cartHelper);
        this.enrichedProductFetcher = fetcher;
        this.productRepository = productRepository;
        this.isRoomEnabled = isRoomEnabled;
        this.modality = modality;
    }

    /**
     * Get a EnrichedProductQuantityLoader instance.
     *
     * @return EnrichedProductQuantityLoader
     */

    public static EnrichedProductQuantityLoader buildLoader(Context context,
                                                            TaltelinContext taltelinContext,
                                                            EnrichedProductFetcher productFetcher,
                                                            ProductRepository productRepository,
                                                            boolean isRoomEnabled,
                                                            List<CartProduct> products,
                                                            BasketType orderType, Modality modality,
                                                            boolean cartEnabled, CartHelper cartHelper) {
        return new EnrichedProductQuantityLoader(context, taltelinContext, productFetcher, productRepository,
                isRoomEnabled, products, orderType, modality, cartEnabled, cartHelper);
    }

    @Override
    public List<CartProduct> loadInBackground() {
        // The base loading runs first, so the products already carry cart and list quantities
        // before enrichment; the list returned is the one given to buildLoader.
        List<CartProduct> cartProducts = super.loadInBackground();
        List<EnrichedProduct> enrichedProducts;
        ProductRequest productRequest;
        if (isRoomEnabled) {
            // A one-item list naming mostRelevantCoupon goes into the request along with the UPCs,
            // location and banner key.
            productRequest = new ProductRequest(getProductUpcs(cartProducts), modality.getDivisionNumber(), modality.getStoreNumber(),
                    getTaltelinContext().getBanner().getBannerKey(), CollectionUtils.listOf("mostRelevantCoupon"));
            enrichedProducts = productRepository.getProducts(productRequest);
        } else {
            enrichedProducts = enrichedProductFetcher.getProductsForUpcs(getTaltelinContext(),
                    modality.getDivisionNumber(), modality.getStoreNumber(),
                    getTaltelinContext().getBanner().getBannerKey(), getProductUpcs(cartProducts));
        }
        Map<String, EnrichedProduct> enrichedProductMap = convertTo(enrichedProducts);
        for (CartProduct cartProduct : cartProducts) {
            // Products with an empty UPC are skipped here, even though getProductUpcs still put
            // their UPC into the request.
            if (StringUtil.isNotEmpty(cartProduct.getUpc())) {
                // If the UPC has no match, the product's coupon flag is left unchanged.
                EnrichedProduct enrichedProduct = enrichedProductMap.get(cartProduct.getUpc());
                //Set whether the most relevant coupon was already clipped on cartProduct
                if (enrichedProduct != null) {
                    cartProduct.setAddedToCardForMostRelevantCoupon(enrichedProduct.isMostRelevantCouponAdded());
                }
            }
        }

        // Applied after the coupon flags, as the last step before the list is delivered.
        ProductConverter.INSTANCE.getRegularsSyncedQuantity(getTaltelinContext(), cartProducts);

        return cartProducts;
    }

    /**
     * Keys by UPC; if two enriched products share a UPC, the later one in the list replaces the
     * earlier.
     */
    private Map<String, EnrichedProduct> convertTo(List<EnrichedProduct> enrichedProducts) {
        Map<String, EnrichedProduct> resultMap = new HashMap<>();
        for (EnrichedProduct enrichedProduct : enrichedProducts) {
            resultMap.put(enrichedProduct.getUpc(), enrichedProduct);
        }
        return resultMap;

    }

    /**
     * Keeps input order and every entry, including empty or duplicate UPCs; an empty product list
     * gives an empty request list.
     */
    private List<String> getProductUpcs(List<CartProduct> cartProducts) {
        List<String> productUpcs = new ArrayList<>();
        for (CartProduct cartProduct : cartProducts) {
            productUpcs.add(cartProduct.getUpc());
        }

        return productUpcs;
    }

}
