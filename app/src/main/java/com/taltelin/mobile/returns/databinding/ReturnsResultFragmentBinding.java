/*
 * Binds the returns_result_fragment layout to an object whose nine public fields give typed access
 * to views of that layout, one of them the root itself. The inflate methods build the views from
 * the layout resource and hand the resulting root to bind, and bind can also be called directly on
 * a hierarchy that is already built. bind resolves each child by id in a fixed order and throws a
 * NullPointerException naming the first id it cannot find, so an instance exists only when every
 * field holds a view.
 */
package com.taltelin.mobile.returns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.taltelin.mobile.returns.R;

public final class ReturnsResultFragmentBinding implements ViewBinding {
  /**
   * bind passes the same cast root here and as refundResultView, so the two fields always refer to
   * one object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backToPurchaseDetailsButton;

  @NonNull
  public final Button refundCallCustomerServiceButton;

  @NonNull
  public final ImageView refundFailedImage;

  @NonNull
  public final ConstraintLayout refundResultView;

  @NonNull
  public final ImageView refundSuccessImage;

  @NonNull
  public final ConstraintLayout refundSuccessMessageContainer;

  @NonNull
  public final TextView refundSummaryMessage;

  @NonNull
  public final TextView refundSummaryOrderNumber;

  @NonNull
  public final LinearLayout returnsResultBottomBar;

  /**
   * Private, so instances come only from bind, after each lookup has been checked.
   */
  private ReturnsResultFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button backToPurchaseDetailsButton, @NonNull Button refundCallCustomerServiceButton,
      @NonNull ImageView refundFailedImage, @NonNull ConstraintLayout refundResultView,
      @NonNull ImageView refundSuccessImage,
      @NonNull ConstraintLayout refundSuccessMessageContainer,
      @NonNull TextView refundSummaryMessage, @NonNull TextView refundSummaryOrderNumber,
      @NonNull LinearLayout returnsResultBottomBar) {
    this.rootView = rootView;
    this.backToPurchaseDetailsButton = backToPurchaseDetailsButton;
    this.refundCallCustomerServiceButton = refundCallCustomerServiceButton;
    this.refundFailedImage = refundFailedImage;
    this.refundResultView = refundResultView;
    this.refundSuccessImage = refundSuccessImage;
    this.refundSuccessMessageContainer = refundSuccessMessageContainer;
    this.refundSummaryMessage = refundSummaryMessage;
    this.refundSummaryOrderNumber = refundSummaryOrderNumber;
    this.returnsResultBottomBar = returnsResultBottomBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReturnsResultFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReturnsResultFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root matching layout parameters.
    // Attachment is left off because LayoutInflater would then return the parent, not the layout's
    // own root that bind needs.
    View root = inflater.inflate(R.layout.returns_result_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReturnsResultFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Example: if both buttons are found but refund_failed_image is not, the break skips every
    // later lookup, and the message names refund_failed_image even if other views are absent too.
    missingId: {
      id = R.id.back_to_purchase_details_button;
      Button backToPurchaseDetailsButton = rootView.findViewById(id);
      if (backToPurchaseDetailsButton == null) {
        break missingId;
      }

      id = R.id.refund_call_customer_service_button;
      Button refundCallCustomerServiceButton = rootView.findViewById(id);
      if (refundCallCustomerServiceButton == null) {
        break missingId;
      }

      id = R.id.refund_failed_image;
      ImageView refundFailedImage = rootView.findViewById(id);
      if (refundFailedImage == null) {
        break missingId;
      }

      // The root itself plays this role, so there is no lookup or null check. A root of another
      // type fails here with ClassCastException instead of the missing-view error.
      ConstraintLayout refundResultView = (ConstraintLayout) rootView;

      id = R.id.refund_success_image;
      ImageView refundSuccessImage = rootView.findViewById(id);
      if (refundSuccessImage == null) {
        break missingId;
      }

      id = R.id.refund_success_message_container;
      ConstraintLayout refundSuccessMessageContainer = rootView.findViewById(id);
      if (refundSuccessMessageContainer == null) {
        break missingId;
      }

      id = R.id.refund_summary_message;
      TextView refundSummaryMessage = rootView.findViewById(id);
      if (refundSummaryMessage == null) {
        break missingId;
      }

      id = R.id.refund_summary_order_number;
      TextView refundSummaryOrderNumber = rootView.findViewById(id);
      if (refundSummaryOrderNumber == null) {
        break missingId;
      }

      id = R.id.returns_result_bottom_bar;
      LinearLayout returnsResultBottomBar = rootView.findViewById(id);
      if (returnsResultBottomBar == null) {
        break missingId;
      }

      return new ReturnsResultFragmentBinding((ConstraintLayout) rootView,
          backToPurchaseDetailsButton, refundCallCustomerServiceButton, refundFailedImage,
          refundResultView, refundSuccessImage, refundSuccessMessageContainer, refundSummaryMessage,
          refundSummaryOrderNumber, returnsResultBottomBar);
    }
    // Turns the numeric id into its full resource name, package:type/entry, so the message
    // identifies the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
