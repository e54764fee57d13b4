/*
 * Declares the typed view handles and the view-model slot for the tip and rate screen layout, with
 * static factories that inflate or bind tip_rate_fragment and return its binding. Each public view
 * field is final, annotated non-null and assigned once from the constructor's arguments, so a
 * subclass must pass the views in exactly that parameter order. The bound TipRateViewModel lives
 * in mTipRateData, which getTipRateData reads and the subclass's setTipRateData writes. Overloads
 * without a component argument forward to the deprecated ones using DataBindingUtil's default
 * component.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltelin.design.components.KdsRatingBar;
import com.taltelin.design.components.KdsTags;
import com.taltelin.mobile.R;
import com.taltelin.mobile.tiprate.TipRateViewModel;

public abstract class TipRateFragmentBinding extends ViewDataBinding {
  /**
   * Handles to the ConstraintLayout containers of the layout; like every view field here, each is
   * assigned once in the constructor and cannot be reassigned.
   */
  @NonNull
  public final ConstraintLayout clLeaveComments;

  @NonNull
  public final ConstraintLayout clRate;

  @NonNull
  public final ConstraintLayout clReportPoorService;

  @NonNull
  public final ConstraintLayout clReportProblems;

  @NonNull
  public final ConstraintLayout clTipRateMain;

  @NonNull
  public final ConstraintLayout clTipRateTotals;

  /**
   * Image views for the leave comments, poor service and problems rows, kept apart from their
   * containers so each can be reached directly.
   */
  @NonNull
  public final ImageView ivLeaveComments;

  @NonNull
  public final ImageView ivReportPoorService;

  @NonNull
  public final ImageView ivReportProblems;

  /**
   * KdsRatingBar and KdsTags come from the com.taltelin.design.components package; their behaviour
   * is defined there, not in this binding.
   */
  @NonNull
  public final KdsRatingBar krbRating;

  /**
   * LinearLayout handles: llTellUsMore and llTipTags.
   */
  @NonNull
  public final LinearLayout llTellUsMore;

  @NonNull
  public final LinearLayout llTipTags;

  /**
   * Declared as plain View, so code needing a more specific type must cast. The two tag groups
   * below, tipRateDollarTags and tipRatePercentTags, are held the same way.
   */
  @NonNull
  public final View tipRateDivider1;

  @NonNull
  public final View tipRateDivider2;

  @NonNull
  public final View tipRateDollarTags;

  @NonNull
  public final View tipRatePercentTags;

  @NonNull
  public final KdsTags tipRateTagNone;

  @NonNull
  public final KdsTags tipRateTagOther;

  /**
   * TextView handles, in alphabetical order of field name as the constructor parameters are.
   */
  @NonNull
  public final TextView tvFeedbackHelps;

  @NonNull
  public final TextView tvLeaveComments;

  @NonNull
  public final TextView tvPoorServiceReported;

  @NonNull
  public final TextView tvRateLabel;

  @NonNull
  public final TextView tvReportPoorService;

  @NonNull
  public final TextView tvReportProblems;

  @NonNull
  public final TextView tvTellUsMoreLabel;

  @NonNull
  public final TextView tvTipDescription;

  @NonNull
  public final TextView tvTipRateBeforeTip;

  @NonNull
  public final TextView tvTipRateBeforeTipString;

  @NonNull
  public final TextView tvTipRateTipAmount;

  @NonNull
  public final TextView tvTipRateTipAmountString;

  @NonNull
  public final TextView tvTipYourShopper;

  @NonNull
  public final TextView tvTotalAfterTip;

  @NonNull
  public final TextView tvTotalAfterTipString;

  @NonNull
  public final TextView tvUserComment;

  @NonNull
  public final TextView tvYouReportedProblems;

  @Bindable
  protected TipRateViewModel mTipRateData;

  protected TipRateFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clLeaveComments, ConstraintLayout clRate,
      ConstraintLayout clReportPoorService, ConstraintLayout clReportProblems,
      ConstraintLayout clTipRateMain, ConstraintLayout clTipRateTotals, ImageView ivLeaveComments,
      ImageView ivReportPoorService, ImageView ivReportProblems, KdsRatingBar krbRating,
      LinearLayout llTellUsMore, LinearLayout llTipTags, View tipRateDivider1, View tipRateDivider2,
      View tipRateDollarTags, View tipRatePercentTags, KdsTags tipRateTagNone,
      KdsTags tipRateTagOther, TextView tvFeedbackHelps, TextView tvLeaveComments,
      TextView tvPoorServiceReported, TextView tvRateLabel, TextView tvReportPoorService,
      TextView tvReportProblems, TextView tvTellUsMoreLabel, TextView tvTipDescription,
      TextView tvTipRateBeforeTip, TextView tvTipRateBeforeTipString, TextView tvTipRateTipAmount,
      TextView tvTipRateTipAmountString, TextView tvTipYourShopper, TextView tvTotalAfterTip,
      TextView tvTotalAfterTipString, TextView tvUserComment, TextView tvYouReportedProblems) {
    // _localFieldCount tells the base class how many observable fields the subclass watches; the
    // rest of the arguments are copied into fields without checks.
    super(_bindingComponent, _root, _localFieldCount);
    this.clLeaveComments = clLeaveComments;
    this.clRate = clRate;
    this.clReportPoorService = clReportPoorService;
    this.clReportProblems = clReportProblems;
    this.clTipRateMain = clTipRateMain;
    this.clTipRateTotals = clTipRateTotals;
    this.ivLeaveComments = ivLeaveComments;
    this.ivReportPoorService = ivReportPoorService;
    this.ivReportProblems = ivReportProblems;
    this.krbRating = krbRating;
    this.llTellUsMore = llTellUsMore;
    this.llTipTags = llTipTags;
    this.tipRateDivider1 = tipRateDivider1;
    this.tipRateDivider2 = tipRateDivider2;
    this.tipRateDollarTags = tipRateDollarTags;
    this.tipRatePercentTags = tipRatePercentTags;
    this.tipRateTagNone = tipRateTagNone;
    this.tipRateTagOther = tipRateTagOther;
    this.tvFeedbackHelps = tvFeedbackHelps;
    this.tvLeaveComments = tvLeaveComments;
    this.tvPoorServiceReported = tvPoorServiceReported;
    this.tvRateLabel = tvRateLabel;
    this.tvReportPoorService = tvReportPoorService;
    this.tvReportProblems = tvReportProblems;
    this.tvTellUsMoreLabel = tvTellUsMoreLabel;
    this.tvTipDescription = tvTipDescription;
    this.tvTipRateBeforeTip = tvTipRateBeforeTip;
    this.tvTipRateBeforeTipString = tvTipRateBeforeTipString;
    this.tvTipRateTipAmount = tvTipRateTipAmount;
    this.tvTipRateTipAmountString = tvTipRateTipAmountString;
    this.tvTipYourShopper = tvTipYourShopper;
    this.tvTotalAfterTip = tvTotalAfterTip;
    this.tvTotalAfterTipString = tvTotalAfterTipString;
    this.tvUserComment = tvUserComment;
    this.tvYouReportedProblems = tvYouReportedProblems;
  }

  /**
   * Implemented by the subclass, which must assign mTipRateData for getTipRateData to return the
   * new value.
   */
  public abstract void setTipRateData(@Nullable TipRateViewModel tipRateData);

  @Nullable
  public TipRateViewModel getTipRateData() {
    return mTipRateData;
  }

  @NonNull
  public static TipRateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's app-wide default component, which may be null when none has been
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TipRateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates tip_rate_fragment and returns its binding; root and attachToRoot are used as in
    // LayoutInflater.inflate.
    return ViewDataBinding.<TipRateFragmentBinding>inflateInternal(inflater, R.layout.tip_rate_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static TipRateFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Like the three-argument form, but with no parent and no attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TipRateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and false attach, the view is not added to any parent and no parent layout
    // params are applied.
    return ViewDataBinding.<TipRateFragmentBinding>inflateInternal(inflater, R.layout.tip_rate_fragment, null, false, component);
  }

  public static TipRateFragmentBinding bind(@NonNull View view) {
    // Uses the default component, so callers need no component of their own.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TipRateFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from tip_rate_fragment; bind looks up the binding by
    // that layout id.
    return (TipRateFragmentBinding)bind(component, view, R.layout.tip_rate_fragment);
  }
}
