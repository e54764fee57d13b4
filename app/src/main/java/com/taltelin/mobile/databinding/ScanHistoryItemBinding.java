/*
 * Declares the typed view handles and the click-listener slot for the scan history row layout,
 * along with static factories that inflate or bind that layout and return its binding. The public
 * view fields are final and set once in the constructor. The listener lives in mOnCLick, which
 * getOnCLick reads and the subclass's setOnCLick writes. Each inflate or bind variant without a
 * component argument forwards to its deprecated twin, passing DataBindingUtil's default component.
 */
package com.taltelin.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltelin.mobile.R;

public abstract class ScanHistoryItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivScanHistoryItemImage;

  @NonNull
  public final LinearLayout scanTextContainer;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvScanTitle;

  @Bindable
  protected View.OnClickListener mOnCLick;

  protected ScanHistoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivArrow, ImageView ivScanHistoryItemImage, LinearLayout scanTextContainer,
      TextView tvDate, TextView tvScanTitle) {
    // _localFieldCount is how many observable fields the subclass tracks; the scan history
    // implementation passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivArrow = ivArrow;
    this.ivScanHistoryItemImage = ivScanHistoryItemImage;
    this.scanTextContainer = scanTextContainer;
    this.tvDate = tvDate;
    this.tvScanTitle = tvScanTitle;
  }

  /**
   * Implemented by the subclass, which must store into mOnCLick for getOnCLick to return the new
   * listener.
   */
  public abstract void setOnCLick(@Nullable View.OnClickListener onCLick);

  @Nullable
  public View.OnClickListener getOnCLick() {
    return mOnCLick;
  }

  @NonNull
  public static ScanHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ScanHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates scan_history_item and returns the binding created for it, typed as this class.
    return ViewDataBinding.<ScanHistoryItemBinding>inflateInternal(inflater, R.layout.scan_history_item, root, attachToRoot, component);
  }

  @NonNull
  public static ScanHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ScanHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with no attach means the row is not added to any parent here.
    return ViewDataBinding.<ScanHistoryItemBinding>inflateInternal(inflater, R.layout.scan_history_item, null, false, component);
  }

  public static ScanHistoryItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScanHistoryItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated; the cast assumes it came from scan_history_item.
    return (ScanHistoryItemBinding)bind(component, view, R.layout.scan_history_item);
  }
}
