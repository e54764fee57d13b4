/*
 * Lets the signed-in user link or unlink a Google account to their profile through a single button
 * whose label and header text follow `viewModel.isAccountLinkedToGoogle`. `onViewCreated` builds a
 * Google sign-in client that asks for an ID token, profile and email. Linking starts the Google
 * sign-in activity, and `onActivityResult` accepts the returned account only when its email
 * matches the profile email. Link and unlink outcomes come back through view-model LiveData,
 * observed from `onStart` to `onStop`. Those observers flip the flag, redraw the UI and show a
 * snackbar. `emailAddress`, `headerText` and `googleSignInClient` are the state shared between
 * these paths.
 */
package com.taltelin.mobile.myaccount.ui

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.material.snackbar.Snackbar
import com.taltelin.design.components.KdsMessage
import com.taltelin.design.components.KdsSnackbar
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.banner.BannerizeHelper.bannerize
import com.taltelin.mobile.components.extensions.setNegativeButton
import com.taltelin.mobile.firebase.FirebaseProvider
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.myaccount.ui.MyAccountViewModel.GoogleUnlinkResult
import com.taltelin.mobile.oauth.service.OAuthService
import javax.inject.Inject

class MyAccountGoogleSignInFragment : AbstractFragment() {

    /**
     * Scoped to the hosting activity, so the linked flag and the result LiveData outlive this
     * fragment's view and are shared with other fragments of the same activity.
     */
    private val viewModel: MyAccountViewModel by activityViewModels { viewModelFactory }

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    internal lateinit var firebaseProvider: FirebaseProvider

    /**
     * Replaced on every active-profile emission. It is used both for the bold email in the linked
     * header and for the email match in `onActivityResult`.
     */
    private var emailAddress: String = "example@gmail.com"
    private lateinit var googleSignInClient: GoogleSignInClient
    /**
     * Must be set before `updateGoogleSignInUI(true)` reads it, or the lateinit access throws.
     * `initViews` builds it first for that reason.
     */
    private lateinit var headerText: Spanned

    /**
     * Called from `onStart` and undone in `onStop`, so results are handled only while the fragment
     * is started.
     */
    private fun observeAll() {
        viewModel.socialUnlinkResultLiveData.observe(
            viewLifecycleOwner,
            Observer { unlinkResult ->
                if (unlinkResult == GoogleUnlinkResult.Success) {
                    // Signs the Google client out after a successful unlink. The flag is then
                    // cleared before the UI redraw, which reads it.
                    googleSignInClient.signOut()
                    viewModel.isAccountLinkedToGoogle = false
                    updateGoogleSignInUI(viewModel.isAccountLinkedToGoogle)
                    viewModel.displayAlertUnlinkedSuccessScenario()
                    showKdsSnackbar(
                        bannerize(
                            resources.getString(R.string.google_account_unlinked_message),
                            taltelinContext
                        )
                    )
                } else if (unlinkResult == GoogleUnlinkResult.Failure) {
                    showKdsSnackbar(resources.getString(R.string.google_account_unlinking_error))
                }
            }
        )

        // `Success` is matched as a single value and the four failure types by `is`. Every failure
        // shows the same generic linking error.
        viewModel.googleSocialLinkResultsLiveData.observe(
            viewLifecycleOwner,
            Observer { result ->
                when (result) {
                    OAuthService.GoogleSocialLinkResult.Success -> {
                        viewModel.isAccountLinkedToGoogle = true
                        updateGoogleSignInUI(viewModel.isAccountLinkedToGoogle)
                        viewModel.displayAlertLinkedSuccessScenario()
                        showKdsSnackbar(
                            bannerize(
                                resources.getString(R.string.google_account_linked_message),
                                taltelinContext
                            )
                        )
                    }
                    is OAuthService.GoogleSocialLinkResult.AccountNotFound,
                    is OAuthService.GoogleSocialLinkResult.AccountFoundNotLinked,
                    is OAuthService.GoogleSocialLinkResult.GoogleLinkError,
                    is OAuthService.GoogleSocialLinkResult.Error -> {
                        showKdsSnackbar(
                            resources.getString(R.string.google_account_linking_error)
                        )
                    }
                }
            }
        )

        viewModel.activeProfileLiveData().observe(viewLifecycleOwner, Observer {
            // A null profile or email yields an empty string. A Google account email then matches
            // it only if that email is also empty.
            emailAddress = it?.emailAddress ?: ""
            // Rebuilds `headerText` so the linked header shows the new address.
            initViews()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sent from `onCreate` rather than `onViewCreated`, so recreating only the view does not
        // repeat the analytics event.
        viewModel.sendInitAppScenario(AnalyticsPageName.Account.GoogleSignIn)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setLinkUnlinkClickListener()
        // `requestIdToken` is what makes `account.idToken` non-null in `onActivityResult`.
        // `requestEmail` supplies the email used for the match check.
        val googleSignInOptions = GoogleSignInOptions.Builder(
            GoogleSignInOptions.DEFAULT_SIGN_IN
        )
            .requestIdToken(firebaseProvider.webClientId())
            .requestProfile()
            .requestEmail()
            .build()

        googleSignInClient = GoogleSignIn.getClient(
            requireActivity(),
            googleSignInOptions
        )
    }

    private fun initViews() {
        headerText = buildLinkedAccountHeaderText()
        updateGoogleSignInUI(viewModel.isAccountLinkedToGoogle)
    }

    override fun getLayoutId(): Int {
        return R.layout.my_account_google_sign_in
    }

    override fun onStart() {
        super.onStart()
        observeAll()
    }

    override fun onStop() {
        super.onStop()
        removeObservers()
    }

    private fun removeObservers() {
        // Clears the link and unlink results through the view model before detaching the three
        // observers registered in `observeAll`.
        viewModel.clearSocialLinkUnlinkLiveData()
        viewModel.socialUnlinkResultLiveData.removeObservers(viewLifecycleOwner)
        viewModel.googleSocialLinkResultsLiveData.removeObservers(viewLifecycleOwner)
        viewModel.activeProfileLiveData().removeObservers(viewLifecycleOwner)
    }

    private fun showKdsSnackbar(
        message: String
    ) {
        // Anchors a long snackbar with no action to the email-mismatch message view, so that view
        // must exist in the layout.
        KdsSnackbar(
            viewLifecycleOwner,
            requireView().findViewById<KdsMessage>(R.id.google_link_email_does_not_match),
            message,
            Snackbar.LENGTH_LONG
        ).noAction()
    }

    private fun buildLinkedAccountHeaderText(): Spanned {
        val headerText = String.format(
            resources.getString(R.string.google_linked_account_header_text),
            "<b>$emailAddress</b>"
        )
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(
                headerText,
                Html.FROM_HTML_MODE_LEGACY
            )
        } else {
            Html.fromHtml(
                headerText
            )
        }
    }

    /**
     * Formats the bannerized text with the bold Google email, then parses the HTML and returns
     * `toString()`, which drops the bold styling because the message label takes a plain String. A
     * null email gives "<b></b>", which parses to nothing.
     */
    private fun buildGoogleLinkNoAccountMatchMessage(googleEmailAddress: String?): String {
        val message = bannerize(
            resources.getString(R.string.google_link_no_account_match_message),
            taltelinContext
        )
        val messageWithEmails = String.format(
            message,
            "<b>${googleEmailAddress ?: ""}</b>"
        )

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(
                messageWithEmails,
                Html.FROM_HTML_MODE_LEGACY
            )
        } else {
            Html.fromHtml(
                messageWithEmails
            )
        }.toString()
    }

    /**
     * The linked state uses the cached `headerText` and the unlink label. The unlinked state uses
     * a bannerized generic header and the link label.
     */
    private fun updateGoogleSignInUI(accountIsLinked: Boolean) {
        if (accountIsLinked) {
            requireView().findViewById<TextView>(R.id.google_sign_in_header_text)
                .text = headerText
            requireView().findViewById<Button>(R.id.google_link_unlink_btn)
                .text = getString(R.string.unlink_account)
        } else if (!accountIsLinked) {
            requireView().findViewById<TextView>(R.id.google_sign_in_header_text)
                .text = bannerize(
                    resources.getString(R.string.google_unlinked_account_header_text),
                    taltelinContext
                )
            requireView().findViewById<Button>(R.id.google_link_unlink_btn)
                .text = getString(R.string.link_account)
        }
    }

    private fun buildUnlinkAlertDialog() {
        AlertDialog.Builder(context!!).apply {
            setTitle(R.string.unlink_account)
            setMessage(R.string.unlink_dialog_message)
            // Confirming records the analytics scenario and then asks the view model to unlink.
            // The outcome arrives later through `socialUnlinkResultLiveData`.
            setPositiveButton(R.string.unlink) { dialog, which ->
                viewModel.displayAlertUnlinkAccountScenario()
                viewModel.unlinkSocial()
            }
            setNegativeButton(R.string.unlink_dialog_cancel)
        }.create().show()
    }

    private fun linkGoogleAccount() {
        viewModel.startNavigateScenarioLinkAccount()
        googleSignInClient.signOut() // ensure not already signed in
        val intent = googleSignInClient.signInIntent
        // `FLAG_ACTIVITY_NO_HISTORY` keeps the sign-in activity out of the back stack once the
        // user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        // The result returns to `onActivityResult` under `REQUEST_CODE_GOOGLE_SIGN_IN`.
        startActivityForResult(intent, REQUEST_CODE_GOOGLE_SIGN_IN)
    }

    private fun setLinkUnlinkClickListener() {
        requireView().findViewById<Button>(R.id.google_link_unlink_btn)
            .setOnClickListener {
                // The same button either confirms an unlink or starts a link, depending on the
                // shared flag.
                if (viewModel.isAccountLinkedToGoogle) {
                    buildUnlinkAlertDialog()
                } else if (!viewModel.isAccountLinkedToGoogle) {
                    linkGoogleAccount()
                }
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes and any result other than `RESULT_OK`, such as a cancelled sign-in,
        // are ignored without feedback.
        if (requestCode == REQUEST_CODE_GOOGLE_SIGN_IN) {
            if (resultCode == Activity.RESULT_OK) {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                try {
                    // `getResult` throws `ApiException` when sign-in failed; the catch below shows
                    // the generic linking error.
                    val account = task.getResult(ApiException::class.java)
                    if (account != null && account.email?.equals(
                            emailAddress, ignoreCase = true
                        ) == true
                    ) {
                        // A matching sign-in hides any mismatch message left from an earlier
                        // attempt.
                        requireView().findViewById<KdsMessage>(R.id.google_link_email_does_not_match)
                            .gone()
                        // A link is attempted only with a non-null ID token. Success is reported
                        // later by the `googleSocialLinkResultsLiveData` observer, so this branch
                        // does nothing further.
                        if (account.idToken != null &&
                            viewModel.googleSocialLink(account) != null
                        ) {
                            // success
                        } else {
                            showKdsSnackbar(resources.getString(R.string.google_account_linking_error))
                        }
                    } else if (account?.email != null) {
                        // sign in with different email account than All Things Taltelin account
                        requireView().findViewById<KdsMessage>(R.id.google_link_email_does_not_match)
                            .setMessageLabel(buildGoogleLinkNoAccountMatchMessage(account.email))
                        // The mismatch message stays visible until a later matching sign-in hides
                        // it at the hide step above.
                        requireView().findViewById<KdsMessage>(R.id.google_link_email_does_not_match)
                            .visible()
                    } else {
                        // Reached when the account or its email is null.
                        showKdsSnackbar(resources.getString(R.string.google_account_linking_error))
                    }
                } catch (ae: ApiException) {
                    showKdsSnackbar(resources.getString(R.string.google_account_linking_error))
                }
            }
        }
    }

    companion object {
        /**
         * Only needs to equal the value checked in `onActivityResult`.
         */
        private const val REQUEST_CODE_GOOGLE_SIGN_IN = 71
    }
}
