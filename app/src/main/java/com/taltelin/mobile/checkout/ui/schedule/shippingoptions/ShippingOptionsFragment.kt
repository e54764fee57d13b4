/*
 * Shows the shipping options screen by watching the view model's shipping-options state and
 * switching which of the loading spinner, error view, zero-state group, free-shipping disclaimer
 * and success container is visible. onViewCreated subscribes to the state first, then asks the
 * view model to initialize, then wires the RecyclerView to a lazily created adapter. The adapter
 * reports taps back through the host interface. Each tap is passed to the view model, but the
 * fulfillment analytic fires only for the first tap this fragment instance receives.
 */
package com.taltelin.mobile.checkout.ui.schedule.shippingoptions

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.domain.ShippingOptionWrapper
import com.taltelin.mobile.checkout.ui.schedule.shippingoptions.ShippingOptionsViewModel.ShippingOptionsData
import com.taltelin.mobile.checkout.ui.schedule.shippingoptions.adapters.ShippingOptionAdapter
import com.taltelin.mobile.components.recyclerview.PaddedDividerItemDecoration
import com.taltelin.mobile.fragments.common.AbstractFragment
import javax.inject.Inject

/**
 * A fragment that shows the available shipping options
 */
class ShippingOptionsFragment : AbstractFragment(), ShippingOptionAdapter.ShippingOptionAdapterHost {

    /**
     * Must be injected before viewModel is first read, because the viewModels delegate only asks
     * for this factory on that first access.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Resolved lazily on first use, which is setupObservers in onViewCreated, so the factory has
     * to be set by then.
     */
    private val viewModel: ShippingOptionsViewModel by viewModels {
        viewModelFactory
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // LiveData only dispatches to an observer once its lifecycle owner is started, so
        // setupViews below still runs before any state reaches handleShippingOptionsData.
        setupObservers()
        viewModel.initViewModel()

        setupViews()
    }

    private fun setupViews() {
        with(adapter) {
            // This must stay before the adapter is attached to the RecyclerView, because
            // RecyclerView throws if stable ids are changed while the adapter has observers. The
            // adapter outlives the view and keeps the old view's observer, so it is set only once.
            if (!hasStableIds()) setHasStableIds(true)
        }

        // A vertical, non-reversed list, so options appear top to bottom in adapter order.
        requireView()
            .findViewById<RecyclerView>(R.id.shipping_options_recycler_view)
            .layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        requireView()
            .findViewById<RecyclerView>(R.id.shipping_options_recycler_view)
            .adapter = adapter

        // Each new view gets its own RecyclerView, so one decoration is added per view creation.
        // The decoration is also given the adapter.
        requireView()
            .findViewById<RecyclerView>(R.id.shipping_options_recycler_view)
            .addItemDecoration(PaddedDividerItemDecoration(context, adapter))
    }

    /**
     * Created once per fragment instance and reused across view recreations, which is why
     * setupViews guards the stable-id call.
     */
    private val adapter: ShippingOptionAdapter by lazy {
        ShippingOptionAdapter(
            this
        )
    }

    private fun setupObservers() {
        // Scoped to viewLifecycleOwner so the observer is removed with the view, and requireView
        // is never called after the view is gone.
        viewModel.shippingOptionDataLD.observe(
            viewLifecycleOwner,
            Observer {
                handleShippingOptionsData(it)
            }
        )
    }

    /**
     * Processes and reacts to various states of [ShippingOptionsViewModel.ShippingOptionsData]
     *
     * @param shippingOptionsData the shipping options state to display
     */
    private fun handleShippingOptionsData(shippingOptionsData: ShippingOptionsData) {

        // Every branch sets all five containers explicitly, so no visibility left over from the
        // previous state survives a transition. For example, Error after ShippingOptions hides the
        // success container and disclaimer.
        when (shippingOptionsData) {
            ShippingOptionsData.Loading -> {
                requireView().findViewById<Group>(R.id.shipping_options_success_container).visibility =
                    View.GONE
                requireView().findViewById<FrameLayout>(R.id.shipping_options_error_view).visibility =
                    View.GONE
                requireView().findViewById<Group>(R.id.shipping_options_zero_state).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.shipping_options_free_shipping_disclaimer).visibility =
                    View.GONE

                requireView().findViewById<ProgressBar>(R.id.time_slots_slots_progress).visibility =
                    View.VISIBLE
            }

            ShippingOptionsData.Error -> {
                requireView().findViewById<ProgressBar>(R.id.time_slots_slots_progress).visibility =
                    View.GONE
                requireView().findViewById<Group>(R.id.shipping_options_success_container).visibility =
                    View.GONE
                requireView().findViewById<Group>(R.id.shipping_options_zero_state).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.shipping_options_free_shipping_disclaimer).visibility =
                    View.GONE

                // Set again on every Error state, replacing the earlier listener. A tap on the
                // whole error view asks the view model to retry.
                requireView()
                    .findViewById<FrameLayout>(R.id.shipping_options_error_view)
                    .setOnClickListener {
                        viewModel.retry()
                    }

                requireView().findViewById<FrameLayout>(R.id.shipping_options_error_view).visibility =
                    View.VISIBLE
            }

            // ZeroState and NotEligible share the same zero-state group and differ only in the
            // message written into it.
            ShippingOptionsData.ZeroState -> {
                requireView().findViewById<Group>(R.id.shipping_options_success_container).visibility =
                    View.GONE
                requireView().findViewById<FrameLayout>(R.id.shipping_options_error_view).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.shipping_options_free_shipping_disclaimer).visibility =
                    View.GONE
                requireView().findViewById<ProgressBar>(R.id.time_slots_slots_progress).visibility =
                    View.GONE

                requireView().findViewById<Group>(R.id.shipping_options_zero_state).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.shipping_options_no_options_text).text =
                    getString(R.string.shipping_options_no_shipping_methods_error)
            }

            ShippingOptionsData.NotEligible -> {
                requireView().findViewById<Group>(R.id.shipping_options_success_container).visibility =
                    View.GONE
                requireView().findViewById<FrameLayout>(R.id.shipping_options_error_view).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.shipping_options_free_shipping_disclaimer).visibility =
                    View.GONE
                requireView().findViewById<ProgressBar>(R.id.time_slots_slots_progress).visibility =
                    View.GONE

                requireView().findViewById<Group>(R.id.shipping_options_zero_state).visibility =
                    View.VISIBLE
                // The message tells the user that no address has been entered, unlike the
                // no-shipping-methods text used for ZeroState.
                requireView().findViewById<TextView>(R.id.shipping_options_no_options_text).text =
                    getString(R.string.shipping_options_no_address_entered_error)
            }

            is ShippingOptionsData.ShippingOptions -> {
                // The list is handed to the adapter before the success container is made visible,
                // so the rows are already populated when shown.
                adapter.setShippingOptions(shippingOptionsData.shippingOptionList)

                // The disclaimer appears only in this state, and only when the data reports free
                // shipping. Every other branch hides it.
                requireView().findViewById<TextView>(R.id.shipping_options_free_shipping_disclaimer).visibility =
                    if (shippingOptionsData.hasFreeShipping) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                requireView().findViewById<ProgressBar>(R.id.time_slots_slots_progress).visibility =
                    View.GONE

                requireView().findViewById<FrameLayout>(R.id.shipping_options_error_view).visibility =
                    View.GONE
                requireView().findViewById<Group>(R.id.shipping_options_zero_state).visibility =
                    View.GONE
                requireView().findViewById<Group>(R.id.shipping_options_success_container).visibility =
                    View.VISIBLE
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_scheduling_shipping_options

    /**
     * Holds the first option tapped. It is never cleared in this class, so it stays set for the
     * life of the fragment instance, not just of its view.
     */
    private var selectedShippingOption: ShippingOptionWrapper? = null

    /**
     * The shipping option has been tapped.  Signals the view model that an option has been tapped
     */
    override fun onShippingOptionSelected(
        shippingOption: ShippingOptionWrapper,
        adaString: String
    ) {
        // Tapping option A and then option B fires the analytic once, for A, while
        // shippingOptionSelected below is called for both A and B.
        if (selectedShippingOption == null) {
            selectedShippingOption = shippingOption
            viewModel.fireFulfillmentSelectedAnalytic(shippingOption)
        }
        viewModel.shippingOptionSelected(shippingOption)
    }

    companion object {
        /**
         * The constant used to identify the fragment when looking up fragment in a collection.
         */
        const val TAG = "ShippingOptionsFragment"

        /**
         * Creates a new copy of the screen.
         */
        fun build(): ShippingOptionsFragment {
            // Given an empty arguments bundle, so arguments is non-null even though nothing is
            // passed in.
            val fragment = ShippingOptionsFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
