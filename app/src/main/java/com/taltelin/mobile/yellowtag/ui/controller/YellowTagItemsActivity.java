/*
 * Shows the sale items of one store. onCreate takes the modality from the launching intent, or
 * else the user's active modality. With none, it redirects to store selection; with one, it adds
 * the items list fragment and, for signed-in users outside in-store mode, a modality card. Each
 * onResume queues a background download of the store's yellow tags, and the result reaches
 * YellowTagServiceListener through a handler from the shared ServiceHandlerManager. Aisle feedback
 * goes out through a separate intent service and listener, while sign-in state drives the options
 * menu, the fragment refresh and the card.
 */
package com.taltelin.mobile.yellowtag.ui.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dynatrace.android.callback.Callback;
import com.taltelin.mobile.aislefeedback.AisleFeedbackFragment;
import com.taltelin.mobile.aislefeedback.service.AisleLocationFeedbackIntentService;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent;
import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.fragments.common.AbstractDialogFragment;
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity;
import com.taltelin.mobile.fragments.common.FragmentHelper;
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationFactory;
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationItem;
import com.taltelin.mobile.instore.utils.InStoreComponentUtils;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.modality.domain.Modality;
import com.taltelin.mobile.modality.view.ModalityBottomSheetFragment;
import com.taltelin.mobile.modality.view.ModalityCardFragment;
import com.taltelin.mobile.service.ServiceHandlerListener;
import com.taltelin.mobile.service.ServiceHandlerManager;
import com.taltelin.mobile.ui.util.GUIUtil;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;
import com.taltelin.mobile.util.log.Log;
import com.taltelin.mobile.yellowtag.service.YellowTagDownloadIntentService;
import com.taltelin.mobile.yellowtag.ui.YellowTagItemsFragment;
import com.owensmarket.mobile.R;

import javax.inject.Inject;

/**
 * Entry point for Yellow Tag. This screen is responsible for providing a
 * list of sale items within a given store.
 */
public class YellowTagItemsActivity extends AbstractMenuFragmentActivity
        implements AisleFeedbackFragment.AisleFeedbackFragmentHost, ModalityCardFragment.ModalityCardListener {

    /**
     * Key passed to the handler manager when requesting the handler that routes download results
     * to YellowTagServiceListener.
     */
    private static final String YELLOWTAG_HANDLER_TAG = "YELLOWTAG_HANDLER_TAG";
    private static final String LOG_TAG = "YellowTagItemsActivity";

    /**
     * Kept so onAuthenticationChanged can forward sign-in changes; it is null until loadFragment
     * runs and stays null when onCreate redirects to store selection.
     */
    private YellowTagItemsFragment yellowTagItemsListFragment;
    /**
     * Set in onCreate; syncYellowTags uses it to obtain the handler that delivers download results
     * back to this activity.
     */
    public ServiceHandlerManager<YellowTagItemsActivity> handlerManager;
    /** The modality that will be used to fetch a list of deals. */
    private Modality modality;

    @Inject
    UserModalityManager userModalityManager;

    @Inject
    ViewModelProvider.Factory viewModelFactory;

    @Inject
    InStoreComponentUtils inStoreComponentUtils;

    /**
     * Looked up in onCreate; addModalityBottomSheet makes it visible and places the modality card
     * inside it.
     */
    FrameLayout bottomSheetContainer;

    /**
     * The modality is written into the intent extras so getModality can read it back; modality
     * must be non-null because its method is called directly.
     */
    public static Intent buildYellowTagIntentForStore(Context context, Modality modality) {
        Intent intent = new Intent(context, YellowTagItemsActivity.class);
        modality.persistIntoIntent(intent);

        return intent;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Callback call runs before super here and in each other lifecycle override below that
        // uses it.
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
        bottomSheetContainer = findViewById(R.id.bottom_sheet_container);
        setTitle(com.taltelin.mobile.R.string.yellow_tag_items_title);

        // Must be set before onResume, because syncYellowTags calls it to build the download
        // request.
        handlerManager = getHandlerManager();
        // Fills the modality field, which the branch below and every later syncYellowTags call
        // depend on.
        getModality();

        // Runs before loadFragment and addModalityBottomSheet, both of which read isInStoreMode.
        inStoreComponentUtils.handleOnCreate(this, savedInstanceState);
        // With neither an intent extra nor an active modality there is no store to show, so this
        // activity closes instead of loading the list.
        if (modality == null) {
            // show an activity to select a store
            startActivity(
                    new Intent(this, YellowTagSelectStoreActivity.class));
            finish();
        } else {
            loadFragment();
            addModalityBottomSheet();
        }
    }

    /**
     * The intent's modality, as written by buildYellowTagIntentForStore, wins; the active modality
     * is used only when the intent has none, and it may itself be null.
     */
    private void getModality() {
        modality = Modality.readFromIntent(getIntent());
        if (modality == null) {
            modality = userModalityManager.getActiveModality();
        }
    }

    @Override
    protected void onResume() {
        Callback.onResume(this);
        super.onResume();

        // Downloading on every resume refreshes the store's sale items each time the screen
        // returns to the foreground, not only on first creation.
        syncYellowTags();
    }

    /**
     * Load the initial fragment.
     */
    private void loadFragment() {
        // Looking up the Primary tag first lets a fragment restored by the fragment manager be
        // reused instead of added a second time.
        yellowTagItemsListFragment = (YellowTagItemsFragment) FragmentHelper.getFragmentByTag(this,
                "Primary");

        if (yellowTagItemsListFragment == null) {
            // Only a newly built fragment receives the current modality and in-store flag; a
            // reused one keeps the values it was built with.
            yellowTagItemsListFragment = YellowTagItemsFragment.buildFragment(modality, isInStoreMode);
            FragmentHelper.addFragmentToActivity(this, yellowTagItemsListFragment, "Primary");
        }
    }

    /**
     * Sync the yellow tags from the server.
     */
    private void syncYellowTags() {
        // A fresh listener for each sync. Because the class is static it holds no reference to the
        // activity, which it receives as an argument on every callback instead.
        YellowTagServiceListener serviceListener = new YellowTagServiceListener();
        // The request carries the banner key from the app context plus the modality's division and
        // store numbers, which together select the store whose tags are fetched.
        YellowTagDownloadIntentService.enqueueWork(
                this, YellowTagDownloadIntentService
                        .buildIntent(
                                this,
                                handlerManager.getServiceHandler(YELLOWTAG_HANDLER_TAG, serviceListener),
                                getTaltelinContext().getBanner().getBannerKey(),
                                modality.getDivisionNumber(),
                                modality.getStoreNumber()));

    }

    /**
     * Hides the Sign In button when the user is authenticated.
     *
     * @param menu the menu to update.
     * @return true
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // super runs for its side effects, but its return value is ignored in favour of the fixed
        // true below.
        super.onPrepareOptionsMenu(menu);

        // When signed out the Sign In item is left as inflated; the null check covers a menu that
        // lacks that item.
        if (this.getTaltelinContext().getComponent(TaltelinUserManagerComponent.class).isAuthenticated()) {
            MenuItem item = menu.findItem(com.taltelin.mobile.R.id.menu_sign_in);
            if (item != null) {
                item.setVisible(false);
            }
        }

        return true;
    }

    /**
     * Mapping menu layout to the class for the option menu.
     *
     * @param menu The menu to create
     * @return the result of the superclass
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The sign-in menu is inflated here, and super's return value decides whether the menu is
        // displayed.
        getMenuInflater().inflate(com.taltelin.mobile.R.menu.signin_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Deals with the user signing in or signing out by hiding / showing the sign in option.
     */
    @Override
    protected void onAuthenticationChanged() {
        // Invalidating the menu makes onPrepareOptionsMenu run again, so the Sign In item's
        // visibility follows the new state.
        invalidateOptionsMenu();
        // The fragment is null when onCreate redirected to store selection, so the forward is
        // guarded.
        if (yellowTagItemsListFragment != null) {
            yellowTagItemsListFragment.authenticationChange();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // ENTER and EXIT must pair: EXIT runs on the sign-in return, on the normal return, and in
        // the catch before any throwable is rethrown.
        Callback.onOptionsItemSelected_ENTER(item);
        try {
            // Sign In opens the delegate activity with the sale-items analytics component and page
            // as extras; YellowTagSignInDelegateActivity reads back these same two keys, so the
            // strings must match.
            if (item.getItemId() == com.taltelin.mobile.R.id.menu_sign_in) {
                Log.v(LOG_TAG, "onOptionsItemSelected login button has been clicked");
                Intent intent = new Intent(this, YellowTagSignInDelegateActivity.class);
                intent.putExtra("EXTRA_ANALYTICS_COMPONENT_NAME", SignInStartComponent.SaleItems.INSTANCE);
                intent.putExtra("EXTRA_ANALYTICS_PAGE_NAME", AnalyticsPageName.HomePages.SaleItems.INSTANCE);
                startActivity(intent);

                Callback.onOptionsItemSelected_EXIT();
                return true;
            }

            // Every other item goes to the superclass, and its result is returned unchanged.
            boolean retVal = super.onOptionsItemSelected(item);
            Callback.onOptionsItemSelected_EXIT();
            return retVal;
        } catch (Throwable e) {
            Callback.onOptionsItemSelected_EXIT();
            throw e;
        }
    }


    /**
     * Keeps track of the home menu selection.
     *
     * @return the sale items navigation item
     */
    @Override
    @NonNull
    public ApplicationNavigationItem getNavigationMenuSelection() {
        // The yellow tag screens and the sign-in delegate all return navigation item 8, so the
        // menu highlights the same entry across them.
        return ApplicationNavigationFactory.getApplicationNavigationItemById(8);
    }

    /**
     * Layout for this view.
     *
     * @return R.layout.menu_fragment_container
     */
    @Override
    protected int getLayoutId() {
        // Load the menu_fragment_container layout and have the fragment loaded inside.
        return com.taltelin.mobile.R.layout.menu_fragment_container;
    }

    @Override
    public void onAisleFeedbackSubmit(String storeNumber,
                                      String productId,
                                      String aisleLocation,
                                      String divisionNumber,
                                      String itemPrice,
                                      String signInFirstName) {
        // This listener and its AisleFeedback key are separate from the download's, so results of
        // the two services reach different callbacks.
        AisleFeedbackServiceListener feedbackListener = new AisleFeedbackServiceListener();

        // Send the aisle location feedback intent
        Intent intent = AisleLocationFeedbackIntentService.getFeedbackIntent(this,
                getTypedHandlerManager().getServiceHandler("AisleFeedback", feedbackListener), storeNumber,
                productId,
                aisleLocation, divisionNumber, itemPrice, signInFirstName);
        // Feedback is sent with startService, whereas the download is queued through enqueueWork.
        this.startService(intent);
    }

    /**
     * Get the handler manager for the yellow tags feature.
     *
     * @return handler manager for yellow tag feature.
     */
    private ServiceHandlerManager<YellowTagItemsActivity> getTypedHandlerManager() {
        // Returns the superclass's handler manager typed to this activity; this class doesn't
        // override getHandlerManager, so onCreate's handlerManager field comes from the same
        // source.
        return super.getHandlerManager();

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void sendAnalyticFeedbackEvent(EnrichedProduct products, int position) {
        // Intentionally left empty.
    }

    /**
     * Nested class that handles the service response.
     */
    private static class AisleFeedbackServiceListener implements ServiceHandlerListener<YellowTagItemsActivity> {

        /**
         * Shows a confirmation, then removes the feedback dialog only if one is still attached
         * under the dialog tag; otherwise nothing more happens.
         */
        @Override
        public void onSuccess(YellowTagItemsActivity callingActivity, Bundle bundle) {
            GUIUtil.displayMessage(callingActivity,
                    com.taltelin.mobile.R.string.multiple_shopping_list_aisle_location_feedback_success);

            Fragment dialogFragment = callingActivity.getSupportFragmentManager().findFragmentByTag("dialog");
            if (dialogFragment != null) {
                AbstractDialogFragment.removeDialogFromFragment(dialogFragment);
            }

        }

        /**
         * Only a generic response error is shown, and the dialog is left in place.
         */
        @Override
        public void onError(YellowTagItemsActivity callingActivity, String errorMessage) {
            GUIUtil.displayMessage(callingActivity, com.taltelin.mobile.R.string.http_response_error);
        }

        @Override
        public void onAfterHandleMessage(YellowTagItemsActivity callingActivity, Bundle bundle) {
            // No-op.
        }
    }

    /**
     * Handles the yellow tag download result: both success and error just turn off the
     * indeterminate progress indicator, and the bundle is not read here.
     */
    static class YellowTagServiceListener implements ServiceHandlerListener<YellowTagItemsActivity> {

        @Override
        public void onSuccess(YellowTagItemsActivity callingActivity, Bundle bundle) {
            callingActivity.setSupportProgressBarIndeterminateVisibility(false);
        }

        @Override
        public void onError(YellowTagItemsActivity callingActivity, String errorMessage) {
            callingActivity.setSupportProgressBarIndeterminateVisibility(false);
        }

        @Override
        public void onAfterHandleMessage(YellowTagItemsActivity callingActivity, Bundle bundle) {
            // Nothing to do.
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the in-store flag in the bundle that a recreated activity passes to
        // handleOnCreate in onCreate.
        inStoreComponentUtils.saveTo(isInStoreMode, outState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // In-store back handling runs after the superclass's back handling, using the current
        // in-store flag.
        inStoreComponentUtils.handleBackPressed(isInStoreMode, this);
    }

    @Override
    public void onModalityCardClicked() {
        // Tapping the modality card opens the modality picker as a bottom sheet.
        new ModalityBottomSheetFragment().show(getSupportFragmentManager(), "MODALITY_BOTTOM_SHEET_FRAGMENT_TAG");
    }

    private void addModalityBottomSheet() {
        // The card appears only for signed-in users outside in-store mode; otherwise the container
        // keeps the visibility set by the layout.
        if (getTaltelinContext().getComponent(TaltelinUserManagerComponent.class).isAuthenticated() && !isInStoreMode) {
            bottomSheetContainer.setVisibility(View.VISIBLE);

            // Any Secondary fragment is removed first, and the card is added only when none with
            // its tag exists, so recreation doesn't stack a second card.
            FragmentHelper.removeFragmentsByTag(this, "Secondary");
            ModalityCardFragment addedFragment = (ModalityCardFragment) getSupportFragmentManager()
                    .findFragmentByTag("Modality Card Fragment");
            if (addedFragment == null) {
                addedFragment = ModalityCardFragment.Companion.build(this);
                getSupportFragmentManager().beginTransaction().replace(R.id.bottom_sheet_container, addedFragment,
                        "Modality Card Fragment").commit();
            }
        }
    }

    @Override
    protected void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Callback.onPause(this);
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        Callback.onPostResume(this);
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        Callback.onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onStart() {
        Callback.onStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Callback.onStop(this);
        super.onStop();
    }
}
