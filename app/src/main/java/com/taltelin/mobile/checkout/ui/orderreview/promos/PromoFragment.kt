/*
 * Screen for entering a promo code and listing applied promos, driven by PromoViewModel through
 * four LiveData streams. onViewCreated registers the observers, starts the view model and wires
 * the views. Text in the entry box enables the apply button, which sends that text to applyPromo,
 * and row removals from PromoAdapter go to removePromo. State updates switch between the entry
 * group and the loading group, and an empty promo list that arrives after the first one is treated
 * as a failed apply.
 */
package com.taltelin.mobile.checkout.ui.orderreview.promos

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.components.input.KdsGenericInput
import com.taltelin.design.extensions.disable
import com.taltelin.design.extensions.enable
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.createorder.OrderAdjustment
import com.taltelin.mobile.components.recyclerview.PaddedDividerItemDecoration
import com.taltelin.mobile.fragments.common.AbstractFragment
import javax.inject.Inject

/**
 * Promo fragment
 */
class PromoFragment : AbstractFragment(), PromoAdapter.PromoAdapterHost {

    companion object {
        const val TAG = "PromoFragment"
    }

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel: PromoViewModel by viewModels { viewModelFactory }
    /**
     * Built lazily on its first use in setupViews. It takes this fragment as its host.
     */
    private val adapter by lazy { PromoAdapter(this) }

    /**
     * True until the first empty promo list has been seen, and set back to true after a removal.
     * While it is true, an empty list is not reported as an error.
     */
    private var initialState = true

    override fun getLayoutId(): Int = R.layout.fragment_promos

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.promosLiveData.observe(viewLifecycleOwner, Observer {
            handlePromos(it)
        })
        viewModel.stateLiveData.observe(viewLifecycleOwner, Observer {
            handleState(it)
        })
        viewModel.promoErrorLiveData.observe(viewLifecycleOwner, Observer {
            handleErrorApplying(it)
        })
        viewModel.freeShippingPromoLiveData.observe(viewLifecycleOwner, Observer {
            handleFreeShipDisclaimer(it)
        })
        // LiveData holds deliveries until the view lifecycle is started, so the handlers run after
        // setupViews below has attached the adapter, even though the observers are registered
        // first.
        viewModel.initViewModel()
        setupViews()
    }

    private fun setupViews() {
        requireView().findViewById<RecyclerView>(R.id.promo_promos_recycler_view).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.promo_promos_recycler_view).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.promo_promos_recycler_view)
            .addItemDecoration(PaddedDividerItemDecoration(context, adapter))

        // Starts disabled because the box is empty. The watcher below enables it only for
        // non-blank text.
        requireView().findViewById<Button>(R.id.promo_apply_button).disable()
        requireView().findViewById<Button>(R.id.promo_apply_button).setOnClickListener {
            viewModel.applyPromo(requireView().findViewById<KdsGenericInput>(R.id.promo_entry_box).text)
        }

        requireView().findViewById<KdsGenericInput>(R.id.promo_entry_box).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Blank text, including whitespace only, disables the button, and any other text
                // enables it.
                when (s.isNullOrBlank()) {
                    true -> requireView().findViewById<Button>(R.id.promo_apply_button).disable()
                    false -> requireView().findViewById<Button>(R.id.promo_apply_button).enable()
                }
            }
        })
    }

    /**
     * Picks the disclaimer under the entry box: the free shipping text when the flag is true,
     * otherwise the general promo text.
     */
    private fun handleFreeShipDisclaimer(isFreeShip: Boolean) {
        when (isFreeShip) {
            true -> {
                requireView().findViewById<TextView>(R.id.promo_manual_entry_description).text =
                    getString(R.string.promo_free_shipping_disclaimer)
            }
            false -> {
                requireView().findViewById<TextView>(R.id.promo_manual_entry_description).text =
                    getString(R.string.promo_promo_disclaimer)
            }
        }
    }

    private fun handleState(state: PromoViewModel.STATE) {
        when (state) {
            PromoViewModel.STATE.LOADING -> handleLoading()
            PromoViewModel.STATE.REMOVED -> handleRemoved()
            PromoViewModel.STATE.APPLIED -> handleApplied()
        }
    }

    /**
     * Returns from loading to the entry view and shows the given message, or the generic apply
     * error when it is null.
     */
    private fun handleErrorApplying(error: String?) {
        requireView().findViewById<Group>(R.id.promo_manual_entry_loading_view).visibility = View.GONE
        requireView().findViewById<Group>(R.id.promo_manual_entry_add_view).visibility = View.VISIBLE
        requireView().findViewById<KdsGenericInput>(R.id.promo_entry_box).messageLabel = (
            error ?: getString(R.string.promo_error_applying)
        )
        requireView().findViewById<KdsGenericInput>(R.id.promo_entry_box).showValidationMessage(true)
    }

    /**
     * After a successful apply, both the entry group and the loading group are hidden and any
     * earlier validation message is cleared.
     */
    private fun handleApplied() {
        requireView().findViewById<KdsGenericInput>(R.id.promo_entry_box).showValidationMessage(false)
        requireView().findViewById<Group>(R.id.promo_manual_entry_add_view).visibility = View.GONE
        requireView().findViewById<Group>(R.id.promo_manual_entry_loading_view).visibility = View.GONE
    }

    private fun handleRemoved() {
        // Resetting the flag makes the next empty list count as a new baseline rather than a
        // failed apply.
        initialState = true
        requireView().findViewById<Group>(R.id.promo_manual_entry_loading_view).visibility = View.GONE
        requireView().findViewById<Group>(R.id.promo_manual_entry_add_view).visibility = View.VISIBLE
        // Clears the previous code from the box, and the watcher then disables the apply button.
        requireView().findViewById<KdsGenericInput>(R.id.promo_entry_box).text = ""
    }

    private fun handleLoading() {
        requireView().findViewById<Group>(R.id.promo_manual_entry_add_view).visibility = View.GONE
        requireView().findViewById<Group>(R.id.promo_manual_entry_loading_view).visibility = View.VISIBLE
    }

    /**
     * Example: if the first list to arrive is empty, initialState becomes false and no error is
     * shown. If a later apply yields another empty list, handleErrorApplying(null) shows the
     * generic error. A non-empty list is shown without touching the flag, and null hides the list.
     */
    private fun handlePromos(promos: List<PromoViewModel.PromoWrapper>?) {
        when {
            promos == null -> {
                hideRecyclerView()
            }
            promos.isNotEmpty() -> {
                adapter.setPromos(promos)
            }
            else -> {
                adapter.setPromos(promos)
                when {
                    !initialState -> handleErrorApplying(null)
                    else -> initialState = false
                }
            }
        }
    }

    private fun hideRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.promo_promos_recycler_view).visibility = View.GONE
    }

    override fun onPromoRemoveSelected(orderAdjustment: OrderAdjustment) {
        // Only forwards the request to the view model and leaves the adapter's list untouched.
        viewModel.removePromo(orderAdjustment)
    }
}
