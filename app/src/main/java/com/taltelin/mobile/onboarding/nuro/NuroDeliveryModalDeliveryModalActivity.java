/*
 * Hosts NuroDeliveryModalDialogFragment as a plain embedded fragment inside a full-screen
 * activity, using the shared onboarding shell layout as its container.
 */
package com.taltelin.mobile.onboarding.nuro;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.taltelin.mobile.R;

public class NuroDeliveryModalDeliveryModalActivity extends AppCompatActivity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must contain com.taltelin.design.R.id.container, the target of the replace
		// below.
		setContentView(R.layout.activity_onboarding_shell);

		// Runs on every onCreate, including after recreation, so replace swaps out any restored
		// copy instead of stacking a second one.
		getSupportFragmentManager().beginTransaction()
			.replace(com.taltelin.design.R.id.container, NuroDeliveryModalDialogFragment.newInstance())
			.commit();
	}
}
