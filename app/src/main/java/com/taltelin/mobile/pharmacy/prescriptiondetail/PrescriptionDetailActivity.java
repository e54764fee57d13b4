/*
 * Shows the details of one prescription. The static builders put the patient number, the
 * prescription number and a feature label into an Intent. onCreate reads the label, attaches a
 * refill or history fragment, and on a fresh start runs PrescriptionDetailIntentService through a
 * ServiceHandler from the handler manager. The listener gets the activity back as callingContext,
 * hides the progress dialog, and passes the parcelled response to the fragment or shows an error.
 * Each lifecycle override calls the Dynatrace Callback before calling super.
 */
package com.taltelin.mobile.pharmacy.prescriptiondetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dynatrace.android.callback.Callback;
import com.taltelin.mobile.R;
import com.taltelin.mobile.fragments.common.FragmentHelper;
import com.taltelin.mobile.pharmacy.BasePharmacyFragmentActivity;
import com.taltelin.mobile.pharmacy.domain.prescriptiondetail.PrescriptionDetailResponse;
import com.taltelin.mobile.pharmacy.service.is.PrescriptionDetailIntentService;
import com.taltelin.mobile.service.ServiceHandler;
import com.taltelin.mobile.service.ServiceHandlerListener;
import com.taltelin.mobile.service.ServiceHandlerManager;
import com.taltelin.mobile.ui.util.GUIUtil;
import com.taltelin.mobile.util.log.Log;

/**
 * Activity to display prescription details for Refill or History.
 */
public class PrescriptionDetailActivity extends
		BasePharmacyFragmentActivity {
	private static final String EXTRA_ANALYTICS_FEATURE = "EXTRA_ANALYTICS_FEATURE";
	private static final String LOG_TAG = "PrescriptionDetailActivity";
	private static final String EXTRA_PATIENT_NUMBER = "EXTRA_PATIENT_NUMBER";
	private static final String EXTRA_PRESCRIPTION_NUMBER = "EXTRA_PRESCRIPTION_NUMBER";
	
	/**
	 * Static, so it is shared by every instance of this activity: the most recent onCreate sets
	 * it, and loadFragment reads it.
	 */
	private static String featureName;
	private PrescriptionDetailFragment prescriptionDetailFragment;
	private ServiceHandlerManager<PrescriptionDetailActivity> handlerManager;

	public static Intent buildIntentForRefills(final Context context, final String patientNumber, String prescriptionNumber) {
		Intent intent = new Intent(context, PrescriptionDetailActivity.class);
		intent.putExtra(EXTRA_PATIENT_NUMBER, patientNumber);
		intent.putExtra(EXTRA_PRESCRIPTION_NUMBER, prescriptionNumber);
		// This label must match the "refills" comparison in loadFragment; any other value,
		// including the history label, gets the history fragment.
		intent.putExtra(EXTRA_ANALYTICS_FEATURE, "refills");
		return intent;
	}
	
	public static Intent buildIntentForHistory(final Context context, final String patientNumber, String prescriptionNumber) {
		Intent intent = new Intent(context, PrescriptionDetailActivity.class);
		intent.putExtra(EXTRA_PATIENT_NUMBER, patientNumber);
		intent.putExtra(EXTRA_PRESCRIPTION_NUMBER, prescriptionNumber);
		intent.putExtra(EXTRA_ANALYTICS_FEATURE, "prescription history");
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Callback.onCreate(this);
		super.onCreate(savedInstanceState);
		
		// Must be set before startPrescriptionDetailsService, which gets its ServiceHandler from
		// this manager.
		handlerManager = getHandlerManager();
		
        setTitle(R.string.action_bar_pharmacy_prescription_details);

		// The label comes from buildIntentForRefills or buildIntentForHistory and decides which
		// fragment loadFragment creates.
		featureName = getIntent().getExtras().getString(EXTRA_ANALYTICS_FEATURE);
		Log.v(LOG_TAG, "onCreate processing featureName <" + featureName + ">");
		loadFragment();

		// The request is sent only on first creation. When the activity is recreated from saved
		// state, the fragment found by tag is reused and no second request is sent.
		if (savedInstanceState == null) {
			startPrescriptionDetailsService(getIntent());
		}
	}
	
	@Override
	public String getFragmentAnalyticsFeatureName() {
		return null;
	}
	
	private void loadFragment() {
		prescriptionDetailFragment = (PrescriptionDetailFragment) FragmentHelper
				.getFragmentByTag(this, "Primary");
		// Looking the fragment up by the "Primary" tag first stops a second fragment from being
		// added when the framework has already restored one.
		if (prescriptionDetailFragment == null) {
			if (featureName.equals("refills")) {
				prescriptionDetailFragment = PrescriptionDetailFragment.buildFragmentForRefills();
			} else {
				// Default to history feature
				prescriptionDetailFragment = PrescriptionDetailFragment.buildFragmentForHistory();
			}
			FragmentHelper.addFragmentToActivity(this,
					prescriptionDetailFragment, "Primary");
		}
	}

	private void startPrescriptionDetailsService(Intent intent) {
			// Obtain the IntentExtras
			String patientNumber = intent.getStringExtra(EXTRA_PATIENT_NUMBER);
			String prescriptionNumber = intent.getStringExtra(EXTRA_PRESCRIPTION_NUMBER);
			
			// Call the Prescription Detail Service
			PrescriptionDetailServiceListener handlerListener = new PrescriptionDetailServiceListener();
			// The listener is a static nested class with no field for the activity; it reaches the
			// activity only through the callingContext argument that the handler passes to it.
			ServiceHandler serviceHandler = handlerManager.getServiceHandler(
					"PrescriptionDetailIntentService", handlerListener);

			// Show Progress Dialog
			showProgressDialog(R.string.pharmacy_prescription_details_loading);

			Intent prescriptionDetailWebServiceIntent = PrescriptionDetailIntentService
					.createPrescriptionDetailIntentService(this, serviceHandler, patientNumber, prescriptionNumber);

			startService(prescriptionDetailWebServiceIntent);
	}

	static class PrescriptionDetailServiceListener implements
			ServiceHandlerListener<PrescriptionDetailActivity> {

		@Override
		public void onSuccess(PrescriptionDetailActivity callingContext,
				Bundle data) {

			// Retrieve the data
			PrescriptionDetailResponse prescriptionDetailResponse = data
					.getParcelable("EXTRA_PRESCRIPTION_DETAILS");

			// Hide Progress Dialog
			callingContext.hideProgressDialog();

			// The parcel may be missing and this value may be null; handleSuccessfulResponse then
			// shows the error message. The login expiry reset on the next line runs in either
			// case.
			callingContext
					.handleSuccessfulResponse(prescriptionDetailResponse);
			callingContext.getPharmacyUserRepo().resetLoginExpireTime();

		}

		@Override
		public void onAfterHandleMessage(PrescriptionDetailActivity callingContext,
				Bundle data) {

		}

		@Override
		public void onError(PrescriptionDetailActivity callingContext,
				String errorMessage) {

			// Hide Progress Dialog
			callingContext.hideProgressDialog();

			// Display Error Message
			GUIUtil.displayMessage(callingContext,
					R.string.http_response_error);
		}

	}

	private void handleSuccessfulResponse(PrescriptionDetailResponse prescriptionDetailResponse) {
		// A null response gets the same http_response_error message as onError, so a reply with no
		// data looks the same as a failed call.
		if (prescriptionDetailResponse != null ) {
			prescriptionDetailFragment.setPrescriptionDetails(prescriptionDetailResponse);
		} else {
			// Invalid Response
			GUIUtil.displayMessage(this,
					R.string.http_response_error);
		}
	}
	
	@Override
	protected void onResume() {
		Callback.onResume(this);
		super.onResume();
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
