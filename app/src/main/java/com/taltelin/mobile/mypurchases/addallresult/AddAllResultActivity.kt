/*
 * Shows the outcome of adding all past purchases to the cart: how many items were added, how many
 * were left over, and which products could not be added. Callers get the launch intent from
 * buildIntent, which packs an AddAllResultData into three extras. onCreate reads those extras back
 * into AddAllResultViewModel, then sets up the toolbar, the buttons and the views. setupView asks
 * the view model's show flags whether each text or list should be visible, and fills in a text
 * only when it is shown. Both buttons close the screen: one opens the cart first, and the other
 * records a telemetry event first.
 */
package com.taltelin.mobile.mypurchases.addallresult

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.commons.viewmodel.ProductViewModel
import com.taltelin.mobile.components.extensions.setQuantityText
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.newcart.ui.CartActivity
import com.taltelin.mobile.ui.BaseActivity

import javax.inject.Inject

/**
 * Used to display total counts of added to cart and items left over after add all
 * from past purchases.
 *
 * Notifies the user of leftover items and presents a list of items that could not be added to cart
 * for presenting additional information.
 */
class AddAllResultActivity : BaseActivity(R.layout.add_all_result_activity) {

    /**
     * Passed to the unavailable-items adapter, which hands it to the product row builder.
     */
    @Inject
    lateinit var kontext: TaltelinContext

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * The view model is created lazily on first access, so viewModelFactory must be injected
     * before that access; the first access is the setData call in onCreate.
     */
    private val viewModel: AddAllResultViewModel by viewModels { viewModelFactory }

    companion object {
        /**
         * These keys must match between buildIntent and onCreate, or the values read back fall to
         * their defaults.
         */
        private const val EXTRA_UNAVAILABLE_ITEMS = "unavailableProducts"
        private const val EXTRA_ADDED_TO_CART_ITEM_COUNT = "addedToCartItemCount"
        private const val EXTRA_LEFTOVER_COUNT = "itemsLeftoverCount"

        fun buildIntent(
            context: Context,
            result: AddAllResultData
        ) = Intent(context, AddAllResultActivity::class.java).apply {
            // The list is copied into an ArrayList because this extra needs one. For example, a
            // result with 3 added, 2 left over and 1 unavailable item produces a one-element list
            // and the ints 3 and 2.
            putParcelableArrayListExtra(
                EXTRA_UNAVAILABLE_ITEMS,
                arrayListOf(*result.unavailableItems.toTypedArray())
            )
            putExtra(EXTRA_ADDED_TO_CART_ITEM_COUNT, result.totalAdded)
            putExtra(EXTRA_LEFTOVER_COUNT, result.totalLeftover)
        }
    }

    private fun setUpActionBar() {
        // The toolbar id comes from the shared ui module's resources, not this app's R.
        findViewById<Toolbar>(com.taltelin.mobile.ui.R.id.toolbar).apply {
            setSupportActionBar(this)
            supportActionBar?.apply {
                setHomeButtonEnabled(true)
                // Taps on the up arrow arrive in onOptionsItemSelected as android.R.id.home.
                setDisplayHomeAsUpEnabled(true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the extras are missing, this falls back to an empty list and zero counts, which makes
        // every show flag false and hides all optional sections.
        viewModel.setData(
            intent.getParcelableArrayListExtra<ProductViewModel>(EXTRA_UNAVAILABLE_ITEMS) ?: emptyList(),
            intent.getIntExtra(EXTRA_ADDED_TO_CART_ITEM_COUNT, 0),
            intent.getIntExtra(EXTRA_LEFTOVER_COUNT, 0)
        )
        setUpActionBar()
        setUpOnClickListeners()
        // Runs after setData because every visibility and text below reads the data stored there.
        setupView()
    }

    /**
     * Sets click listeners for buttons in the activity
     */
    private fun setUpOnClickListeners() {
        findViewById<Button>(R.id.view_cart_button)
            .setOnClickListener {
                loadCart()
            }

        // Records the navigation event before finishing so it is logged while the screen is still
        // open.
        findViewById<Button>(R.id.okay_got_it_button)
            .setOnClickListener {
                viewModel.navigateOut()
                finish()
            }
    }

    /**
     * Set up the text and visibility of various fields.
     * If items were not added, or leftover items the counts and total text will be hidden. If
     * there were unavailable items, they will be displayed in a list with additional information.
     */
    private fun setupView() {
        // The success and review texts share one rule. For example, with totalAdded 0 and
        // totalLeftover 2, both are shown, the added-count text is hidden and the leftover callout
        // is shown.
        findViewById<TextView>(R.id.add_all_result_success)
            .visibility = if (viewModel.showSuccessful) {
                View.VISIBLE
            } else {
                View.GONE
            }

        findViewById<TextView>(R.id.add_all_result_review)
            .visibility = if (viewModel.showSuccessful) {
                View.VISIBLE
            } else {
                View.GONE
            }

        findViewById<TextView>(R.id.add_all_result_items_added)
            .visibility = if (viewModel.showItemsAdded) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // The plural text is filled only when visible, using the current modality name or the
        // default modality name if none is active.
        if (viewModel.showItemsAdded) {
            findViewById<TextView>(R.id.add_all_result_items_added)
                .setQuantityText(
                    com.taltelin.mobile.mypurchases.R.plurals.my_purchases_add_all_total_added,
                    viewModel.totalAdded,
                    viewModel.totalAdded,
                    viewModel.getCurrentModalityName()
                )
        }

        findViewById<TextView>(R.id.add_all_result_leftover_items)
            .visibility = if (viewModel.showLeftoverCallout) {
                View.VISIBLE
            } else {
                View.GONE
            }

        if (viewModel.showLeftoverCallout) {
            findViewById<TextView>(R.id.add_all_result_leftover_items)
                .setQuantityText(
                    com.taltelin.mobile.mypurchases.R.plurals.my_purchases_add_all_unavailable,
                    viewModel.totalLeftover,
                    viewModel.totalLeftover,
                    viewModel.getCurrentModalityName()
                )
        }

        // The callout and the header both follow whether the unavailable list is non-empty.
        findViewById<TextView>(R.id.add_all_result_unavailable_callout)
            .visibility = if (viewModel.showUnavailableItems) {
                View.VISIBLE
            } else {
                View.GONE
            }

        findViewById<TextView>(R.id.add_all_result_unavailable_header)
            .visibility = if (viewModel.showUnavailableItems) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // The adapter is attached only when there are unavailable items; otherwise the
        // RecyclerView is left with no adapter.
        if (viewModel.showUnavailableItems) {
            findViewById<RecyclerView>(R.id.add_all_result_unavailable_items).adapter =
                AddAllResultUnavailableItemsAdapter(kontext, viewModel.unavailableItems)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The up arrow behaves the same as system back.
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Finishing after starting the cart keeps this screen off the back stack; no telemetry is
     * recorded on this path.
     */
    private fun loadCart() {
        startActivity(CartActivity.buildIntent(this))
        finish()
    }
}
