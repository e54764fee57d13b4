/*
 * Wraps the CardView root of the product_card_view_in_store layout without binding any child
 * views, giving only typed access to that root. Both inflate methods finish by calling bind, which
 * checks and casts the root.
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

public final class ProductCardViewInStoreBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  private ProductCardViewInStoreBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductCardViewInStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductCardViewInStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches because false is passed; the addView below handles attaching and
    // throws NullPointerException if the flag is true with a null parent.
    View view = inflater.inflate(R.layout.product_card_view_in_store, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ProductCardViewInStoreBinding bind(@NonNull View rootView) {
    // Fails at once with the message "rootView" when handed null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting makes a non-CardView root throw ClassCastException.
    return new ProductCardViewInStoreBinding((CardView) rootView);
  }
}
