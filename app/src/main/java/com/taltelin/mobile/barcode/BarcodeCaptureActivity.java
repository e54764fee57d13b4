/*
 * Hosts a BarcodeCaptureFragment and turns its outcome into an activity result. A scan yields
 * RESULT_OK with the decoded contents and the format name as intent extras, while back navigation
 * or a missing intent yields RESULT_CANCELED. onCreate reads the mode and feature name from the
 * launching intent, then either adds a new fragment or reattaches itself as listener to one the
 * FragmentManager already holds; onDestroy detaches it again. Focus and camera keys are consumed.
 */
package com.taltelin.mobile.barcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;

import com.dynatrace.android.callback.Callback;
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity;
import com.taltelin.mobile.util.log.Log;
import com.owensmarket.mobile.R;

import me.dm7.barcodescanner.zbar.Result;

/**
 * Capture activity for reading bar codes.
 */
public abstract class BarcodeCaptureActivity extends AbstractMenuFragmentActivity
		implements BarcodeCaptureFragment.ScanResultListener {

	private static final String LOG_TAG = BarcodeCaptureActivity.class.getSimpleName();
	/**
	 * string extra used for the result of barcode scanner.
	 */
	public static final String EXTRA_RESULT = "EXTRA_RESULT";

	/**
	 * string extra used for the result format of barcode scanner.
	 */
	public static final String EXTRA_RESULT_FORMAT = "EXTRA_RESULT_FORMAT";

	/**
	 * request code for the capture activity.
	 */
	public static final int CAPTURE_ACTIVITY_REQUEST_CODE = 0xCA;

	BarcodeCaptureFragment barcodeCaptureFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		replaceDrawerIconWithBackButton();
		hideBottomNavigation();

		Intent intent = getIntent();

		if (intent == null) {
			Log.d(LOG_TAG, "Null Intent Finishing.");
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		}

		String mode = intent.getStringExtra(BarcodeCaptureFragment.EXTRA_MODE);
		String featureName = intent.getStringExtra(BarcodeCaptureFragment.EXTRA_FEATURE_NAME);

		FragmentManager manager = getSupportFragmentManager();

		// Looking the fragment up by tag first means a fragment restored after recreation is
		// reused rather than joined by a second one. The fragment holds its listener only weakly,
		// so the listener must be set again on the new activity.
		barcodeCaptureFragment = (BarcodeCaptureFragment) manager.findFragmentByTag(BarcodeCaptureFragment.FRAGMENT_TAG);
		if (barcodeCaptureFragment == null) {

			barcodeCaptureFragment =
					BarcodeCaptureFragment.buildBarcodeCaptureFragment(featureName, mode, this);

			manager.beginTransaction().replace(R.id.content_container, barcodeCaptureFragment,
					BarcodeCaptureFragment.FRAGMENT_TAG).commit();
		} else {
			barcodeCaptureFragment.setScanResultListener(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Clearing the listener stops a scan that arrives after destruction from calling back into
		// a finished activity.
		if (barcodeCaptureFragment != null) {
			barcodeCaptureFragment.setScanResultListener(null);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Callback.onOptionsItemSelected_ENTER(item);
		try {
			if (item.getItemId() == android.R.id.home) {
				onBackPressed();
				return true;
			}

			return super.onOptionsItemSelected(item);
		} finally {
			Callback.onOptionsItemSelected_EXIT();
		}
	}

	@Override
	public void onBackPressed() {
		// The toolbar home button also ends up here, so both the back and home paths report
		// RESULT_CANCELED.
		super.onBackPressed();
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		// BACK cancels the scan and closes the activity.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			setResult(Activity.RESULT_CANCELED);
			finish();
			return true;
		}

		if (KeyEvent.KEYCODE_FOCUS == keyCode || KeyEvent.KEYCODE_CAMERA == keyCode) {
			// Swallow focus and camera keys so they do nothing here.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onScanResult(Result result) {
		// EXTRA_RESULT_FORMAT holds the raw ZBar format name, such as EAN13, not the form that
		// mapFormatToCFICFormat produces (EAN_13).
		Intent intent = new Intent();
		intent.putExtra(EXTRA_RESULT, result.getContents());
		intent.putExtra(EXTRA_RESULT_FORMAT, result.getBarcodeFormat().getName());

		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
