/*
 * Binds the checkbox product row layout: inflate turns the layout into a view tree rooted at a
 * CardView, and bind finds each required child view and keeps it in a public final field. Callers
 * read these fields instead of repeating findViewById. The constructor is private, so a binding
 * can only come out of bind, and bind either finds every child or throws.
 */
package com.taltelin.mobile.enrichedproductcatalog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.taltelin.mobile.components.product_card_coupon.ProductCardCouponView;
import com.taltelin.mobile.components.product_price.ProductPromotionalBannerView;
import com.taltelin.mobile.enrichedproductcatalog.R;

public final class CheckboxProductViewholderRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CheckBox itemCheckbox;

  @NonNull
  public final ProductCardCouponView productCardCoupon;

  @NonNull
  public final LinearLayout productLeaveBehind;

  @NonNull
  public final ImageView productLeaveBehindImage;

  @NonNull
  public final ConstraintLayout productView;

  @NonNull
  public final ProductPromotionalBannerView promoBannerView;

  private CheckboxProductViewholderRowBinding(@NonNull CardView rootView,
      @NonNull CheckBox itemCheckbox, @NonNull ProductCardCouponView productCardCoupon,
      @NonNull LinearLayout productLeaveBehind, @NonNull ImageView productLeaveBehindImage,
      @NonNull ConstraintLayout productView,
      @NonNull ProductPromotionalBannerView promoBannerView) {
    this.rootView = rootView;
    this.itemCheckbox = itemCheckbox;
    this.productCardCoupon = productCardCoupon;
    this.productLeaveBehind = productLeaveBehind;
    this.productLeaveBehindImage = productLeaveBehindImage;
    this.productView = productView;
    this.promoBannerView = promoBannerView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckboxProductViewholderRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckboxProductViewholderRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to derive layout params; when attachToParent is true the view is
    // then added manually, which needs a non-null parent.
    View root = inflater.inflate(R.layout.checkbox_product_viewholder_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckboxProductViewholderRowBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by resource name.
    int id;
    // Each step sets id before searching, so a break from this labeled block leaves id holding the
    // resource that was not found and skips the return. For example, if item_checkbox is found but
    // product_card_coupon is not, id ends as R.id.product_card_coupon and the message below names
    // that resource.
    missingId: {
      id = R.id.item_checkbox;
      CheckBox itemCheckbox = rootView.findViewById(id);
      if (itemCheckbox == null) {
        break missingId;
      }

      id = R.id.product_card_coupon;
      ProductCardCouponView productCardCoupon = rootView.findViewById(id);
      if (productCardCoupon == null) {
        break missingId;
      }

      id = R.id.product_leave_behind;
      LinearLayout productLeaveBehind = rootView.findViewById(id);
      if (productLeaveBehind == null) {
        break missingId;
      }

      id = R.id.product_leave_behind_image;
      ImageView productLeaveBehindImage = rootView.findViewById(id);
      if (productLeaveBehindImage == null) {
        break missingId;
      }

      id = R.id.product_view;
      ConstraintLayout productView = rootView.findViewById(id);
      if (productView == null) {
        break missingId;
      }

      id = R.id.promo_banner_view;
      ProductPromotionalBannerView promoBannerView = rootView.findViewById(id);
      if (promoBannerView == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast requires the layout's top element to
      // be a CardView.
      return new CheckboxProductViewholderRowBinding((CardView) rootView, itemCheckbox,
          productCardCoupon, productLeaveBehind, productLeaveBehindImage, productView,
          promoBannerView);
    }
    // getResourceName turns the numeric id into its package:type/name form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
