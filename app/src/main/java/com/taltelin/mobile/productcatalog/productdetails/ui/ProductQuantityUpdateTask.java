/*
 * Builds a CartProduct for one product on a loader's background thread and runs it through three
 * ProductConverter lookups. loadInBackground wraps the product, then asks for its cart quantity
 * using the basket type and cart helper, its list quantity and its regulars synced quantity, in
 * that order. It then returns the same CartProduct to whoever started the loader.
 */
package com.taltelin.mobile.productcatalog.productdetails.ui;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

import com.taltelin.mobile.cart.BasketType;
import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.commons.domains.CartProduct;
import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.productcatalog.util.ProductConverter;

import java.util.Arrays;

/**
 * Task to update a product's quantity
 */
public class ProductQuantityUpdateTask extends AsyncTaskLoader<CartProduct> {

	private EnrichedProduct product;

	private BasketType basketType;

	private TaltelinContext taltelinContext;

	private CartHelper cartHelper;

	public ProductQuantityUpdateTask(
			Context context,
			TaltelinContext taltelinContext,
			EnrichedProduct product,
			BasketType basketType,
			CartHelper cartHelper
	) {
		super(context);

		this.taltelinContext = taltelinContext;
		this.product = product;
		this.basketType = basketType;
		this.cartHelper = cartHelper;
	}

	@Nullable
	@Override
	public CartProduct loadInBackground() {
		// A new CartProduct is created on every load, and the same object goes into each
		// one-element list below and is returned.
		CartProduct cartProduct = new CartProduct(product);
		// Only the cart lookup takes the basket type and cart helper; the other two lookups use
		// only the context.
		ProductConverter.INSTANCE.getCartQuantity(taltelinContext, Arrays.asList(cartProduct), basketType, cartHelper);
		ProductConverter.INSTANCE.getListQuantity(taltelinContext, Arrays.asList(cartProduct));
		ProductConverter.INSTANCE.getRegularsSyncedQuantity(taltelinContext, Arrays.asList(cartProduct));
		return cartProduct;
	}
}
