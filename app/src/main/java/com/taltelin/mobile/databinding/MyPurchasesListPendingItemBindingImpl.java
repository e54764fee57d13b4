/*
 * Binds a pending purchase row: the header, subheader and total flow from their setters, or from
 * setVariable by id, into three TextViews. A button container, two buttons, a progress bar and an
 * icon are only looked up by id and passed to the parent class; no binding logic here touches
 * them. Each setter sets a bit in a mask guarded by synchronizing on the binding and requests a
 * rebind, and executeBindings clears the mask and rewrites only the views whose bits, or the
 * full-refresh bit 0x8, are set. The constructor ends with invalidateAll so the first bind fills
 * every bound view.
 */
package com.taltelin.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltelin.mobile.R;

public class MyPurchasesListPendingItemBindingImpl extends MyPurchasesListPendingItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Five views are found by id into slots 4 to 8; slots 1 to 3 hold the three bound text
        // views and slot 0 the root, matching the casts in the constructor.
        sViewsWithIds.put(R.id.my_purchase_list_icon, 4);
        sViewsWithIds.put(R.id.my_purchases_list_button_container, 5);
        sViewsWithIds.put(R.id.my_purchases_list_secondary_button, 6);
        sViewsWithIds.put(R.id.my_purchases_list_modify_loading_bar, 7);
        sViewsWithIds.put(R.id.my_purchases_list_primary_button, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public MyPurchasesListPendingItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the array size, covering slots 0 through 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private MyPurchasesListPendingItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order: for example
        // the primary button (slot 8) comes before the secondary button (slot 6).
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[6]
            );
        this.myPurchaseListHeader.setTag(null);
        this.myPurchaseListSubHeader.setTag(null);
        this.myPurchaseListTotal.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones mask from the field initializer with 0x8 so the first bind
        // writes the header, subheader and total.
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
        // Ids 2, 10 and 4 select the header, total and subheader setters; any other id returns
        // false, and a value of the wrong type fails its cast.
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
        // Stores the value, sets bit 0x1 under the lock, notifies listeners for id 2 and requests
        // a rebind; the TextView is updated later by executeBindings.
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
        // The super call registers 0 observable fields, so there is never a field change to react
        // to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is snapshotted and cleared atomically, so a setter called during this pass sets
        // a new bit and triggers another bind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String header = mHeader;
        java.lang.Double total = mTotal;
        java.lang.String subheader = mSubheader;

        double totalDouble = 0.0;
        // After invalidateAll the mask is 0x8; 0x8 & 0xa, 0x8 & 0x9 and 0x8 & 0xc are all
        // non-zero, so every view is written and a null total is shown as 0.0 through safeUnbox.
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
