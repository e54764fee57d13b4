package com.taltelin.mobile.myaccount.ui

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.taltelin.mobile.R
import com.taltelin.mobile.oauth.service.OAuthService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Links the Google account info returned from the Google SDK.
 * If the account doesn't have an ID token to sign in with the authenticated
 * Google account, an error message is posted instead.
 *
 * @param account - The Google Account info from the Google SDK.
 */
internal suspend fun MyAccountViewModel.linkGoogleAccount(account: GoogleSignInAccount?) {
    // With no account or no ID token, no progress dialog is shown, so the error branch posts its
    // result without clearing one.
    account?.idToken?.let { googleToken ->
        progressDialogEvent.postValue(context.getString(R.string.google_sign_in_progress_dialog))
        // The sign-in call runs on the IO dispatcher; this function suspends until it returns.
        withContext(Dispatchers.IO) {
            // Missing email or names are sent as empty strings rather than null.
            oAuthService.signInWithGoogleSocialLink(
                    socialToken = googleToken,
                    emailAddress = account.email.orEmpty(),
                    firstName = account.givenName.orEmpty(),
                    lastName = account.familyName.orEmpty()
            )
        }.let {
            // Whatever result the service returns, success or error, is posted unchanged.
            googleSocialLinkResults.postValue(it)
            progressDialogEvent.postValue(null)
        }
    } ?: run {
        googleSocialLinkResults.postValue(
                OAuthService.GoogleSocialLinkResult.Error(
                        errorMessage = getTechnicalDifficultyMessage()
                )
        )
    }
}
