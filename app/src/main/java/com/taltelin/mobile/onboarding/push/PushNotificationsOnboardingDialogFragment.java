/*
 * Shows the push notification opt-in prompt with a primary button for opting in and a secondary
 * one for not now or never, and relays clicks to the presenter, which calls back into this view.
 * Button text, tags and content descriptions come from a data model read from the inherited
 * dataLoader. The model is reloaded when a local broadcast arrives, and on resume if none is held
 * yet. Opting in starts an intent service for the mapped GUID, whose result arrives in
 * onReceiveResult; that registers with PushManager on result code 100 and then closes the prompt.
 * Closing goes through the host activity when one is attached, else the dialog dismisses itself.
 */
package com.taltelin.mobile.onboarding.push;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dynatrace.android.callback.Callback;
import com.taltelin.mobile.R;
import com.taltelin.mobile.onboarding.BaseOnboardingDialogFragment;
import com.taltelin.mobile.onboarding.model.OnboardingButtonData;
import com.taltelin.mobile.onboarding.model.PushNotificationsOnboardingDataModel;
import com.taltelin.mobile.push.impl.PushManager;
import com.taltelin.mobile.service.DetachableResultsReceiver;
import com.taltelin.mobile.user.service.MappedGUIDIntentService;

import javax.inject.Inject;

/**
 * The push notification onboarding dialog. Allows customers to opt in/out
 * of push notifications, and manages/caches their result.
 */
public class PushNotificationsOnboardingDialogFragment extends BaseOnboardingDialogFragment
		implements PushNotificationsOnboardingContract.View, DetachableResultsReceiver.Receiver {

	/**
	 * Tag used when adding this fragment to a FragmentManager
	 */
	public static final String FRAGMENT_TAG = "PushNotificationsOnboardingDialogFragment";

	/**
	 * Set only if the attaching activity implements the host interface; null means the fragment
	 * closes by dismissing itself.
	 */
	@Nullable
	PushNotificationsOnboardingDialogFragmentHost mHost;

	PushNotificationsOnboardingDataModel mDataModel;

	/**
	 * Attached in onViewCreated and detached in onDestroyView, so the presenter calls back into
	 * this view only while its views exist.
	 */
	@Inject
	PushNotificationsOnboardingContract.Presenter mPresenter;
	TextView mPrimaryButton;
	TextView mSecondaryButton;
	/**
	 * Carries the mapped GUID service result; created in onCreate, with this fragment set as its
	 * receiver only between onResume and onPause.
	 */
	DetachableResultsReceiver resultsReceiver;
	/**
	 * Reloads the model and buttons when the downloaded broadcast arrives, then lets the presenter
	 * switch the secondary text to never again if the count has reached three. Registered only
	 * while resumed.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			mDataModel = dataLoader.getPushNotificationsOnboardingModel();
			loadUI(mDataModel);
			mPresenter.handleSecondaryButtonText();
		}
	};

	/**
	 * Static factory method for push notification opt in/out modal
	 *
	 * @return returns this fragment
	 */
	public static PushNotificationsOnboardingDialogFragment create() {
		return new PushNotificationsOnboardingDialogFragment();
	}

	@Override
	public void onAttach(Activity pActivity) {
		super.onAttach(pActivity);

		if (pActivity instanceof PushNotificationsOnboardingDialogFragmentHost) {
			mHost = (PushNotificationsOnboardingDialogFragmentHost) pActivity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resultsReceiver = new DetachableResultsReceiver(new Handler());
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// The dialog is returned with its key listener set to null.
		dialog.setOnKeyListener(null);
		return dialog;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mPrimaryButton = (TextView) view.findViewById(R.id.onboarding_primary_button);
		mSecondaryButton = (TextView) view.findViewById(R.id.onboarding_secondary_button);
		mPrimaryButton.setOnClickListener(thisView -> onOnboardingButtonClick(thisView));
		mSecondaryButton.setOnClickListener(thisView -> onOnboardingButtonClick(thisView));
		// Attached before handleSecondaryButtonText below, since the presenter skips view
		// callbacks while no view is attached.
		mPresenter.attachView(this);
		mDataModel = dataLoader.getPushNotificationsOnboardingModel();
		loadUI(mDataModel);

		mPresenter.handleSecondaryButtonText();

	}

	/**
	 * Click handler wrapped with Dynatrace click tracking
	 */
	private void onOnboardingButtonClick(View clickedView) {
		Callback.onClick_ENTER(clickedView);
		try {
			leaveOnboarding(clickedView);
		}
		finally {
			Callback.onClick_EXIT();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Results from the GUID service reach onReceiveResult only while this is set; it is
		// cleared again in onPause.
		resultsReceiver.setReceiver(this);
		LocalBroadcastManager.getInstance(getContext())
			.registerReceiver(receiver, new IntentFilter("action_push_notifications_onboarding_downloaded"));
		// Reloads only when no model is held yet; normally onViewCreated has already loaded one.
		if (mDataModel == null) {
			mDataModel = dataLoader.getPushNotificationsOnboardingModel();
			loadUI(mDataModel);
			mPresenter.handleSecondaryButtonText();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		resultsReceiver.clearReceiver();
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
	}

	@Override
	public void onDestroyView() {
		mPresenter.detachView();
		super.onDestroyView();
	}

	@Override
	protected void loadActions(int loadIteration) {
		loadPrimaryButtons(loadIteration);
		loadSecondaryButtons(loadIteration);
	}

	private void loadPrimaryButtons(int loadIteration) {
		// An index past the end leaves that button unchanged. With two primary entries, iteration
		// 2 skips the primary button while the secondary one may still update.
		if (loadIteration < mDataModel.getPrimaryButtons().length) {
			OnboardingButtonData b = mDataModel.getPrimaryButtons()[loadIteration];
			mPrimaryButton.setText(b.getText());
			// The action is kept as the view tag, though leaveOnboarding routes clicks by view id.
			mPrimaryButton.setTag(b.getAction());
			mPrimaryButton.setContentDescription(b.getContentDescription());
		}
	}

	private void loadSecondaryButtons(int loadIteration) {
		if (loadIteration < mDataModel.getSecondaryButonsButtons().length) {
			OnboardingButtonData b = mDataModel.getSecondaryButonsButtons()[loadIteration];
			mSecondaryButton.setText(b.getText());
			mSecondaryButton.setTag(b.getAction());
			mSecondaryButton.setContentDescription(b.getContentDescription());
		}
	}

	/**
	 * Allows customers to opt in or out of push notifications
	 *
	 * @param pView view that is clicked
	 */
	public void leaveOnboarding(View pView) {
		// The primary id opts in and the secondary id opts out; any other id does nothing.
		switch (pView.getId()) {
			case R.id.onboarding_primary_button:
				mPresenter.registerForPush(true);
				break;
			case R.id.onboarding_secondary_button:
				mPresenter.registerForPush(false);
				break;
		}
	}

	@Override
	public void updatePrefsForNotNowOrNeverSelection() {
		// The dialog is closed before the presenter writes the not now or never preferences.
		dismissDialogOrFinishActivity();
		mPresenter.updatePrefsForNotNowOrNeverSelection();
	}

	@Override
	public void updateTextToNever() {
		// Called by the presenter once the prompt has been shown at least three times, replacing
		// the model's secondary text.
		mSecondaryButton.setText(getString(R.string.push_never_again));
		mSecondaryButton.setContentDescription(getString(R.string.push_never_again_content_description));
	}

	/**
	 * Call onto the intent service to get guid
	 */
	@Override
	public void getMappedGUID() {
		Intent intent = MappedGUIDIntentService.buildIntentForMappedGUID(getContext(),
			resultsReceiver);
		// The intent carries resultsReceiver, so the service's answer comes back to
		// onReceiveResult.
		getActivity().startService(intent);
	}

	/**
	 * Helper method for dismissing or finishing activity
	 */
	private void dismissDialogOrFinishActivity() {
		// A host takes precedence over dismiss, so the hosting activity is finished as a whole.
		if (mHost != null) {
			mHost.onButtonClicked();
		}
		else {
			dismiss();
		}
	}

	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		// Only result code 100 reads email and guid from the bundle and registers them with the
		// PushManager controller; any other code closes the prompt without registering.
		if (resultCode == 100) {
			String email = resultData.getString("email");
			String guid = resultData.getString("guid");
			PushManager.getControllerInstance()
				.register((Application) getTaltelinContext().getApplicationContext(),
					guid, email);
		}

		// Only dismiss modal after the mapped guid is returned from the intent service.
		dismissDialogOrFinishActivity();
	}

	@Override
	public String getAnalyticsPageName() {
		// No analytics page or feature name is reported for this dialog.
		return null;
	}

	@Override
	public String getAnalyticsFeatureName() {
		return null;
	}

	@Override
	public int actionLayout() {
		// Layout handed to the base class for the action area.
		return R.layout.onboarding_actions_default_primary_secondary;
	}

	/**
	 * Custom communication for our dialog to message to push notifications class
	 */
	interface PushNotificationsOnboardingDialogFragmentHost {
		/**
		 * Button has been clicked
		 */
		void onButtonClicked();
	}

}
