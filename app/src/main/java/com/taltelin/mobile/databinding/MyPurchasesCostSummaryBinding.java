/*
 * Declares the binding of the my_purchases_cost_summary layout: twelve views captured by id and
 * one CostSummary.ViewModel variable. MyPurchasesCostSummaryBindingImpl finds the views, passes
 * them to the constructor and fills them from the view model. The static inflate and bind methods
 * build the binding with the default component.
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
 * Binding of the my_purchases_cost_summary layout.
 */
public abstract class MyPurchasesCostSummaryBinding extends ViewDataBinding {
  /**
   * Each view field is set once in the constructor and is not null; the subclass finds it by its
   * layout id.
   */
  @NonNull
  public final android.widget.TextView costSummarySubtotalValue;

  /**
   * The row fields are plain views whose visibility the subclass toggles; the matching value
   * fields hold the text.
   */
  @NonNull
  public final android.view.View costSummaryTaxRow;

  @NonNull
  public final android.widget.TextView costSummaryTaxValue;

  @NonNull
  public final android.view.View costSummaryFeeRow;

  @NonNull
  public final android.widget.TextView costSummaryFeeLabel;

  @NonNull
  public final android.widget.TextView costSummaryFeeValue;

  /**
   * The fee before its reduction, shown only when the view model reports a fee reduction.
   */
  @NonNull
  public final android.widget.TextView costSummaryOldFeeValue;

  @NonNull
  public final android.view.View costSummarySavingsRow;

  @NonNull
  public final android.widget.TextView costSummarySavingsValue;

  @NonNull
  public final android.widget.TextView costSummaryTotalLabel;

  @NonNull
  public final android.widget.TextView costSummaryTotalSubheader;

  @NonNull
  public final android.widget.TextView costSummaryTotalValue;

  /**
   * Written by setViewModel in the subclass; null until set, and while it is null a binding pass
   * leaves the views unchanged.
   */
  @Bindable
  protected com.taltelin.mobile.mypurchases.details.model.CostSummary.ViewModel mViewModel;

  /**
   * The views must arrive in this order: the subclass passes entries 1 to 12 of its bindings array
   * in the same order, cast to these types, so a reordering would put views in the wrong fields.
   */
  protected MyPurchasesCostSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView costSummarySubtotalValue, android.view.View costSummaryTaxRow, android.widget.TextView costSummaryTaxValue, android.view.View costSummaryFeeRow, android.widget.TextView costSummaryFeeLabel, android.widget.TextView costSummaryFeeValue, android.widget.TextView costSummaryOldFeeValue, android.view.View costSummarySavingsRow, android.widget.TextView costSummarySavingsValue, android.widget.TextView costSummaryTotalLabel, android.widget.TextView costSummaryTotalSubheader, android.widget.TextView costSummaryTotalValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.costSummarySubtotalValue = costSummarySubtotalValue;
    this.costSummaryTaxRow = costSummaryTaxRow;
    this.costSummaryTaxValue = costSummaryTaxValue;
    this.costSummaryFeeRow = costSummaryFeeRow;
    this.costSummaryFeeLabel = costSummaryFeeLabel;
    this.costSummaryFeeValue = costSummaryFeeValue;
    this.costSummaryOldFeeValue = costSummaryOldFeeValue;
    this.costSummarySavingsRow = costSummarySavingsRow;
    this.costSummarySavingsValue = costSummarySavingsValue;
    this.costSummaryTotalLabel = costSummaryTotalLabel;
    this.costSummaryTotalSubheader = costSummaryTotalSubheader;
    this.costSummaryTotalValue = costSummaryTotalValue;
  }

  public abstract void setViewModel(@Nullable com.taltelin.mobile.mypurchases.details.model.CostSummary.ViewModel viewModel);

  @Nullable
  public com.taltelin.mobile.mypurchases.details.model.CostSummary.ViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static MyPurchasesCostSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates the layout and returns its binding; with attachToRoot true the views are also added
    // to root.
    return ViewDataBinding.<MyPurchasesCostSummaryBinding>inflateInternal(inflater, R.layout.my_purchases_cost_summary, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static MyPurchasesCostSummaryBinding bind(@NonNull View view) {
    // For a view already inflated from this layout.
    return (MyPurchasesCostSummaryBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.my_purchases_cost_summary);
  }
}
