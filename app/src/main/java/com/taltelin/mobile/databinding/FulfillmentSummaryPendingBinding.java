/*
 * Declares the binding of the fulfillment_summary_pending layout, whose one variable is a
 * FulfillmentSummary. FulfillmentSummaryPendingBindingImpl stores the value and schedules the
 * rebind, and the static inflate and bind methods use the default binding component.
 */
package com.taltelin.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltelin.mobile.R;

/**
 * Binding of the fulfillment_summary_pending layout.
 */
public abstract class FulfillmentSummaryPendingBinding extends ViewDataBinding {
  /**
   * Written by the subclass's setter and read back by getFulfillmentSummary; null until a summary
   * is set.
   */
  @Bindable
  protected com.taltelin.mobile.mypurchases.common.model.FulfillmentSummary mFulfillmentSummary;

  protected FulfillmentSummaryPendingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setFulfillmentSummary(@Nullable com.taltelin.mobile.mypurchases.common.model.FulfillmentSummary fulfillmentSummary);

  @Nullable
  public com.taltelin.mobile.mypurchases.common.model.FulfillmentSummary getFulfillmentSummary() {
    return mFulfillmentSummary;
  }

  @NonNull
  public static FulfillmentSummaryPendingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot behaves as in LayoutInflater: when true the inflated layout is also added to
    // root.
    return ViewDataBinding.<FulfillmentSummaryPendingBinding>inflateInternal(inflater, R.layout.fulfillment_summary_pending, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FulfillmentSummaryPendingBinding bind(@NonNull View view) {
    // For a view already inflated from this layout; the cast assumes the returned binding is of
    // this type.
    return (FulfillmentSummaryPendingBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fulfillment_summary_pending);
  }
}
