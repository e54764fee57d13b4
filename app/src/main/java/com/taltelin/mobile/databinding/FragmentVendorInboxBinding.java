package com.taltelin.mobile.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for the fragment_vendor_inbox layout. The layout binds no variable, and its views are looked up by id,
 * so the binding holds only its root.
 */
public abstract class FragmentVendorInboxBinding extends ViewDataBinding {
  protected FragmentVendorInboxBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
