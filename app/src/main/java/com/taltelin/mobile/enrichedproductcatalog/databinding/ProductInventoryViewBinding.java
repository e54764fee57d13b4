/*
 * Holds typed references to the views of the product_inventory_view layout: a LinearLayout root
 * with a KdsStatefulButton and a KdsStepper. Both inflate overloads inflate that layout and hand
 * the root to bind. bind can also be called directly on a tree that is already inflated; it looks
 * up both children by id and builds the binding. The fields are final and set once, so each
 * instance stays tied to one view tree.
 */
package com.taltelin.mobile.enrichedproductcatalog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltelin.design.components.KdsStatefulButton;
import com.taltelin.design.components.KdsStepper;
import com.taltelin.mobile.enrichedproductcatalog.R;

public final class ProductInventoryViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final KdsStatefulButton productSecondaryButton;

  @NonNull
  public final KdsStepper productStepper;

  private ProductInventoryViewBinding(@NonNull LinearLayout rootView,
      @NonNull KdsStatefulButton productSecondaryButton, @NonNull KdsStepper productStepper) {
    this.rootView = rootView;
    this.productSecondaryButton = productSecondaryButton;
    this.productStepper = productStepper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductInventoryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductInventoryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done by hand below, so when attachToParent is true the parent must be non-null.
    View root = inflater.inflate(R.layout.product_inventory_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductInventoryViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.productSecondaryButton;
      // Lookups run in field order, so if both children are missing the button's id is the one
      // reported.
      KdsStatefulButton productSecondaryButton = rootView.findViewById(id);
      if (productSecondaryButton == null) {
        break missingId;
      }

      id = R.id.productStepper;
      KdsStepper productStepper = rootView.findViewById(id);
      if (productStepper == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a LinearLayout fails here with
      // ClassCastException, after both children were found.
      return new ProductInventoryViewBinding((LinearLayout) rootView, productSecondaryButton,
          productStepper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
