package com.taltelin.mobile.pharmacy.common;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.taltelin.mobile.R;

/**
 * Responsible for building an Alert Dialog with a standard Positive button or Positive and
 * Negative buttons.
 * 
 * The Builder passes interaction behavior to the supplied host.
 */
public class SimpleAlertDialog {

    /**
     * Clients of SimpleAlertDialog must implement this interface.
     * 
     */
    public interface SimpleAlertDialogHost {

        /**
         * 
         * @param dialog The dialog that has been clicked positive.
         * @param bundle Sandboxed place to assign any useful bundle data.
         */
        void alertButtonPositiveClick(DialogInterface dialog, Bundle bundle);

        /**
         * @param dialog The dialog that has been clicked negative.
         * @param bundle Sandboxed place to assign any useful bundle data.
         */
        void alertButtonNegativeClick(DialogInterface dialog, Bundle bundle);
    }

    /**
     * Using resource text on the buttons may be preferable to provide more decoupling from the
     * content of the Alert Dialog.
     * 
     * Pass this as a button text id to use the default button text.
     */
    public static final int NO_DIALOG_BUTTON_TEXT_OVERRIDE = 0;

    /**
     * When either button is clicked, this data is passed to the host.
     */
    private Bundle data;

    /**
     * Implementation depends on instant callbacks. Host must implement if the dialog is to be used.
     */
    public SimpleAlertDialogHost host;

    /**
     * Creates a simple alert that can call to a host.
     */
    public SimpleAlertDialog() {

    }

    /**
     * Set a bundle of data for use in the host callback whenever a button is clicked.
     * 
     * @param bundle The data to provide through to the host on the click callback for the
     *        buttons.
     */
    public void setData(Bundle bundle) {
        // The bundle is kept by reference and only read when a button is clicked. Calling this
        // after the dialog is built still takes effect, and a null bundle reaches the host as
        // null.
        data = bundle;
    }

    /**
     * Provides an Alert Dialog with a single positive button whose callbacks will be instantiated
     * by the host when it is clicked.
     * 
     * @param context The context for the dialog.
     * @param titleId The title resource for the dialog. Provide 0 to omit the title.
     * @param message The message for the body of the dialog.
     * @param positiveButtonTextId the resource for Text on the button. Provide 0 to use a default
     *        resource.
     * @return An AlertDialog, single button, with a callback that will be instantiated in the host.
     */
    public AlertDialog buildOneButtonDialog(Context context,
            int titleId,
            String message,
            int positiveButtonTextId) {

        // Each call makes a new builder and dialog, but host and data are shared by every dialog
        // built from this instance. A button text id of 0 selects common_continue, and any other
        // value is used as a resource id as is.
        return buildDialogWithPositiveButton(context, titleId, message, positiveButtonTextId)
                .create();
    }

    /**
     * Provides an Alert Dialog with both positive and negative buttons. These callbacks will be
     * instantiated by the host when either button is pushed.
     * 
     * @param context The context for the dialog.
     * @param titleId The title resource. 0 for no title.
     * @param message The message for the body of the dialog.
     * @param postiveButtonTextId The text resource. 0 to use a default resource.
     * @param negativeButtonTextId The text resource. 0 to use a default resource.
     * @return An AlertDialog, two buttons, with callbacks that will be instatiated in the host.
     */
    public AlertDialog buildTwoButtonDialog(Context context,
            int titleId,
            String message,
            int postiveButtonTextId,
            int negativeButtonTextId) {

        // The two-button dialog is the one-button builder plus a negative button, so its title,
        // message and positive button behave the same. A negative text id of 0 selects
        // common_cancel.
        return buildDialogWithTwoButtons(context, titleId, message, postiveButtonTextId,
                negativeButtonTextId).create();
    }

    /**
     * Factory function to generate a single Button AlertDialog.
     * 
     * @param context The context for the dialog.
     * @param titleId The title resource for the dialog. Provide 0 to omit the title.
     * @param message The message for the body of the dialog.
     * @param positiveButtonTextId the resource for Text on the button. Provide 0 to use a default
     *        resource.
     * @return An AlertDialog builder, single button, with a callback that will be instantiated in
     *         the host.
     */
    private AlertDialog.Builder buildDialogWithPositiveButton(Context context,
            int titleId,
            String message,
            int positiveButtonTextId) {

        // The style is always set explicitly, so every dialog built here uses
        // Theme_AlertDialog_Action.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AlertDialog_Action);

        // If a title exists, provide it
        if (titleId > 0) {
            // Any id of 0 or below omits the title, not only 0.
            builder.setTitle(titleId);
        }

        builder.setMessage(message);

        // Handle the Positive Button in the Builder so it can call to an instantiated function from
        // the host.
        builder.setPositiveButton(
                positiveButtonTextId == NO_DIALOG_BUTTON_TEXT_OVERRIDE ? R.string.common_continue
                        : positiveButtonTextId,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // host is read at click time, not build time, so it must be non-null
                        // before the user can press the button. AlertDialog dismisses the dialog
                        // after the listener returns.
                        host.alertButtonPositiveClick(dialog, data);
                    }
                });

        return builder;
    }

    /**
     * Internal factory function to generate a two button AlertDialog.
     * 
     * @param context The context for the dialog.
     * @param titleId The title resource. 0 for no title.
     * @param message The message for the body of the dialog.
     * @param postiveButtonTextId The text resource. 0 to use a default resource.
     * @param negativeButtonTextId The text resource. 0 to use a default resource.
     * @return an AlertDialog builder with the desired buttons and callbacks so as to call
     *         instatiated functions in the host.
     */
    private AlertDialog.Builder buildDialogWithTwoButtons(Context context,
            int titleId,
            String message,
            int postiveButtonTextId,
            int negativeButtonTextId) {

        // Create the first part of the alert dialog with the title, body, and positive button.
        AlertDialog.Builder builder = buildDialogWithPositiveButton(context, titleId, message,
                postiveButtonTextId);

        // Handle the negative button as well, wired nicely to the host.
        builder.setNegativeButton(
                negativeButtonTextId == NO_DIALOG_BUTTON_TEXT_OVERRIDE ? R.string.common_cancel
                        : negativeButtonTextId,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Like the positive button, this reads host and data only when clicked,
                        // and the same data bundle is passed to both callbacks.
                        host.alertButtonNegativeClick(dialog, data);
                    }
                });

        return builder;
    }

}
