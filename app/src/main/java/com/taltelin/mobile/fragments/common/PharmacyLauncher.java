package com.taltelin.mobile.fragments.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationItem;
import com.taltelin.mobile.home.HomeActivity;
import com.taltelin.mobile.pharmacy.home.PharmacyHomeActivity;

/**
 * Class to launch pharmacy home from topnav on home activity page
 *
 */
public class PharmacyLauncher {

    /**
     * Implement this method to handle the launching when 'My Pharmacy' is selected from Top Nav
     *
     * @param context Application Context
     * @param taltelinContext TaltelinContext
     * @param selectedItem Selected navigation menu item
     * @param extras Extras passed on to the pharmacy home activity.
     * @param saveTarget Not used.
     */
    public void launch(Context context, TaltelinContext taltelinContext, ApplicationNavigationItem selectedItem, Bundle extras, boolean saveTarget) {
        // Home should always be on the bottom of the stack in the current version.
        startHomeLaunchActivityTopOfBackStack(context);
        // Home is started first, so pharmacy home lands above it and Back returns to Home.
        Intent launchActivity = PharmacyHomeActivity.buildPharmacyHomeActivity(context);
        launchActivity.putExtras(extras);
        context.startActivity(launchActivity);
    }

    /**
     * Implement this method to handle the launching when 'My Pharmacy' is selected from Top Nav
     * This method always defaults save target to true.
     *
     * @param context Application Context
     * @param taltelinContext TaltelinContext
     * @param selectedItem Selected navigation menu item
     * @param extras Extras passed on to the pharmacy home activity.
     */
    public void launch(Context context, TaltelinContext taltelinContext, ApplicationNavigationItem selectedItem, Bundle extras) {
        // The true value has no effect. The five-argument overload never reads saveTarget,
        // taltelinContext or selectedItem.
        launch(context, taltelinContext, selectedItem, extras, true);
    }

    /**
     * Ensures the Home page is at the top of the back stack.
     *
     * @param context Application Context
     */
    private void startHomeLaunchActivityTopOfBackStack(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        // CLEAR_TOP finishes activities above an existing Home. SINGLE_TOP hands the intent to
        // that instance instead of creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

}
