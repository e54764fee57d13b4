/*
 * Gives typed access to the two fulfillment summary views of the
 * my_purchases_details_fulfillment_summary layout and holds the FulfillmentSummary they show. The
 * static inflate and bind methods create or attach a binding through the default binding
 * component. The concrete subclass implements setFulfillmentSummary and decides how the value
 * reaches the views. The constructor only stores the views it is handed, so both view fields are
 * set once and never change afterwards.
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
 * Binding of the my_purchases_details_fulfillment_summary layout.
 */
public abstract class MyPurchasesDetailsFulfillmentSummaryBinding extends ViewDataBinding {
  @NonNull
  public final com.taltelin.mobile.mypurchases.details.view.custom.FulfillmentSummaryPendingView fulfillmentSummaryPending;

  @NonNull
  public final com.taltelin.mobile.mypurchases.details.view.custom.FulfillmentSummaryPastView fulfillmentSummaryPast;

  /**
   * The last value given to setFulfillmentSummary; the getter returns it unchanged, and it is null
   * until a value is set.
   */
  @Bindable
  protected com.taltelin.mobile.mypurchases.common.model.FulfillmentSummary mFulfillmentSummary;

  protected MyPurchasesDetailsFulfillmentSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount, com.taltelin.mobile.mypurchases.details.view.custom.FulfillmentSummaryPendingView fulfillmentSummaryPending, com.taltelin.mobile.mypurchases.details.view.custom.FulfillmentSummaryPastView fulfillmentSummaryPast) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fulfillmentSummaryPending = fulfillmentSummaryPending;
    this.fulfillmentSummaryPast = fulfillmentSummaryPast;
  }

  public abstract void setFulfillmentSummary(@Nullable com.taltelin.mobile.mypurchases.common.model.FulfillmentSummary fulfillmentSummary);

  @Nullable
  public com.taltelin.mobile.mypurchases.common.model.FulfillmentSummary getFulfillmentSummary() {
    return mFulfillmentSummary;
  }

  @NonNull
  public static MyPurchasesDetailsFulfillmentSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<MyPurchasesDetailsFulfillmentSummaryBinding>inflateInternal(inflater, R.layout.my_purchases_details_fulfillment_summary, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Expects view to be the root of an already inflated my_purchases_details_fulfillment_summary
   * layout, and returns the binding for it.
   */
  public static MyPurchasesDetailsFulfillmentSummaryBinding bind(@NonNull View view) {
    return (MyPurchasesDetailsFulfillmentSummaryBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.my_purchases_details_fulfillment_summary);
  }
}
