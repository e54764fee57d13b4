package com.taltelin.mobile.returns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.taltelin.mobile.returns.R;

/**
 * This class contains the implementation of ViewBinding for returns_activity
 */
public final class ReturnsActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppBarLayout returnsAppBar;

    @NonNull
    public final FrameLayout returnsFragmentContainer;

    /**
     * The constructor is private, so bind() is the only way to get an instance, and bind() has
     * already checked that each view is non-null.
     */
    private ReturnsActivityBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout returnsAppBar, @NonNull FrameLayout returnsFragmentContainer) {
        this.rootView = rootView;
        this.returnsAppBar = returnsAppBar;
        this.returnsFragmentContainer = returnsFragmentContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * This method is used to inflate the view for returns_activity
     */
    @NonNull
    public static ReturnsActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * This method is used to inflate the view for returns_activity
     */
    @NonNull
    public static ReturnsActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated with attachToRoot false. The parent, when given, only
        // supplies layout params, and adding the view is done by hand below.
        View root = inflater.inflate(R.layout.returns_activity, parent, false);
        if (attachToParent) {
            // If attachToParent is true, parent must be non-null. The one-argument inflate passes
            // false, which is why a null parent is allowed there.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * This method is used to bind the view for returns_activity
     */
    @NonNull
    public static ReturnsActivityBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block, leaving its id for the error below.
        int id;
        missingId: {
            id = R.id.returns_app_bar;
            AppBarLayout returnsAppBar = rootView.findViewById(id);
            if (returnsAppBar == null) {
                break missingId;
            }

            id = R.id.returns_fragment_container;
            FrameLayout returnsFragmentContainer = rootView.findViewById(id);
            if (returnsFragmentContainer == null) {
                break missingId;
            }

            // The cast assumes the root of returns_activity is a LinearLayout. Any other root type
            // throws ClassCastException here.
            return new ReturnsActivityBinding((LinearLayout) rootView, returnsAppBar,
                    returnsFragmentContainer);
        }
        // id still holds the lookup that failed first. If both views are missing, only
        // returns_app_bar is named in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
