package com.taltelin.mobile.addressbook.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.taltelin.mobile.addressbook.R
import com.taltelin.mobile.addressbook.util.OnBackPressListener
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.store.model.Address
import com.taltelin.mobile.ui.BaseActivity
import com.taltelin.mobile.ui.dialog.AlertDialogFragment
import com.taltelin.mobile.util.Pixels
import com.taltelin.mobile.util.SoftKeyboard
import com.taltelin.mobile.util.exhaustive
import javax.inject.Inject

/**
 * Activity to display Address Book
 * Can also be used to Select address from list
 */
class AddressBookActivity : BaseActivity(contentLayoutId = R.layout.activity_address_book) {

    @Inject
    lateinit var configurationComponent: ConfigurationComponent

    /**
     * Enum for possible actions when launching this Activity.
     * [VIEW] to see your address book.
     * [SELECT] to select an address from your address book.
     * [ADD] To add a new address.
     */
    enum class AddressAction {
        VIEW, SELECT, ADD
    }

    companion object {

        /**
         * The Bundle Key to display the [AddressAction].
         * Uses a [Serializable] so that you can easily cast to a [AddressAction] object when you
         * receive your arguments.
         */
        const val ACTION_KEY = "action"
        /**
         * This key is used both for the launch extra and for the saved instance state.
         */
        const val MODALITY_KEY = "withModality"
        private const val SELECTED_ADDRESS_KEY = "selected_address"
        private const val SELECTED_ADDRESS_MODALITY_KEY = "selected_address_modality"
        private const val SELECTED_MODALITY_KEY = "selected_modality"
        private const val SET_ACTIVE_MODALITY_KEY = "set_active_modality"

        /**
         * Build [Intent] to view address book
         */
        fun buildViewIntent(context: Context) =
            Intent(context, AddressBookActivity::class.java).apply {
                putExtra(ACTION_KEY, AddressAction.VIEW)
            }

        /**
         * Build [Intent] when user clicks new address button
         */
        fun buildAddNewAddressIntent(context: Context) =
            Intent(context, AddressBookActivity::class.java).apply {
                putExtra(ACTION_KEY, AddressAction.ADD)
            }

        /**
         * Build [Intent] when user selects to change address.
         * @param context The [Context] for launching the activity
         * @param modalityType The [ModalityType] of the address to select.
         * @param setActiveModality If true, a selected address without an available modality is not
         * returned; a dialog is shown instead.
         */
        @JvmStatic
        fun buildSelectAddressIntent(
            context: Context,
            modalityType: ModalityType? = null,
            setActiveModality: Boolean = true
        ) =
            Intent(context, AddressBookActivity::class.java).apply {
                putExtra(ACTION_KEY, AddressAction.SELECT)
                putExtra(MODALITY_KEY, modalityType)
                // The builder defaults this to true, but onCreate reads false when the extra is
                // absent, so view and add launches never show the no-modality dialog.
                putExtra(SET_ACTIVE_MODALITY_KEY, setActiveModality)
            }

        /**
         * Unpacks the optional selected address from the activity result bundle.
         */
        fun unpackAddress(intent: Intent): Address? =
            intent.getParcelableExtra(SELECTED_ADDRESS_KEY)

        /**
         * Unpacks the optional selected address and modality from the activity result bundle.
         */
        fun unpackAddressAndModality(intent: Intent): Pair<Address?, Modality?> {
            return Pair(
                intent.getParcelableExtra(SELECTED_ADDRESS_KEY),
                intent.getParcelableExtra(SELECTED_ADDRESS_MODALITY_KEY)
            )
        }
    }

    private val viewModel: AddressBookViewModel by viewModels { viewModelFactory }
    lateinit var action: AddressAction
    var modalityType: ModalityType? = null
    var setActiveModality = false

    /**
     * [ViewModelProvider.Factory] injected for creating the [AddressBookViewModel].
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            action = savedInstanceState.getSerializable(ACTION_KEY) as? AddressAction
                ?: AddressAction.VIEW
            modalityType = savedInstanceState.getSerializable(MODALITY_KEY) as? ModalityType
            setActiveModality = savedInstanceState.getBoolean(SET_ACTIVE_MODALITY_KEY, false)
        } else {
            // Saved state is read before the launch intent so a recreated activity keeps the
            // arguments it was started with. A missing or non-enum action falls back to VIEW.
            action = intent.getSerializableExtra(ACTION_KEY) as? AddressAction ?: AddressAction.VIEW
            // This stays null when the caller passed no modality type, as the view and add intents
            // do.
            modalityType = intent.getSerializableExtra(MODALITY_KEY) as ModalityType?
            setActiveModality = intent.getBooleanExtra(SET_ACTIVE_MODALITY_KEY, false)
        }

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        bindViewModel()
        // bindViewModel must run first so the view model has the action, modality type and flag
        // before it picks the starting screen.
        viewModel.navigateToDefaultView()

        viewModel.showMailingAddressState.observe(this, Observer<Boolean> { shouldShow ->
            val mailingAddressCard: CardView = findViewById(R.id.mailing_address_card)
            if (shouldShow) {
                mailingAddressCard.visibility = View.VISIBLE
            } else {
                mailingAddressCard.visibility = View.GONE
            }
        })

        //Without waiting for layout, we can't access measuredHeight. Attach a layout change listener if not already laid out
        val mailingAddressCard: CardView = findViewById(R.id.mailing_address_card)
        // measuredHeight is only valid after a layout pass. If the card is already measured, the
        // padding is set now; otherwise it waits for the first layout.
        if (ViewCompat.isLaidOut(mailingAddressCard) && !mailingAddressCard.isLayoutRequested) {
            // The list's bottom padding is the card height plus 16dp, so the last row can scroll
            // above the card. For example, a 120px card at density 2 gives 120 + 32 = 152px.
            viewModel.setRecyclerViewBottomPadding(
                findViewById<CardView>(R.id.mailing_address_card).measuredHeight +
                    Pixels.fromDp(applicationContext, 16).pixels)
        } else {
            mailingAddressCard.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself, so the padding is computed once from the first
                    // layout and later layout changes do not update it.
                    v.removeOnLayoutChangeListener(this)
                    viewModel.setRecyclerViewBottomPadding(
                        findViewById<CardView>(R.id.mailing_address_card).measuredHeight +
                            Pixels.fromDp(applicationContext, 16).pixels)
                }
            })
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // These keys match the ones read in onCreate; renaming one side loses the value on
        // recreation.
        outState.putSerializable(ACTION_KEY, action)
        outState.putSerializable(MODALITY_KEY, modalityType)
        outState.putBoolean(SET_ACTIVE_MODALITY_KEY, setActiveModality)
        super.onSaveInstanceState(outState)
    }

    override fun onBackPressed() {
        val containerView = findViewById<FrameLayout>(R.id.content_container)
        SoftKeyboard.hide(containerView)
        val fragment = supportFragmentManager.findFragmentById(R.id.content_container)
        // A fragment that returns true has handled back itself, for example by going back a step
        // inside the form. Otherwise the default back behaviour runs.
        if (fragment is OnBackPressListener) {
            if (!fragment.onBackPressed()) {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            // Up is routed through onBackPressed so fragments get the same chance to handle it as
            // the system back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Passes the launch arguments to the [AddressBookViewModel] and observes its
     * navigation and result events.
     */
    private fun bindViewModel() {
        viewModel.actionType = action
        viewModel.modalityType = modalityType
        viewModel.setActiveModality = setActiveModality
        viewModel.navigationEvents.observe(this@AddressBookActivity, Observer<AddressBookViewModel.AddressBookView> { showView ->
            val containerView = findViewById<FrameLayout>(R.id.content_container)
            // The keyboard is hidden before every screen change so it does not stay open over the
            // next fragment.
            SoftKeyboard.hide(containerView)
            when (showView) {
                AddressBookViewModel.AddressBookView.WelcomeView -> {
                    navigateToWelcomeView()
                }
                AddressBookViewModel.AddressBookView.AddAddressView -> {
                    navigateToAddAddress()
                }
                is AddressBookViewModel.AddressBookView.EditAddressView -> {
                    navigateToEditAddress(showView.address)
                }
                AddressBookViewModel.AddressBookView.AddressListView -> {
                    navigateToAddressList()
                }
            }.exhaustive
        })

        // A saved address is handled as a selection, which can finish the activity. A null result
        // means the save failed, and the user stays on the current screen with an error.
        viewModel.addressUpdatedResultLiveData.observe(this@AddressBookActivity, Observer<Address?> { savedAddress ->
            if (savedAddress != null) {
                viewModel.addressSelected(savedAddress)
            } else {
                Snackbar.make(
                    findViewById<FrameLayout>(R.id.content_container),
                    R.string.technical_difficulty_error,
                    Snackbar.LENGTH_LONG).show()
            }

        })

        viewModel.addressSelectedResult.observe(this@AddressBookActivity, Observer<AddressBookViewModel.AddressSelectedResult> { result ->
            addressSelected(result.address, result.modality)
        })
    }

    /**
     * Shows the address book welcome screen.
     */
    private fun navigateToWelcomeView() {
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.content_container, AddressBookWelcomeFragment())
            .commit()
    }

    /**
     * This should only be shown if the user is adding a new address. If the user is editing
     * an existing address, navigate the user to edit address instead.
     */
    private fun navigateToAddAddress() {
        findViewById<AppBarLayout>(R.id.app_bar).setExpanded(true)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.content_container, AddressEntryFragment.buildForAddAddress(), "AddressEntryFragment")
            .addToBackStack("AddressEntryFragment")
            .commit()
    }

    /**
     * This should only be shown if the user is editing an existing address. If the user is
     * creating a new address, navigate the user to add address instead.
     */
    private fun navigateToEditAddress(address: Address) {
        findViewById<AppBarLayout>(R.id.app_bar).setExpanded(true)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.content_container, AddressEntryFragment.buildForEditAddress(address), "AddressEntryFragment")
            .addToBackStack("AddressEntryFragment")
            .commit()
    }

    /**
     * Clears the back stack and shows the list of addresses.
     */
    private fun navigateToAddressList() {
        // Clearing every back stack entry first means back from the list leaves the activity
        // instead of returning to an entry form.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.content_container,
                AddressBookListFragment(),
                "AddressBookListFragment"
            )
            .commit()
    }

    private fun addressSelected(address: Address?, modality: Modality?) {
        val returnIntent = Intent()
        returnIntent.putExtra(SELECTED_ADDRESS_KEY, address)
        // The modality extras are only written when a modality exists, so unpackAddressAndModality
        // gives a null modality otherwise.
        if (modality != null) {
            returnIntent.putExtra(SELECTED_ADDRESS_MODALITY_KEY, modality)
            returnIntent.putExtra(SELECTED_MODALITY_KEY, modalityType)
        }
        // When an active modality is required and none is available, the activity stays open and
        // returns no result yet.
        if (setActiveModality && modality == null) {
            showNoModalityDialog()
        } else {
            setResult(Activity.RESULT_OK, returnIntent)
            finish()
        }
    }

    private fun showNoModalityDialog() {
        // Without a requested modality type there is no message to show. The activity then
        // finishes with RESULT_OK and no data, so unpackAddress returns null for the caller.
        modalityType?.let { modality ->
            val titleStringRes = if (modality == ModalityType.SHIP) {
                R.string.can_not_ship_dialog_title
            } else {
                R.string.can_not_deliver_dialog_title
            }
            val messageStringRes = if (modality == ModalityType.SHIP) {
                R.string.ship_not_available_store_not_available_pickup_not_available
            } else {
                R.string.delivery_not_available_store_not_available_pickup_not_available
            }
            AlertDialogFragment.alertDialogFragment(
                getString(R.string.common_ok),
                getString(messageStringRes)
            ).withTitle(
                getString(titleStringRes)
            ).build().show(supportFragmentManager, "AlertDialogWithListener")
        } ?: kotlin.run {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
