/*
 * Binds the returns_review_fragment layout to an object exposing its ConstraintLayout root and six
 * children as typed fields. Both inflate methods build the view tree from the layout resource and
 * pass the root to bind. bind looks up each child by id and throws a NullPointerException naming
 * the first one it cannot find. Every field is therefore filled once at construction and never
 * reassigned.
 */
package com.taltelin.mobile.returns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.taltelin.mobile.returns.R;

public final class ReturnsReviewFragmentBinding implements ViewBinding {
  /**
   * Only the root is stored privately and returned through getRoot; each public field is a view
   * found by id under it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton estimatedTotalFaq;

  @NonNull
  public final TextView estimatedTotalPrice;

  @NonNull
  public final TextView estimatedTotalTitle;

  @NonNull
  public final ConstraintLayout returnsReviewBottomBar;

  @NonNull
  public final RecyclerView returnsReviewRecyclerView;

  @NonNull
  public final Button submitReturnRequestButton;

  /**
   * Reached only from bind, after each argument has passed its null check.
   */
  private ReturnsReviewFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton estimatedTotalFaq, @NonNull TextView estimatedTotalPrice,
      @NonNull TextView estimatedTotalTitle,
      @NonNull ConstraintLayout returnsReviewBottomBar,
      @NonNull RecyclerView returnsReviewRecyclerView,
      @NonNull Button submitReturnRequestButton) {
    this.rootView = rootView;
    this.estimatedTotalFaq = estimatedTotalFaq;
    this.estimatedTotalPrice = estimatedTotalPrice;
    this.estimatedTotalTitle = estimatedTotalTitle;
    this.returnsReviewBottomBar = returnsReviewBottomBar;
    this.returnsReviewRecyclerView = returnsReviewRecyclerView;
    this.submitReturnRequestButton = submitReturnRequestButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReturnsReviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root receives no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReturnsReviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater, because with attach set it returns the
    // parent. Adding the view afterwards keeps root pointing at the layout's top view.
    View root = inflater.inflate(R.layout.returns_review_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReturnsReviewFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // The lookups run in field order. For example, a layout lacking returns_review_bottom_bar
    // stops after three successful lookups and reports that id without searching for the recycler
    // view or the button.
    missingId: {
      id = R.id.estimated_total_faq;
      ImageButton estimatedTotalFaq = rootView.findViewById(id);
      if (estimatedTotalFaq == null) {
        break missingId;
      }

      id = R.id.estimated_total_price;
      TextView estimatedTotalPrice = rootView.findViewById(id);
      if (estimatedTotalPrice == null) {
        break missingId;
      }

      id = R.id.estimated_total_title;
      TextView estimatedTotalTitle = rootView.findViewById(id);
      if (estimatedTotalTitle == null) {
        break missingId;
      }

      id = R.id.returns_review_bottom_bar;
      ConstraintLayout returnsReviewBottomBar = rootView.findViewById(id);
      if (returnsReviewBottomBar == null) {
        break missingId;
      }

      id = R.id.returns_review_recycler_view;
      RecyclerView returnsReviewRecyclerView = rootView.findViewById(id);
      if (returnsReviewRecyclerView == null) {
        break missingId;
      }

      id = R.id.submit_return_request_button;
      Button submitReturnRequestButton = rootView.findViewById(id);
      if (submitReturnRequestButton == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new ReturnsReviewFragmentBinding((ConstraintLayout) rootView, estimatedTotalFaq,
          estimatedTotalPrice, estimatedTotalTitle, returnsReviewBottomBar,
          returnsReviewRecyclerView, submitReturnRequestButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
