/*
 * Binds the returns_seller_items layout, whose root is a LinearLayout, to an object exposing that
 * root plus a RecyclerView and a TextView found by id. inflate creates the views from the layout
 * resource and passes the root to bind. bind throws a NullPointerException naming the first id it
 * cannot find.
 */
package com.taltelin.mobile.returns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.taltelin.mobile.returns.R;

public final class ReturnsSellerItemsBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so getRoot and the cast in bind both assume the layout's top element is
   * one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView returnsSellerItemsRecyclerView;

  @NonNull
  public final TextView returnsSellerName;

  private ReturnsSellerItemsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView returnsSellerItemsRecyclerView, @NonNull TextView returnsSellerName) {
    this.rootView = rootView;
    this.returnsSellerItemsRecyclerView = returnsSellerItemsRecyclerView;
    this.returnsSellerName = returnsSellerName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReturnsSellerItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReturnsSellerItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the layout's top view rather than parent; attaching
    // is done below when requested.
    View root = inflater.inflate(R.layout.returns_seller_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReturnsSellerItemsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // If the recycler view is missing, the break occurs before returns_seller_name is looked up,
    // so only that first id is reported.
    missingId: {
      id = R.id.returns_seller_items_recycler_view;
      RecyclerView returnsSellerItemsRecyclerView = rootView.findViewById(id);
      if (returnsSellerItemsRecyclerView == null) {
        break missingId;
      }

      id = R.id.returns_seller_name;
      TextView returnsSellerName = rootView.findViewById(id);
      if (returnsSellerName == null) {
        break missingId;
      }

      return new ReturnsSellerItemsBinding((LinearLayout) rootView, returnsSellerItemsRecyclerView,
          returnsSellerName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
