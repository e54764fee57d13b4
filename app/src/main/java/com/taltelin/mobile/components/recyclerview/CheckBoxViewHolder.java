/*
 * Product row with a checkbox that, when the builder enables it, strikes through and dims checked
 * items and disables their inventory and coupon controls; it can also be swiped to reveal a
 * colored leave-behind. Builder collects the check listener and the strike option, and the
 * constructor binds views and wires clicks to the listener only when one is given. A click reports
 * the adapter position and new state and then restyles the row. bindItem and bindCheckbox apply
 * the same styling from a supplied state while binding.
 */
package com.taltelin.mobile.components.recyclerview;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.commons.viewmodel.ProductViewModel;
import com.taltelin.mobile.components.product_price.ProductPromotionalBannerView;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.enrichedproductcatalog.R;

public class CheckBoxViewHolder extends EnrichedProductViewHolder implements SwipeProductVH {

    /**
     * When false, checking changes only the box itself: no strike-through, dimming or control
     * disabling is applied.
     */
    private boolean isTextStrikeNeeded;
    private ItemCheckListener mItemCheckListener;

    private CheckBox item_checkbox;
    private View productViewCell;
    private View foreground;
    private LinearLayout leaveBehind;
    private ImageView leaveBehindImage;
    private TextView itemName;
    @Nullable
    private ProductPromotionalBannerView promoBannerView;

    private CheckBoxViewHolder(@NonNull CheckBoxViewHolder.Builder builder) {
        super(builder);

        bindView(itemView);
        this.mItemCheckListener = builder.mItemCheckListener;
        this.isTextStrikeNeeded = builder.isTextStrikeNeeded;

        // With no listener, no click handler is attached, so a tap toggles the box but nothing is
        // reported or restyled.
        if (mItemCheckListener != null) {
            item_checkbox.setOnClickListener(view -> onCheckboxClicked(view));
        }
    }

    private void onCheckboxClicked(View view) {
        // Clicks that arrive while the holder has no adapter position, such as while its item is
        // being removed, are ignored so the listener never receives NO_POSITION.
        if (getAdapterPosition() != RecyclerView.NO_POSITION) {
            mItemCheckListener.onItemChecked(getAdapterPosition(), item_checkbox.isChecked());
            // The listener is told first; the row is then restyled from the box's current checked
            // state.
            disableCardAndPaintStrikeThru(item_checkbox.isChecked());
        }
    }

    private void bindView(@NonNull View itemView) {
        this.item_checkbox = itemView.findViewById(R.id.item_checkbox);
        this.productViewCell = itemView.findViewById(R.id.product_view_cell);
        this.promoBannerView = itemView.findViewById(R.id.promo_banner_view);
        this.itemName = itemView.findViewById(R.id.item_name);
        this.leaveBehind = itemView.findViewById(R.id.product_leave_behind);
        this.leaveBehindImage = itemView.findViewById(R.id.product_leave_behind_image);
        this.foreground = itemView.findViewById(R.id.product_view);
    }

    public void bindItem(EnrichedProduct item, ProductViewModel productViewModel, boolean showMostRelevantCoupon, boolean isChecked) {
        super.bindItem(item, productViewModel, showMostRelevantCoupon);
        bindCheckbox(isChecked);
    }

    public void bindCheckbox(boolean isChecked) {
        this.item_checkbox.setChecked(isChecked);
        disableCardAndPaintStrikeThru(isChecked);
    }

    /**
     * A checked row gets the strike flag OR-ed into the name's paint flags, drops to 45% opacity,
     * and has its inventory stepper and coupon click disabled. Combining flags bitwise keeps other
     * paint flags intact.
     */
    private void disableCardAndPaintStrikeThru(Boolean isChecked) {
        if (isTextStrikeNeeded) {
            if (isChecked) {
                itemName.setPaintFlags(itemName.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                // Unchecking clears only the strike-through flag on the name.
                itemName.setPaintFlags(itemName.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            setAlpha(isChecked);
            productInventoryView.setEnabled(!isChecked);
            productInventoryView.disableStepper(isChecked);
            productCardCouponView.enableClick(!isChecked);
        }

    }

    /**
     * isOnList true gives alpha 0.45, false gives 1. The promo banner may be absent from the
     * layout, hence the null check, while the coupon view is always dimmed.
     */
    private void setAlpha(boolean isOnList) {
        float alpha = isOnList ? 0.45f : 1f;
        productViewCell.setAlpha(alpha);
        if (promoBannerView != null) {
            promoBannerView.setAlpha(alpha);
        }
        productCardCouponView.setAlpha(alpha);
    }

    public interface ItemCheckListener {
        void onItemChecked(int position, boolean isChecked);
    }

    @NonNull
    @Override
    public String getAccessibilityString() {
        // Adds the checked or unchecked phrase after a space to the base description, so screen
        // readers also announce the box state.
        String accessibilityString = super.getAccessibilityString() + " ";
        if (item_checkbox.isChecked()) {
            accessibilityString += itemView.getContext().getString(R.string.accessibility_shopping_list_item_checked);
        } else {
            accessibilityString += itemView.getContext().getString(R.string.accessibility_shopping_list_item_unchecked);
        }
        return accessibilityString;
    }

    /**
     * Both leave-behind methods differ only in gravity: START puts the image on the starting side
     * of the colored background and END puts it on the ending side.
     */
    @Override
    public void showStartLeaveBehind(int bgColor, @Nullable Drawable imageRes) {
        leaveBehind.setVisibility(View.VISIBLE);
        leaveBehind.setGravity(Gravity.START);
        leaveBehind.setBackgroundColor(bgColor);

        leaveBehindImage.setImageDrawable(imageRes);
    }

    @Override
    public void showEndLeaveBehind(int bgColor, Drawable imageRes) {
        leaveBehind.setVisibility(View.VISIBLE);
        leaveBehind.setGravity(Gravity.END);
        leaveBehind.setBackgroundColor(bgColor);

        leaveBehindImage.setImageDrawable(imageRes);
    }

    @NonNull
    @Override
    public View getForegroundView() {
        return foreground;
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void reset() {

    }

    /**
     * Layout defaults to the checkbox row; strike styling stays off unless
     * withTextStrikeNeeded(true) is called before create.
     */
    public static class Builder extends EnrichedProductViewHolder.Builder<Builder> {

        private CheckBoxViewHolder.ItemCheckListener mItemCheckListener;
        private boolean isTextStrikeNeeded;

        public Builder(TaltelinContext taltelinContext, ViewGroup parent, CheckBoxViewHolder.ItemCheckListener itemCheckListener) {
            super(taltelinContext, parent);
            this.mItemCheckListener = itemCheckListener;
        }

        public Builder withTextStrikeNeeded(boolean textStrikeNeeded) {
            isTextStrikeNeeded = textStrikeNeeded;
            return this;
        }

        @Override
        protected int getDefaultLayout() {
            return R.layout.checkbox_product_viewholder_row;
        }

        @NonNull
        @Override
        public CheckBoxViewHolder create() {
            return new CheckBoxViewHolder(this);
        }
    }
}
