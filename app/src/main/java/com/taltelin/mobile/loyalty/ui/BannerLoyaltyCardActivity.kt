/*
 * Hosts a loyalty card flow in one fragment container, with the screen chosen by the view model.
 * onCreate registers the observers, passes the barcode extra to the view model, and asks for the
 * Initial screen only on a fresh start. Each loyaltyCardView value makes handleLoyaltyCardView
 * pick a fragment for swapFragment and, for most screens, an action bar title. A nullable progress
 * message shows or dismisses one tracked progress dialog, and appBarTitle sets the title directly.
 * The companion's buildIntent packs the barcode value, with a format chosen by its length, into
 * the launch intent.
 */
package com.taltelin.mobile.loyalty.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.zxing.BarcodeFormat
import com.taltelin.mobile.R
import com.taltelin.mobile.addressbook.ui.AddressEntryFragment
import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.chooseDestiny.ui.ChooseDestinyActivity
import com.taltelin.mobile.customer.profile.model.toLegacyAddress
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity
import com.taltelin.mobile.myaccount.domain.MyAccountHost
import com.taltelin.mobile.myaccount.ui.MyAccountNameFragment
import com.taltelin.mobile.ui.dialog.ProgressDialogFragment
import com.taltelin.mobile.ui.util.GUIUtil
import javax.inject.Inject

class BannerLoyaltyCardActivity : AbstractMenuFragmentActivity(), MyAccountHost {

    private var progressDialog: ProgressDialogFragment? = null

    /**
     * Filled from the "ENCODE_DATA" extra in setCardInformation, then handed to the view model.
     */
    private lateinit var barcodeContents: String

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created lazily on first access with the injected factory, so viewModelFactory must be set
     * before observeAll first touches viewModel.
     */
    private val viewModel by viewModels<BannerLoyaltyCardViewModel> { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        observeAll()

        setCardInformation()
        // A recreated activity keeps the retained view model's screen.
        if (savedInstanceState == null) viewModel.switchScreen(BannerLoyaltyCardView.Initial)
    }

    private fun observeAll() {
        // A null message dismisses the tracked dialog; any string opens a new dialog showing that
        // text.
        viewModel.showProgressDialogsLiveData.observe(this, {
            if (it == null)
                hideProgressDialogFragment()
            else
                showProgressDialogFragment(it)
        })
        viewModel.loyaltyCardView.observe(this, {
            handleLoyaltyCardView(it)
        })
        viewModel.appBarTitle.observe(this, {
            updateLayout(it, false)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a cancelled result for REQUEST_LINK_LOYALTY_CARD closes this activity; every other
        // result goes to the superclass.
        if (requestCode == REQUEST_LINK_LOYALTY_CARD && resultCode == Activity.RESULT_CANCELED)
            finish()
        else
            super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The Up arrow is routed through onBackPressed, so it also hides the keyboard and pops the
        // fragment back stack.
        return if (item?.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The keyboard is hidden before the superclass pops the screen or finishes, while the
        // focused view still exists.
        GUIUtil.hideSoftKeyboard(currentFocus)
        super.onBackPressed()
    }

    /**
     * Initial is swapped in without a back stack name, so it stays the root and back from it
     * leaves the activity; every other screen is pushed under a name, so back returns to the
     * screen below.
     */
    private fun handleLoyaltyCardView(currentView: BannerLoyaltyCardView) {
        if (currentView == BannerLoyaltyCardView.Initial) {
            swapFragment(getLoyaltyCardFragment())
            updateLayout(R.string.loyalty_plus_card, false)
        } else if (currentView == BannerLoyaltyCardView.Details) {
            swapFragment(BannerLoyaltyCardDetailsFragment(), "BannerLoyaltyCardDetailsFragment")
            updateLayout(R.string.loyalty_card_details, false)
        } else if (currentView == BannerLoyaltyCardView.EditAltId) {
            swapFragment(EditAltIdFragment(), "EditAltIdFragment")
            updateLayout(R.string.actionbar_edit_alt_id, false)
        } else if (currentView == BannerLoyaltyCardView.AddAltId) {
            swapFragment(AddAltIdFragment(), "AddAltIdFragment")
            updateLayout(R.string.actionbar_add_alt_id, false)
        } else if (currentView == BannerLoyaltyCardView.Name) {
            swapFragment(MyAccountNameFragment(), "AccountNameFragment")
            updateLayout(R.string.action_bar_name_description, false)
        } else if (currentView == BannerLoyaltyCardView.Address) {
            // With a home address in the view model the entry form opens in edit mode for its
            // legacy form; when it returns null the form opens empty for adding. This branch
            // leaves the title unchanged.
            viewModel.homeAddressEntity()?.also {
                swapFragment(AddressEntryFragment.buildForEditAddress(it.toLegacyAddress()), "AddressEntryFragment")
            } ?: swapFragment(AddressEntryFragment.buildForAddAddress(), "AddressEntryFragment")
        }
    }

    private fun swapFragment(fragment: Fragment, addToBackStack: String? = null) {
        // The screen already shown, as the retained one after a rotation, is kept with its state.
        if (supportFragmentManager.findFragmentById(R.id.banner_loyalty_card_content)?.javaClass == fragment.javaClass) return
        // Replace removes the fragment currently in the container; the transaction joins the back
        // stack only when a name was passed.
        supportFragmentManager.beginTransaction().replace(R.id.banner_loyalty_card_content, fragment, fragment.tag)
                .apply {
                    addToBackStack?.also {
                        addToBackStack(addToBackStack)
                    }
                }
                .commit()
    }

    private fun updateLayout(actionBarDescription: Int, showNavigationDrawer: Boolean) {
        // The string resource is passed through BannerizeHelper with taltelinContext before it
        // becomes the title.
        title = BannerizeHelper.bannerize(getString(actionBarDescription), taltelinContext)

        // Every call in this class passes false, so the back arrow is shown rather than the drawer
        // icon.
        if (showNavigationDrawer)
            replaceBackButtonWithDrawerIcon()
        else
            replaceDrawerIconWithBackButton()
    }

    private fun getLoyaltyCardFragment(): BannerLoyaltyCardFragment {
        return BannerLoyaltyCardFragment.build()
    }

    private fun setCardInformation() {
        barcodeContents = intent.getStringExtra("ENCODE_DATA")
        viewModel.setBarCodeContents(barcodeContents)
    }

    /**
     * Shows [ProgressDialogFragment] with a given [message]
     */
    private fun showProgressDialogFragment(message: String) {
        // The builder may return null, in which case nothing is shown and progressDialog becomes
        // null. Each call overwrites the reference, so hideProgressDialogFragment dismisses only
        // the most recent dialog.
        progressDialog = ProgressDialogFragment.buildProgressDialogFragment(
                message,
                true
        )
                ?.apply {
                    show(
                            supportFragmentManager,
                            "ProgressDialog"
                    )
                }
    }

    /**
     * Hides the [ProgressDialogFragment]
     */
    private fun hideProgressDialogFragment() {
        progressDialog?.also {
            // The dialog fragment is dismissed even if its dialog has not been created yet.
            it.dismiss()
        }
    }

    override fun showLoadingDialog(isShow: Boolean) {
        // Not implemented
    }

    override fun getLayoutId(): Int = R.layout.banner_loyalty_card_activity

    companion object {
        /**
         * This overload returns the ChooseDestinyActivity intent rather than one for this
         * activity.
         */
        fun buildIntent(context: Context): Intent = ChooseDestinyActivity.buildIntent(context)

        fun buildIntent(context: Context, barCodeValue: String): Intent {
            return Intent(context, BannerLoyaltyCardActivity::class.java)
                    .putExtra("ENCODE_DATA", barCodeValue)
                    .putExtra("ENCODE_SHOW_CONTENTS", true)
                    .putExtra("ENCODE_TYPE", "TEXT_TYPE")
                    .apply {
                        // A 13-character value such as "4006381333931" gets EAN_13; any other
                        // length, for example 12 characters, gets UPC_A.
                        if (barCodeValue.length == 13) {
                            putExtra("ENCODE_FORMAT", BarcodeFormat.EAN_13.toString())
                        } else {
                            putExtra("ENCODE_FORMAT", BarcodeFormat.UPC_A.toString())
                        }
                    }
        }

        /**
         * Compared against the request code in onActivityResult to decide whether a cancel closes
         * this screen.
         */
        private const val REQUEST_LINK_LOYALTY_CARD: Int = 1
    }
}
