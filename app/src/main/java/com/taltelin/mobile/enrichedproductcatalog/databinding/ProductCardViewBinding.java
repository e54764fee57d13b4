/*
 * Wraps the CardView root of the product_card_view layout and binds no child views, so it only
 * offers typed access to the root. Both inflate methods end in bind, which casts the root.
 */
package com.taltelin.mobile.enrichedproductcatalog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.taltelin.mobile.enrichedproductcatalog.R;

public final class ProductCardViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  private ProductCardViewBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false so inflation does not attach; attaching is done below with addView, which
    // throws NullPointerException on a null parent.
    View view = inflater.inflate(R.layout.product_card_view, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ProductCardViewBinding bind(@NonNull View rootView) {
    // Explicit null check, so a null root fails here with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a CardView throws ClassCastException here.
    return new ProductCardViewBinding((CardView) rootView);
  }
}
