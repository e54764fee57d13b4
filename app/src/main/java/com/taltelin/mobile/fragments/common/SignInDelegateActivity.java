package com.taltelin.mobile.fragments.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinContextProvider;
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationItem;
import com.taltelin.mobile.home.HomeActivity;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.modality.domain.Modality;
import com.taltelin.mobile.modality.domain.StoreDetails;
import com.taltelin.mobile.modality.domain.UserModalityComponent;
import com.taltelin.mobile.ui.navigation.NavItem;
import com.taltelin.mobile.ui.navigation.Navigation;
import com.taltelin.mobile.user.ui.LoginToApplicationActivity;
import com.taltelin.mobile.util.log.Log;

import dagger.android.support.DaggerAppCompatActivity;

import javax.inject.Inject;

/**
 * DelegateActivity, subclass of DaggerAppCompatActivity.
 */
public abstract class SignInDelegateActivity extends DaggerAppCompatActivity implements TaltelinContextProvider {

    /**
     * Matched in onActivityResult to recognise the sign-in result.
     */
    private static final int LOGIN_REQUEST_CODE = 1;

    private static final String EXTRA_STORE = "EXTRA_STORE";

    private static final String LOG_TAG = SignInDelegateActivity.class.getSimpleName();

    private Modality modality;

    @Inject
    Navigation navigation;

    /**
     * Subclasses must indicate what feature name is being used for analytics.
     *
     * @return feature name
     */
    protected abstract SignInStartComponent getFeatureName();

    /**
     * Subclasses must indicate what page name is being used for analytics.
     *
     * @return page name
     */
    protected abstract AnalyticsPageName getPageName();

    /**
     * When this activity is used as a delegate, it requests a sign in and afterwards
     * launches the selected navigation item when the preferred store has changed.
     *
     * @return the navigation menu item associated with this delegate.
     */
    protected abstract ApplicationNavigationItem getNavigationMenuSelection();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Snapshot of the active modality before sign-in. onActivityResult compares its store with
        // the one active afterwards.
        modality = getTaltelinContext().getComponent(UserModalityManager.class).getActiveModality();

        SignInStartComponent featureName = getFeatureName();

        AnalyticsPageName pageName = getPageName();

        Intent loginIntent = LoginToApplicationActivity.IntentBuilder.builder(getTaltelinContext())
                .withAnalyticsDetails(featureName, pageName)
                .withBreadCrumbClass(this.getClass().getName())
                .create();

        // Necessary for onActivityResults to trigger up in this activity.
        loginIntent.setAction("Login.ActionForResult");

        if (savedInstanceState == null) {
            startActivityForResult(loginIntent, LOGIN_REQUEST_CODE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Saved so the pre-sign-in snapshot survives recreation while the sign-in screen is in
        // front.
        outState.putParcelable(EXTRA_STORE, modality);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            modality = savedInstanceState.getParcelable(EXTRA_STORE);
        }

        // Without saved state, fall back to whatever modality is active now.
        if (modality == null) {
            modality = getTaltelinContext().getComponent(UserModalityManager.class).getActiveModality();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // finish() only marks the activity to close. The code below still runs and uses this
        // activity as the launch context.
        if (requestCode == LOGIN_REQUEST_CODE) {
            // This activity is just a delegate.
            finish();

            if (resultCode == Activity.RESULT_OK) {
                Modality newModality = getTaltelinContext().getComponent(UserModalityComponent.class).getActiveModality();

                // A relaunch happens only after a successful sign-in that changed the store. A
                // cancelled sign-in, no active modality or the same store just closes the
                // delegate.
                if (newModality != null && !isStoreSameAsBefore(newModality.getStoreDetails())) {
                    Log.v(LOG_TAG, "onActivityResult preferred store is different than last viewed store");
                    // The item, extras and saveTarget passed here are ignored by launch, which
                    // uses the navigation's current selection instead.
                    launch(this, getTaltelinContext(), getNavigationMenuSelection(), Bundle.EMPTY, true);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Launches the currently selected navigation item, putting Home below it first unless
     * Home is the selected item.
     *
     * @param context Current UI Context
     * @param taltelinContext the entire TRU application context
     * @param selectedItem not used
     * @param extras not used
     * @param saveTarget not used
     */
    public void launch(final Context context,
                       final TaltelinContext taltelinContext,
                       final ApplicationNavigationItem selectedItem,
                       final Bundle extras,
                       final boolean saveTarget) {

        NavItem selNavItem = navigation.getSelectedNavItem();
        // With nothing selected, Home is still started, but no item is launched after it.
        if (selNavItem == null || selNavItem.getId() != 1) {
            // Home should always be on the bottom of the stack in the current version.
            startHomeLaunchActivityTopOfBackStack(context);
        }

        startNewIntentWithBundleForApplicationNavigationItem(selNavItem);
    }

    /**
     * Ensures the AppMain page is at the top of the back stack.
     *
     * @param context Current UI Context
     */
    private void startHomeLaunchActivityTopOfBackStack(final Context context) {
        Intent launchActivity = HomeActivity.Companion.buildHomeActivityIntent(context);
        context.startActivity(launchActivity);
    }

    /**
     * Launches the given navigation item through its launch strategy.
     *
     * @param navItem the item to be launched.
     */
    private void startNewIntentWithBundleForApplicationNavigationItem(final NavItem navItem) {

        // Beware of the orientation in the activity stack. Multiple launches of same activity are bad.
        if (navItem != null) {
            // The second argument passed to the launch strategy is always null from here.
            navItem.getLaunchStrategy().launch(navItem, null);
        }
    }

    /**
     * Compares the given store with the store of the modality active when this activity started.
     *
     * @return true, when both stores are missing or have the same store and division numbers.
     */
    protected boolean isStoreSameAsBefore(final StoreDetails storeDetails) {

        // Without a snapshot there is no original store. The original store and division numbers
        // must be non-null, because equals is called on them.
        StoreDetails originalStoreDetails = modality != null ? modality.getStoreDetails() : null;

        if (storeDetails == null && originalStoreDetails == null) {
            return true;
        } else if (storeDetails == null || originalStoreDetails == null) {
            return false;
        } else {
            return originalStoreDetails.getStoreNumber().equals(storeDetails.getStoreNumber())
                   && originalStoreDetails.getDivisionNumber().equals(storeDetails.getDivisionNumber());
        }
    }

    @Override
    public TaltelinContext getTaltelinContext() {
        // The application object must implement TaltelinContextProvider, or this cast throws
        // ClassCastException.
        return ((TaltelinContextProvider) getApplication()).getTaltelinContext();
    }

}
