/*
 * Ties the binding to its root view and nothing more, since the layout declares no variables; none
 * of the hooks below schedules or runs a rebind.
 */
package com.taltelin.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Nothing is bound: the root's layout tag is cleared and the binding is kept on the root.
 */
public class LeaveCommentsFragmentBindingImpl extends LeaveCommentsFragmentBinding {

    public LeaveCommentsFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // With no flags to track there is never a pending binding, so executePendingBindings finds
        // no work.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
