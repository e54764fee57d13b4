/*
 * Holds typed references to the views of the product_view_in_store layout, so callers reach the
 * coupon card and promotional banner without repeated lookups. Both inflate methods inflate that
 * layout and hand the result to bind, which finds each child by id and builds the binding. Callers
 * can also use bind directly on a view that was already inflated. The root must be a LinearLayout,
 * and it also serves as productView.
 */
package com.taltelin.mobile.enrichedproductcatalog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltelin.mobile.components.product_card_coupon.ProductCardCouponView;
import com.taltelin.mobile.components.product_price.ProductPromotionalBannerView;
import com.taltelin.mobile.enrichedproductcatalog.R;

/**
 * View binding class for the product_view_in_store.xml file.
 */
public final class ProductViewInStoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProductCardCouponView productCardCoupon;

  /**
   * Refers to the same LinearLayout as rootView, because bind casts the root itself instead of
   * looking up a child.
   */
  @NonNull
  public final LinearLayout productView;

  @NonNull
  public final ProductPromotionalBannerView promoBannerView;

  private ProductViewInStoreBinding(@NonNull LinearLayout rootView,
      @NonNull ProductCardCouponView productCardCoupon, @NonNull LinearLayout productView,
      @NonNull ProductPromotionalBannerView promoBannerView) {
    this.rootView = rootView;
    this.productCardCoupon = productCardCoupon;
    this.productView = productView;
    this.promoBannerView = promoBannerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductViewInStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductViewInStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout's own root rather than
    // the parent, which bind needs. The parent still supplies layout params, and attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.product_view_in_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductViewInStoreBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id to report it.
    int id;
    // id always holds the last id looked up, so after a break it names the view that was not
    // found.
    missingId: {
      id = R.id.product_card_coupon;
      ProductCardCouponView productCardCoupon = rootView.findViewById(id);
      if (productCardCoupon == null) {
        break missingId;
      }

      // The cast is unchecked, so a root that is not a LinearLayout fails here with
      // ClassCastException instead of being reported as a missing id.
      LinearLayout productView = (LinearLayout) rootView;

      id = R.id.promo_banner_view;
      ProductPromotionalBannerView promoBannerView = rootView.findViewById(id);
      if (promoBannerView == null) {
        break missingId;
      }

      return new ProductViewInStoreBinding((LinearLayout) rootView, productCardCoupon,
          productView, promoBannerView);
    }
    // Turns the numeric id into its resource name, which makes the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
