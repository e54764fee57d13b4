/*
 * Runs a multi-step checkout inside one activity. CheckoutViewModel publishes the current step,
 * and the activity swaps in the matching fragment and sets the toolbar, bottom bar, legal text and
 * progress bar to fit. onCreate injects dependencies, subscribes to the view model's LiveData,
 * then seeds the view model with a checkout taken from saved state or from relaunch extras, before
 * inflating the layout. Back and up only ask the view model for the previous step. Steps HOME and
 * CART leave the flow by starting another activity and finishing this one.
 */
package com.taltelin.mobile.checkout.controller

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.taltelin.design.extensions.setEnabledState
import com.taltelin.mobile.R
import com.taltelin.mobile.cart.utils.CartUtils
import com.taltelin.mobile.checkout.domain.ClickListCheckout
import com.taltelin.mobile.checkout.ui.cartreview.CartReviewFragment
import com.taltelin.mobile.checkout.ui.itemfallout.ItemFalloutFragment
import com.taltelin.mobile.checkout.ui.itemresolution.NewItemResolutionFragment
import com.taltelin.mobile.checkout.ui.ordercomplete.OrderCompleteFragment
import com.taltelin.mobile.checkout.ui.orderreview.PlaceOrderFragment
import com.taltelin.mobile.checkout.ui.pricechange.CheckoutPriceChangeFragment
import com.taltelin.mobile.checkout.ui.progressbar.CheckoutProgressBarAdapter
import com.taltelin.mobile.checkout.ui.progressbar.CheckoutProgressStep
import com.taltelin.mobile.checkout.ui.schedule.SchedulingFragment
import com.taltelin.mobile.components.PriceDisclaimerDialog
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.newcart.ui.CartActivity
import com.taltelin.mobile.util.log.Log
import dagger.android.AndroidInjection
import javax.inject.Inject

class NewCheckoutActivity : AbstractFragmentActivity() {

    /**
     * Created on first use and shared by two methods: buildCheckoutProgressBar attaches it to the
     * RecyclerView, and handleProgressBar feeds it steps.
     */
    private val progressBarAdapter by lazy {
        CheckoutProgressBarAdapter()
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The delegate reads viewModelFactory when viewModel is first accessed, so that access must
     * come after AndroidInjection.inject has set the lateinit field; otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private val viewModel by viewModels<CheckoutViewModel> { viewModelFactory }

    /**
     * One dialog instance is reused for every tap on the legal text; the isAdded check below stops
     * a second show while it is already attached.
     */
    private val priceDisclaimerDialog by lazy { PriceDisclaimerDialog() }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first in onCreate, before anything touches viewModel, because the view
        // model is built through the injected factory.
        try {
            AndroidInjection.inject(this)
        } catch (exception: IllegalArgumentException) {
            Log.d(
                    "Android Injection",
                    "Failed to find a component for ${NewCheckoutActivity::class.java.simpleName}. " +
                            "This is only a problem if you wanted it to be injected."
            )
        }

        // Observers are registered before setContentView, but LiveData only delivers to an owner
        // that is at least STARTED, so handlers that call findViewById run after the layout
        // exists.
        setupObservers()

        // Null on a first launch; after the system recreates the activity, holds the checkout
        // written by onSaveInstanceState under the same key.
        var checkoutToSave = savedInstanceState?.getParcelable<ClickListCheckout>(EXTRA_CLICK_LIST_CHECKOUT)

        // The flag is set only by onConfigurationChanged, so when present the intent's checkout
        // replaces the bundle value.
        if (intent.getBooleanExtra(EXTRA_CLICK_LIST_SAVED_INTENT, false)) {
            checkoutToSave = intent.getParcelableExtra(EXTRA_CLICK_LIST_CHECKOUT_INTENT)
        }

        // Receives null on a fresh start.
        viewModel.initViewModel(checkoutToSave)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.new_checkout)
        assignToolbar()
        buildCheckoutProgressBar()
        findViewById<Button>(R.id.checkout_button).setOnClickListener {
            viewModel.checkoutButtonClicked()
            // Disabled right after the click so repeated taps send no further clicks; it becomes
            // enabled again only through the enableCheckoutButton observer.
            it.isEnabled = false
        }

        findViewById<TextView>(R.id.checkout_legal).setOnClickListener {
            if (!priceDisclaimerDialog.isAdded) {
                priceDisclaimerDialog.show(supportFragmentManager, "PriceDisclaimerTagID")
            }
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // Stored under the key that onCreate reads back from savedInstanceState.
        savedInstanceState.putParcelable(EXTRA_CLICK_LIST_CHECKOUT, viewModel.clickListCheckout)
    }

    /**
     * The toolbar's up arrow runs the same step-back logic as the system back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    /**
     * super is not called, so back never finishes the activity directly. In this class, finish is
     * called only from navigateToHome, navigateToCart and onConfigurationChanged.
     */
    override fun onBackPressed() {
        viewModel.previousStep()
    }

    /**
     * Handle all checkout view states based on the CheckoutStep. Additional flags in CheckoutStepData
     * may be used to set the tool bar and progress bar states.
     */
    private fun handleCheckoutSteps(checkoutStepData: CheckoutViewModel.CheckoutStepData) {
        // Re-expands the app bar on every step so a toolbar collapsed on the previous screen is
        // visible again.
        findViewById<AppBarLayout>(R.id.app_bar_layout).setExpanded(true, true)
        when (checkoutStepData.checkoutStep) {
            CheckoutStep.SCHEDULING -> showSchedulingScreen()
            CheckoutStep.CART_REVIEW -> showCartReviewScreen()
            CheckoutStep.ITEM_FALLOUT -> showItemFalloutScreen()
            CheckoutStep.FIND_NEW_ITEM -> showFindNewItemScreen()
            CheckoutStep.PRICE_CHANGE -> showPriceChangeScreen()
            CheckoutStep.PLACE_ORDER -> showPlaceOrderScreen()
            CheckoutStep.ORDER_COMPLETE -> showOrderCompleteScreen()
            CheckoutStep.HOME -> navigateToHome()
            CheckoutStep.CART -> navigateToCart()
        }

        // CheckoutSteps that don't use NewCheckoutActivity finish after navigation starts.
        // Calls below affect things that CheckoutSteps dependent on this activity control.
        if (checkoutStepData.checkoutStep != CheckoutStep.HOME && checkoutStepData.checkoutStep != CheckoutStep.CART) {

            findViewById<LinearLayout>(R.id.checkout_toolbar_container).isVisible = checkoutStepData.showBottomBar

            // Title, legal text and button text are replaced only when the new value is non-blank,
            // so a blank value keeps the previous screen's text. Legal visibility, by contrast,
            // follows blankness directly.
            if (checkoutStepData.titleText.isNullOrBlank().not()) {
                supportActionBar?.title = checkoutStepData.titleText
            }

            if (checkoutStepData.legalText.isNullOrBlank().not()) {
                findViewById<TextView>(R.id.checkout_legal).text =
                    CartUtils.formatSubtotalLegal(
                        legalText = checkoutStepData.legalText.orEmpty(),
                        color = ContextCompat.getColor(this, R.color.colorAccent),
                        learnMore = getString(R.string.learn_more_clickable)
                    )
            }

            if (checkoutStepData.checkoutButtonText.isNullOrBlank().not()) {
                findViewById<Button>(R.id.checkout_button).text = checkoutStepData.checkoutButtonText
            }

            findViewById<TextView>(R.id.checkout_estimates).isVisible = checkoutStepData.showTotalText
            findViewById<TextView>(R.id.checkout_legal).isVisible = checkoutStepData.legalText.isNullOrBlank().not()
            // handleProgressBar then sets the same container again from the step list. For
            // example, showProgressBar true with an empty list ends GONE, and false with three
            // steps ends VISIBLE.
            findViewById<RelativeLayout>(R.id.step_container).isVisible = checkoutStepData.showProgressBar
            handleProgressBar(checkoutStepData.progressStep)
        }
    }

    /**
     * Set up progress bar and its adapter for recyclerView
     */
    private fun buildCheckoutProgressBar() {
        // Horizontal and not reversed, so progress steps run left to right in list order.
        findViewById<RecyclerView>(R.id.checkout_progress_recycler_view).layoutManager =
            LinearLayoutManager(applicationContext, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.checkout_progress_recycler_view).adapter = progressBarAdapter
    }

    private fun showSchedulingScreen() {
        // Reuses an attached fragment with the same tag instead of building a fresh one.
        // EXTRA_FROM_PAGE holds a FromPage ordinal; a missing or null extra reads as 0, the first
        // constant.
        val fragment = findFragment("SchedulingFragment")
                ?: SchedulingFragment.build(
                        FromPage.values()[intent?.getIntExtra(EXTRA_FROM_PAGE, 0)
                                ?: 0]
                )
        // Every show method pairs the lookup tag with the same tag here, so later findFragment
        // calls can locate the fragment.
        loadFragment(fragment, "SchedulingFragment")
    }

    private fun showCartReviewScreen() {
        val fragment = findFragment("CartReviewFragment")
                ?: CartReviewFragment.build()
        loadFragment(fragment, "CartReviewFragment")

    }

    private fun showItemFalloutScreen() {
        val fragment = findFragment("ItemFalloutFragment") ?: ItemFalloutFragment.buildItemFalloutFragment()
        loadFragment(fragment, "ItemFalloutFragment")
    }

    private fun showFindNewItemScreen() {
        val fragment = findFragment("NewItemResolutionFragment")
                ?: NewItemResolutionFragment.buildItemResFragment()
        loadFragment(fragment, "NewItemResolutionFragment")
    }

    private fun showPriceChangeScreen() {
        val fragment = findFragment("CheckoutPriceChangeFragment")
                ?: CheckoutPriceChangeFragment.build()
        loadFragment(fragment, "CheckoutPriceChangeFragment")
    }

    private fun showPlaceOrderScreen() {
        val fragment = findFragment("PlaceOrderFragment")
                ?: PlaceOrderFragment.build()
        loadFragment(fragment, "PlaceOrderFragment")
    }

    private fun showOrderCompleteScreen() {
        // On the final screen the up arrow is removed, so the only exits are what the
        // order-complete fragment and back offer. The title margin value is in pixels.
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(false)
            setHomeButtonEnabled(false)
            findViewById<Toolbar?>(com.taltelin.mobile.ui.R.id.toolbar)?.apply {
                setTitleMarginStart(48)
            }
        }
        val fragment = findFragment("OrderCompleteFragment") ?: OrderCompleteFragment.build()
        loadFragment(fragment, "OrderCompleteFragment")

    }

    private fun navigateToHome() {
        // finish removes checkout from the back stack, so back from home does not return here.
        startActivity(HomeActivity.buildHomeActivityIntent(applicationContext))
        finish()
    }

    private fun navigateToCart() {
        startActivity(CartActivity.buildIntent(applicationContext, null, null))
        finish()
    }

    private fun assignToolbar() {
        val toolbar = findViewById<Toolbar>(com.taltelin.mobile.ui.R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            // Shows the up arrow without the home icon or logo.
            setDisplayShowHomeEnabled(false)
        }
    }

    private fun setupObservers() {
        // This observer applies the full layout for a step. The observers below change single
        // views between steps, and whichever fires last wins. For example, a title from
        // changeTitleText is overwritten by the next step's non-blank titleText.
        viewModel.checkoutStepDataLD.observe(this) {
            handleCheckoutSteps(it)
        }
        viewModel.enableCheckoutButton.observe(this) {
            findViewById<Button>(R.id.checkout_button).setEnabledState(it)
        }
        viewModel.showOrHideBottomBar.observe(this) {
            findViewById<LinearLayout>(R.id.checkout_toolbar_container).isVisible = it
        }
        viewModel.changeTitleText.observe(this) {
            supportActionBar?.title = it
        }
        viewModel.checkoutButtonText.observe(this) {
            findViewById<Button>(R.id.checkout_button)?.apply {
                text = it
            }
        }
        viewModel.totalsText.observe(this) {
            // Only ever shows the estimates view. Blank text leaves it as it is, so hiding happens
            // only through showTotalText in handleCheckoutSteps.
            if (it.isNotBlank()) {
                findViewById<TextView>(R.id.checkout_estimates)?.let { textView ->
                    textView.visibility = View.VISIBLE
                    textView.text = it
                }
            }
        }
    }

    private fun loadFragment(fragment: Fragment, tag: String) {
        // commitNow runs the replace synchronously, so the new fragment is attached before
        // handleCheckoutSteps goes on to update the toolbar and bars.
        supportFragmentManager.beginTransaction()
            .replace(com.owensmarket.mobile.R.id.content_container, fragment, tag)
            .commitNow()
    }

    /**
     * Returns null when no fragment with this tag is in the manager; the caller then builds a new
     * one.
     */
    private fun findFragment(tag: String): Fragment? {
        return supportFragmentManager.findFragmentByTag(tag)
    }

    private fun handleProgressBar(progressSteps: List<CheckoutProgressStep>) {
        // An empty list hides the container but leaves the adapter's previous steps in place.
        if (progressSteps.isNotEmpty()) {
            progressBarAdapter.setSteps(progressSteps)
            findViewById<RelativeLayout>(R.id.step_container).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.step_container).visibility = View.GONE
        }
    }

    /**
     * Returns false; this activity runs AndroidInjection itself at the start of onCreate.
     */
    override fun shouldInject(): Boolean = false

    /**
     * This callback runs only for changes the manifest lets the activity handle. Instead of
     * adapting views, it relaunches itself with the current checkout and the saved flag in the
     * intent, and the new instance's onCreate reads them back.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        intent.putExtra(EXTRA_CLICK_LIST_CHECKOUT_INTENT, viewModel.clickListCheckout)
        intent.putExtra(EXTRA_CLICK_LIST_SAVED_INTENT, true)
        startActivity(intent)
        finish()
    }

    companion object {
        private const val EXTRA_FROM_PAGE = "EXTRA_FROM_PAGE"
        private const val EXTRA_CLICK_LIST_CHECKOUT_INTENT = "EXTRA_CLICK_LIST_CHECKOUT_INTENT"
        private const val EXTRA_CLICK_LIST_SAVED_INTENT = "EXTRA_CLICK_LIST_SAVED_INTENT"
        private const val EXTRA_CLICK_LIST_CHECKOUT = "EXTRA_CLICK_LIST_CHECKOUT"

        /**
         * Builds the launch intent. fromPage travels as its ordinal, so reordering FromPage
         * constants changes which page showSchedulingScreen reads back. A null fromPage reads back
         * as the first constant.
         */
        fun buildCheckoutActivity(context: Context, fromPage: FromPage? = null): Intent {
            return Intent(
                    context,
                    NewCheckoutActivity::class.java
            ).putExtra(EXTRA_FROM_PAGE, fromPage?.ordinal)
        }
    }
}
