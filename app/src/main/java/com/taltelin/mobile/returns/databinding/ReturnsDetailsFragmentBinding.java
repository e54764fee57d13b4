/*
 * Inflates the returns_details_fragment layout and binds its seventeen child views plus the
 * ConstraintLayout root into final fields. inflate() builds the view tree and always ends in
 * bind(), which looks up each child id in a fixed order and either builds the binding or throws on
 * the first id it cannot find. Because the constructor is private and reached only from bind(),
 * every instance has all of its views present, so callers can use the public fields without null
 * checks.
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

import com.taltelin.design.components.KdsMessage;
import com.taltelin.design.components.KdsStepper;
import com.taltelin.design.components.input.KdsSpinner;
import com.taltelin.design.components.input.KdsTextAreaInput;
import com.taltelin.mobile.returns.R;

/**
 * This class contains the implementation of ViewBinding for returns_details_fragment
 */
public final class ReturnsDetailsFragmentBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot(), so callers add the whole layout to a container
     * through that method rather than through this field.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Public child views are final and non-null for the life of the binding; they refer to the
     * views in the inflated tree, so changing one changes what is on screen.
     */
    @NonNull
    public final View categorySeparator;

    @NonNull
    public final KdsTextAreaInput commentsInput;

    @NonNull
    public final TextView commentsLabel;

    @NonNull
    public final View commentsSeparator;

    @NonNull
    public final ConstraintLayout headerView;

    @NonNull
    public final TextView orderedQuantity;

    @NonNull
    public final TextView productDescription;

    @NonNull
    public final ImageView productImage;

    @NonNull
    public final TextView productPrice;

    @NonNull
    public final KdsStepper quantityStepper;

    @NonNull
    public final TextView quantityTextView;

    @NonNull
    public final TextView reasonTextView;

    @NonNull
    public final KdsMessage refundedTag;

    @NonNull
    public final LinearLayout returnsBottomBar;

    @NonNull
    public final Button returnsReviewButton;

    @NonNull
    public final KdsMessage selectReasonError;

    @NonNull
    public final KdsSpinner spinner;

    /**
     * Private, so bind() is the only way to create an instance and every argument has already
     * passed its null check there.
     */
    private ReturnsDetailsFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull View categorySeparator, @NonNull KdsTextAreaInput commentsInput,
            @NonNull TextView commentsLabel, @NonNull View commentsSeparator,
            @NonNull ConstraintLayout headerView, @NonNull TextView orderedQuantity,
            @NonNull TextView productDescription, @NonNull ImageView productImage,
            @NonNull TextView productPrice, @NonNull KdsStepper quantityStepper,
            @NonNull TextView quantityTextView, @NonNull TextView reasonTextView,
            @NonNull KdsMessage refundedTag, @NonNull LinearLayout returnsBottomBar,
            @NonNull Button returnsReviewButton, @NonNull KdsMessage selectReasonError,
            @NonNull KdsSpinner spinner) {
        this.rootView = rootView;
        this.categorySeparator = categorySeparator;
        this.commentsInput = commentsInput;
        this.commentsLabel = commentsLabel;
        this.commentsSeparator = commentsSeparator;
        this.headerView = headerView;
        this.orderedQuantity = orderedQuantity;
        this.productDescription = productDescription;
        this.productImage = productImage;
        this.productPrice = productPrice;
        this.quantityStepper = quantityStepper;
        this.quantityTextView = quantityTextView;
        this.reasonTextView = reasonTextView;
        this.refundedTag = refundedTag;
        this.returnsBottomBar = returnsBottomBar;
        this.returnsReviewButton = returnsReviewButton;
        this.selectReasonError = selectReasonError;
        this.spinner = spinner;
    }

    /**
     * Narrows ViewBinding's View return type to ConstraintLayout, matching the cast done in
     * bind().
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * This method is used to inflate the view for returns_details_fragment
     */
    @NonNull
    public static ReturnsDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has nothing to build LayoutParams from, so the root gets no
        // parent-specific layout parameters until it is added somewhere.
        return inflate(inflater, null, false);
    }

    /**
     * This method is used to inflate the view for returns_details_fragment
     */
    @NonNull
    public static ReturnsDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false lets the inflater create LayoutParams suited to that
        // parent without attaching; attachment is then done explicitly, so parent must be non-null
        // whenever attachToParent is true or addView throws.
        View root = inflater.inflate(R.layout.returns_details_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens before the method returns, so a layout lacking any required id throws
        // here rather than on later use.
        return bind(root);
    }

    /**
     * This method is used to bind the view for returns_details_fragment
     */
    @NonNull
    public static ReturnsDetailsFragmentBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block, leaving its id for the error below.
        int id;
        // Ids are checked in the order listed; the first missing one stops the search, so later
        // ids are never checked and only that one is reported.
        missingId: {
            id = R.id.category_separator;
            View categorySeparator = rootView.findViewById(id);
            if (categorySeparator == null) {
                break missingId;
            }

            id = R.id.comments_input;
            // findViewById casts to the declared type, so a view with this id but of another class
            // fails with a ClassCastException instead of the missing-view error.
            KdsTextAreaInput commentsInput = rootView.findViewById(id);
            if (commentsInput == null) {
                break missingId;
            }

            id = R.id.comments_label;
            TextView commentsLabel = rootView.findViewById(id);
            if (commentsLabel == null) {
                break missingId;
            }

            id = R.id.comments_separator;
            View commentsSeparator = rootView.findViewById(id);
            if (commentsSeparator == null) {
                break missingId;
            }

            id = R.id.header_view;
            ConstraintLayout headerView = rootView.findViewById(id);
            if (headerView == null) {
                break missingId;
            }

            id = R.id.ordered_quantity;
            TextView orderedQuantity = rootView.findViewById(id);
            if (orderedQuantity == null) {
                break missingId;
            }

            id = R.id.product_description;
            TextView productDescription = rootView.findViewById(id);
            if (productDescription == null) {
                break missingId;
            }

            id = R.id.product_image;
            ImageView productImage = rootView.findViewById(id);
            if (productImage == null) {
                break missingId;
            }

            id = R.id.product_price;
            TextView productPrice = rootView.findViewById(id);
            if (productPrice == null) {
                break missingId;
            }

            id = R.id.quantity_stepper;
            KdsStepper quantityStepper = rootView.findViewById(id);
            if (quantityStepper == null) {
                break missingId;
            }

            id = R.id.quantity_text_view;
            TextView quantityTextView = rootView.findViewById(id);
            if (quantityTextView == null) {
                break missingId;
            }

            id = R.id.reason_text_view;
            TextView reasonTextView = rootView.findViewById(id);
            if (reasonTextView == null) {
                break missingId;
            }

            id = R.id.refunded_tag;
            KdsMessage refundedTag = rootView.findViewById(id);
            if (refundedTag == null) {
                break missingId;
            }

            id = R.id.returns_bottom_bar;
            LinearLayout returnsBottomBar = rootView.findViewById(id);
            if (returnsBottomBar == null) {
                break missingId;
            }

            id = R.id.returns_review_button;
            Button returnsReviewButton = rootView.findViewById(id);
            if (returnsReviewButton == null) {
                break missingId;
            }

            id = R.id.select_reason_error;
            KdsMessage selectReasonError = rootView.findViewById(id);
            if (selectReasonError == null) {
                break missingId;
            }

            id = R.id.spinner;
            KdsSpinner spinner = rootView.findViewById(id);
            if (spinner == null) {
                break missingId;
            }

            // bind() accepts any View, but the root must be a ConstraintLayout or this cast throws
            // a ClassCastException after all child lookups have succeeded.
            return new ReturnsDetailsFragmentBinding((ConstraintLayout) rootView, categorySeparator,
                    commentsInput, commentsLabel, commentsSeparator, headerView, orderedQuantity,
                    productDescription, productImage, productPrice, quantityStepper,
                    quantityTextView, reasonTextView, refundedTag, returnsBottomBar,
                    returnsReviewButton, selectReasonError, spinner);
        }
        // Example: if comments_label is absent, category_separator and comments_input are found
        // and discarded, id still holds R.id.comments_label, and getResourceName turns it into the
        // package:id/comments_label form used in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
