/*
 * Hosts a step-by-step returns flow for one order passed in the launching intent, swapping select,
 * details, review and result fragments inside a single container. The view model's state LiveData
 * drives forward navigation: each emitted ReturnsState maps to a navigate call, which records the
 * step in currentState and previousState and then replaces the container's fragment. Back presses
 * go the other way. They use those two fields plus the back stack to choose between returning to
 * review, confirming cancellation, confirming item deletion or finishing. Both fields are saved to
 * the Bundle so this back logic still holds after the activity is recreated.
 */
package com.taltelin.mobile.returns.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.observe
import com.taltelin.mobile.returns.R
import com.taltelin.mobile.returns.ReturnsViewModel
import com.taltelin.mobile.returns.model.ReturnableOrder
import com.taltelin.mobile.returns.view.review.ReviewFragment
import com.taltelin.mobile.returns.view.select.SelectFragment
import com.taltelin.mobile.ui.BaseActivity
import com.taltelin.mobile.ui.extensions.openAlertDialog
import javax.inject.Inject

class ReturnsActivity : BaseActivity(R.layout.returns_activity) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private val viewModel: ReturnsViewModel by viewModels { viewModelFactory }

    /**
     * Mirrors which fragment is in the container; it changes only through setCurrentState or the
     * restore in onCreate.
     */
    private var currentState: CurrentReturnsState = CurrentReturnsState.Select
    /**
     * The step shown before currentState; in Details, onBackPressed reads it to tell whether
     * details was opened from review or from selection.
     */
    private var previousState: CurrentReturnsState = currentState

    private enum class CurrentReturnsState {
        Select, Details, Review, Result
    }

    private fun setupActionBar() {
        val actionBar: ActionBar

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        actionBar = supportActionBar
            ?: throw IllegalStateException("${ReturnsActivity::class.java.name} requires an ActionBar")

        actionBar.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Shifts before overwriting, so previousState always holds the step that was current just
     * before this call.
     */
    private fun setCurrentState(value: CurrentReturnsState) {
        previousState = currentState
        currentState = value
    }

    private fun navigateToDetails() {
        // After recreation details is already restored on the back stack; keep it and the states.
        if (currentState == CurrentReturnsState.Details) return
        val manager = supportFragmentManager
        setCurrentState(CurrentReturnsState.Details)
        val details: Fragment = manager.findFragmentByTag("RETURNS DETAILS FRAGMENT")
            ?: DetailsFragment.newInstance()

        val transaction: FragmentTransaction = manager.beginTransaction()
        transaction.replace(R.id.returns_fragment_container, details, "RETURNS DETAILS FRAGMENT")
        // Details is pushed so that super.onBackPressed in backToSelection or backToReview pops it
        // and reveals the fragment underneath.
        transaction.addToBackStack(null)
        transaction.commit()
    }

    private fun navigateToResult() {
        val manager = supportFragmentManager
        setCurrentState(CurrentReturnsState.Result)
        val newFragment: Fragment = manager.findFragmentByTag("RETURNS RESULT FRAGMENT")
            ?: ResultFragment.newInstance()

        val transaction: FragmentTransaction = manager.beginTransaction()
        transaction.replace(R.id.returns_fragment_container, newFragment, "RETURNS RESULT FRAGMENT")
        // Not added to the back stack, so leaving the result screen goes through onBackPressed,
        // which finishes the activity.
        transaction.commit()
    }

    private fun navigateToReview() {
        val manager = supportFragmentManager
        setCurrentState(CurrentReturnsState.Review)
        val newFragment: Fragment = manager.findFragmentByTag("RETURNS REVIEW FRAGMENT")
            ?: ReviewFragment.newInstance()

        val transaction: FragmentTransaction = manager.beginTransaction()
        transaction.replace(R.id.returns_fragment_container, newFragment, "RETURNS REVIEW FRAGMENT")
        transaction.commit()
    }

    private fun navigateToSelection() {
        val manager = supportFragmentManager
        // After recreation selection is already restored; keep it and the back stack.
        if (currentState == CurrentReturnsState.Select &&
            manager.findFragmentByTag("RETURNS SELECT FRAGMENT") != null
        ) return
        setCurrentState(CurrentReturnsState.Select)
        val newFragment: Fragment = manager.findFragmentByTag("RETURNS SELECT FRAGMENT")
            ?: SelectFragment.newInstance()

        val transaction: FragmentTransaction = manager.beginTransaction()
        transaction.replace(R.id.returns_fragment_container, newFragment, "RETURNS SELECT FRAGMENT")
        // Selection is pushed only while the view model reports items being added, so popping it
        // leads back to the review fragment it replaced.
        if (viewModel.isAddingItems()) {
            transaction.addToBackStack(null)
        }
        transaction.commit()
    }

    /**
     * True only when the view model flag is set and at least one back stack entry exists to pop.
     * On a first visit to selection the flag is false, so this returns false.
     */
    private fun isAddingItems(): Boolean {
        return if (viewModel.isAddingItems()) {
            val manager = supportFragmentManager
            val bsCount: Int = manager.backStackEntryCount
            bsCount > 0
        } else {
            false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restored before observers are attached so the navigate guards compare against the state
        // that was on screen before recreation.
        savedInstanceState?.let {
            currentState = CurrentReturnsState.valueOf(
                it.getString(KEY_CURRENT_STATE) ?: currentState.name
            )
            previousState = CurrentReturnsState.valueOf(
                it.getString(KEY_PREVIOUS_STATE) ?: previousState.name
            )
        }

        val order = intent.getParcelableExtra<ReturnableOrder>(EXTRA_RETURNABLE_ORDER)

        // err is null only when the intent carried no order, because otherwise it holds
        // setupObservers' non-null result.
        val err = order?.let {
            // After a configuration change the view model still holds the order and its state.
            if (viewModel.state.value == null) viewModel.setOrder(it)
            setupActionBar()
            setupObservers()
        }

        if (err == null) {
            showErrorDialog()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_CURRENT_STATE, currentState.name)
        outState.putString(KEY_PREVIOUS_STATE, previousState.name)
    }

    /**
     * Observing with the activity as owner redelivers the latest state after recreation; that is
     * why navigateToDetails and navigateToSelection return early when already on that step.
     */
    private fun setupObservers() = viewModel.state.observe(this) {
        when (it) {
            is ReturnsState.Select -> {
                navigateToSelection()
            }
            is ReturnsState.Details -> {
                navigateToDetails()
            }
            is ReturnsState.Review -> {
                navigateToReview()
            }
            is ReturnsState.Result -> {
                navigateToResult()
            }
            // Leaving returns simply closes this activity.
            ReturnsState.PurchaseDetails -> {
                finish()
            }
        }
    }

    private fun showErrorDialog() = openAlertDialog(
        messageID = R.string.common_generic_error_message,
        positiveAction = { _, _ -> finish() }
    )

    /**
     * The state is set before popping so it already matches the fragment the pop reveals.
     */
    private fun backToSelection() {
        setCurrentState(CurrentReturnsState.Select)
        super.onBackPressed()
    }

    private fun backToReview() {
        setCurrentState(CurrentReturnsState.Review)
        super.onBackPressed()
    }

    /**
     * Asks before abandoning the whole return; the positive button finishes the activity and the
     * cancel button only dismisses the dialog.
     */
    private fun cancelRefund() {
        openAlertDialog(
            R.string.cancel_refund_alert_title,
            R.string.cancel_refund_alert_message,
            R.string.common_delete,
            { _, _ -> finish() },
            R.string.common_cancel
        )
    }

    /**
     * An item reopened from review is popped back without asking, while an item reached from
     * selection needs confirmation before returning to selection.
     */
    private fun deleteItem(isFromReview: Boolean) {
        if (isFromReview) {
            backToReview()
        } else {
            openAlertDialog(
                R.string.delete_item_title,
                R.string.delete_item_message,
                R.string.common_delete,
                { _, _ -> backToSelection() },
                R.string.common_cancel
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Opens selection directly rather than through the view model, so back stack pushing
            // depends on viewModel.isAddingItems at that moment.
            R.id.returns_add_item_image -> navigateToSelection()
            android.R.id.home -> onBackPressed()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onBackPressed() {
        when {
            // This check must stay ahead of the generic Select branch. Otherwise selection opened
            // from review, with the flag set and one stack entry, would prompt to cancel instead
            // of returning to review.
            currentState == CurrentReturnsState.Select && isAddingItems() -> {
                backToReview()
            }
            currentState == CurrentReturnsState.Select ||
                currentState == CurrentReturnsState.Review -> {
                cancelRefund()
            }
            currentState == CurrentReturnsState.Details -> {
                // previousState Review means an existing item was being edited; anything else
                // means a new item from selection.
                deleteItem(previousState == CurrentReturnsState.Review)
            }
            currentState == CurrentReturnsState.Result -> {
                finish()
            }
            else -> super.onBackPressed()
        }
    }

    companion object {
        /**
         * The stored key differs from the constant's name, so callers should build the intent
         * through buildIntent rather than writing the extra by hand.
         */
        private const val EXTRA_RETURNABLE_ORDER = "EXTRA_RECEIPT_DETAILS"
        private const val KEY_CURRENT_STATE = "KEY_CURRENT_STATE"
        private const val KEY_PREVIOUS_STATE = "KEY_PREVIOUS_STATE"

        /**
         * Builds the only intent shape onCreate accepts; without the order extra, the activity
         * shows the error dialog and finishes.
         */
        fun buildIntent(context: Context, order: ReturnableOrder): Intent = Intent(
            context,
            ReturnsActivity::class.java
        ).apply {
            putExtra(
                EXTRA_RETURNABLE_ORDER,
                order
            )
        }
    }
}
