/*
 * Converts a list of products into cart products on a background executor and sends the finished
 * list to a listener through the post-execution thread. execute stores the products, basket type
 * and listener in fields and then schedules this object, and run reads those fields when it runs.
 * run fills in list, cart and regulars quantities after converting, and the result is always
 * delivered through a post, including when the list is empty.
 */
package com.taltelin.mobile.home.search;

import com.taltelin.mobile.cart.BasketType;
import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.commons.domains.CartProduct;
import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.productcatalog.util.ProductConverter;
import com.taltelin.mobile.service.PostExecutionThread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;

/**
 * This class is used to convert products into Cart products.
 */
public class ProductConverterInteractor implements Runnable {
  /**
   * Runs run off the calling thread.
   */
  private final Executor executor;

  /**
   * Delivers listener callbacks after the background work finishes.
   */
  private PostExecutionThread postExecutionThread;

  private final TaltelinContext taltelinContext;

  private CartHelper cartHelper;

  /**
   * Set by each execute call and read later by run, so they must be assigned before the executor
   * is given this object.
   */
  private List<? extends EnrichedProduct> products;

  private BasketType basketType;

  private Listener listener;

  /**
   * Listener to get the updated list of cart products.
   */
  public interface Listener {
    /**
     * Update the list to the observers.
     * @param products updated list of cart products.
     */
    void update(List<CartProduct> products);
  }

  @Inject
  public ProductConverterInteractor(Executor executor, PostExecutionThread postExecutionThread,
      TaltelinContext taltelinContext, CartHelper cartHelper) {
    this.executor = executor;
    this.postExecutionThread = postExecutionThread;
    this.taltelinContext = taltelinContext;
    this.cartHelper = cartHelper;
  }

  /**
   * Execute this interactor with the necessary parameters.
   */
  public void execute(List<? extends EnrichedProduct> products, BasketType basketType,
      Listener listener) {
    this.basketType = basketType;
    this.listener = listener;
    this.products = products;

    executor.execute(this);
  }

  @Override
  public void run() {
    // Null or empty input still reaches the listener, with an empty list, so callers are always
    // notified.
    if (products == null || products.isEmpty()) {
      postExecutionThread.post(() -> listener.update(new ArrayList<>()));
    } else {
      // Only the first element decides the conversion: if products[0] is a CartProduct the whole
      // list goes through convert, otherwise through convertToCartProducts.
      List<CartProduct> cartProducts = products.get(0) instanceof CartProduct
          ? ProductConverter.INSTANCE.convert(taltelinContext, products)
          : ProductConverter.INSTANCE.convertToCartProducts(taltelinContext, products);

      // The quantity steps run in order on the same converted list, filling in list, cart and
      // regulars quantities for the given basket type.
      ProductConverter.INSTANCE.getListQuantity(taltelinContext, cartProducts);
      ProductConverter.INSTANCE.getCartQuantity(taltelinContext, cartProducts, basketType,
          cartHelper);
      ProductConverter.INSTANCE.getRegularsSyncedQuantity(taltelinContext, cartProducts);

      postExecutionThread.post(() -> listener.update(cartProducts));
    }
  }
}
