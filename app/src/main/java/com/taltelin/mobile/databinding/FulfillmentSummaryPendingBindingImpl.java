/*
 * Holds the FulfillmentSummary variable and tracks, in a set of dirty bits, whether a binding pass
 * is due. The constructor marks everything dirty; setting the summary adds the variable's bit,
 * tells property listeners and schedules executeBindings, which clears all bits.
 */
package com.taltelin.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltelin.mobile.R;

/**
 * Sets the views of the fulfillment_summary_pending layout from its variables.
 */
public class FulfillmentSummaryPendingBindingImpl extends FulfillmentSummaryPendingBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The map stays empty, so mapBindings collects only the root, at index 0 of a one-slot
        // array.
        sViewsWithIds = new android.util.SparseIntArray();
    }

    private long mDirtyFlags = 0;

    public FulfillmentSummaryPendingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private FulfillmentSummaryPendingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Ensures a first pass runs even if no summary is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the bit invalidateAll sets, apart from the variable's 0x1: after construction
            // the flags are 0x2, setting a summary makes them 0x3, and executeBindings resets them
            // to 0.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock the setters and executeBindings use, so a change from
            // another thread is not missed.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Lets a caller set the summary by its BR id; any other id returns false and is ignored.
        if (com.taltelin.mobile.BR.fulfillmentSummary == variableId) {
            setFulfillmentSummary((com.taltelin.mobile.mypurchases.common.model.FulfillmentSummary) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setFulfillmentSummary(@Nullable com.taltelin.mobile.mypurchases.common.model.FulfillmentSummary fulfillmentSummary) {
        this.mFulfillmentSummary = fulfillmentSummary;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Informs callbacks added with addOnPropertyChangedCallback that the summary changed.
        notifyPropertyChanged(com.taltelin.mobile.BR.fulfillmentSummary);
        // Only schedules a pass, so several settings before the next frame lead to a single
        // executeBindings.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // The pending view fills its own rows from the summary it is given.
    }
}
