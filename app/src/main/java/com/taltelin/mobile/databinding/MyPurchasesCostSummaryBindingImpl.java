/*
 * Fills the cost summary views from a CostSummary.ViewModel. The static map gives each view id a
 * slot in the array that mapBindings returns, the constructor hands those slots to the parent's
 * fields, and setViewModel marks the variable dirty and schedules executeBindings. Each pass
 * formats every amount as currency and shows or hides the tax, fee, old fee and savings parts
 * according to the view model's flags.
 */
package com.taltelin.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltelin.mobile.R;

/**
 * Sets the views of the my_purchases_cost_summary layout from its variables.
 */
public class MyPurchasesCostSummaryBindingImpl extends MyPurchasesCostSummaryBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id maps to its slot: cost_summary_subtotal_value lands in bindings[1] and
        // cost_summary_total_value in bindings[12], while slot 0 is the root.
        sViewsWithIds.put(R.id.cost_summary_subtotal_value, 1);
        sViewsWithIds.put(R.id.cost_summary_tax_row, 2);
        sViewsWithIds.put(R.id.cost_summary_tax_value, 3);
        sViewsWithIds.put(R.id.cost_summary_fee_row, 4);
        sViewsWithIds.put(R.id.cost_summary_fee_label, 5);
        sViewsWithIds.put(R.id.cost_summary_fee_value, 6);
        sViewsWithIds.put(R.id.cost_summary_old_fee_value, 7);
        sViewsWithIds.put(R.id.cost_summary_savings_row, 8);
        sViewsWithIds.put(R.id.cost_summary_savings_value, 9);
        sViewsWithIds.put(R.id.cost_summary_total_label, 10);
        sViewsWithIds.put(R.id.cost_summary_total_subheader, 11);
        sViewsWithIds.put(R.id.cost_summary_total_value, 12);
    }

    private long mDirtyFlags = 0;

    public MyPurchasesCostSummaryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the root plus the twelve mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private MyPurchasesCostSummaryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks everything dirty so a first pass runs even before a view model is set; that pass
        // then returns early.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is invalidateAll's bit, apart from the view model's 0x1; hasPendingBindings is
            // true while either bit is set.
            mDirtyFlags = 0x2L;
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
        // Any other id returns false, so the caller knows the value was not taken.
        if (com.taltelin.mobile.BR.viewModel == variableId) {
            setViewModel((com.taltelin.mobile.mypurchases.details.model.CostSummary.ViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.taltelin.mobile.mypurchases.details.model.CostSummary.ViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.taltelin.mobile.BR.viewModel);
        // Schedules a pass rather than binding now; executePendingBindings applies it at once.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the view model is read, so a setViewModel made during this
            // pass sets them again and schedules another pass.
            mDirtyFlags = 0;
        }
        com.taltelin.mobile.mypurchases.details.model.CostSummary.ViewModel viewModel = mViewModel;
        // With no view model the views keep whatever they showed before.
        if (viewModel == null) {
            return;
        }
        // The default locale's currency format, created once for each pass.
        java.text.NumberFormat currency = java.text.NumberFormat.getCurrencyInstance();
        costSummarySubtotalValue.setText(currency.format(viewModel.getSubTotal()));
        costSummaryTaxRow.setVisibility(viewModel.getTaxShouldBeDisplayed() ? View.VISIBLE : View.GONE);
        costSummaryTaxValue.setText(currency.format(viewModel.getTax()));
        costSummaryFeeRow.setVisibility(viewModel.getShouldDisplayFulfillmentFee() ? View.VISIBLE : View.GONE);
        // The label is set only when the row is shown; a hidden row keeps its last label.
        if (viewModel.getShouldDisplayFulfillmentFee()) {
            costSummaryFeeLabel.setText(viewModel.getFulfillmentTypeResource());
        }
        // The amount and its color are set whether or not the fee row is visible.
        costSummaryFeeValue.setText(currency.format(viewModel.getServiceFee()));
        // The color comes from a theme attribute resolved against the root view's context.
        costSummaryFeeValue.setTextColor(com.taltelin.design.extensions.ColorExtensionsKt.resolveColorAttribute(getRoot().getContext(), viewModel.getServiceFeeColorAttr()));
        costSummaryOldFeeValue.setVisibility(viewModel.getShouldDisplayFulfillmentFeeReduction() ? View.VISIBLE : View.GONE);
        costSummaryOldFeeValue.setText(currency.format(viewModel.getOldServiceFee()));
        costSummarySavingsRow.setVisibility(viewModel.getShouldDisplayTotalSavings() ? View.VISIBLE : View.GONE);
        // Savings always show as a reduction: 3.5 and -3.5 both reach the format as -3.5.
        costSummarySavingsValue.setText(currency.format(-Math.abs(viewModel.getTotalSavings())));
        costSummaryTotalLabel.setText(viewModel.getTotalHeaderResource());
        costSummaryTotalSubheader.setText(viewModel.getTotalSubheaderResource());
        costSummaryTotalValue.setText(currency.format(viewModel.getTotal()));
    }
}
