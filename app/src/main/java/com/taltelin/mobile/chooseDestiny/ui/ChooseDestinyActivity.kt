/*
 * Runs a multi-step loyalty card flow inside one activity. The activity-scoped
 * ChooseDestinyViewModel publishes the current ChooseDestinyView, and observeAll sends each value
 * to handleChooseDestinyView. That method swaps the matching fragment into
 * R.id.choose_destiny_content and sets the title. On a fresh start, onCreate picks the first
 * screen from the optional DEFAULT_VIEW extra that buildChooseDestinyActivity puts on the intent.
 * The same view model also emits progress messages: a non-blank message shows a progress dialog
 * and a null or blank one dismisses it.
 */
package com.taltelin.mobile.chooseDestiny.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.addressbook.ui.AddressEntryFragment
import com.taltelin.mobile.chooseDestiny.domain.ChooseDestinyView
import com.taltelin.mobile.customer.profile.model.AddressEntity
import com.taltelin.mobile.customer.profile.model.toLegacyAddress
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity
import com.taltelin.mobile.ui.dialog.ProgressDialogFragment
import com.taltelin.mobile.ui.util.GUIUtil
import javax.inject.Inject

/**
 * An entry point for choose destiny
 */
class ChooseDestinyActivity : AbstractMenuFragmentActivity() {

    /**
     * The viewModels delegate builds the view model lazily from this factory, so the factory has
     * to be injected before viewModel is first read in onCreate.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * ChooseDestinyFragment gets this same instance through activityViewModels, so its
     * switchScreen calls reach the observers registered here.
     */
    private val viewModel: ChooseDestinyViewModel by viewModels { viewModelFactory }

    /**
     * Keeps the latest progress dialog so that a new message or a blank one can dismiss it.
     */
    private var progressDialog: ProgressDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeAll()

        // The view model outlives recreation and LiveData redelivers its current screen to the new
        // observer, so switching again here would reset the flow back to its first screen.
        if (savedInstanceState == null) {
            // A missing extra opens the choice screen, REGISTER_CARD opens PhysicalCard directly
            // and CREATE_CARD opens VirtualCard directly.
            if (defaultView == null) {
                viewModel.switchScreen(ChooseDestinyView.Initial)
            } else if (defaultView == DefaultView.REGISTER_CARD) {
                viewModel.switchScreen(ChooseDestinyView.PhysicalCard)
            } else if (defaultView == DefaultView.CREATE_CARD) {
                viewModel.switchScreen(ChooseDestinyView.VirtualCard)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar home button is routed through onBackPressed, so it pops the fragment back
        // stack exactly like the system back button.
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        } else {
            // Handle all other ids
            return super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // Hides the keyboard first so it does not stay open over the screen being returned to.
        GUIUtil.hideSoftKeyboard(currentFocus)
        super.onBackPressed()
    }

    override fun getLayoutId(): Int = R.layout.choose_destiny_activity
    /**
     * Read from the intent on each access; it is null when buildIntent was used or no value was
     * passed.
     */
    private val defaultView: DefaultView?
        get() = intent.getSerializableExtra(DEFAULT_VIEW) as DefaultView?

    private fun observeAll() {
        viewModel.showProgressDialogLiveData.observe(
            this,
            object : Observer<String?> {
                override fun onChanged(message: String?) {
                    // A null, empty or whitespace-only message all hide the dialog.
                    if (message.isNullOrBlank()) {
                        hideProgressDialogFragment()
                    } else {
                        showProgressDialogFragment(message)
                    }
                }
            }
        )
        viewModel.loyaltyCardView.observe(
            this,
            object : Observer<ChooseDestinyView> {
                override fun onChanged(loyaltyCardView: ChooseDestinyView) {
                    handleChooseDestinyView(loyaltyCardView)
                }
            }
        )
    }

    private fun handleChooseDestinyView(currentView: ChooseDestinyView) {
        GUIUtil.hideSoftKeyboard(currentFocus)
        when {
            // Initial is committed without a back-stack entry, so back from it leaves the
            // activity, while every later screen is named on the back stack and back returns to
            // the one before.
            currentView == ChooseDestinyView.Initial -> {
                swapFragment(ChooseDestinyFragment.createFragment())
                updateLayout(viewModel.bannerizedLoyaltyCardTitle())
            }
            currentView == ChooseDestinyView.PhysicalCard -> {
                swapFragment(
                    PhysicalCardLinkFragment.createFragment(),
                    "PhysicalCardLinkFragment"
                )
                updateLayout(getString(R.string.link_card_title))
            }
            currentView == ChooseDestinyView.VirtualCard -> {
                swapFragment(
                    CreateVirtualCardFragment.createFragment(),
                    "CreateVirtualCardFragment"
                )
                updateLayout(getString(R.string.create_virtual_card_title))
            }
            // The add form is shown when there is no home address, otherwise the edit form
            // prefilled from it. updateLayout is not called here, so the previous title stays.
            currentView == ChooseDestinyView.Address -> {
                val homeAddress: AddressEntity? = viewModel.homeAddress
                if (homeAddress == null) {
                    swapFragment(
                        AddressEntryFragment.buildForAddAddress(),
                        "AddressEntryFragment"
                    )
                } else {
                    swapFragment(
                        AddressEntryFragment.buildForEditAddress(homeAddress.toLegacyAddress()),
                        "AddressEntryFragment"
                    )
                }
            }
            // Success is matched by type because it carries isVirtualCard, whereas the other
            // screens are compared by equality.
            currentView is ChooseDestinyView.Success -> {
                swapFragment(
                    LoyaltyLinkCompleteFragment.createFragment(currentView.isVirtualCard),
                    "LoyaltyLinkCompleteFragment"
                )
                updateLayout(getString(R.string.choose_destiny_success_title))
            }
        }
    }

    /**
     * addToBackStack is the back-stack entry name; null commits the replace without an entry.
     */
    private fun swapFragment(fragment: Fragment, addToBackStack: String? = null) {
        // The screen already shown, as the retained one after a rotation, is kept with its state.
        if (supportFragmentManager.findFragmentById(R.id.choose_destiny_content)?.javaClass == fragment.javaClass) return
        val transaction = supportFragmentManager
            .beginTransaction()
            .replace(R.id.choose_destiny_content, fragment, fragment.tag)
        if (addToBackStack != null) {
            transaction.addToBackStack(addToBackStack).commit()
        } else {
            transaction.commit()
        }
    }

    private fun updateLayout(title: String) {
        setTitle(title)
        replaceDrawerIconWithBackButton()
    }

    private fun showProgressDialogFragment(message: String) {
        // Any dialog still showing is dismissed before the field is overwritten, so two progress
        // dialogs are never left on screen at once.
        if (progressDialog?.dialog?.isShowing == true) {
            progressDialog?.dialog?.dismiss()
        }

        progressDialog = ProgressDialogFragment.buildProgressDialogFragment(message, true)
        progressDialog?.show(supportFragmentManager, "ProgressDialog")
    }

    private fun hideProgressDialogFragment() {
        // Only dismisses; the field still refers to the dismissed dialog until the next message
        // replaces it.
        if (progressDialog?.dialog?.isShowing == true) {
            progressDialog?.dialog?.dismiss()
        }
    }

    companion object {
        private const val DEFAULT_VIEW = "DEFAULT_VIEW"

        /**
         * No DEFAULT_VIEW extra is set, so this opens the Initial screen.
         */
        fun buildIntent(context: Context): Intent =
            Intent(context, ChooseDestinyActivity::class.java)

        @JvmStatic
        fun buildChooseDestinyActivity(context: Context?, defaultView: DefaultView? = null): Intent {
            val intent = Intent(context, ChooseDestinyActivity::class.java)
            intent.putExtra(DEFAULT_VIEW, defaultView)
            return intent
        }

        /**
         * Enums are Serializable, which lets the value travel as an intent extra and be cast back
         * in defaultView.
         */
        enum class DefaultView {
            REGISTER_CARD,
            CREATE_CARD
        }
    }
}
