/*
 * Shared base for pharmacy screens: it hides bottom navigation, tracks whether the pharmacy user's
 * sign-in state changed while the screen was away, manages one tagged progress dialog and shows a
 * non-cancelable sign-in prompt. Sign-in state is read through getPharmacyUserRepo on every check.
 * onPause records it, onResume compares it and calls the onPharmacyAuthenticationChanged hook, and
 * onSaveInstanceState carries it and the prompt flag across recreation. It also supplies a
 * store-locator listener that records telemetry and opens store details, as an activity on small
 * devices or as a dialog otherwise.
 */
package com.taltelin.mobile.pharmacy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.taltelin.bedrock.telemetry.Telemetry;
import com.taltelin.mobile.R;
import com.taltelin.mobile.analytics.AnalyticsEventInfo;
import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SelectStoreComponent;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SelectStoreScenario;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StoreSearchScenario;
import com.taltelin.mobile.components.StoreLocatorLayout;
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity;
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationFactory;
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationItem;
import com.taltelin.mobile.home.HomeActivity;
import com.taltelin.mobile.pharmacy.analytics.PharmacyAnalytics;
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserRepo;
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserUtil;
import com.taltelin.mobile.pharmacy.home.PharmacyHomeActivity;
import com.taltelin.mobile.pharmacy.newsignin.PharmacyLoginActivity;
import com.taltelin.mobile.pharmacy.newsignin.util.RXLoginAnalyticsUtil;
import com.taltelin.mobile.service.ServiceHandlerManager;
import com.taltelin.mobile.store.model.TaltelinStore;
import com.taltelin.mobile.storelocator.StoreLocatorCache;
import com.taltelin.mobile.storelocator.StoreLocatorLayoutListener;
import com.taltelin.mobile.storelocator.details.ShowStoreDetailsFragment;
import com.taltelin.mobile.storelocator.details.StoreDetailFragmentActivity;
import com.taltelin.mobile.ui.dialog.ProgressDialogFragment;
import com.taltelin.mobile.util.LayoutTypeSpecifications;
import com.taltelin.mobile.util.permission.PermissionUtil;

import javax.inject.Inject;

/**
 * Base activity for pharmacy screens.
 *
 */
public abstract class BasePharmacyFragmentActivity extends AbstractMenuFragmentActivity {

    public static final String EXTRA_SOURCE_SUB_FEATURE = "EXTRA_SOURCE_SUB_FEATURE";

    /**
     * Constant used when the source is easy refill.
     */
    public static final int SOURCE_EASYFILL = 3;
    /**
     * Constant used when the source is refill from the list.
     */
    public static final int SOURCE_REFILL_FROM_LIST = 4;

    public static final String LOG_TAG =
            BasePharmacyFragmentActivity.class.getSimpleName();
    /**
     * Bundle key for the saved sign-in state that onCreate reads back into
     * wasPharmacyUserAuthenticated.
     */
    public static final String EXTRA_WAS_PHARMACY_USER_AUTHENICATED = "EXTRA_WAS_PHARMACY_USER_AUTHENICATED";

    private static final String EXTRA_IS_SIGNING_DIALOG_SHOWING = "EXTRA_IS_SIGN_IN_DIALOG_SHOWING";

    private boolean afterForcedSignOutPharmacy = false;
    /**
     * Snapshot taken in onPause and restored in onCreate. It starts false, so on a fresh launch a
     * user who is already signed in counts as a change at the first onResume.
     */
    private boolean wasPharmacyUserAuthenticated = false; // used to tell when a user signs in or out
    /**
     * True while the sign-in AlertDialog is up. Either button clears it, and it is saved so
     * onCreate can show the dialog again, because a plain AlertDialog is not restored with the
     * activity.
     */
    private boolean isSignInDialogShowing = false;

    /**
     * Public so the members injector can assign it directly.
     */
    @Inject
    public AnalyticsManager analyticsManager;

    @Inject
    public PharmacyAnalytics pharmacyAnalytics;

    /**
     * Set in onCreate, so it is null before then.
     */
    protected ServiceHandlerManager<BasePharmacyFragmentActivity> handlerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideBottomNavigation();

        handlerManager = getHandlerManager();

        if (savedInstanceState != null) {
            // Restores the snapshot so that the first onResume after recreation compares against
            // the saved state rather than against false.
            wasPharmacyUserAuthenticated = savedInstanceState.getBoolean(EXTRA_WAS_PHARMACY_USER_AUTHENICATED);
            isSignInDialogShowing = savedInstanceState.getBoolean(EXTRA_IS_SIGNING_DIALOG_SHOWING);
            if (isSignInDialogShowing) {
                displayUnauthorizedDialog();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

       // Example: paused while signed out (false), the user signs in on another screen, the repo
       // now returns true, and true != false fires the hook. It fires at most once per resume.
       if (hasPharmacyAuthenticationChanged()) {
            onPharmacyAuthenticationChanged();
        }
    }

    /**
     * Called whenever the pharmacy user authentication status changes.  For example, the user
     * signs in or out of pharmacy while in the activity.
     */
    protected void onPharmacyAuthenticationChanged() {
        // subclasses can implement
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the live repo state rather than the field, because the field is only refreshed in
        // onPause.
        outState.putBoolean(EXTRA_WAS_PHARMACY_USER_AUTHENICATED,
            getPharmacyUserRepo().isUserPharmacySignedIn());

        outState.putBoolean(EXTRA_IS_SIGNING_DIALOG_SHOWING, isSignInDialogShowing);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // This snapshot is what the next onResume compares against.
        wasPharmacyUserAuthenticated = getPharmacyUserRepo().isUserPharmacySignedIn();
    }

    @Override
    @NonNull
    public ApplicationNavigationItem getNavigationMenuSelection() {
        // pharmacy navigation item
        return ApplicationNavigationFactory.getApplicationNavigationItemById(17);
    }

    /**
     * Sets the visibility of the Sign Out menu in the activity's ActionBar.
     *
     * @param signInMenu the menu item that controls sign in
     * @param signOutMenu the sign out menu item in the navigation drawer
     */
    protected void setupSignInOutMenuItems(MenuItem signInMenu, MenuItem signOutMenu) {

        // Only the signed-in branch asks the repo to set its cache values from preference values,
        // and it does so every time the menus are set up.
        if (getPharmacyUserRepo().isUserPharmacySignedIn()) {
            signInMenu.setVisible(false);
            signOutMenu.setVisible(true);

            getPharmacyUserRepo().setPharmacyCacheValuesFromPreferenceValues();

        } else {
            signInMenu.setVisible(true);
            signOutMenu.setVisible(false);
        }
    }

    /**
     * Returns null when no progress dialog is attached. The tag must match the one used in
     * showProgressDialog.
     */
    protected ProgressDialogFragment getProcessDialog() {
        return (ProgressDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("ProgressDialog");
    }

    /**
     * Show the standardized progress dialog
     *
     * @param dialogContent the string resource content of this dialog
     */
    protected void showProgressDialog(final int dialogContent) {
        // Dismisses any current dialog first so that repeated calls do not stack several fragments
        // under the same tag.
        hideProgressDialog();
        ProgressDialogFragment.buildProgressDialogFragment(dialogContent,
                 false)
                .show(getSupportFragmentManager(), "ProgressDialog");
    }

    protected void hideProgressDialog() {
        getSupportFragmentManager();
        DialogFragment progress = getProcessDialog();

        // Does nothing when no progress dialog is present, so it is safe to call unconditionally.
        if (progress != null) {
            progress.dismiss();
        }
    }

    /**
     * Shows the sign-in prompt. That path also clears any progress dialog first.
     */
    public void pharmacySignOnNotification() {
        afterForcedSignOutPharmacy = true;
        displayUnauthorizedDialog();
    }

    private void displayUnauthorizedDialog() {
        // Clears the progress dialog so it does not remain over the prompt.
        hideProgressDialog();

        //display pharmacy un-authorized  dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.pharmacy_sign_in_dialog_message);
        builder.setPositiveButton(R.string.pharmacy_sign_in_dialog_button_text,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both buttons clear the flag before leaving, so a later state save does
                        // not bring the prompt back.
                        isSignInDialogShowing = false;
                        navToPharmacySignIn();
                    }
                });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isSignInDialogShowing = false;
                        startHomeActivity();
                    }
                });

        AlertDialog dialog = builder.create();
        // Back presses and outside touches cannot dismiss it. Only the two buttons close it, which
        // keeps isSignInDialogShowing accurate.
        dialog.setCancelable(false);
        dialog.show();

        // double the top padding of the dialog text message.
        TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
        // The message view can be looked up only after show(), so this padding change must follow
        // it.
        messageText.setPadding(messageText.getPaddingLeft(),
                messageText.getPaddingTop() * 2, messageText.getPaddingRight(),
                messageText.getPaddingBottom());
        // Set only after the dialog is shown.
        isSignInDialogShowing = true;
    }

    public boolean hasPharmacyAuthenticationChanged() {
        // Both onResume and subclasses use this comparison of the pause-time snapshot with the
        // repo's current answer.
        return wasPharmacyUserAuthenticated != getPharmacyUserRepo().isUserPharmacySignedIn();
    }

    private void navToPharmacySignIn() {
        this.startActivity(PharmacyLoginActivity.buildPharmacyLoginFragmentActivity(this));
        // Here the analytics manager is fetched from the Taltelin context rather than read from the
        // injected field.
        AnalyticsManager mngr = this.getTaltelinContext().getComponent(AnalyticsManager.class);
        // The sign-in analytics are recorded after the login activity has been started.
        RXLoginAnalyticsUtil.rxLoginAnalyticsForSignInPharmacy(mngr);
    }

    /**
     * Implements the store selected event listener for the pharmacy locator
     * @return  a listener to be assigned to the StoreLocatorLayout
     */
    protected StoreLocatorLayoutListener getStoreSelectedEventListener() {
        return new StoreLocatorLayoutListener() {

            @Override
            public void searchStarted(@NonNull AnalyticsObject.StoreSearchTerm searchTerm) {
                 // The final argument marks searches made from the device location.
                 Telemetry.INSTANCE.record(new StoreSearchScenario(
                         AnalyticsPageName.Rx.PharmacyLocator.INSTANCE,
                         ComponentName.Stores.INSTANCE,
                         searchTerm,
                         searchTerm instanceof AnalyticsObject.StoreSearchTerm.Geolocation));
            }

            @Override
            public void storeSelected(TaltelinStore store, AnalyticsObject.SearchTerm searchTerm, int visibleListPosition) {
                // Details are opened before the selection telemetry is recorded.
                displayStoreDetails(store);
                Telemetry.INSTANCE.record(new SelectStoreScenario(
                        AnalyticsPageName.Rx.PharmacyLocator.INSTANCE,
                        SelectStoreComponent.Stores.INSTANCE,
                        visibleListPosition + 1, //array is zero based, so we need to increment by 1
                        searchTerm,
                        store.getFacilityId()));
            }

            @Override
            public void handleCurrentLocationFail(StoreLocatorLayout storeLocatorLayout) {
                PermissionUtil.showSnackForLocation(
                        getApplicationContext(),
                        BasePharmacyFragmentActivity.this,
                        storeLocatorLayout,
                        R.color.colorAccent
                );
            }

        };
    }

    public void displayStoreDetails(final TaltelinStore storeCurrentlyBeingProcessed) {
        // Small Devices Only
        if (LayoutTypeSpecifications.isThisDeviceSmall(this)) { //need to check if this is a small device (phone instead of tablet)
            // On phones the store is also written to the static StoreLocatorCache field, which is
            // shared across the app and overwritten on each selection.
            StoreLocatorCache.storeCurrentlyBeingProcessed = storeCurrentlyBeingProcessed;

            Intent storeDetailsIntent = StoreDetailFragmentActivity.createWithoutSettingLastViewedStore(this, storeCurrentlyBeingProcessed, false, new AnalyticsEventInfo(getFragmentAnalyticsFeatureName(), 1));
            storeDetailsIntent.putExtra("storelocator.listview", false);
            startActivity(storeDetailsIntent);

            // tablet
        } else { //this must be a large device (tablet), so we can use a popup window
            // Create and show the dialog.
            ShowStoreDetailsFragment culledStoreDetailsFragment = ShowStoreDetailsFragment.buildStoreDetailsFragment(storeCurrentlyBeingProcessed, false, new AnalyticsEventInfo(getFragmentAnalyticsFeatureName(), 1));
            // On larger devices the details appear as a dialog tied to the fragment tagged
            // "Primary".
            culledStoreDetailsFragment.showDialogInFragment(getSupportFragmentManager().findFragmentByTag("Primary"));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.menu_fragment_container_pharmacy;
    }

    protected void startHomeActivity() {
        // The general home is started first and the pharmacy home second, so the pharmacy home
        // ends up above the general home.
        Intent ecommHomeIntent =
                HomeActivity.Companion.buildHomeActivityIntent(this);
        this.startActivity(ecommHomeIntent);

        Intent pharmacyHomeIntent = PharmacyHomeActivity.buildPharmacyHomeActivity(this);
        this.startActivity(pharmacyHomeIntent);
    }

    /**
     * Not cached: each call asks PharmacyUserUtil again for the repo from the Taltelin context.
     */
    public PharmacyUserRepo getPharmacyUserRepo() {
        return PharmacyUserUtil.getPharmacyUserRepo(getTaltelinContext());
    }

    /**
     * Returns the analytics feature name that will be used when entering this activity.
     */
    public abstract String getFragmentAnalyticsFeatureName();
}
