/*
 * Binds the returns_review_returnable_item layout to an object with typed fields for its
 * ConstraintLayout root and nine public view fields, one of which, listItemContainer, is the root
 * itself. inflate creates the views from the layout resource and delegates to bind. bind resolves
 * each other child by id and throws a NullPointerException naming the first id that is not found.
 * Callers that already hold an inflated root can call bind alone.
 */
package com.taltelin.mobile.returns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.taltelin.mobile.returns.R;

public final class ReturnsReviewReturnableItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView clickableChevron;

  @NonNull
  public final TextView commentDescription;

  @NonNull
  public final TextView commentLabel;

  /**
   * Holds the same object as the private root, since bind assigns the cast root to both.
   */
  @NonNull
  public final ConstraintLayout listItemContainer;

  @NonNull
  public final TextView productDescription;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView quantityToRefund;

  @NonNull
  public final TextView refundPrice;

  @NonNull
  public final TextView refundReason;

  /**
   * Private; bind is the only caller, and it checks each view before calling.
   */
  private ReturnsReviewReturnableItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView clickableChevron, @NonNull TextView commentDescription,
      @NonNull TextView commentLabel, @NonNull ConstraintLayout listItemContainer,
      @NonNull TextView productDescription, @NonNull ImageView productImage,
      @NonNull TextView quantityToRefund, @NonNull TextView refundPrice,
      @NonNull TextView refundReason) {
    this.rootView = rootView;
    this.clickableChevron = clickableChevron;
    this.commentDescription = commentDescription;
    this.commentLabel = commentLabel;
    this.listItemContainer = listItemContainer;
    this.productDescription = productDescription;
    this.productImage = productImage;
    this.quantityToRefund = quantityToRefund;
    this.refundPrice = refundPrice;
    this.refundReason = refundReason;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReturnsReviewReturnableItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the inflated root is returned unattached and without container
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReturnsReviewReturnableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the call returns the inflated root rather than parent.
    // Attaching, when asked, is done on the next lines.
    View root = inflater.inflate(R.layout.returns_review_returnable_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReturnsReviewReturnableItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Order matters only for the report: with both comment views missing, the break happens at
    // comment_description and comment_label is never searched.
    missingId: {
      id = R.id.clickable_chevron;
      ImageView clickableChevron = rootView.findViewById(id);
      if (clickableChevron == null) {
        break missingId;
      }

      id = R.id.comment_description;
      TextView commentDescription = rootView.findViewById(id);
      if (commentDescription == null) {
        break missingId;
      }

      id = R.id.comment_label;
      TextView commentLabel = rootView.findViewById(id);
      if (commentLabel == null) {
        break missingId;
      }

      // No id lookup here: the root is taken as the container. A root that is not a
      // ConstraintLayout throws ClassCastException instead of the missing-view error.
      ConstraintLayout listItemContainer = (ConstraintLayout) rootView;

      id = R.id.product_description;
      TextView productDescription = rootView.findViewById(id);
      if (productDescription == null) {
        break missingId;
      }

      id = R.id.product_image;
      ImageView productImage = rootView.findViewById(id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.quantity_to_refund;
      TextView quantityToRefund = rootView.findViewById(id);
      if (quantityToRefund == null) {
        break missingId;
      }

      id = R.id.refund_price;
      TextView refundPrice = rootView.findViewById(id);
      if (refundPrice == null) {
        break missingId;
      }

      id = R.id.refund_reason;
      TextView refundReason = rootView.findViewById(id);
      if (refundReason == null) {
        break missingId;
      }

      return new ReturnsReviewReturnableItemBinding((ConstraintLayout) rootView, clickableChevron,
          commentDescription, commentLabel, listItemContainer, productDescription, productImage,
          quantityToRefund, refundPrice, refundReason);
    }
    // getResourceName gives the id's full package:type/entry name, making the exception message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
