/*
 * Binds the returns_select_fragment layout to an object holding its ConstraintLayout root and the
 * one RecyclerView inside it. inflate builds the views from the layout resource, and bind resolves
 * the list by id, throwing a NullPointerException with the id's resource name when it is absent.
 */
package com.taltelin.mobile.returns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.taltelin.mobile.returns.R;

public final class ReturnsSelectFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView returnsSelectRecyclerView;

  private ReturnsSelectFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView returnsSelectRecyclerView) {
    this.rootView = rootView;
    this.returnsSelectRecyclerView = returnsSelectRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReturnsSelectFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReturnsSelectFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment stays off in the inflater so it returns the layout root, not parent. The root is
    // added to parent afterwards when requested.
    View root = inflater.inflate(R.layout.returns_select_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReturnsSelectFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.returns_select_recycler_view;
      RecyclerView returnsSelectRecyclerView = rootView.findViewById(id);
      if (returnsSelectRecyclerView == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout; otherwise
      // ClassCastException is thrown here.
      return new ReturnsSelectFragmentBinding((ConstraintLayout) rootView,
          returnsSelectRecyclerView);
    }
    // Only one lookup exists, so id here always names the recycler view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
