/*
 * Hosts the push notification onboarding fragment in a full activity and finishes when the
 * fragment reports a button press. onCreate inflates a shell layout and reuses a fragment already
 * registered under its tag, adding a new one only when none is found, so a recreated activity does
 * not stack a second copy. Every lifecycle override shown forwards to the Dynatrace Callback
 * before calling super.
 */
package com.taltelin.mobile.onboarding.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dynatrace.android.callback.Callback;
import com.taltelin.mobile.R;

/**
 * Host activity for onboarding against new push notifications.
 */
public class PushNotificationsOnboardingActivity extends AppCompatActivity implements
		PushNotificationsOnboardingDialogFragment.PushNotificationsOnboardingDialogFragmentHost {

	/**
	 * Hosted fragment, taken from the fragment manager by tag or newly created in onCreate.
	 */
	private PushNotificationsOnboardingDialogFragment mFragment;

	/**
	 * Create Intent
	 *
	 * @param pContext the context
	 * @return the intent
	 */
	public static Intent create(Context pContext) {
		return new Intent(pContext, PushNotificationsOnboardingActivity.class);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		Callback.onCreate(this);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_onboarding_shell);

		// After a configuration change the fragment manager restores the earlier fragment, so it
		// is looked up by tag before a new one is made.
		mFragment = (PushNotificationsOnboardingDialogFragment) getSupportFragmentManager()
				.findFragmentByTag(PushNotificationsOnboardingDialogFragment.FRAGMENT_TAG);

		if (mFragment == null) {
			mFragment = PushNotificationsOnboardingDialogFragment.create();
			getSupportFragmentManager().beginTransaction()
				.add(com.taltelin.design.R.id.container, mFragment, PushNotificationsOnboardingDialogFragment.FRAGMENT_TAG)
				.commit();
		}
	}

	@Override
	public void onButtonClicked() {
		// The fragment calls this instead of dismissing itself because it found this activity as
		// its host in onAttach, so the whole onboarding screen closes.
		finish();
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
	protected void onResume() {
		Callback.onResume(this);
		super.onResume();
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
