/*
 * Binds the product_view layout, a LinearLayout holding a coupon card view and a promotional
 * banner view. inflate creates the tree and passes it to bind. bind resolves the two children by
 * id in a fixed order and reports the first missing one by its resource name. The root also
 * appears as productView, so the same LinearLayout can be reached through two fields.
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

public final class ProductViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProductCardCouponView productCardCoupon;

  /**
   * Same object as rootView and getRoot(). bind takes it by casting the root, not through
   * findViewById.
   */
  @NonNull
  public final LinearLayout productView;

  @NonNull
  public final ProductPromotionalBannerView promoBannerView;

  private ProductViewBinding(@NonNull LinearLayout rootView,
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
  public static ProductViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment happens through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.product_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // Lookups run in field order, so when both children are missing the coupon's id is the one
      // named in the exception.
      id = R.id.product_card_coupon;
      ProductCardCouponView productCardCoupon = rootView.findViewById(id);
      if (productCardCoupon == null) {
        break missingId;
      }

      // This cast runs before the banner check, so a root that is not a LinearLayout throws
      // ClassCastException even when the banner is also absent.
      LinearLayout productView = (LinearLayout) rootView;

      id = R.id.promo_banner_view;
      ProductPromotionalBannerView promoBannerView = rootView.findViewById(id);
      if (promoBannerView == null) {
        break missingId;
      }

      return new ProductViewBinding((LinearLayout) rootView, productCardCoupon, productView,
          promoBannerView);
    }
    // The failing id is still held in id, because each lookup assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
