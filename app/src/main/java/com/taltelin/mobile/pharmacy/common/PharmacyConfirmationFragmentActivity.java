package com.taltelin.mobile.pharmacy.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dynatrace.android.callback.Callback;
import com.taltelin.mobile.R;
import com.taltelin.mobile.fragments.common.FragmentHelper;
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationFactory;
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationItem;
import com.taltelin.mobile.pharmacy.BasePharmacyFragmentActivity;
import com.taltelin.mobile.pharmacy.analytics.PharmacyAnalytics;
import com.taltelin.mobile.pharmacy.domain.Confirmation;
import com.taltelin.mobile.store.StoreDetailsHost;
import com.taltelin.mobile.util.log.Log;

import javax.inject.Inject;

/**
 * Encapsulates common shared components among the Pharmacy Easyfill confirmation page.
 * - Order confirmation
 */
public class PharmacyConfirmationFragmentActivity extends BasePharmacyFragmentActivity
        implements StoreDetailsHost {

    private static final String LOG_TAG = PharmacyConfirmationFragmentActivity.class.getSimpleName();

    /**
     * The key for putting the Text message into the Extra parameters.
     */
    public static final String EXTRA_MESSAGE_TO_DISPLAY = "EXTRA_MESSAGE_TO_DISPLAY";
    /**
     * The key for putting the promise time into the Extra parameters.
     */
    public static final String EXTRA_PROMISE_TIME = "EXTRA_PROMISE_TIME";
    /**
     * The key for the confirmation object.
     */
    public static final String EXTRA_CONFIRMATION = "EXTRA_CONFIRMATION";

    /**
     * Used to report Pharmacy events to Analytics.
     */
    @Inject
    public PharmacyAnalytics pharmacyAnalytics;

    private PharmacyConfirmationFragment fragment;

    private String messageToDisplay;
    private String promiseTime;
    private Confirmation confirmation;

    /**
     * This check the feature type at the parent activity level and pass it to the fragment.
     */
    private int feature;

    /**
     * Build an intent for the PharmacyConfirmationFragmentActivity.
     * @param fromContext The current context.
     * @param messageToDisplay The string text to display on the screen.
     * @param promiseTime The promise to display.
     * @param confirmationObject The confirmation object to pass on to the fragment.
     * @param feature The source sub feature.
     *
     * @return The intent to start PharmacyConfirmationFragmentActivity.
     */
    public static Intent buildIntentEasyfill(Context fromContext,
            String messageToDisplay,
            String promiseTime,
            Confirmation confirmationObject,
            int feature) {

        // Every extra written here must be read back with the same key in extractBaseExtras. The
        // sub feature key is a literal repeated in both places, so renaming only one side makes
        // the activity read the default 0.
        Intent intent = new Intent(fromContext, PharmacyConfirmationFragmentActivity.class);
        intent.putExtra(EXTRA_MESSAGE_TO_DISPLAY, messageToDisplay);
        intent.putExtra(EXTRA_PROMISE_TIME, promiseTime);
        intent.putExtra(EXTRA_CONFIRMATION, confirmationObject);
        intent.putExtra("EXTRA_SOURCE_SUB_FEATURE", feature);

        return intent;
    }

    /**
     * Gets the analytics for this activity.
     * @return The easy fill analytics for this activity.
     */
    public PharmacyAnalytics.EasyFillScenario getAnalytics() {
        return pharmacyAnalytics.getEasyfill();
    }

    /**
     * Extract the data and create fragment if required.
     *
     * @param savedInstanceState The saved instance state.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Each lifecycle override calls the Dynatrace callback before super, so the event is
        // recorded before the base activity handles it.
        Callback.onCreate(this);
        Log.v(LOG_TAG, "onCreate invoked");

        super.onCreate(savedInstanceState);

        setTitle(R.string.pharmacy_confirmation_heading_text);

        // Must run before createNewFragment below, because it fills the fields that are passed
        // into the fragment.
        extractBaseExtras();

        // Sent on every onCreate, including re-creation after a configuration change, because it
        // sits outside the savedInstanceState check. It needs pharmacyAnalytics to be injected by
        // this point.
        getAnalytics().sendSubmitConfirmationInitApp();

        // Add a fragment to the Activity if this is first creation.
        if (savedInstanceState == null) {
            // Since this is first creation, create the fragment from incoming intent and add it to the activity.
            createNewFragment(messageToDisplay, promiseTime, feature);
        } else {
            // Since this is a re-creation, get the existing fragment from the activity.
            getExistingFragment();
        }
    }

    @Override
    protected void onResume() {
        Callback.onResume(this);
        super.onResume();
    }

    @NonNull
    @Override
    public ApplicationNavigationItem getNavigationMenuSelection() {
        return ApplicationNavigationFactory.getApplicationNavigationItemById(17);
    }

    /**
     * Extract the basic EXTRAS needed by all fragments.
     */
    private void extractBaseExtras() {
        // A missing extra reads as 0.
        feature = this.getIntent().getIntExtra("EXTRA_SOURCE_SUB_FEATURE", 0);

        messageToDisplay = getIntent().getStringExtra(EXTRA_MESSAGE_TO_DISPLAY);
        promiseTime = getIntent().getStringExtra(EXTRA_PROMISE_TIME);
        // Absent string or parcelable extras come back as null and are passed on as null.
        confirmation = getIntent().getParcelableExtra(EXTRA_CONFIRMATION);
    }

    private void createNewFragment(String messageToDisplay, String promiseTime, int feature) {
        fragment = createFragmentForEasyFill(messageToDisplay, promiseTime, feature);

        // The tag "Primary" must match the tag used in getExistingFragment, or a re-created
        // activity finds no fragment.
        FragmentHelper.addFragmentToActivity(
                this,
                fragment,
                "Primary"
        );
    }

    private PharmacyConfirmationFragment createFragmentForEasyFill(String messageToDisplay,
                                                                   String promiseTime,
                                                                   int feature) {

        // The confirmation is read from the intent again here rather than from the confirmation
        // field, so both depend on the EXTRA_CONFIRMATION key.
        return PharmacyConfirmationFragment
                .buildFragmentEasyfill(messageToDisplay, promiseTime,
                        (Confirmation) getIntent().getParcelableExtra(EXTRA_CONFIRMATION), feature);
    }

    private void getExistingFragment() {
        // On re-creation the fragment manager has already restored the fragment. Adding a new one
        // instead would leave two copies under the same tag.
        fragment = (PharmacyConfirmationFragment) FragmentHelper.getFragmentByTag(this, "Primary");
    }

    @Override
    public String getFragmentAnalyticsFeatureName() {
        // Needs fragment to be set, which onCreate does on both the first-creation and re-creation
        // paths.
        return fragment.getAnalyticsFeatureName();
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
