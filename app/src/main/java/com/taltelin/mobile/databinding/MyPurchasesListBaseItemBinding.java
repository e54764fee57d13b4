/*
 * Holds the four views of a purchase list row (header, icon, subheader and total) and the header,
 * subheader and total values shown in them. A concrete subclass implements the three setters. The
 * getters here only return the last value stored, which is null until one is set. The static
 * methods either inflate my_purchases_list_base_item or attach a binding to a view already
 * inflated from it. Each overload without a component passes the default binding component.
 */
package com.taltelin.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.taltelin.mobile.R;
import java.lang.Double;
import java.lang.String;

/**
 * Binding of the my_purchases_list_base_item layout: a purchase row with header, subheader and total.
 */
public abstract class MyPurchasesListBaseItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView myPurchaseListHeader;

  @NonNull
  public final ImageView myPurchaseListIcon;

  @NonNull
  public final TextView myPurchaseListSubHeader;

  @NonNull
  public final TextView myPurchaseListTotal;

  @Bindable
  protected String mHeader;

  @Bindable
  protected String mSubheader;

  /**
   * The total is kept as a boxed Double, so null is a possible value and must be handled by
   * whatever reads it.
   */
  @Bindable
  protected Double mTotal;

  protected MyPurchasesListBaseItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView myPurchaseListHeader, ImageView myPurchaseListIcon, TextView myPurchaseListSubHeader, TextView myPurchaseListTotal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.myPurchaseListHeader = myPurchaseListHeader;
    this.myPurchaseListIcon = myPurchaseListIcon;
    this.myPurchaseListSubHeader = myPurchaseListSubHeader;
    this.myPurchaseListTotal = myPurchaseListTotal;
  }

  public abstract void setHeader(@Nullable String header);

  @Nullable
  public String getHeader() {
    return mHeader;
  }

  public abstract void setSubheader(@Nullable String subheader);

  @Nullable
  public String getSubheader() {
    return mSubheader;
  }

  public abstract void setTotal(@Nullable Double total);

  @Nullable
  public Double getTotal() {
    return mTotal;
  }

  @NonNull
  public static MyPurchasesListBaseItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards to the deprecated overload with the default component; new callers should use this
    // form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyPurchasesListBaseItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MyPurchasesListBaseItemBinding>inflateInternal(inflater, R.layout.my_purchases_list_base_item, root, attachToRoot, component);
  }

  @NonNull
  public static MyPurchasesListBaseItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching. Layout parameters set on the row's root
    // element are therefore not applied until the row is given a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyPurchasesListBaseItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<MyPurchasesListBaseItemBinding>inflateInternal(inflater, R.layout.my_purchases_list_base_item, null, false, component);
  }

  /**
   * view must be the root of a my_purchases_list_base_item layout.
   */
  public static MyPurchasesListBaseItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyPurchasesListBaseItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (MyPurchasesListBaseItemBinding)bind(component, view, R.layout.my_purchases_list_base_item);
  }
}
