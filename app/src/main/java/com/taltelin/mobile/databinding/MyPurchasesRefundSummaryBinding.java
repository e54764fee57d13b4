/*
 * Holds the six text views of the refund summary, a title and a value for each of subtotal, tax
 * and total, plus the six variables shown in them. The amounts are stored as boxed Double values
 * and the titles as strings. A concrete subclass implements every setter and decides how each
 * value reaches its view. The getters return the last value stored, which is null until set. The
 * static inflate and bind methods use the default binding component.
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
 * Binding of the my_purchases_refund_summary layout.
 */
public abstract class MyPurchasesRefundSummaryBinding extends ViewDataBinding {
  /**
   * Each title view is paired with the value view that follows it: subtotal, tax and total.
   */
  @NonNull
  public final android.widget.TextView refundSubtotalTitle;

  @NonNull
  public final android.widget.TextView refundSubtotalValue;

  @NonNull
  public final android.widget.TextView refundTaxTitle;

  @NonNull
  public final android.widget.TextView refundTaxValue;

  @NonNull
  public final android.widget.TextView refundTotalTitle;

  @NonNull
  public final android.widget.TextView refundTotalValue;

  /**
   * Amounts may be null, so code reading them through the getters must allow for a missing
   * subtotal, tax or total.
   */
  @Bindable
  protected java.lang.Double mSubtotal;

  @Bindable
  protected java.lang.Double mTax;

  @Bindable
  protected java.lang.Double mTotal;

  /**
   * Titles are held apart from the amounts, so the labels and the numbers can be set independently
   * of each other.
   */
  @Bindable
  protected java.lang.String mSubtotalTitle;

  @Bindable
  protected java.lang.String mTaxTitle;

  @Bindable
  protected java.lang.String mTotalTitle;

  protected MyPurchasesRefundSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView refundSubtotalTitle, android.widget.TextView refundSubtotalValue, android.widget.TextView refundTaxTitle, android.widget.TextView refundTaxValue, android.widget.TextView refundTotalTitle, android.widget.TextView refundTotalValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refundSubtotalTitle = refundSubtotalTitle;
    this.refundSubtotalValue = refundSubtotalValue;
    this.refundTaxTitle = refundTaxTitle;
    this.refundTaxValue = refundTaxValue;
    this.refundTotalTitle = refundTotalTitle;
    this.refundTotalValue = refundTotalValue;
  }

  public abstract void setSubtotal(@Nullable java.lang.Double subtotal);

  @Nullable
  public java.lang.Double getSubtotal() {
    return mSubtotal;
  }

  public abstract void setTax(@Nullable java.lang.Double tax);

  @Nullable
  public java.lang.Double getTax() {
    return mTax;
  }

  public abstract void setTotal(@Nullable java.lang.Double total);

  @Nullable
  public java.lang.Double getTotal() {
    return mTotal;
  }

  public abstract void setSubtotalTitle(@Nullable java.lang.String subtotalTitle);

  @Nullable
  public java.lang.String getSubtotalTitle() {
    return mSubtotalTitle;
  }

  public abstract void setTaxTitle(@Nullable java.lang.String taxTitle);

  @Nullable
  public java.lang.String getTaxTitle() {
    return mTaxTitle;
  }

  public abstract void setTotalTitle(@Nullable java.lang.String totalTitle);

  @Nullable
  public java.lang.String getTotalTitle() {
    return mTotalTitle;
  }

  @NonNull
  public static MyPurchasesRefundSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the view is returned
    // unattached.
    return ViewDataBinding.<MyPurchasesRefundSummaryBinding>inflateInternal(inflater, R.layout.my_purchases_refund_summary, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static MyPurchasesRefundSummaryBinding bind(@NonNull View view) {
    // Expects view to be the root of an inflated my_purchases_refund_summary layout.
    return (MyPurchasesRefundSummaryBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.my_purchases_refund_summary);
  }
}
