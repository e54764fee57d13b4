/*
 * Gathers the children of the product_card_coupon_scan_bag_go layout into final, non-null fields
 * of one object, so callers reach them without repeated lookups. Both inflate methods inflate the
 * layout without attaching during inflation and then call bind, while code that already holds the
 * root may call bind directly. bind resolves twenty child ids in a fixed order and uses the root
 * itself as the container, and it builds an instance only when every lookup succeeded. A failed
 * lookup ends in a NullPointerException naming the first missing id.
 */
package com.taltelin.mobile.enrichedproductcatalog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;

import com.taltelin.design.components.KdsMessage;
import com.taltelin.mobile.coupon.list.view.CouponActionView;
import com.taltelin.mobile.enrichedproductcatalog.R;

public final class ProductCardCouponScanBagGoBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same root for productCardCouponContainer, so the two
   * fields always hold one object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bgCouponTitle;

  /**
   * Declared as View, so any view class with this id passes bind, and callers see only View
   * methods.
   */
  @NonNull
  public final View couponDivider;

  @NonNull
  public final TextView couponExpiryDate;

  @NonNull
  public final TextView couponFilterTags;

  @NonNull
  public final TextView couponRequirementDescription;

  @NonNull
  public final TextView couponShortDescription;

  @NonNull
  public final TextView couponTitle;

  @NonNull
  public final Barrier filterTagExpiryDateBarrier;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView imgCouponClipped;

  @NonNull
  public final ImageView imgScissors;

  @NonNull
  public final Placeholder placeholder;

  /**
   * Filled from the root cast, not from a lookup, so it equals getRoot().
   */
  @NonNull
  public final ConstraintLayout productCardCouponContainer;

  @NonNull
  public final CouponActionView productCardCouponCta;

  @NonNull
  public final KdsMessage productCardErrorMessageLabel;

  @NonNull
  public final KdsMessage specialCouponProductCardMessageLabel;

  @NonNull
  public final TextView viewMore;

  /**
   * Private; bind calls it only after every child was found, which is what makes all the non-null
   * fields hold.
   */
  private ProductCardCouponScanBagGoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bgCouponTitle, @NonNull View couponDivider,
      @NonNull TextView couponExpiryDate, @NonNull TextView couponFilterTags,
      @NonNull TextView couponRequirementDescription, @NonNull TextView couponShortDescription,
      @NonNull TextView couponTitle, @NonNull Barrier filterTagExpiryDateBarrier,
      @NonNull Guideline guidelineBottom, @NonNull Guideline guidelineCenter,
      @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineRight,
      @NonNull Guideline guidelineTop, @NonNull ImageView imgCouponClipped,
      @NonNull ImageView imgScissors, @NonNull Placeholder placeholder,
      @NonNull ConstraintLayout productCardCouponContainer,
      @NonNull CouponActionView productCardCouponCta,
      @NonNull KdsMessage productCardErrorMessageLabel,
      @NonNull KdsMessage specialCouponProductCardMessageLabel, @NonNull TextView viewMore) {
    this.rootView = rootView;
    this.bgCouponTitle = bgCouponTitle;
    this.couponDivider = couponDivider;
    this.couponExpiryDate = couponExpiryDate;
    this.couponFilterTags = couponFilterTags;
    this.couponRequirementDescription = couponRequirementDescription;
    this.couponShortDescription = couponShortDescription;
    this.couponTitle = couponTitle;
    this.filterTagExpiryDateBarrier = filterTagExpiryDateBarrier;
    this.guidelineBottom = guidelineBottom;
    this.guidelineCenter = guidelineCenter;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineTop = guidelineTop;
    this.imgCouponClipped = imgCouponClipped;
    this.imgScissors = imgScissors;
    this.placeholder = placeholder;
    this.productCardCouponContainer = productCardCouponContainer;
    this.productCardCouponCta = productCardCouponCta;
    this.productCardErrorMessageLabel = productCardErrorMessageLabel;
    this.specialCouponProductCardMessageLabel = specialCouponProductCardMessageLabel;
    this.viewMore = viewMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root lacks parent layout params until the
   * caller adds getRoot() somewhere.
   */
  @NonNull
  public static ProductCardCouponScanBagGoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductCardCouponScanBagGoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so inflation does not attach; a given parent still supplies layout
    // params, and attaching is done below with addView.
    View view = inflater.inflate(R.layout.product_card_coupon_scan_bag_go, parent, false);
    // A true flag with a null parent makes parent.addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(view);
    }
    // bind runs after addView, so a missing child throws while the view is already in the parent.
    return bind(view);
  }

  @NonNull
  public static ProductCardCouponScanBagGoBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when a break happens it holds the first id that could not be
    // found.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path below; only the final
    // return leaves normally. Example: with couponExpiryDate absent, id is R.id.couponExpiryDate
    // at the break and no later id is searched.
    missingId: {
      id = R.id.bgCouponTitle;
      // findViewById returns the first match in the root and its descendants; a match of the wrong
      // class throws ClassCastException here instead of the missing-view error.
      LinearLayout bgCouponTitle = rootView.findViewById(id);
      if (bgCouponTitle == null) {
        break missingId;
      }

      id = R.id.couponDivider;
      View couponDivider = rootView.findViewById(id);
      if (couponDivider == null) {
        break missingId;
      }

      id = R.id.couponExpiryDate;
      TextView couponExpiryDate = rootView.findViewById(id);
      if (couponExpiryDate == null) {
        break missingId;
      }

      id = R.id.couponFilterTags;
      TextView couponFilterTags = rootView.findViewById(id);
      if (couponFilterTags == null) {
        break missingId;
      }

      id = R.id.couponRequirementDescription;
      TextView couponRequirementDescription = rootView.findViewById(id);
      if (couponRequirementDescription == null) {
        break missingId;
      }

      id = R.id.couponShortDescription;
      TextView couponShortDescription = rootView.findViewById(id);
      if (couponShortDescription == null) {
        break missingId;
      }

      id = R.id.couponTitle;
      TextView couponTitle = rootView.findViewById(id);
      if (couponTitle == null) {
        break missingId;
      }

      id = R.id.filterTagExpiryDateBarrier;
      Barrier filterTagExpiryDateBarrier = rootView.findViewById(id);
      if (filterTagExpiryDateBarrier == null) {
        break missingId;
      }

      id = R.id.guidelineBottom;
      Guideline guidelineBottom = rootView.findViewById(id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.guidelineCenter;
      Guideline guidelineCenter = rootView.findViewById(id);
      if (guidelineCenter == null) {
        break missingId;
      }

      id = R.id.guidelineLeft;
      Guideline guidelineLeft = rootView.findViewById(id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guidelineRight;
      Guideline guidelineRight = rootView.findViewById(id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = R.id.guidelineTop;
      Guideline guidelineTop = rootView.findViewById(id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.imgCouponClipped;
      ImageView imgCouponClipped = rootView.findViewById(id);
      if (imgCouponClipped == null) {
        break missingId;
      }

      id = R.id.imgScissors;
      ImageView imgScissors = rootView.findViewById(id);
      if (imgScissors == null) {
        break missingId;
      }

      id = R.id.placeholder;
      Placeholder placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException at this cast, before the
      // remaining lookups run.
      ConstraintLayout productCardCouponContainer = (ConstraintLayout) rootView;

      id = R.id.product_card_coupon_cta;
      CouponActionView productCardCouponCta = rootView.findViewById(id);
      if (productCardCouponCta == null) {
        break missingId;
      }

      id = R.id.product_card_error_message_label;
      KdsMessage productCardErrorMessageLabel = rootView.findViewById(id);
      if (productCardErrorMessageLabel == null) {
        break missingId;
      }

      id = R.id.special_coupon_product_card_message_label;
      KdsMessage specialCouponProductCardMessageLabel = rootView.findViewById(id);
      if (specialCouponProductCardMessageLabel == null) {
        break missingId;
      }

      id = R.id.viewMore;
      TextView viewMore = rootView.findViewById(id);
      if (viewMore == null) {
        break missingId;
      }

      // Only reached after all lookups succeeded; the repeated cast means rootView and
      // productCardCouponContainer are the same object.
      return new ProductCardCouponScanBagGoBinding((ConstraintLayout) rootView, bgCouponTitle,
          couponDivider, couponExpiryDate, couponFilterTags, couponRequirementDescription,
          couponShortDescription, couponTitle, filterTagExpiryDateBarrier, guidelineBottom,
          guidelineCenter, guidelineLeft, guidelineRight, guidelineTop, imgCouponClipped,
          imgScissors, placeholder, productCardCouponContainer, productCardCouponCta,
          productCardErrorMessageLabel, specialCouponProductCardMessageLabel, viewMore);
    }
    // Resolves the id to its full resource name, package then type/entry such as
    // id/couponExpiryDate, so the message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a partly bound object is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
