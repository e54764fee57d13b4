/*
 * Collects the child views of the product_card_coupon_old_2 layout into one object of final,
 * non-null fields, so callers reach each child without repeated lookups. A caller either uses one
 * of the two inflate methods, which both end in bind, or passes an already inflated root straight
 * to bind. bind looks up twenty-one child ids in a fixed order and reuses the root for the
 * container field, and only then calls the private constructor. An instance therefore exists only
 * when every view was found. Once built, the object just holds references and shares no state with
 * other instances.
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

import com.taltelin.design.components.KdsLoadingIndicatorCircular;
import com.taltelin.design.components.KdsMessage;
import com.taltelin.mobile.coupon.list.view.CouponActionView;
import com.taltelin.mobile.enrichedproductcatalog.R;

public final class ProductCardCouponOld2Binding implements ViewBinding {
  /**
   * Returned by getRoot; productCardCouponContainer points at this same object because bind passes
   * the root in for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bgCouponTitle;

  /**
   * Typed as plain View, so bind accepts any view class carrying this id, and callers get only
   * View methods on it.
   */
  @NonNull
  public final View couponDivider;

  @NonNull
  public final TextView couponExpiryDate;

  @NonNull
  public final TextView couponFilterTags;

  @NonNull
  public final KdsLoadingIndicatorCircular couponProgressBar;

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
   * Not found by id: bind casts the root itself into this field, so it is always identical to
   * getRoot().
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
   * Private, so bind is the only way in, and it calls this only after every lookup returned a
   * non-null view.
   */
  private ProductCardCouponOld2Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bgCouponTitle, @NonNull View couponDivider,
      @NonNull TextView couponExpiryDate, @NonNull TextView couponFilterTags,
      @NonNull KdsLoadingIndicatorCircular couponProgressBar,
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
    this.couponProgressBar = couponProgressBar;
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
   * Passes a null parent and false, so the root gets no parent layout params and is never
   * attached; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ProductCardCouponOld2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductCardCouponOld2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false here, so inflation never attaches; the parent, when given, is still used to
    // build layout params for the root, and attaching happens below instead.
    View view = inflater.inflate(R.layout.product_card_coupon_old_2, parent, false);
    // With attachToParent true and a null parent, parent.addView throws NullPointerException
    // before bind is reached.
    if (attachToParent) {
      parent.addView(view);
    }
    // Runs after addView, so if a required child is missing the exception is thrown while the view
    // already sits in the parent.
    return bind(view);
  }

  @NonNull
  public static ProductCardCouponOld2Binding bind(@NonNull View rootView) {
    // Each step sets id before its lookup, so at any break it holds the id of the first view that
    // was not found, which the error path below reports.
    int id;
    // Every failed lookup breaks out of this labeled block to the error path; the only normal exit
    // is the return at the end. Example: if couponTitle is absent, id is R.id.couponTitle when the
    // break happens, and the later ids down to viewMore are never searched.
    missingId: {
      id = R.id.bgCouponTitle;
      // findViewById searches the root and its descendants and returns the first match; a view
      // with this id but of another class throws ClassCastException at this assignment rather than
      // a missing-view error.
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

      id = R.id.couponProgressBar;
      KdsLoadingIndicatorCircular couponProgressBar = rootView.findViewById(id);
      if (couponProgressBar == null) {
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

      // Cast rather than looked up; a root that is not a ConstraintLayout throws
      // ClassCastException here, after the earlier lookups but before the later ones.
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

      // Reached only when every lookup succeeded; the root is cast again for rootView, so both
      // root fields refer to one object.
      return new ProductCardCouponOld2Binding((ConstraintLayout) rootView, bgCouponTitle,
          couponDivider, couponExpiryDate, couponFilterTags, couponProgressBar,
          couponRequirementDescription, couponShortDescription, couponTitle,
          filterTagExpiryDateBarrier, guidelineBottom, guidelineCenter, guidelineLeft,
          guidelineRight, guidelineTop, imgCouponClipped, imgScissors, placeholder,
          productCardCouponContainer, productCardCouponCta, productCardErrorMessageLabel,
          specialCouponProductCardMessageLabel, viewMore);
    }
    // Turns the numeric id into its full resource name, package then type/entry such as
    // id/couponTitle, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
