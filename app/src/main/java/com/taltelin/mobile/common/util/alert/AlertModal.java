/*
 * Static helpers that assemble AlertDialog builders from string resource ids for a title, message
 * and buttons. The price disclaimer dialog is built on the positive-button helper and can gain a
 * neutral button that opens an FAQ screen. The helpers return builders rather than dialogs, so
 * callers can keep adding buttons before calling create().
 */
package com.taltelin.mobile.common.util.alert;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.taltelin.mobile.R;
import com.taltelin.mobile.moreinfo.FaqDetailFragmentActivity;

public class AlertModal {

    public static AlertDialog buildPriceDisclaimerAlertDialog(Context context,
                                                                 boolean showFaqButton){

        // A null listener leaves the positive button with AlertDialog's default behavior of only
        // dismissing the dialog.
        AlertDialog.Builder builder = buildAlertDialogWithPositiveCallback(context,
                R.string.common_estimated_price_disclaimer_title,
                R.string.common_estimated_price_disclaimer_text,
                R.string.common_ok_got_it,
                null
        );

        if(showFaqButton){

            // Added only when showFaqButton is true; tapping it starts the FAQ detail activity
            // through the same context the dialog was built with.
            builder.setNeutralButton(R.string.checkout_view_faqs, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    context.startActivity(FaqDetailFragmentActivity.Companion.buildFaqDetailIntent(context,
                            context.getString(R.string.faq_topic_clicklist_pickup),
                            "", true, null));

                }
            });


        }
        // The dialog is created but not shown; the caller must call show().
        return builder.create();


    }

    /**
     * Every argument goes straight to the builder, and the returned builder can still be extended,
     * as buildPriceDisclaimerAlertDialog does with its neutral button.
     */
    public static AlertDialog.Builder buildAlertDialogWithPositiveCallback(Context context,
                                                                           @StringRes int title,
                                                                           @StringRes int message,
                                                                           @StringRes int positiveButton,
                                                                           DialogInterface.OnClickListener positiveListener)
    {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButton, positiveListener);
    }

    public static AlertDialog.Builder buildAlertDialogWithPositiveAndNegativeButtonWithoutTitle(Context context,
                                                                                                 @StringRes int message,
                                                                                                 @StringRes int positiveButton,
                                                                                                 DialogInterface.OnClickListener positiveListener,
                                                                                                 @StringRes int negativeButton)
    {
        // No title is set, and the negative button gets no listener, so tapping it only dismisses
        // the dialog.
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positiveButton, positiveListener)
                .setNegativeButton(negativeButton, null);
    }



}
