package com.taltelin.mobile.digitalcoupons.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.taltelin.mobile.R;
import com.taltelin.mobile.banner.Banners;
import com.taltelin.mobile.context.TaltelinContext;

/**
 * A class that creates the Special Offers Type dialog for the current banner.
 */
public class SpecialOffer {


    /**
     * Builds the dialog
     * @param context
     *      The context used to inflate and build the dialog
     * @param taltelinContext
     *      The TaltelinContext info
     * @return
     *      The dialog that is constructed
     */
    public static Dialog buildSpecialOfferDialog(Context context,
            TaltelinContext taltelinContext) {
        // A null parent is passed because the dialog supplies its own container. As a result,
        // layout params on the root of the layout are not applied.
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.special_offer_type, null);
        Banners currentBanner = Banners.fromKey(taltelinContext.getBanner().getBannerKey());
        
        // Both body lines take the same banner display text as their format argument, so the
        // layout strings must each hold one placeholder.
        String lineTwo =
                context.getString(R.string.special_offer_type_dialog_line_2_text, currentBanner.getDisplayText());
        String lineThree = context.getString(R.string.special_offer_type_dialog_line_3_text,
                currentBanner.getDisplayText());

        TextView bodyLine2 = rootView.findViewById(R.id.special_offer_type_line_2);
        bodyLine2.setText(lineTwo);
        TextView bodyLine3 = rootView.findViewById(R.id.special_offer_type_line_3);
        bodyLine3.setText(lineThree);
        
        // create() only builds the dialog. The caller must show it, and each call returns a new
        // dialog.
        return new AlertDialog.Builder(context)
                .setView(rootView)
                .setTitle(R.string.special_offer_type_dialog_heading_text)
                .create();
    }
}
