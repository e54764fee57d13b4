/*
 * Loads an account's social connections through the user service, records whether the account
 * counts as linked to Google, and reports success or failure to observers, with a progress dialog
 * shown before the call and cleared by posting null in both outcomes.
 */
package com.taltelin.mobile.myaccount.ui

import com.taltelin.mobile.R
import com.taltelin.mobile.myaccount.domain.MyAccountView
import com.taltelin.mobile.user.service.UserService

/**
 * Fetches the social connections data for the specified account.
 */
internal suspend fun MyAccountViewModel.fetchSocialConnections(id: String, myAccountView: MyAccountView) {
    progressDialogEvent.postValue(context.getString(R.string.my_account_getting_social_connections))
    when (val result = userService.getSocialConnections(id)) {
        is UserService.SocialConnectionsResult.Success -> {
            val socialConnectionsResponse = result.socialConnectionsResponse
            // True only when the view is GoogleSignIn and the list contains "google"; for example,
            // connections ["google"] with any other view gives false.
            isAccountLinkedToGoogle = (
                socialConnectionsResponse.connections.isNotEmpty() &&
                        myAccountView == MyAccountView.GoogleSignIn &&
                        socialConnectionsResponse.connections.contains("google")
            )
            progressDialogEvent.postValue(null)
            // The Success result carries the caller's view, not the linked flag.
            socialConnectionsResult.postValue(MyAccountViewModel.SocialConnections.Success(myAccountView))
        }

        is UserService.SocialConnectionsResult.Failure -> {
            progressDialogEvent.postValue(null)
            socialConnectionsResult.postValue(
                MyAccountViewModel.SocialConnections.Failure(getTechnicalDifficultyMessage())
            )
        }
    }
}
