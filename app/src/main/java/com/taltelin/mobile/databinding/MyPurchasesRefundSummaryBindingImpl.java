/*
 * Fills the refund summary's three title views with their strings and its three value views with
 * currency-formatted amounts. Each setter stores its value, sets its own dirty bit, notifies
 * listeners of the property and requests a rebind. executeBindings then clears all bits and
 * rewrites all six views, whichever bits were set. The views come from the id table through the
 * constructor, and the dirty bits are only touched under the object's lock.
 */
package com.taltelin.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltelin.mobile.R;

/**
 * Sets the views of the my_purchases_refund_summary layout from its variables.
 */
public class MyPurchasesRefundSummaryBindingImpl extends MyPurchasesRefundSummaryBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 6 follow the constructor's argument order. Slot 0 is the root, so mapBindings
        // needs 7 slots.
        sViewsWithIds.put(R.id.refund_subtotal_title, 1);
        sViewsWithIds.put(R.id.refund_subtotal_value, 2);
        sViewsWithIds.put(R.id.refund_tax_title, 3);
        sViewsWithIds.put(R.id.refund_tax_value, 4);
        sViewsWithIds.put(R.id.refund_total_title, 5);
        sViewsWithIds.put(R.id.refund_total_value, 6);
    }

    private long mDirtyFlags = 0;

    public MyPurchasesRefundSummaryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private MyPurchasesRefundSummaryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 0 means no observable fields are watched, so onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        ((View) bindings[0]).setTag(null);
        // Links the root view to this binding, then marks everything dirty so the first bind
        // writes all six views.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bits 0x1 to 0x20 belong to the six variables in setter order. 0x40 is one bit above
            // them and stands for a full rebind.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Each known id casts the value to the setter's type and returns true. A value of the
        // wrong type throws ClassCastException, and an unknown id returns false.
        if (com.taltelin.mobile.BR.subtotal == variableId) {
            setSubtotal((java.lang.Double) variable);
            return true;
        }
        else if (com.taltelin.mobile.BR.tax == variableId) {
            setTax((java.lang.Double) variable);
            return true;
        }
        else if (com.taltelin.mobile.BR.total == variableId) {
            setTotal((java.lang.Double) variable);
            return true;
        }
        else if (com.taltelin.mobile.BR.subtotalTitle == variableId) {
            setSubtotalTitle((java.lang.String) variable);
            return true;
        }
        else if (com.taltelin.mobile.BR.taxTitle == variableId) {
            setTaxTitle((java.lang.String) variable);
            return true;
        }
        else if (com.taltelin.mobile.BR.totalTitle == variableId) {
            setTotalTitle((java.lang.String) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setSubtotal(@Nullable java.lang.Double subtotal) {
        this.mSubtotal = subtotal;
        synchronized(this) {
            // The value is written before the lock is taken; only the flag update is synchronized.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.taltelin.mobile.BR.subtotal);
        super.requestRebind();
    }

    @Override
    public void setTax(@Nullable java.lang.Double tax) {
        this.mTax = tax;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.taltelin.mobile.BR.tax);
        super.requestRebind();
    }

    @Override
    public void setTotal(@Nullable java.lang.Double total) {
        this.mTotal = total;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.taltelin.mobile.BR.total);
        super.requestRebind();
    }

    @Override
    public void setSubtotalTitle(@Nullable java.lang.String subtotalTitle) {
        this.mSubtotalTitle = subtotalTitle;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(com.taltelin.mobile.BR.subtotalTitle);
        super.requestRebind();
    }

    @Override
    public void setTaxTitle(@Nullable java.lang.String taxTitle) {
        this.mTaxTitle = taxTitle;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(com.taltelin.mobile.BR.taxTitle);
        super.requestRebind();
    }

    @Override
    public void setTotalTitle(@Nullable java.lang.String totalTitle) {
        this.mTotalTitle = totalTitle;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(com.taltelin.mobile.BR.totalTitle);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags first means that a setter called while the views are being
            // written marks the binding dirty again.
            mDirtyFlags = 0;
        }
        // Uses the default locale's currency format and is created anew on every bind. In a US
        // English locale, for example, 12.5 becomes $12.50.
        java.text.NumberFormat currency = java.text.NumberFormat.getCurrencyInstance();
        refundSubtotalTitle.setText(mSubtotalTitle);
        refundTaxTitle.setText(mTaxTitle);
        refundTotalTitle.setText(mTotalTitle);
        // A null amount clears the view's text instead of being formatted, so an absent tax shows
        // as empty rather than as zero.
        refundSubtotalValue.setText(mSubtotal == null ? null : currency.format(mSubtotal));
        refundTaxValue.setText(mTax == null ? null : currency.format(mTax));
        refundTotalValue.setText(mTotal == null ? null : currency.format(mTotal));
    }
}
