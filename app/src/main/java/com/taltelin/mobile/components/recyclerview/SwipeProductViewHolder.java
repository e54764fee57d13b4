/*
 * Adds swipe support to the product card holder. The constructor picks the foreground, the
 * product_view child or else the whole item view, and the optional leave-behind layout and its
 * icon. A caller colours the leave behind for one side with showStartLeaveBehind or
 * showEndLeaveBehind, moves the view from getForegroundView, and calls reset to slide it back and
 * hide the leave behind. Layouts without leave-behind views still work, since those calls then
 * change nothing. Instances come only from the Builder, whose create() hands itself to the
 * protected constructor.
 */
package com.taltelin.mobile.components.recyclerview;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltelin.mobile.R;
import com.taltelin.mobile.context.TaltelinContext;

/**
 * A product card that can be swiped away: the product view is the foreground, and the leave
 * behind under it takes the colour and icon of the side it is swiped from.
 */
public class SwipeProductViewHolder extends EnrichedProductViewHolder implements SwipeProductVH {

    private final View foreground;
    private final LinearLayout leaveBehind;
    private final ImageView leaveBehindImage;

    protected SwipeProductViewHolder(@NonNull Builder builder) {
        super(builder);
        View productView = itemView.findViewById(R.id.product_view);
        // Falling back to itemView means getForegroundView never returns null.
        foreground = productView != null ? productView : itemView;
        // Either view may be null when the layout lacks its id, so every use checks first.
        leaveBehind = itemView.findViewById(R.id.product_leave_behind);
        leaveBehindImage = itemView.findViewById(R.id.product_leave_behind_image);
    }

    @Override
    public void showStartLeaveBehind(int bgColor, @Nullable Drawable icon) {
        showLeaveBehind(Gravity.START, bgColor, icon);
    }

    @Override
    public void showEndLeaveBehind(int bgColor, @Nullable Drawable icon) {
        showLeaveBehind(Gravity.END, bgColor, icon);
    }

    private void showLeaveBehind(int gravity, int bgColor, @Nullable Drawable icon) {
        if (leaveBehind == null) {
            return;
        }
        leaveBehind.setVisibility(View.VISIBLE);
        // START and END follow layout direction, so in a right-to-left layout the start icon sits
        // on the right; CENTER_VERTICAL keeps it mid-height.
        leaveBehind.setGravity(gravity | Gravity.CENTER_VERTICAL);
        leaveBehind.setBackgroundColor(bgColor);
        if (leaveBehindImage != null) {
            // A null icon clears any icon left from an earlier swipe.
            leaveBehindImage.setImageDrawable(icon);
        }
    }

    @NonNull
    @Override
    public View getForegroundView() {
        return foreground;
    }

    @Override
    public void reset() {
        // Only the horizontal offset is undone; other properties of the foreground are left as
        // they are.
        foreground.setTranslationX(0f);
        if (leaveBehind != null) {
            // GONE also frees the space the leave behind took in the layout.
            leaveBehind.setVisibility(View.GONE);
        }
    }

    public static class Builder extends EnrichedProductViewHolder.Builder<Builder> {

        public Builder(@NonNull TaltelinContext taltelinContext, @NonNull ViewGroup parent) {
            super(taltelinContext, parent);
        }

        @NonNull
        @Override
        public SwipeProductViewHolder create() {
            return new SwipeProductViewHolder(this);
        }
    }
}
