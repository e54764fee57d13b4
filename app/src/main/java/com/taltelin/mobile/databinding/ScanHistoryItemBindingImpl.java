/*
 * Connects a click listener to the root of the scan history row. setOnCLick or setVariable stores
 * the listener, sets bit 0x1 in a dirty mask guarded by synchronizing on the binding and requests
 * a rebind; executeBindings then installs it on the root layout. The five child views are only
 * looked up by id and passed to the parent, and nothing here binds data to them. The constructor's
 * invalidateAll sets the full-refresh bit 0x2, so the first bind applies the listener, or null if
 * none was set.
 */
package com.taltelin.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltelin.mobile.R;

public class ScanHistoryItemBindingImpl extends ScanHistoryItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // All five children are located by id into slots 1 to 5; slot 0 is the root, which
        // receives the listener.
        sViewsWithIds.put(R.id.iv_scan_history_item_image, 1);
        sViewsWithIds.put(R.id.scan_text_container, 2);
        sViewsWithIds.put(R.id.tv_scan_title, 3);
        sViewsWithIds.put(R.id.tv_date, 4);
        sViewsWithIds.put(R.id.iv_arrow, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ScanHistoryItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 covers slots 0 through 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ScanHistoryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the parent's parameters, not the slot indices, so ivArrow in slot 5 is
        // passed before slot 1.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial mask with 0x2, the bit that forces the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 3 is accepted. Any other id returns false and leaves the listener unchanged, and
        // a value that is not an OnClickListener fails the cast.
        if (3 == variableId) {
            setOnCLick((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnCLick(@Nullable android.view.View.OnClickListener onCLick) {
        // Stores the listener, then sets bit 0x1 under the lock, notifies listeners for id 3 and
        // requests a rebind; the root view is updated only in executeBindings.
        this.mOnCLick = onCLick;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registers 0 observable fields, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen in one locked step, so a listener set during this pass
            // sets a fresh bit and is bound on the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onCLick = mOnCLick;
        // Mask 0x3 is the listener bit or the full-refresh bit. Example: right after construction
        // the mask is 0x2, 0x2 & 0x3 = 2, so the root receives mOnCLick, which is null if it was
        // never set.
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView0.setOnClickListener(onCLick);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onCLick
        flag 1 (0x2L): null
        flag mapping end*/
}
