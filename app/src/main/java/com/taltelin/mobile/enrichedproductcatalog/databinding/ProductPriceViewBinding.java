/*
 * Gives typed access to the product_price_view layout, a LinearLayout root that holds one
 * KdsPrice. Inflation and direct binding both end in bind. bind finds that single child by id, or
 * throws a NullPointerException naming the missing resource.
 */
package com.taltelin.mobile.enrichedproductcatalog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltelin.design.components.KdsPrice;
import com.taltelin.mobile.enrichedproductcatalog.R;

public final class ProductPriceViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final KdsPrice productPrice;

  private ProductPriceViewBinding(@NonNull LinearLayout rootView, @NonNull KdsPrice productPrice) {
    this.rootView = rootView;
    this.productPrice = productPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductPriceViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductPriceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater take layout params from it
    // without adding the view. The manual addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.product_price_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductPriceViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.productPrice;
      KdsPrice productPrice = rootView.findViewById(id);
      if (productPrice == null) {
        break missingId;
      }

      // Only the child is searched for; the root itself is cast to LinearLayout with no check, so
      // any other root type throws ClassCastException.
      return new ProductPriceViewBinding((LinearLayout) rootView, productPrice);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
