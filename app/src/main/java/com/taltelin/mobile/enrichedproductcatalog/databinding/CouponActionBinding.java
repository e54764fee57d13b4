/*
 * Binds the coupon action layout, whose root view is itself a KdsStatefulButton, so
 * couponActionButton and the root are the same object. inflate creates the view detached, adds it
 * to the parent only when asked, then passes it to bind, which wraps it without any child lookups.
 */
package com.taltelin.mobile.enrichedproductcatalog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltelin.design.components.KdsStatefulButton;
import com.taltelin.mobile.enrichedproductcatalog.R;

public final class CouponActionBinding implements ViewBinding {
  @NonNull
  private final KdsStatefulButton rootView;

  @NonNull
  public final KdsStatefulButton couponActionButton;

  private CouponActionBinding(@NonNull KdsStatefulButton rootView,
      @NonNull KdsStatefulButton couponActionButton) {
    this.rootView = rootView;
    this.couponActionButton = couponActionButton;
  }

  @Override
  @NonNull
  public KdsStatefulButton getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens just below when requested,
    // and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.coupon_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponActionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No findViewById is needed because the single button is the root itself; a root of any other
    // type fails at this cast.
    KdsStatefulButton couponActionButton = (KdsStatefulButton) rootView;

    return new CouponActionBinding((KdsStatefulButton) rootView, couponActionButton);
  }
}
