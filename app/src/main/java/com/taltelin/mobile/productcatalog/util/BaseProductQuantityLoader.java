/*
 * Background loader base that fills in cart and list quantities for a fixed list of CartProduct
 * objects given at construction, then delivers that same list as its result. Subclasses extend
 * loadInBackground and read the context and basket type through the getters.
 */
package com.taltelin.mobile.productcatalog.util;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.taltelin.mobile.cart.BasketType;
import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.commons.domains.CartProduct;
import com.taltelin.mobile.context.TaltelinContext;

import java.util.List;

public abstract class BaseProductQuantityLoader extends AsyncTaskLoader<List<CartProduct>> {

    /**
     * Context information about the user
     */
    private TaltelinContext mTaltelinContext;

    /**
     * List of products to get cart quantity
     */
    private List<CartProduct> mProducts;

    /**
     * The current order type
     */
    private BasketType mBasketType;

    /**
     * Does the customer have cart enabled?
     */
    private boolean cartEnabled;

    /**
     * Helper to get information about the customer's cart
     */
    private CartHelper cartHelper;

    /**
     * Package-private, so only code in this package can call it.
     */
    BaseProductQuantityLoader(Context context, TaltelinContext taltelinContext,
                              List<CartProduct> products, BasketType basketType, boolean cartEnabled, CartHelper cartHelper) {
        super(context);
        this.mTaltelinContext = taltelinContext;
        this.mProducts = products;
        this.mBasketType = basketType;
        this.cartEnabled = cartEnabled;
        this.cartHelper = cartHelper;
    }

    @Override
    public List<CartProduct> loadInBackground() {
        // Cart quantities are looked up only when the cart is enabled; list quantities are looked
        // up either way.
        if (cartEnabled) {
            ProductConverter.INSTANCE.getCartQuantity(mTaltelinContext, mProducts, mBasketType, cartHelper);
        }
        ProductConverter.INSTANCE.getListQuantity(mTaltelinContext, mProducts);
        // The ProductConverter calls return nothing used here; the list passed to the constructor
        // is itself returned, not a copy.
        return mProducts;
    }

    public BasketType getBasketType() {
        return mBasketType;
    }

    public TaltelinContext getTaltelinContext() {
        return mTaltelinContext;
    }
}
