/*
 * Wraps the view_product_promotional_banner layout, whose root is itself a TextView, and exposes
 * that TextView as promoBanner. The inflate methods inflate the layout and delegate to bind. bind
 * needs no id lookups because the only bound view is the root.
 */
package com.taltelin.mobile.enrichedproductcatalog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltelin.mobile.enrichedproductcatalog.R;

/**
 * View binding class for the view_product_promotional_banner.xml file.
 */
public final class ViewProductPromotionalBannerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView, since the layout has no child views to find.
   */
  @NonNull
  public final TextView promoBanner;

  private ViewProductPromotionalBannerBinding(@NonNull TextView rootView,
      @NonNull TextView promoBanner) {
    this.rootView = rootView;
    this.promoBanner = promoBanner;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProductPromotionalBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProductPromotionalBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the TextView root rather than the parent; attaching
    // happens afterwards if requested.
    View root = inflater.inflate(R.layout.view_product_promotional_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProductPromotionalBannerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with ClassCastException.
    TextView promoBanner = (TextView) rootView;

    return new ViewProductPromotionalBannerBinding((TextView) rootView, promoBanner);
  }
}
