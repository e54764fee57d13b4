package com.taltelin.mobile.user.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinContextProvider;
import com.taltelin.mobile.customer.profile.util.CustomerProfileUtil;
import com.taltelin.mobile.customerprofile.service.ws.CustomerProfileWebServiceAdapter;
import com.taltelin.mobile.onboarding.push.PushNotificationsOnboardingHelper;
import com.taltelin.mobile.service.DetachableResultsReceiver;
import com.taltelin.mobile.user.domain.MappedGUID;
import com.taltelin.mobile.util.app.ApplicationException;

import dagger.android.DaggerIntentService;

import javax.inject.Inject;

/**
 * Service responsible for retrieving a mapped GUID into the push service from the Customer Profile
 * resource.
 */
public class MappedGUIDIntentService extends DaggerIntentService implements TaltelinContextProvider {
	/**
	 * Extras
	 */
	public static final String EXTRA_ACTION = "action";

	/**
	 * The action extra must equal this value exactly. A missing extra reads as -1 and is ignored.
	 */
	public static final int EXTRA_ACTION_MAPPED_GUID = 1;

	public static final int EXTRA_RESPONSE_CODE_MAPPED_GUID_SUCCESS = 100;

	public static final int EXTRA_RESPONSE_CODE_MAPPED_GUID_ERROR = 101;
	
	public static final String EXTRA_RESULT_RECEIVER = "resultsReceiver";

	public static final String EXTRA_EMAIL = "email";

	public static final String EXTRA_GUID = "guid";

	/**
	 * Constructor.
	 */
	public MappedGUIDIntentService() {
		super("MappedGUIDIntentService");
	}
	
	@Inject
	CustomerProfileWebServiceAdapter customerProfileWebServiceAdapter;

	/**
	 * The default implementation populates a bundle with EXTRA_ACTION =
	 * EXTRA_ACTION_MAPPED_GUID and the provided resultReceiver.
	 *
	 * @param context the context
	 * @param resultsReceiver
	 *            the results receiver
	 * @return an intent
	 */
	@NonNull
	public static Intent buildIntentForMappedGUID(@NonNull Context context,
			DetachableResultsReceiver resultsReceiver) {
		Intent intent = new Intent(context, MappedGUIDIntentService.class);
		intent.putExtra(EXTRA_ACTION, EXTRA_ACTION_MAPPED_GUID);
		intent.putExtra(EXTRA_RESULT_RECEIVER, resultsReceiver);
		return intent;
	}

	@Override
	protected void onHandleIntent(@Nullable Intent intent) {
		if (intent == null) {
			return;
		}

		// validate the action
		if (EXTRA_ACTION_MAPPED_GUID != intent.getIntExtra(EXTRA_ACTION, -1)) {
			return;
		}

		// get the handler to reply to
		ResultReceiver resultReceiver = intent
				.getParcelableExtra(EXTRA_RESULT_RECEIVER);
		
			try {
				// call the web service
				MappedGUID mappedGUID = customerProfileWebServiceAdapter
						.getMappedGUIDForCustomer(getTaltelinContext());
				
				// Success needs both a response and a non-null GUID. Anything else is reported the
				// same way as a thrown failure.
				if (mappedGUID!=null && mappedGUID.mappedGuid != null) {
					// A stored customer profile is required here. The email comes from it, not
					// from the web response.
					PushNotificationsOnboardingHelper
							.onMappedGUIDReceived(getTaltelinContext(),
									mappedGUID.mappedGuid,
									CustomerProfileUtil.getCustomerProfile(
											getTaltelinContext())
											.getEmailAddress());
					
					Bundle bundle = new Bundle();
					bundle.putString(EXTRA_EMAIL,CustomerProfileUtil.getCustomerProfile(
											getTaltelinContext())
											.getEmailAddress());
					bundle.putString(EXTRA_GUID, mappedGUID.mappedGuid);
					
					// The success bundle carries EXTRA_EMAIL and EXTRA_GUID under the result code
					// EXTRA_RESPONSE_CODE_MAPPED_GUID_SUCCESS.
					sendSuccessMessage(bundle, resultReceiver,
									EXTRA_RESPONSE_CODE_MAPPED_GUID_SUCCESS);
				} else {
					// On error the receiver is notified before the onboarding helper, whereas on
					// success the helper runs first.
					sendServiceErrorMessage(resultReceiver,
							EXTRA_RESPONSE_CODE_MAPPED_GUID_ERROR);

					PushNotificationsOnboardingHelper
							.onMappedGUIDError(getTaltelinContext());
				}
			} catch (ApplicationException e) {
				sendServiceErrorMessage(resultReceiver,
						EXTRA_RESPONSE_CODE_MAPPED_GUID_ERROR);

				PushNotificationsOnboardingHelper
						.onMappedGUIDError(getTaltelinContext());
			}
	}

	/**
	 * Sends a successful payload. This is called if there was no error from the
	 * caller
	 *
	 * @param bundle
	 *            the payload to send
	 * @param resultReceiver
	 *            the receiver
	 * @param successCode
	 *            the success code
	 */
	private void sendSuccessMessage(Bundle bundle,
			ResultReceiver resultReceiver, int successCode) {
		resultReceiver.send(successCode, bundle);
	}

	/**
	 * Sends a generic error message to the receiver.
	 *
	 * @param resultReceiver
	 *            the receiver
	 * @param errorCode
	 *            the error code
	 */
	private void sendServiceErrorMessage(ResultReceiver resultReceiver, int errorCode) {
		// The error payload is a fixed message under the key ERROR, whatever caused the failure.
		Bundle bundle = new Bundle();
		bundle.putString("ERROR",
				"We are experiencing technical difficulties. Please try to view this feature again in a few moments.");
		resultReceiver.send(errorCode, bundle);
	}

	@Override
	public TaltelinContext getTaltelinContext() {

		return ((TaltelinContextProvider) getApplication()).getTaltelinContext();

	}

}
