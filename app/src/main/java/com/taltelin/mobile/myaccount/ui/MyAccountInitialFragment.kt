package com.taltelin.mobile.myaccount.ui

import android.app.Dialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.addressbook.ui.AddressBookActivity
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent
import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.chooseDestiny.ui.ChooseDestinyActivity
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.customer.profile.model.ExpandedCustomerProfileEntity
import com.taltelin.mobile.domain.UserPreferences
import com.taltelin.mobile.fingerprint.FingerprintSigninManager
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.home.clicklist.ClickListManager
import com.taltelin.mobile.loyalty.ui.BannerLoyaltyCardActivity
import com.taltelin.mobile.myaccount.domain.MyAccountView
import com.taltelin.mobile.store.model.Store
import com.taltelin.mobile.ui.util.GUIUtil
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.user.ui.LoginToApplicationActivity
import com.taltelin.mobile.wallet.ui.CardManagementActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.my_account_initial_fragment.*

/**
 * This fragment is the main my account settings hub.  It only displays clickable cells and doesn't
 * handle any of the web calls directly.  That's taken care of with the viewmodel.
 *
 *
 */
class MyAccountInitialFragment : AbstractFragment() {

    @Inject
    internal lateinit var clickListManager: ClickListManager

    @Inject
    internal lateinit var configurationComponent: ConfigurationComponent

    @Inject
    internal lateinit var fingerprintSigninManager: FingerprintSigninManager

    @Inject
    internal lateinit var taltelinUserManagerComponent: TaltelinUserManagerComponent

    private lateinit var signIn: MenuItem
    private lateinit var signOut: MenuItem

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * This viewModel is created with the injected factory.  We're explicitly defining it here because we
     * want this viewmodel to be associated with the activity's owner.
     */
    private val viewModel: MyAccountViewModel by activityViewModels { viewModelFactory }

    // Starts empty, so a shopper card tap before the first profile emission opens
    // ChooseDestinyActivity.
    private var loyaltyCardNumber: String? = ""

    /**
     * Lets this screen contribute to the options menu
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val googleSignInField = requireView().findViewById<TextView>(R.id.profile_google_sign_in_field)
        // Visibility is decided once when the view is created and is not updated by later profile
        // emissions.
        googleSignInField.setVisibility(if (viewModel.isGoogleSignInEnabled()) View.VISIBLE else View.GONE)
        setupListeners()
    }

    /**
     * This will setup the observer for the viewmodel.  It specifically interested in the result of the
     * viewmodels activeProfileLiveData.
     */
    private fun setupObservers() {
        // The observer is tied to the fragment rather than the view lifecycle and is re-added on
        // every resume. It relies on onPause clearing it to avoid duplicates.
        viewModel.activeProfileLiveData().observe(
            this,
            Observer {
                // This is updated even when signed out, and becomes null when the profile is null,
                // so the shopper card click falls back to ChooseDestinyActivity.
                loyaltyCardNumber = it?.loyaltyCardNumber
                // When not authenticated, the profile rows keep whatever text they already show.
                if (isAuth) {
                    val preferredStore = it?.preferredStore
                    handleNameView(it)
                    handlePhoneView(it)
                    handleEmailView(it)
                    handleEmailPrefField(it, preferredStore)
                    bannerizeViews()
                    setUserId(it)
                }
            }
        )
    }

    /**
     * This will setup all the listeners for the different edit rows in the fragment.
     */
    private fun setupListeners() {
        name_field.setOnClickListener {
            viewModel.switchScreen(MyAccountView.Name)
            viewModel.sendStartNavigationEvent("name")
        }
        phone_number_field.setOnClickListener {
            viewModel.switchScreen(MyAccountView.VerifyMobilePhoneNumber)
            viewModel.sendStartNavigationEvent("phone number")
        }
        shopper_card_field.setOnClickListener {
            // Both null and empty card numbers take the else branch.
            if (!loyaltyCardNumber.isNullOrEmpty()) {
                viewModel.sendShoppersCardAnalytics()
                startActivity(
                    BannerLoyaltyCardActivity.buildIntent(
                        requireContext(),
                        loyaltyCardNumber ?: ""
                    )
                )
            } else {
                // Null or empty card numbers send the user to choose a destination instead of
                // showing a card.
                startActivity(ChooseDestinyActivity.buildChooseDestinyActivity(activity))
            }
            viewModel.sendStartNavigationEvent("plus card")
        }
        payment_info_field.setOnClickListener {
            showNativeWallet()
        }
        email_field.setOnClickListener {
            viewModel.switchScreen(MyAccountView.EmailAddress)
            viewModel.sendStartNavigationEvent("email address")
        }
        password_field.setOnClickListener {
            viewModel.switchScreen(MyAccountView.ChangePassword)
            viewModel.sendStartNavigationEvent("change password")
        }
        fingerprint_field.setOnClickListener {
            startActivity(FingerprintSettingsActivity.buildIntent(context))
            viewModel.sendStartNavigationEvent("biometric sign in")
        }
        profile_google_sign_in_field.setOnClickListener {
            // Unlike the other rows, this loads social connections for the GoogleSignIn view
            // instead of calling switchScreen.
            viewModel.getSocialConnections(MyAccountView.GoogleSignIn)
            viewModel.startNavigateScenarioGoogleSignIn()
        }
        subscriptions_field.setOnClickListener {
            viewModel.switchScreen(MyAccountView.EmailPreferences)
            viewModel.sendStartNavigationEvent("email preferences")
        }
        sms_field.setOnClickListener {
            viewModel.switchScreen(MyAccountView.SmsPreferences)
            viewModel.sendStartNavigationEvent("text preferences")
        }
        settings_push_preferences.setOnClickListener {
            viewModel.switchScreen(MyAccountView.PushSettings)
            viewModel.sendStartNavigationEvent("push notification preferences")
        }
        settings_advertising_preferences.setOnClickListener {
            viewModel.switchScreen(MyAccountView.AdvertisingPreferences)
            viewModel.sendStartNavigationEvent("purchase-based advertising preferences")
        }
        address_book_field.setOnClickListener {
            navigateToAddressBook()
            viewModel.sendStartNavigationEvent("address book")
        }
    }

    private fun navigateToAddressBook() {
        startActivity(AddressBookActivity.buildViewIntent(requireContext()))
    }

    /**
     * Show the native wallet with the list of cards.
     */
    private fun showNativeWallet() {
        startActivity(
            CardManagementActivity.Args.toListCards(
                autoSaveCards = true,
                showGooglePay = false,
                fromWallet = true,
            ).intent(requireActivity())
        )
    }

    /**
     * Setup the observers and also ask the activity to re-call onPrepareOptionsMenu
     */
    override fun onResume() {
        super.onResume()
        setupObservers()
        handleFingerprintView()
        // Forces onPrepareOptionsMenu to run again, so sign-in/sign-out visibility reflects any
        // change made while away from this screen.
        requireActivity().invalidateOptionsMenu()
    }

    /**
     * Just remove all the observers from the list
     */
    override fun onPause() {
        super.onPause()
        // This removes every observer registered with this fragment as owner. Without it, each
        // onResume would stack another observer on the same LiveData.
        viewModel.activeProfileLiveData().removeObservers(this)
    }

    override fun getLayoutId() = R.layout.my_account_initial_fragment

    /**
     * Add the options for signing in and signing out
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.settings_authentication_menu, menu)
        signIn = menu.findItem(R.id.profileSignin)
        signOut = menu.findItem(R.id.profileSignout)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Show/Hide the signin/signout options based on if they are signed in or not.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        // signIn and signOut are assigned in onCreateOptionsMenu, which must run before this or
        // the lateinit access throws.
        signIn.isVisible = !isAuth
        signOut.isVisible = isAuth
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * Respond to the signin/out options differently.
     *
     * Show an alert when they press the signout.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            // Compares against the exact MenuItem instances captured in onCreateOptionsMenu.
            item == signOut -> {
                confirmSignOut()
                true
            }
            item == signIn -> {
                // The analytics details mark this sign-in as started from the My Account page.
                startActivity(LoginToApplicationActivity.IntentBuilder.builder(taltelinContext).withAnalyticsDetails(
                        SignInStartComponent.MyAccount,
                        AnalyticsPageName.Account.MyAccount
                    ).create()
                )
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private val isAuth: Boolean
        get() = taltelinUserManagerComponent.isAuthenticated

    /**
     * Checks to see if they can use fingerprint sign in then it shows/hides the fingerprint cell
     * accordingly.
     */
    private fun handleFingerprintView() =
        configurationComponent.isBootstrapFeatureEnabled(
            BootstrapFeatureWrapper.BootstrapFeature.FINGERPRINT_SIGN_IN
        )
            .let { fingerprintEnabled ->
                fingerprintEnabled && isAuth && fingerprintSigninManager.hasFingerprintScanner()
            }.also {
                // Visible only when the feature is enabled, the user is authenticated and a
                // scanner exists. The scanner is not queried if either earlier check is false.
                fingerprint_field.setVisibility(if (it) View.VISIBLE else View.GONE)
            }

    /**
     * Sets up the name view with a first and a last name if it is available.
     */
    private fun handleNameView(profile: ExpandedCustomerProfileEntity?) {
        // If either name is null or empty, the previous text stays in place.
        if (profile != null && !profile.firstName.isNullOrEmpty() && !profile.lastName.isNullOrEmpty()) {
            val name = "${profile.firstName} ${profile.lastName}"
            requireView().findViewById<TextView?>(R.id.profile_name)?.text = name
        }
    }

    /**
     * Sets up the phone field automatically formatted as well
     */
    private fun handlePhoneView(it: ExpandedCustomerProfileEntity?) {
        if (it != null) {
            // phoneNumber is true when the number is null or empty, and in that case the field is
            // cleared.
            val phoneNumber = it.mobilePhoneNumber.isNullOrEmpty() // just in case it comes back as null
            if (!phoneNumber) {
                requireView().findViewById<TextView?>(R.id.profile_phone_number)?.text =
                    transferToPhoneFormat(it.mobilePhoneNumber ?: "")
            } else {
                requireView().findViewById<TextView?>(R.id.profile_phone_number)?.text = ""
            }
        }
    }

    // Expects at least ten characters, or substring throws StringIndexOutOfBoundsException, and
    // anything past the tenth character is dropped. For example, "5135551234" becomes
    // "(513)-555-1234".
    private fun transferToPhoneFormat(phoneNumber: String) =
        buildString {
            append("(")
            append(phoneNumber.substring(0, 3))
            append(")-")
            append(phoneNumber.substring(3, 6))
            append("-")
            append(phoneNumber.substring(6, 10))
        }

    /**
     * Just set the email if it's availble
     */
    private fun handleEmailView(it: ExpandedCustomerProfileEntity?) {
        if (it != null) {
            // A null emailAddress is set as-is, and the TextView then shows no text.
            requireView().findViewById<TextView?>(R.id.profile_email)?.text = it.emailAddress
        }
    }

    /**
     * Show or hide the subscription field depending if they have a
     * storeNumber or a preferred store number
     */
    private fun handleEmailPrefField(
        it: ExpandedCustomerProfileEntity?,
        preferredStore: Store?
    ) =
        (null != preferredStore && preferredStore.storeNumber != null ||
                null != it?.preferredStoreNumber)
            .apply {
                GUIUtil.setVisible(subscriptions_field, this)
            }

    /**
     * Take a snapshot of the cell titles and put new bannerized titles in there
     */
    private fun bannerizeViews() {
        // The input is the label text currently shown, and this runs on every profile emission.
        requireView().findViewById<TextView?>(R.id.profile_shopping_card_label)?.text =
            BannerizeHelper.bannerize(
                profile_shopping_card_label.text.toString(),
                taltelinContext
            )
    }

    private fun setUserId(profile: ExpandedCustomerProfileEntity?) {
        if (profile != null) {
            profile.userId?.let {
                // Removes every brace anywhere in the id. For example, "{ab12}" becomes "ab12". A
                // null userId leaves the view model untouched.
                viewModel.setUserId(it.replace("{", "").replace("}", ""))
            }
        }
    }

    private fun confirmSignOut() {
        val dialog: Dialog = AlertDialog.Builder(requireActivity(), R.style.Theme_AlertDialog_Action)
            .setMessage(R.string.login_signout_confirmation)
            .setCancelable(false)
            .setPositiveButton(R.string.common_yes) { _, _ ->
                clickListManager.removeEarliestTimeSlot()
                viewModel.showProgressDialog(getString(R.string.my_account_sign_out_progress))
                // Runs between showing and hiding the progress dialog, before the view model moves
                // to the signed-out state.
                UserPreferences.signout(taltelinContext)
                viewModel.navigateToSignOutState()
                viewModel.hideProgressDialog()
            }
            .setNegativeButton(R.string.common_no) { dialogInterface, _ -> dialogInterface.cancel() }
            .create()
        dialog.show()
    }

    companion object {
        const val ANALYTICS_PLUS_CARD = "taltelin plus card"
    }
}
