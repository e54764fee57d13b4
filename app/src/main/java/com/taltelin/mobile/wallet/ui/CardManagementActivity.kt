/*
 * Runs the card-management screen. It applies the launch Intent to the view model once, then
 * observes the view model's action and shows login, add, edit or the card list in response. Every
 * screen change goes through transition, which replaces the current fragment or pushes onto the
 * back stack depending on finishActivityAfterChange, and then refreshes the toolbar title, up icon
 * and accessibility announcement. The host callbacks hand the outcome back to the caller as result
 * extras and then finish with a slide animation. Args defines the Intent contract, and its writer
 * intent() and reader from() must stay in step.
 */
package com.taltelin.mobile.wallet.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.AppBarLayout
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.payment.data.PaymentCard
import com.taltelin.mobile.components.ActivityArgs
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity
import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.ui.util.AccessibilityUtil
import com.taltelin.mobile.user.ui.WalletLoginFragment
import com.taltelin.mobile.user.ui.WalletLoginFragment.Companion.NextStep
import com.taltelin.mobile.wallet.util.PaymentMethod
import com.taltelin.mobile.wallet.viewmodel.CardManagementViewModel
import javax.inject.Inject

/**
 * Hosts [SelectCardFragment] and [AddEditCardFragment].
 */
internal class CardManagementActivity :
    AbstractFragmentActivity(),
    CardManagementHost {

    /**
     * Must be set before viewModel is first read, because the delegate below builds the view model
     * from this factory on first access.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created lazily and scoped to this activity, so it outlives configuration changes along with
     * its action state.
     */
    private val viewModel: CardManagementViewModel by viewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.card_management)
        // The toolbar has to be installed before any updateActionBar call, because
        // cardManagementActionBar throws when there is no support action bar.
        setUpActionBar()
        observeAll()

        // Launch arguments are applied only on a fresh start. After recreation, the retained view
        // model and restored fragments already hold the state.
        if (savedInstanceState == null) {
            viewModel.initFromArgs(Args.from(intent))
        }
    }

    /**
     * Reads the title already set on the support action bar, so it must run after that title is
     * assigned, as updateActionBar does.
     */
    private fun announceScreenTitle() {
        val context = applicationContext
        val view = findViewById<Toolbar>(com.taltelin.mobile.ui.R.id.toolbar)
        AccessibilityUtil.announcementNow(context, view, supportActionBar?.title.toString())
    }

    private fun setUpActionBar() {
        val toolbar = findViewById<Toolbar>(com.taltelin.mobile.ui.R.id.toolbar)
        setSupportActionBar(toolbar)
        // The up affordance is shown and the app icon is hidden. The up indicator drawable is
        // swapped per screen in updateActionBar.
        cardManagementActionBar.setHomeButtonEnabled(true)
        cardManagementActionBar.setDisplayHomeAsUpEnabled(true)
        cardManagementActionBar.setDisplayShowHomeEnabled(false)
        // Restored fragments exist only after recreation. This matches the toolbar to the top one,
        // and it does nothing on a fresh launch where the list is empty.
        supportFragmentManager.fragments.lastOrNull()?.let { updateActionBar(it) }
    }

    /**
     * Throws IllegalStateException with this class name in the message when no action bar has been
     * installed.
     */
    private val cardManagementActionBar: ActionBar
        get() {
            return checkNotNull(supportActionBar) {
                "${CardManagementActivity::class.java.name} requires an ActionBar"
            }
        }

    private fun observeAll() {
        // Each action the view model emits picks the next screen. The finishActivityAfterChange
        // flag is forwarded so transition knows whether to replace or stack.
        viewModel.action.observe(this, Observer { action ->
            when (action) {
                CardManagementViewModel.Action.AddCard -> {
                    // Login is skipped when the flow comes from Taltelin Pay even if auth is
                    // required. Editing below ignores fromTaltelinPay and always asks for login when
                    // auth is required.
                    if (viewModel.requiresAuth && !viewModel.fromTaltelinPay) {
                        showLoginScreen(
                            NextStep.ADD,
                            viewModel.finishActivityAfterChange
                        )
                    } else {
                        // The view model's URL is passed explicitly here. showAddCardScreen would
                        // also fall back to it when given null.
                        showAddCardScreen(viewModel.finishActivityAfterChange, viewModel.addCardUrl)
                    }
                }

                // Unlike AddCard, this branch ignores fromTaltelinPay. The card id goes to the
                // login screen as well, so the EDIT next step knows which card to open.
                CardManagementViewModel.Action.EditCard -> {
                    if (viewModel.requiresAuth) {
                        showLoginScreen(
                            NextStep.EDIT,
                            viewModel.finishActivityAfterChange,
                            viewModel.cardIdToEdit
                        )
                    } else {
                        showEditCardScreen(
                            viewModel.cardIdToEdit,
                            viewModel.finishActivityAfterChange,
                            viewModel.editCardUrl
                        )
                    }
                }

                // All three cases replace the content with SelectCardFragment. Whether it acts as
                // a picker or a plain list is decided later from viewModel.areCardsSelectable.
                CardManagementViewModel.Action.SelectCard,
                CardManagementViewModel.Action.ListCard,
                null -> transitionToPaymentMethods()
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar up button is routed through onBackPressed, so up and system back share the
        // same fragment-specific handling.
        return if (item?.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // currentFragment uses last(), so this requires at least one fragment to be attached.
        // SelectCardFragment handles back entirely by itself, while add, edit and login reset the
        // view model's action and then let the activity pop.
        when (val currentFragment = currentFragment) {
            is SelectCardFragment -> currentFragment.onBackPressed()
            is AddEditCardFragment, is WalletLoginFragment -> {
                viewModel.onBackFromAddEditResetAction()
                super.onBackPressed()
            }

            else -> super.onBackPressed()
        }
        // Receives the fragment bound as the when subject, that is, the one that was on top when
        // back was pressed.
        updateActionBar(currentFragment)
    }

    fun finishActivity() {
        // The animation override is applied before finish() so it is used for this exit.
        overridePendingTransition(
            R.anim.pull_in_left,
            R.anim.push_out_right
        )
        finish()
    }

    /**
     * A null addCardUrl falls back to viewModel.addCardUrl. autoSaveCards is always taken from the
     * view model, not from the caller.
     */
    fun showAddCardScreen(
        finishActivityAfterwards: Boolean,
        addCardUrl: String? = null
    ) {
        transition(
            finishActivityAfterwards,
            AddEditCardFragment.Builder.buildForAdd(
                finishActivityAfterwards,
                viewModel.autoSaveCards,
                addCardUrl ?: viewModel.addCardUrl
            ),
            "AddEditCardFragment"
        )
    }

    /**
     * A null editCardUrl falls back to viewModel.editCardUrl. Add and edit share the same fragment
     * tag, so FragmentManager lookups cannot tell them apart by tag.
     */
    fun showEditCardScreen(
        cardId: String,
        finishActivityAfterwards: Boolean,
        editCardUrl: String? = null
    ) {
        transition(
            finishActivityAfterwards,
            AddEditCardFragment.Builder.buildForEdit(
                cardId,
                finishActivityAfterwards,
                editCardUrl ?: viewModel.editCardUrl
            ),
            "AddEditCardFragment"
        )
    }

    /**
     * nextStep and cardId are passed to the login fragment so it can continue to add or edit
     * afterwards. The tag check below makes repeated calls a no-op while one login fragment
     * exists.
     */
    private fun showLoginScreen(
        nextStep: NextStep?,
        finishActivityAfterwards: Boolean,
        cardId: String? = null
    ) {
        // Prevent the login Fragment from appearing multiple times at once
        if (supportFragmentManager.findFragmentByTag("WalletLoginFragment") == null) {
            transition(
                finishActivityAfterwards,
                WalletLoginFragment.build(nextStep, finishActivityAfterwards, cardId),
                "WalletLoginFragment"
            )
        }
    }

    /**
     * With a null cardId no result is set, so the caller gets the default cancelled result. For
     * example, ebtCard = true gives CARD_ADDED = false and EBT_CARD_SELECTED = true. With ebtCard
     * = false, CARD_ADDED is true.
     */
    override fun onNavigateBackFinishActivity(cardId: String?, ebtCard: Boolean) {
        cardId?.let {
            val intent = Intent()
                .putExtra("CARD_ADDED", !ebtCard)
                .putExtra("CARD_ID", it)
                .putExtra("EBT_CARD_SELECTED", ebtCard)
            setResult(Activity.RESULT_OK, intent)
        }
        finishActivity()
    }

    /**
     * Returns the chosen card along with whether the previously selected card was deleted during
     * this session, as tracked by the view model.
     */
    override fun onNavigateBackFinishActivity(card: PaymentCard) {
        setResult(
            Activity.RESULT_OK,
            Intent()
                .putExtra("CARD", card)
                .putExtra("SELECTED_CARD_DELETED", viewModel.selectedCardWasDeleted)
        )
        finishActivity()
    }

    /**
     * Used when the user picks a non-card payment method. Only that method is returned, with no
     * card or deletion extras.
     */
    override fun onNavigateBackFinishActivity(paymentMethod: PaymentMethod) {
        setResult(
            Activity.RESULT_OK,
            Intent().putExtra("OTHER_PAYMENT_METHOD", paymentMethod)
        )
        finishActivity()
    }

    /**
     * ALL_CARDS_DELETED is always true here. SELECTED_CARD_DELETED still comes from the view model
     * so the caller can clear its selection.
     */
    override fun onNavigateBackAllCardsDeletedFinishActivity() {
        setResult(
            Activity.RESULT_OK,
            Intent()
                .putExtra("ALL_CARDS_DELETED", true)
                .putExtra("SELECTED_CARD_DELETED", viewModel.selectedCardWasDeleted)
        )
        finishActivity()
    }

    private val currentFragment: Fragment
        get() {
            // The last attached fragment is treated as the visible one. last() throws
            // NoSuchElementException when no fragment is attached.
            return supportFragmentManager.fragments.last()
        }

    /**
     * The add and edit checks split the shared AddEditCardFragment by its isEditMode flag.
     */
    private fun isEditCardFragment(fragment: Fragment) =
        fragment is AddEditCardFragment && fragment.isEditMode()

    private fun isAddCardFragment(fragment: Fragment) =
        fragment is AddEditCardFragment && !fragment.isEditMode()

    /**
     * The list and select checks split SelectCardFragment by the view model's areCardsSelectable
     * flag, not by anything on the fragment.
     */
    private fun isListFragment(fragment: Fragment) =
        fragment is SelectCardFragment && !viewModel.areCardsSelectable

    private fun isSelectFragment(fragment: Fragment) =
        fragment is SelectCardFragment && viewModel.areCardsSelectable

    private fun updateActionBar(fragment: Fragment) {
        // Branches are tried in order and the first match wins. For example, a SelectCardFragment
        // with areCardsSelectable true gets the select_card_header title and a back arrow. A
        // WalletLoginFragment falls through to the last branch, which keeps the current title and
        // only resets the icon.
        val (title, iconId) = when {
            isEditCardFragment(fragment) -> (
                getString(R.string.payment_edit_card_title)
                    to
                    R.drawable.ic_baseline_close_white_24px
                )

            isAddCardFragment(fragment) -> (
                getString(R.string.payment_add_card_title)
                    to
                    R.drawable.ic_baseline_close_white_24px
                )

            isListFragment(fragment) -> (
                getString(R.string.action_bar_wallet_description)
                    to
                    R.drawable.ic_arrow_back
                )

            isSelectFragment(fragment) -> (
                getString(R.string.select_card_header)
                    to
                    R.drawable.ic_arrow_back
                )

            else -> (
                cardManagementActionBar.title
                    to
                    R.drawable.ic_arrow_back
                )
        }
        // Add and edit show a close icon while the other screens show a back arrow. The icon and
        // title are applied before the announcement reads the title.
        cardManagementActionBar.setHomeAsUpIndicator(iconId)
        cardManagementActionBar.title = title
        // Runs on every screen change, so accessibility users hear the new screen's title each
        // time.
        announceScreenTitle()
    }

    private fun transitionToPaymentMethods() {
        // Always replaces rather than stacks, so the card list becomes the base content regardless
        // of finishActivityAfterChange.
        transitionAndReplace(
            SelectCardFragment.create(),
            "SelectCardFragment"
        )
    }

    private fun transition(
        finishActivityAfterwards: Boolean,
        fragment: Fragment,
        tag: String
    ) {
        // Example: toAddCard sets finishActivityAfterChange to true, so the add screen replaces
        // the content. toSelectCard defaults it to false, so a later add or edit is pushed onto
        // the back stack above the list.
        if (finishActivityAfterwards) {
            transitionAndReplace(fragment, tag)
        } else {
            transitionAndStack(fragment, tag)
        }
    }

    private fun transitionAndReplace(
        newFragment: Fragment,
        tag: String
    ) {
        // Re-expands the collapsing app bar with animation so the new screen's toolbar and title
        // are visible.
        findViewById<AppBarLayout>(R.id.app_bar_layout)
            .setExpanded(true, true)
        FragmentHelper.replaceFragmentInActivity(
            this,
            newFragment,
            tag
        )
        // The toolbar is updated from the new fragment directly, without waiting for the fragment
        // manager to report it as the last fragment.
        updateActionBar(newFragment)
    }

    private fun transitionAndStack(
        newFragment: Fragment,
        tag: String
    ) {
        findViewById<AppBarLayout>(R.id.app_bar_layout)
            .setExpanded(true, true)
        // Pushes the fragment under its tag onto the back stack, so system back returns to the
        // screen beneath it.
        FragmentHelper.addNewFragmentToBackStack(
            com.owensmarket.mobile.R.id.content_container,
            supportFragmentManager,
            newFragment,
            tag
        )

        updateActionBar(newFragment)
    }

    /**
     * Carries every launch option for this activity. The factories in the companion fill only the
     * fields each flow needs and leave the rest at these defaults.
     */
    internal class Args @VisibleForTesting private constructor(
        /**
         * !!! If you change or add any property here, please also
         * check from(Intent) and intent() !!!
         */
        val cardAction: CardManagementViewModel.Action,
        val cardIdToEdit: String? = null,
        val showGooglePay: Boolean = false,
        val selectedOtherPaymentMethod: PaymentMethod? = null,
        val requiresAuth: Boolean = true,
        val autoSaveCards: Boolean = false,
        val finishActivityAfterChange: Boolean = false,
        val modalityType: ModalityType = ModalityType.PICKUP,
        val fromCheckout: Boolean = false,
        val fromTaltelinPay: Boolean = false,
        val fromWallet: Boolean = false,
        val includeEbtCard: Boolean = false,
        val addCardUrl: String? = null,
        val editCardUrl: String? = null,
        val selectedCardId: String? = null
    ) : ActivityArgs {
        /**
         * Writes every property under its own key, including nulls and defaults, so from() always
         * finds the Serializable extras it casts to non-null types.
         */
        override fun intent(activity: Context): Intent {
            return Intent(activity, CardManagementActivity::class.java).apply {
                putExtra(actionExtra, cardAction)
                putExtra(editCardIdExtra, cardIdToEdit)
                putExtra(showGooglePayExtra, showGooglePay)
                putExtra(selectedOtherPaymentMethodExtra, selectedOtherPaymentMethod)
                putExtra(requiresAuthExtra, requiresAuth)
                putExtra(autoSaveCardsExtra, autoSaveCards)
                putExtra(finishActivityAfterChangeExtra, finishActivityAfterChange)
                putExtra(modalityTypeExtra, modalityType)
                putExtra(isFromCheckoutExtra, fromCheckout)
                putExtra(isFromTaltelinPayExtra, fromTaltelinPay)
                putExtra(isFromWalletExtra, fromWallet)
                putExtra(includeEbtCardExtra, includeEbtCard)
                putExtra(addCardUrlExtra, addCardUrl)
                putExtra(editCardUrlExtra, editCardUrl)
                putExtra(selectedCardIdExtra, selectedCardId)
            }
        }

        /**
         * These key strings are the contract between intent() and from(). Renaming one without the
         * other makes from() read its default instead.
         */
        companion object {
            @VisibleForTesting
            const val actionExtra = "card_management_activity:action"

            @VisibleForTesting
            const val editCardIdExtra = "card_management_activity:edit__card_id"

            @VisibleForTesting
            const val showGooglePayExtra = "showGooglePayExtra"

            @VisibleForTesting
            const val selectedOtherPaymentMethodExtra = "selectedOtherPaymentMethodExtra"

            @VisibleForTesting
            const val requiresAuthExtra = "requiresAuth"

            @VisibleForTesting
            const val autoSaveCardsExtra = "autoSaveCards"

            @VisibleForTesting
            const val finishActivityAfterChangeExtra = "finishActivityAfterChange"

            @VisibleForTesting
            const val modalityTypeExtra = "modalityType"

            @VisibleForTesting
            const val isFromCheckoutExtra = "isFromCheckout"

            @VisibleForTesting
            const val isFromTaltelinPayExtra = "isFromTaltelinPay"

            @VisibleForTesting
            const val isFromWalletExtra = "isFromWallet"

            @VisibleForTesting
            const val includeEbtCardExtra = "includeEbtCard"

            @VisibleForTesting
            const val addCardUrlExtra = "addCardUrlExtra"

            @VisibleForTesting
            const val editCardUrlExtra = "editCardUrlExtra"

            @VisibleForTesting
            const val selectedCardIdExtra = "selectedCardIdExtra"

            /**
             * Constructs intent input data for the [CardManagementActivity].
             *
             * @param requiresAuth true to force the user to log in to their
             *     account before adding the card. */
            fun toAddCard(requiresAuth: Boolean = true, addCardUrl: String?) =
                Args(
                    cardAction = CardManagementViewModel.Action.AddCard,
                    requiresAuth = requiresAuth,
                    finishActivityAfterChange = true,
                    addCardUrl = addCardUrl
                )

            /**
             * Constructs intent input data for the [CardManagementActivity].
             *
             * @param requiresAuth true to force the user to log in to their
             *     account before editing the card. */
            fun toEditCard(cardId: String, requiresAuth: Boolean = true, editCardUrl: String?) =
                Args(
                    cardAction = CardManagementViewModel.Action.EditCard,
                    cardIdToEdit = cardId,
                    requiresAuth = requiresAuth,
                    finishActivityAfterChange = true,
                    editCardUrl = editCardUrl
                )

            /**
             * Constructs intent input data for the [CardManagementActivity].
             *
             * @param finishActivityAfterChange true to finish this [Activity]
             *     after a change instead of stacking the next screen */
            fun toSelectCard(
                showGooglePay: Boolean,
                selectedOtherPaymentMethod: PaymentMethod? = null,
                finishActivityAfterChange: Boolean = false,
                modalityType: ModalityType = ModalityType.PICKUP,
                fromCheckout: Boolean,
                includeEbtCard: Boolean = false,
                selectedCardId: String?
            ) = Args(
                cardAction = CardManagementViewModel.Action.SelectCard,
                showGooglePay = showGooglePay,
                selectedOtherPaymentMethod = selectedOtherPaymentMethod,
                finishActivityAfterChange = finishActivityAfterChange,
                modalityType = modalityType,
                fromCheckout = fromCheckout,
                includeEbtCard = includeEbtCard,
                selectedCardId = selectedCardId
            )

            /**
             * Constructs intent input data for the [CardManagementActivity]
             * that lists the saved payment methods. */
            fun toListCards(
                showGooglePay: Boolean,
                selectedOtherPaymentMethod: PaymentMethod? = null,
                autoSaveCards: Boolean,
                fromTaltelinPay: Boolean = false,
                fromWallet: Boolean = false,
                selectedCardId: String? = null
            ) = Args(
                cardAction = CardManagementViewModel.Action.ListCard,
                showGooglePay = showGooglePay,
                selectedOtherPaymentMethod = selectedOtherPaymentMethod,
                autoSaveCards = autoSaveCards,
                fromTaltelinPay = fromTaltelinPay,
                fromWallet = fromWallet,
                selectedCardId = selectedCardId
            )

            /**
             * Boolean and string defaults here mirror the constructor defaults, for example
             * requiresAuth falls back to true. The action and modalityType extras must be present,
             * because their casts to non-null types throw on a missing extra.
             */
            fun from(intent: Intent): Args {
                return Args(
                    cardAction = intent.getSerializableExtra(actionExtra) as CardManagementViewModel.Action,
                    cardIdToEdit = intent.getStringExtra(editCardIdExtra),
                    showGooglePay = intent.getBooleanExtra(showGooglePayExtra, false),
                    selectedOtherPaymentMethod = intent.getSerializableExtra(selectedOtherPaymentMethodExtra) as PaymentMethod?,
                    requiresAuth = intent.getBooleanExtra(requiresAuthExtra, true),
                    autoSaveCards = intent.getBooleanExtra(autoSaveCardsExtra, false),
                    finishActivityAfterChange = intent.getBooleanExtra(finishActivityAfterChangeExtra, false),
                    modalityType = intent.getSerializableExtra(modalityTypeExtra) as ModalityType,
                    fromCheckout = intent.getBooleanExtra(isFromCheckoutExtra, false),
                    fromTaltelinPay = intent.getBooleanExtra(isFromTaltelinPayExtra, false),
                    fromWallet = intent.getBooleanExtra(isFromWalletExtra, false),
                    includeEbtCard = intent.getBooleanExtra(includeEbtCardExtra, false),
                    addCardUrl = intent.getStringExtra(addCardUrlExtra),
                    editCardUrl = intent.getStringExtra(editCardUrlExtra),
                    selectedCardId = intent.getStringExtra(selectedCardIdExtra)
                )
            }
        }
    }
}
