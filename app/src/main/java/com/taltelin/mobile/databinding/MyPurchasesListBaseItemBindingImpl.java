/*
 * Binds a purchase list row: a header, subheader and total are stored by their setters or by the
 * id-based setVariable, and each store sets a bit in a shared dirty mask and requests a rebind.
 * executeBindings later copies only the changed values into three TextViews, with the total going
 * through setPrice instead of plain text. The mask is guarded by synchronizing on the binding, so
 * setters may run while a bind is pending. The constructor ends with invalidateAll, which the
 * first bind relies on to write every view.
 */
package com.taltelin.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltelin.mobile.R;

public class MyPurchasesListBaseItemBindingImpl extends MyPurchasesListBaseItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The icon is the only view located by id and lands in slot 4 of the array that
        // mapBindings fills; the constructor reads slots 0 to 3 as the root and the three text
        // views.
        sViewsWithIds.put(R.id.my_purchase_list_icon, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public MyPurchasesListBaseItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the array size, one more than the highest slot used (4).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MyPurchasesListBaseItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Tags on the three text views and the root are cleared after they are mapped.
        this.myPurchaseListHeader.setTag(null);
        this.myPurchaseListSubHeader.setTag(null);
        this.myPurchaseListTotal.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial mask with 0x8, which every mask in executeBindings
        // includes, so the first pass writes all three views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        // Ids 2, 10 and 4 route to the header, total and subheader setters. A value of the wrong
        // type throws ClassCastException at the cast, and an unknown id returns false without
        // changing anything.
        if (2 == variableId) {
            setHeader((String) variable);
        }
        else if (10 == variableId) {
            setTotal((Double) variable);
        }
        else if (4 == variableId) {
            setSubheader((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHeader(@Nullable String header) {
        // The value is stored first, then its bit is set under the lock, listeners for id 2 are
        // notified and a rebind is requested; the view itself changes only when executeBindings
        // runs.
        this.mHeader = header;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setTotal(@Nullable Double total) {
        this.mTotal = total;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setSubheader(@Nullable String subheader) {
        this.mSubheader = subheader;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the super call passes 0), so field change events never
        // cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the mask in one locked step means a setter running during the bind
        // sets a fresh bit and schedules another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String header = mHeader;
        java.lang.Double total = mTotal;
        java.lang.String subheader = mSubheader;

        double totalDouble = 0.0;
        // Mask 0xa is the total bit or the full-refresh bit, and safeUnbox turns a null total into
        // 0.0. Example: after only setTotal the mask is 0x2, so 0x2 & 0x9 and 0x2 & 0xc are 0 and
        // only the price view is written.
        if ((dirtyFlags & 0xaL) != 0) {
            // read total
            totalDouble = androidx.databinding.ViewDataBinding.safeUnbox(total);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.myPurchaseListHeader, header);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.myPurchaseListSubHeader, subheader);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            com.taltelin.mobile.components.extensions.TextViewExtensionsKt.setPrice(this.myPurchaseListTotal, totalDouble, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): total
        flag 2 (0x4L): subheader
        flag 3 (0x8L): null
        flag mapping end*/
}
