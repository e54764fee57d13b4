package com.taltelin.mobile.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for the best_customer_connect_scan_code_fragment layout. The layout binds no variable, and its views are looked up by id,
 * so the binding holds only its root.
 */
public abstract class BestCustomerConnectScanCodeFragmentBinding extends ViewDataBinding {
  protected BestCustomerConnectScanCodeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
