/*
 * Binds a TipRateViewModel to the views of the tip and rating screen. Changes are tracked as bits
 * in a dirty mask: setting the view model, a change in one of its five observed LiveData strings,
 * or a full invalidation each set a bit, and then a rebind is requested. executeBindings later
 * takes and clears the mask under a lock, reads only the model values that the set bits cover, and
 * writes them into the matching views. Each LiveData is re-registered when it is read, so a
 * replaced view model's streams drive later updates.
 */
package com.taltelin.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltelin.mobile.R;

public class TipRateFragmentBindingImpl extends TipRateFragmentBinding {

    /**
     * No layouts are included, so mapBindings gets null here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps layout view ids to slots 9–35 of the bindings array, so mapBindings can place views
     * that have an id but no binding expression; slots 0–8 are filled from the layout's binding
     * tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tip_rate_dollar_tags, 9);
        sViewsWithIds.put(R.id.tip_rate_percent_tags, 10);
        sViewsWithIds.put(R.id.clTipRateMain, 11);
        sViewsWithIds.put(R.id.tvTipYourShopper, 12);
        sViewsWithIds.put(R.id.tvTipDescription, 13);
        sViewsWithIds.put(R.id.clTipRateTotals, 14);
        sViewsWithIds.put(R.id.tvTipRateBeforeTipString, 15);
        sViewsWithIds.put(R.id.tipRateDivider1, 16);
        sViewsWithIds.put(com.owensmarket.mobile.R.id.tipRateTagNone, 17);
        sViewsWithIds.put(com.owensmarket.mobile.R.id.tipRateTagOther, 18);
        sViewsWithIds.put(R.id.tipRateDivider2, 19);
        sViewsWithIds.put(R.id.tvTotalAfterTipString, 20);
        sViewsWithIds.put(R.id.tvRateLabel, 21);
        sViewsWithIds.put(R.id.clRate, 22);
        sViewsWithIds.put(R.id.tvFeedbackHelps, 23);
        sViewsWithIds.put(R.id.tvTellUsMoreLabel, 24);
        sViewsWithIds.put(R.id.llTellUsMore, 25);
        sViewsWithIds.put(com.owensmarket.mobile.R.id.clReportProblems, 26);
        sViewsWithIds.put(R.id.ivReportProblems, 27);
        sViewsWithIds.put(R.id.tvReportProblems, 28);
        sViewsWithIds.put(com.owensmarket.mobile.R.id.clLeaveComments, 29);
        sViewsWithIds.put(R.id.ivLeaveComments, 30);
        sViewsWithIds.put(R.id.tvLeaveComments, 31);
        sViewsWithIds.put(com.owensmarket.mobile.R.id.clReportPoorService, 32);
        sViewsWithIds.put(R.id.ivReportPoorService, 33);
        sViewsWithIds.put(R.id.tvReportPoorService, 34);
        sViewsWithIds.put(R.id.tvPoorServiceReported, 35);
    }
    /**
     * Root ConstraintLayout from slot 0, held here because the superclass constructor does not
     * take it.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public TipRateFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 36 is the slot count, one more than the highest slot index, 35, in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    private TipRateFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observed local fields, matching localFieldId 0–4 in onFieldChange and
        // updateLiveDataRegistration. The view arguments follow the superclass constructor's
        // parameter order, each cast from its slot.
        super(bindingComponent, root, 5
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[32]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[27]
            , (com.taltelin.design.components.KdsRatingBar) bindings[6]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[4]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[10]
            , (com.taltelin.design.components.KdsTags) bindings[17]
            , (com.taltelin.design.components.KdsTags) bindings[18]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the binding tags that mapBindings used to find these views, so the tags do not
        // stay on them.
        this.krbRating.setTag(null);
        this.llTipTags.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTipRateBeforeTip.setTag(null);
        this.tvTipRateTipAmount.setTag(null);
        this.tvTipRateTipAmountString.setTag(null);
        this.tvTotalAfterTip.setTag(null);
        this.tvUserComment.setTag(null);
        this.tvYouReportedProblems.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Schedules the first full bind, so every view gets its value even before a view model is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR. It replaces the all-ones starting value with the
                // single 0x40 bit, which every mask in executeBindings includes, so the next pass
                // refreshes every view.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change that executeBindings has not yet applied.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9 is the same id that setTipRateData passes to notifyPropertyChanged; any other id is
        // reported back as not handled. A value that is not a TipRateViewModel fails the cast.
        if (9 == variableId) {
            setTipRateData((com.taltelin.mobile.tiprate.TipRateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTipRateData(@Nullable com.taltelin.mobile.tiprate.TipRateViewModel TipRateData) {
        // The field is written before the bit is set, so the rebind that follows reads the new
        // model. Null is allowed and binds default values.
        this.mTipRateData = TipRateData;
        synchronized(this) {
            // Bit 0x20 covers every value read from the model, so each view is refreshed and each
            // LiveData registration is redone.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings, from 0
        // for tipAmountStr to 4 for userComment. Returning true makes the base class request a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeTipRateDataTipAmountStr((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeTipRateDataTotalAfterTipStr((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeTipRateDataTotalBeforeTipStr((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeTipRateDataTipTotalStr((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeTipRateDataUserComment((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTipRateDataTipAmountStr(androidx.lifecycle.LiveData<java.lang.String> TipRateDataTipAmountStr, int fieldId) {
        // For a LiveData source, fieldId 0 means its value changed; setting bit 0x1 makes the next
        // pass refresh only the views that depend on tipAmountStr.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTipRateDataTotalAfterTipStr(androidx.lifecycle.LiveData<java.lang.String> TipRateDataTotalAfterTipStr, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTipRateDataTotalBeforeTipStr(androidx.lifecycle.LiveData<java.lang.String> TipRateDataTotalBeforeTipStr, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTipRateDataTipTotalStr(androidx.lifecycle.LiveData<java.lang.String> TipRateDataTipTotalStr, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTipRateDataUserComment(androidx.lifecycle.MutableLiveData<java.lang.String> TipRateDataUserComment, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared in one locked step, so a change that arrives during this
        // pass sets a fresh bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataTipAmountStr = null;
        java.lang.String dataUserComment = null;
        java.lang.String stringProblemCountSentence = null;
        com.taltelin.mobile.tiprate.TipRateViewModel tipRateData = mTipRateData;
        androidx.lifecycle.LiveData<java.lang.String> tipRateDataTipAmountStr = null;
        java.lang.String dataTotalBeforeTipStr = null;
        androidx.lifecycle.LiveData<java.lang.String> tipRateDataTotalAfterTipStr = null;
        androidx.lifecycle.LiveData<java.lang.String> tipRateDataTotalBeforeTipStr = null;
        java.lang.String dataTotalAfterTipStr = null;
        java.lang.String dataTipTotalStr = null;
        androidx.lifecycle.LiveData<java.lang.String> tipRateDataTipTotalStr = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> tipRateDataUserComment = null;
        int starRating = 0;
        int dollarVisibility = 0;
        boolean over40 = false;
        int percentVisibility = 0;

        // 0x7f is the union of flags 0–6. If none is set, no model value is read.
        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x60 is the view model bit or the full-invalidate bit. The plain getters read here
            // are not observed, so they refresh only when the model is set again or everything is
            // invalidated.
            if((dirtyFlags & 0x60L) != 0) {

                // With a null model, the defaults stay in place: no problem sentence, star rating
                // 0, and over40 false, which shows the percent tags and hides the dollar tags.
                if (tipRateData != null) {
                    // read tipRateData.problemCountString
                    stringProblemCountSentence = tipRateData.getProblemCountString();
                    // read tipRateData.isOver40
                    over40 = tipRateData.isOver40();
                    // read tipRateData.starRating
                    starRating = tipRateData.getStarRating();
                }
                if(over40) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
                // read over40 ? View.VISIBLE : View.GONE
                dollarVisibility = ((over40) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read over40 ? View.GONE : View.VISIBLE
                percentVisibility = ((over40) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // 0x61 adds the tipAmountStr bit to 0x60. For example, a change in tipAmountStr alone
        // gives a mask of 0x1, which skips the 0x60 block above and only runs this one and the
        // matching setText.
        if ((dirtyFlags & 0x61L) != 0) {


                if (tipRateData != null) {
                    // read tipRateData.tipAmountStr
                    tipRateDataTipAmountStr = tipRateData.getTipAmountStr();
                }
            // Swaps the LiveData watched in slot 0 for the current one, or for none if the model
            // or its stream is null. After that, only this stream's changes call onFieldChange
            // with id 0.
            updateLiveDataRegistration(0, tipRateDataTipAmountStr);


            // If the LiveData is missing or holds no value, the text stays null.
            if (tipRateDataTipAmountStr != null) {
                // read tipRateData.tipAmountStr.getValue()
                dataTipAmountStr = tipRateDataTipAmountStr.getValue();
            }
        }
        if ((dirtyFlags & 0x62L) != 0) {


                if (tipRateData != null) {
                    // read tipRateData.totalAfterTipStr
                    tipRateDataTotalAfterTipStr = tipRateData.getTotalAfterTipStr();
                }
            // Slot 1 is the totalAfterTipStr stream, matched to case 1 and bit 0x2.
            updateLiveDataRegistration(1, tipRateDataTotalAfterTipStr);


            if (tipRateDataTotalAfterTipStr != null) {
                // read tipRateData.totalAfterTipStr.getValue()
                dataTotalAfterTipStr = tipRateDataTotalAfterTipStr.getValue();
            }
        }
        if ((dirtyFlags & 0x64L) != 0) {


                if (tipRateData != null) {
                    // read tipRateData.totalBeforeTipStr
                    tipRateDataTotalBeforeTipStr = tipRateData.getTotalBeforeTipStr();
                }
            // Slot 2 is the totalBeforeTipStr stream, matched to case 2 and bit 0x4.
            updateLiveDataRegistration(2, tipRateDataTotalBeforeTipStr);


            if (tipRateDataTotalBeforeTipStr != null) {
                // read tipRateData.totalBeforeTipStr.getValue()
                dataTotalBeforeTipStr = tipRateDataTotalBeforeTipStr.getValue();
            }
        }
        if ((dirtyFlags & 0x68L) != 0) {


                if (tipRateData != null) {
                    // read tipRateData.tipTotalStr
                    tipRateDataTipTotalStr = tipRateData.getTipTotalStr();
                }
            // Slot 3 is the tipTotalStr stream, matched to case 3 and bit 0x8.
            updateLiveDataRegistration(3, tipRateDataTipTotalStr);


            if (tipRateDataTipTotalStr != null) {
                // read tipRateData.tipTotalStr.getValue()
                dataTipTotalStr = tipRateDataTipTotalStr.getValue();
            }
        }
        if ((dirtyFlags & 0x70L) != 0) {


                if (tipRateData != null) {
                    // read tipRateData.userComment
                    tipRateDataUserComment = tipRateData.getUserComment();
                }
            // Slot 4 holds a MutableLiveData, matched to case 4 and bit 0x10.
            updateLiveDataRegistration(4, tipRateDataUserComment);


            if (tipRateDataUserComment != null) {
                // read tipRateData.userComment.getValue()
                dataUserComment = tipRateDataUserComment.getValue();
            }
        }
        // Writes use the same masks as the reads, so each view is written only with a value
        // computed in this pass.
        if ((dirtyFlags & 0x60L) != 0) {

            // starRating goes into the rating bar; exactly one of the two tag groups is visible,
            // chosen by over40.
            this.krbRating.setRate(starRating);
            this.tipRateDollarTags.setVisibility(dollarVisibility);
            this.tipRatePercentTags.setVisibility(percentVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvYouReportedProblems, stringProblemCountSentence);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // The subtotal text comes from totalBeforeTipStr.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTipRateBeforeTip, dataTotalBeforeTipStr);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // tipTotalStr fills tvTipRateTipAmount, while tipAmountStr fills
            // tvTipRateTipAmountString below.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTipRateTipAmount, dataTipTotalStr);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTipRateTipAmountString, dataTipAmountStr);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // The total text comes from totalAfterTipStr.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTotalAfterTip, dataTotalAfterTipStr);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            // The comment text is bound one way only: no listener is attached here, so edits to
            // the view do not flow back into userComment.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUserComment, dataUserComment);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): tipRateData.tipAmountStr
        flag 1 (0x2L): tipRateData.totalAfterTipStr
        flag 2 (0x4L): tipRateData.totalBeforeTipStr
        flag 3 (0x8L): tipRateData.tipTotalStr
        flag 4 (0x10L): tipRateData.userComment
        flag 5 (0x20L): tipRateData
    flag mapping end*/
}
