/*
 * Binds the returns_select_returnable_item layout to an object with typed fields for its
 * ConstraintLayout root and five views. Of these, listItemContainer is the root itself and
 * refundedQuantity is a KdsTags view. The inflate methods create the views and defer to bind,
 * which resolves the other four by id and throws a NullPointerException naming the first one
 * missing. An instance therefore exists only with every field set.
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

import com.taltelin.design.components.KdsTags;
import com.taltelin.mobile.returns.R;

public final class ReturnsSelectReturnableItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView disclosureIndicator;

  /**
   * Same object as the private root, because bind assigns the cast root to both fields.
   */
  @NonNull
  public final ConstraintLayout listItemContainer;

  @NonNull
  public final TextView productDescription;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final KdsTags refundedQuantity;

  private ReturnsSelectReturnableItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView disclosureIndicator, @NonNull ConstraintLayout listItemContainer,
      @NonNull TextView productDescription, @NonNull ImageView productImage,
      @NonNull KdsTags refundedQuantity) {
    this.rootView = rootView;
    this.disclosureIndicator = disclosureIndicator;
    this.listItemContainer = listItemContainer;
    this.productDescription = productDescription;
    this.productImage = productImage;
    this.refundedQuantity = refundedQuantity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReturnsSelectReturnableItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReturnsSelectReturnableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call yields the layout's own root, which bind
    // requires. Any attachment to parent happens just after.
    View root = inflater.inflate(R.layout.returns_select_returnable_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReturnsSelectReturnableItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Example: with disclosure_indicator present and product_description missing, the break comes
    // at the second lookup, and neither product_image nor refunded_quantity is searched.
    missingId: {
      id = R.id.disclosure_indicator;
      ImageView disclosureIndicator = rootView.findViewById(id);
      if (disclosureIndicator == null) {
        break missingId;
      }

      // The container is the root itself, so it needs no null check. A root of another type throws
      // ClassCastException rather than the missing-view error.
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

      id = R.id.refunded_quantity;
      KdsTags refundedQuantity = rootView.findViewById(id);
      if (refundedQuantity == null) {
        break missingId;
      }

      return new ReturnsSelectReturnableItemBinding((ConstraintLayout) rootView,
          disclosureIndicator, listItemContainer, productDescription, productImage,
          refundedQuantity);
    }
    // Resolves the numeric id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
