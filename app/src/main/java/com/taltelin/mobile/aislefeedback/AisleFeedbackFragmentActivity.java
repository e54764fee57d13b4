/*
 * Hosts AisleFeedbackFragment as the screen's primary fragment and carries out the work the
 * fragment asks for through AisleFeedbackFragmentHost. buildIntent stores the locations and
 * product under the fragment's own keys, and onCreate reads them back and adds the fragment unless
 * one is already present. On submit, the activity shows a progress dialog and starts
 * AisleLocationFeedbackIntentService with a handler obtained from the handler manager under a
 * fixed tag. The static listener hides the dialog and shows a success or error message. It
 * finishes the activity only on success.
 */
package com.taltelin.mobile.aislefeedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.taltelin.mobile.R;
import com.taltelin.mobile.aislefeedback.service.AisleLocationFeedbackIntentService;
import com.taltelin.mobile.analytics.events.util.FeedbackAnalyticUtil;
import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SubmitFeedbackScenario;
import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.commons.domains.ProductLocation;
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity;
import com.taltelin.mobile.fragments.common.FragmentHelper;
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationFactory;
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationItem;
import com.taltelin.mobile.service.ServiceHandlerListener;
import com.taltelin.mobile.service.ServiceHandlerManager;
import com.taltelin.mobile.ui.dialog.ProgressDialogFragment;
import com.taltelin.mobile.ui.util.GUIUtil;

import java.util.ArrayList;
import java.util.Collections;

import javax.inject.Inject;

/**
 * Activity to host the {@link AisleFeedbackFragment}
 * 
 */
public class AisleFeedbackFragmentActivity
	extends AbstractMenuFragmentActivity
	implements AisleFeedbackFragment.AisleFeedbackFragmentHost
{

	/**
	 * Read from the intent on every onCreate, but passed to a new fragment only when none is
	 * already shown.
	 */
	private ArrayList<ProductLocation> aisleLocations;
    private EnrichedProduct product;
    /**
     * Tag under which the handler manager keeps the service handler used for feedback calls.
     */
    public static final String AISLE_FEEDBACK_HANDLER_TAG = "AISLE_FEEDBACK_HANDLER_TAG";
    private ServiceHandlerManager<AisleFeedbackFragmentActivity> handlerManager;

    @Inject AnalyticsManager analyticsManager;

    public static Intent buildIntent(Context context,
		ArrayList<ProductLocation> aisleLocations, EnrichedProduct product) {

        Intent intent = new Intent(context, AisleFeedbackFragmentActivity.class);

        // Reuses the fragment's argument keys, so the same names serve as both intent extras and
        // fragment arguments.
        intent.putParcelableArrayListExtra(
        		AisleFeedbackFragment.EXTRA_LOCATIONS, aisleLocations);
        intent.putExtra(AisleFeedbackFragment.EXTRA_PRODUCT, product);

		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideBottomNavigation();
        replaceDrawerIconWithBackButton();

        aisleLocations = getIntent().getParcelableArrayListExtra(
        	AisleFeedbackFragment.EXTRA_LOCATIONS);

        product = getIntent().getParcelableExtra(AisleFeedbackFragment.EXTRA_PRODUCT);


		// Assigned before showFragment, so it exists before the fragment can submit.
		handlerManager = getHandlerManager();

        showFragment();
		setTitle(R.string.multiple_shopping_feedback_title);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void showFragment() {
		// After recreation the fragment manager restores the fragment under "Primary", so this
		// check keeps its saved state instead of replacing it with a fresh one.
		Fragment frag = FragmentHelper.getFragmentByTag(this, "Primary");

		if (frag == null || ! (frag instanceof AisleFeedbackFragment)) {
		    FragmentHelper.replaceFragmentInActivity(this,
		        AisleFeedbackFragment.buildFragment(aisleLocations, product),
		        "Primary");
		}
    }

	@Override
	@NonNull
	public ApplicationNavigationItem getNavigationMenuSelection() {
		return ApplicationNavigationFactory.getApplicationNavigationItemById(19);
	}

    @Override
    public void sendAnalyticFeedbackEvent(
    	EnrichedProduct product, int cannotFindReasonIndex) {
	    // Builds a single-product feedback scenario from the product's categories, title and UPC;
	    // FeedbackAnalyticUtil turns the reason index into the analytics value.
	    analyticsManager.sendScenarioAnalytics(
            new SubmitFeedbackScenario(
                AnalyticsPageName.Products.CantFindItem.INSTANCE,
                Collections.singletonList(
                    new ProductValueBuilder.SubmitFeedbackProduct(
                        product.getCategoryIds(),
                        product.getCategoryNames(),
                        product.getDisplayTitle(),
                        product.getUpc()
                    )
                ),
                new FeedbackAnalyticUtil().getAnalyticFeedback(
                    cannotFindReasonIndex
                )
            )
        );

	}

	@Override
	public void onAisleFeedbackSubmit(String upc, String divisionNumber, String storeNumber, String aisleNumber, String feedback, String cannotFindReasonCode) {

		// The dialog is shown under the "ProgressDialog" tag, which hideProgressDialog uses to
		// find it again.
		showProgressDialog(R.string.multiple_shopping_list_aisle_location_feedback_progress);

		AisleFeedbackServiceListener aisleFeedbackServiceListener = new AisleFeedbackServiceListener();

		// A new listener is created for each submit; it holds no activity reference and receives
		// the activity as a callback argument instead.
		startService(AisleLocationFeedbackIntentService.getFeedbackIntent(this, handlerManager.getServiceHandler(AISLE_FEEDBACK_HANDLER_TAG, aisleFeedbackServiceListener), upc, divisionNumber, storeNumber, aisleNumber, feedback, cannotFindReasonCode));
	}

	/**
     * Show the progress dialog while the feedback is being submitted
     * 
     */
    protected void showProgressDialog(int resId) {
        ProgressDialogFragment progress = ProgressDialogFragment
            .buildProgressDialogFragment(resId, false);
        progress.show(getSupportFragmentManager(), "ProgressDialog");
    }

    /**
     * Dismiss the progress dialog, if it is showing
     * 
     */
    protected void hideProgressDialog() {
        // Looked up by tag rather than kept in a field, so a dialog restored after recreation is
        // still found; null means none is showing.
        DialogFragment progress =
            (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag(
                "ProgressDialog");
        if (progress != null) {
            progress.dismiss();
        }
    }

    /**
     * Listener for getting the response callback from the aisle feedback service call.
     * Shows the appropriate response message and finishes this activity on success.
     * 
     */
    static class AisleFeedbackServiceListener 
        implements ServiceHandlerListener<AisleFeedbackFragmentActivity> {
        @Override
        public void onSuccess(final AisleFeedbackFragmentActivity activity, final Bundle extras) {
            
            activity.hideProgressDialog();

            GUIUtil.displayMessage(activity,
                R.string.multiple_shopping_list_aisle_location_feedback_success);
            // Finishing happens only here, after the dialog is hidden and the success message is
            // shown.
            activity.finish();
        }

        @Override
        public void onError(final AisleFeedbackFragmentActivity activity, final String errorMessage) {
            activity.hideProgressDialog();
            
            // The service's error text is ignored in favour of a generic message, and the activity
            // stays open so the user can submit again.
            GUIUtil.displayMessage(activity, R.string.http_response_error);
        }

        /**
         * No further work is done after either callback.
         */
        @Override
        public void onAfterHandleMessage(final AisleFeedbackFragmentActivity activity, final Bundle data) {

        }
    }
}
