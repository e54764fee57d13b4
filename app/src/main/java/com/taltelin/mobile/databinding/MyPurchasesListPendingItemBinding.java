/*
 * Holds the views of a pending purchase row. These are the same header, icon, subheader and total
 * as the base row, plus a container with a primary and a secondary button, and a progress bar. It
 * stores the header, subheader and total values; a concrete subclass implements their setters. The
 * getters return the last value stored, which is null until set. The static inflate overloads
 * build the binding from my_purchases_list_pending_item, and bind attaches one to a view already
 * inflated from that layout. Both use the default binding component unless one is passed.
 */
package com.taltelin.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
 * Binding of the my_purchases_list_pending_item layout: a pending purchase row with its modify buttons and loading bar.
 */
public abstract class MyPurchasesListPendingItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView myPurchaseListHeader;

  @NonNull
  public final ImageView myPurchaseListIcon;

  @NonNull
  public final TextView myPurchaseListSubHeader;

  @NonNull
  public final TextView myPurchaseListTotal;

  @NonNull
  public final LinearLayout myPurchasesListButtonContainer;

  /**
   * The progress bar is kept as its own field, and this class never shows or hides it. The code
   * that uses the binding must set its visibility.
   */
  @NonNull
  public final ProgressBar myPurchasesListModifyLoadingBar;

  @NonNull
  public final Button myPurchasesListPrimaryButton;

  @NonNull
  public final Button myPurchasesListSecondaryButton;

  @Bindable
  protected String mHeader;

  @Bindable
  protected String mSubheader;

  /**
   * The total is a boxed Double, so a null total is possible and must be handled by the subclass
   * or caller that shows it.
   */
  @Bindable
  protected Double mTotal;

  protected MyPurchasesListPendingItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView myPurchaseListHeader, ImageView myPurchaseListIcon, TextView myPurchaseListSubHeader, TextView myPurchaseListTotal, LinearLayout myPurchasesListButtonContainer, ProgressBar myPurchasesListModifyLoadingBar, Button myPurchasesListPrimaryButton, Button myPurchasesListSecondaryButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.myPurchaseListHeader = myPurchaseListHeader;
    this.myPurchaseListIcon = myPurchaseListIcon;
    this.myPurchaseListSubHeader = myPurchaseListSubHeader;
    this.myPurchaseListTotal = myPurchaseListTotal;
    this.myPurchasesListButtonContainer = myPurchasesListButtonContainer;
    this.myPurchasesListModifyLoadingBar = myPurchasesListModifyLoadingBar;
    this.myPurchasesListPrimaryButton = myPurchasesListPrimaryButton;
    this.myPurchasesListSecondaryButton = myPurchasesListSecondaryButton;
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
  public static MyPurchasesListPendingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards to the deprecated overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyPurchasesListPendingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated row to root; false only uses root for layout parameters.
    return ViewDataBinding.<MyPurchasesListPendingItemBinding>inflateInternal(inflater, R.layout.my_purchases_list_pending_item, root, attachToRoot, component);
  }

  @NonNull
  public static MyPurchasesListPendingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyPurchasesListPendingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so layout parameters on the row's root element are ignored until the row
    // is added to a parent.
    return ViewDataBinding.<MyPurchasesListPendingItemBinding>inflateInternal(inflater, R.layout.my_purchases_list_pending_item, null, false, component);
  }

  public static MyPurchasesListPendingItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyPurchasesListPendingItemBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a my_purchases_list_pending_item layout.
    return (MyPurchasesListPendingItemBinding)bind(component, view, R.layout.my_purchases_list_pending_item);
  }
}
