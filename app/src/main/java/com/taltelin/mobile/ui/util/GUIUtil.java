package com.taltelin.mobile.ui.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;

import com.taltelin.mobile.util.LayoutTypeSpecifications;

/**
 * Small helpers for views: the soft keyboard, toasts, visibility and screen sizes.
 */
public final class GUIUtil {

    private GUIUtil() {
    }

    /**
     * Hides the soft keyboard from the window of the given view; nothing happens for null.
     */
    public static void hideSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the soft keyboard of the child with the given id, or of the view itself when it has
     * no such child.
     */
    public static void hideSoftKeyboard(View view, int viewId) {
        if (view == null) {
            return;
        }
        View child = view.findViewById(viewId);
        if (child != null) {
            child.clearFocus();
        }
        hideSoftKeyboard(child != null ? child : view);
    }

    /**
     * Focuses the view and shows the soft keyboard for it.
     */
    public static void showSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Shows a short toast; nothing happens without a context.
     */
    public static void displayMessage(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void displayMessage(Context context, @StringRes int messageId) {
        if (context != null) {
            displayMessage(context, context.getString(messageId));
        }
    }

    public static String getQuantityString(Context context, @PluralsRes int pluralsId, int quantity, Object... formatArgs) {
        return context.getResources().getQuantityString(pluralsId, quantity, formatArgs);
    }

    /**
     * Density-independent pixels to pixels, rounded, e.g. 16.6px becomes 17.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * @return the screen width in dp
     */
    public static int getWidthDp(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return Math.round(metrics.widthPixels / metrics.density);
    }

    /**
     * @return the screen as a rectangle at 0,0 with its width and height in pixels
     */
    public static Rect getScreenDimens(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * True when the fragment shows as a dialog (not embedded) on a device that is not small.
     */
    public static boolean isDialogFragmentModalOnTablet(DialogFragment fragment) {
        Dialog dialog = fragment.getDialog();
        return fragment.getShowsDialog() && dialog != null && dialog.getWindow() != null
                && !LayoutTypeSpecifications.isThisDeviceSmall(fragment.requireContext());
    }
}
