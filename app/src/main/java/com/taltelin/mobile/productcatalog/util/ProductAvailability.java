/*
 * Decides whether an enriched product can go into the cart, which requires a non-null, non-empty
 * fulfillment options list, or into a list, which depends only on isSoldInStore.
 */
package com.taltelin.mobile.productcatalog.util;

import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.util.app.CollectionUtil;

import java.util.List;

public class ProductAvailability {

  public static boolean isProductAvailableToAddToCart(EnrichedProduct product){
      return isAvailableForCart(product.getFulfillmentOptions());
  }

  public static boolean isProductAvailableToAddToList(EnrichedProduct product){
      return product.isSoldInStore();
  }

  private static boolean isAvailableForCart(List<String> fulfillmentOptions) {
      // The null check comes before CollectionUtil.hasItems, so a missing list means the product
      // is unavailable.
      if (fulfillmentOptions == null) {
          return false;
      }
      return CollectionUtil.hasItems(fulfillmentOptions);
  }

  public static boolean isAvailableToAddToCart(List<String> fulfillmentOptions) {
      return isAvailableForCart(fulfillmentOptions);
  }
}
