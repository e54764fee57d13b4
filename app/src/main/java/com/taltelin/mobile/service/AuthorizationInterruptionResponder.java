/*
 * Reacts to lost authorization by clearing local sign-in state and sending the user back to the
 * home screen. Each public method first checks the relevant session. It then signs out through
 * UserPreferences or the pharmacy repository, and either starts HomeActivity or notifies the
 * current pharmacy activity. The class keeps no state, so one instance can serve any number of
 * calls.
 */
package com.taltelin.mobile.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.domain.UserPreferences;
import com.taltelin.mobile.home.HomeActivity;
import com.taltelin.mobile.pharmacy.BasePharmacyFragmentActivity;
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserRepo;
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserUtil;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;

import javax.inject.Inject;

public class AuthorizationInterruptionResponder {

        @Inject
        public AuthorizationInterruptionResponder() {}

	/**
	 * Only an authenticated user is signed out and sent to sign-in; once signed out, later
	 * revocations do nothing.
	 */
	public void onAuthorizationRevoked(@NonNull TaltelinContext kontext){
		TaltelinUserManagerComponent taltelinUserManagerComponent = kontext.getComponent(TaltelinUserManagerComponent.class);
		if (taltelinUserManagerComponent.isAuthenticated()) {
			UserPreferences.signout(kontext);
			requestSignIn(kontext);
		}
	}

	/**
	 * The password-reset screen is requested in both branches; authentication only decides whether
	 * local sign-out happens first.
	 */
	public void onAccountReset(@NonNull TaltelinContext kontext){
        TaltelinUserManagerComponent taltelinUserManagerComponent = kontext.getComponent(TaltelinUserManagerComponent.class);
        if (taltelinUserManagerComponent.isAuthenticated()) {
            UserPreferences.signout(kontext);
            requestSignInWithPasswordReset(kontext.getApplicationContext());
        } else {
            requestSignInWithPasswordReset(kontext.getApplicationContext());
        }
    }

    public void onAuthorizationPharmacyRevoked(Activity context,
                                               TaltelinContext kontext) {
        PharmacyUserRepo pharmacyUserRepo = PharmacyUserUtil
                .getPharmacyUserRepo(kontext);
        // A null activity skips the whole branch, so the pharmacy sign-out does not happen either.
        if (pharmacyUserRepo.isUserPharmacySignedIn() && null != context) {
            pharmacyUserRepo.signOutOfPharmacy();
            if (context instanceof BasePharmacyFragmentActivity) {
                BasePharmacyFragmentActivity pharmacyActivity = (BasePharmacyFragmentActivity) context;
                pharmacyActivity.pharmacySignOnNotification();
            }
        }
    }

    private void requestSignIn(TaltelinContext kontext){
		// Both building and starting the intent use the application context, so no visible
		// activity is needed; markForceSignOut must run before startActivity for its mark to
		// travel with the intent.
		Intent startApp = HomeActivity.Companion.buildHomeActivityIntent(kontext.getApplicationContext());
		HomeActivity.Companion.markForceSignOut(startApp);
		kontext.getApplicationContext().startActivity(startApp);
	}

	private void requestSignInWithPasswordReset(Context context){
        context.startActivity(HomeActivity.Companion.buildHomeActivityIntentWithAccountReset(context));
    }
}
