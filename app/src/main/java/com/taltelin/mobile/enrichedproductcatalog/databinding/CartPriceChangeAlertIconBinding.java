/*
 * Binds the cart price-change alert icon layout, whose root is a FrameLayout with no child views
 * looked up, so the binding exposes only that root. Inflation always happens detached, and
 * attaching to a parent is a separate, optional step.
 */
package com.taltelin.mobile.enrichedproductcatalog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltelin.mobile.enrichedproductcatalog.R;

public final class CartPriceChangeAlertIconBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private CartPriceChangeAlertIconBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartPriceChangeAlertIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartPriceChangeAlertIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the parent only supplies layout params; the view is added by hand
    // just below when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.cart_price_change_alert_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartPriceChangeAlertIconBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CartPriceChangeAlertIconBinding((FrameLayout) rootView);
  }
}
