package com.taltelin.mobile.callout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Shows a content view in a floating window next to an anchor, e.g. an FAQ topic on tablets.
 * A tap outside the window closes it.
 */
public class Popover {

    /** Below the anchor. */
    public static final int POSITION_BELOW = 0;
    /** Above the anchor. */
    public static final int POSITION_ABOVE = 1;
    /** To the left of the anchor. */
    public static final int POSITION_LEFT = 2;
    /** To the right of the anchor. */
    public static final int POSITION_RIGHT = 3;

    private final PopupWindow window;
    private final int position;
    private final int width;
    private final int height;

    /**
     * @param content  the view shown in the window
     * @param width    the window width in pixels
     * @param height   the window height in pixels
     * @param position where the window shows relative to its anchor, one of the POSITION_ values
     */
    public Popover(Context context, View content, int width, int height, int position) {
        this.width = width;
        this.height = height;
        this.position = position;
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        window = new PopupWindow(content, width, height, true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setElevation(context.getResources().getDisplayMetrics().density * 8);
    }

    /**
     * Shows the window next to the anchor, on the side given at construction.
     */
    public void show(View anchor) {
        switch (position) {
            case POSITION_ABOVE:
                window.showAsDropDown(anchor, 0, -(anchor.getHeight() + height), Gravity.START);
                break;
            case POSITION_LEFT:
                window.showAsDropDown(anchor, -width, -anchor.getHeight(), Gravity.START);
                break;
            case POSITION_RIGHT:
                window.showAsDropDown(anchor, anchor.getWidth(), -anchor.getHeight(), Gravity.START);
                break;
            case POSITION_BELOW:
            default:
                window.showAsDropDown(anchor);
                break;
        }
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }
}
