/*
 * Runs a bottom sheet that takes the user through weighing produce items one at a time, driven by
 * the activity-scoped view model's weighingState. Each Weighing event fills in the product details
 * and the item counter, then shows either the weight and price, a weigh-now button or an error
 * dialog, depending on the scale result. A Done event switches to a summary list of the weighed
 * products. Button taps call back into the view model (request, confirm, reset, finish), which
 * answers with new states. Views are looked up by id on every update, so these methods need the
 * view to exist, between onViewCreated and onDestroyView.
 */
package com.taltelin.mobile.esbg.ui.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.taltelin.design.components.KdsPrice
import com.taltelin.design.components.KdsStatefulButton
import com.taltelin.design.extensions.loadSpinner
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.components.Event
import com.taltelin.mobile.esbg.model.EsbgScaleWeightManager
import com.taltelin.mobile.esbg.model.SbgEnrichedProduct
import com.taltelin.mobile.esbg.model.SbgScanScaleViewModel
import com.taltelin.mobile.esbg.ui.adapter.SbgProduceWeighedAdapter
import com.taltelin.mobile.esbg.utils.SbgBottomSheetBehavior
import com.taltelin.mobile.fragments.common.AbstractBottomSheetDialogFragment
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.ui.dialog.AlertDialogFragment

import javax.inject.Inject

/**
 * Only viewModelFactory is field-injected, and it must be set before sbgScanScaleViewModel is
 * first read.
 */
class SbgProduceWeighingBottomSheetFragment @Inject constructor(): AbstractBottomSheetDialogFragment() {
    /**
     * Behavior of the inner sheet view rather than of the dialog itself; assigned in onViewCreated
     * and read by the drag callback and expandBottomSheet.
     */
    internal var productBottomSheetBehavior: BottomSheetBehavior<View>? = null
    private var scrim: View? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to the host activity, so other fragments of that activity get the same instance and
     * its state outlives this fragment's view.
     */
    internal val sbgScanScaleViewModel: SbgScanScaleViewModel by activityViewModels {
        viewModelFactory
    }
    /**
     * Backs the summary list; its list is replaced on every Done event.
     */
    internal val weighedProduceAdapter = SbgProduceWeighedAdapter()

    companion object {
        // Label for the dialog's cancel button, which is added only for network failures.
        const val RETURN_TO_BAG = "Return to Bag"
        // Placeholder for weight and price while no scale result exists.
        const val EMPTY_INFO = "-"
        const val FRAGMENT_NAME = "SbgProduceWeighingBottomSheetFragment"
        @JvmStatic
        val TAG: String = SbgProduceWeighingBottomSheetFragment::class.java.simpleName
        // Every price shown here is computed for this one modality.
        val IN_STORE_MODALITY = ModalityType.IN_STORE
        fun newInstance(): SbgProduceWeighingBottomSheetFragment {
            return SbgProduceWeighingBottomSheetFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_sbg_produce_weighing_bottom_sheet,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        productBottomSheetBehavior =
            BottomSheetBehavior.from(requireView().findViewById(R.id.sbg_produce_bottom_sheet))
        productBottomSheetBehavior?.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Once the user starts dragging, the behavior is told to disable itself, but only
                // if it is the SbgBottomSheetBehavior subclass; with a plain BottomSheetBehavior
                // the safe cast gives null and nothing happens.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    val behavior = (productBottomSheetBehavior as? SbgBottomSheetBehavior)
                    behavior?.setDisabled()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
        requireView().findViewById<RecyclerView>(R.id.sbg_produce_recycler_view)?.apply {
            adapter = weighedProduceAdapter
        }

        val weighingState = sbgScanScaleViewModel.weighingState
        // Observing with viewLifecycleOwner stops updates at onDestroyView, so the requireView
        // calls below never run without a view.
        weighingState.observe(viewLifecycleOwner) { flowEvent ->
            val event = flowEvent as Event<SbgScanScaleViewModel.WeighingState?>

            // Every event expands the sheet first, including one whose content is null.
            if (productBottomSheetBehavior?.state != BottomSheetBehavior.STATE_EXPANDED) {
                expandBottomSheet()
            }

            // A null value from get falls to the empty branch, so only the expansion above takes
            // effect.
            when (val value = event.get()) {
                is SbgScanScaleViewModel.WeighingState.Weighing -> {
                    showProductInfo(value.product)
                    // false keeps the weighing layout, and passing the state lets the "item x of
                    // y" counter be computed.
                    showFinalWeights(false, value)
                    viewByState(value)
                }

                is SbgScanScaleViewModel.WeighingState.Done -> {
                    weighedProduceAdapter.sbgBagProduceList = value.products
                    showFinalWeights(true)
                    requireView().findViewById<TextView>(R.id.sbg_produce_weighing_done_text).apply {
                        // The count serves both to pick the plural form and as its format
                        // argument, so 3 products pick the plural form and show 3.
                        text = resources.getQuantityString(
                            R.plurals.sbg_you_weighed_item,
                            value.products.size,
                            value.products.size
                        )
                    }
                    // The listener is set again on each Done event, replacing the previous one.
                    requireView().findViewById<KdsStatefulButton>(R.id.sbg_produce_weighing_done_go_to_bag)
                        .setOnClickListener {
                            sbgScanScaleViewModel.onWeighingFinished()
                        }
                }

                null -> {
                    // nop
                }
            }
        }
    }

    /**
     * Chooses one of three layouts from the scale result: a reading, a failure, or no reading yet.
     */
    internal fun viewByState(state: SbgScanScaleViewModel.WeighingState.Weighing) {
        when (val result = state.result) {
            is EsbgScaleWeightManager.EsbgScaleWeightResults.Success -> {
                // Shows try-again and confirm in place of weigh-now and clears the loading state
                // set by requestWeight.
                showWeighNowButton(false)
                buttonLoading(false)
                requireView().findViewById<TextView>(R.id.sbg_produce_weight_data).apply {
                    text = state.product.weight.toString()
                }
                requireView().findViewById<TextView>(R.id.sbg_produce_price_data).apply {
                    text = state.product.getWeighedProductDisplayPrice()
                }

                // Both listeners capture this state, so they are set again on every event to point
                // at the latest one.
                requireView().findViewById<KdsStatefulButton>(R.id.sbg_produce_weighed_confirm_button)
                    .setOnClickListener {
                        sbgScanScaleViewModel.onConfirmWeight(state)
                    }
                requireView().findViewById<KdsStatefulButton>(R.id.sbg_produce_weigh_try_again_button)
                    .setOnClickListener {
                        sbgScanScaleViewModel.resetWeight(state)
                    }
            }

            is EsbgScaleWeightManager.EsbgScaleWeightResults.Failure -> {
                val message = result.userFacingMessage
                val title = result.userFacingTitle
                // The network-error flag decides whether the dialog offers a way back to the bag.
                val showSkipButton = result.networkError
                showErrorWeighingDialog(message, title, state, showSkipButton)
            }

            // No result yet: show placeholders and let the user start weighing.
            null -> {
                requireView().findViewById<TextView>(R.id.sbg_produce_weight_data).apply {
                    text = EMPTY_INFO
                }
                requireView().findViewById<TextView>(R.id.sbg_produce_price_data).apply {
                    text = EMPTY_INFO
                }
                showWeighNowButton(true)
                requireView().findViewById<KdsStatefulButton>(R.id.sbg_produce_weigh_now_button)
                    .setOnClickListener {
                        requestWeight(state)
                    }
            }
        }
    }

    /**
     * The dialog can't be cancelled, so the user must press a button. Positive resets the weight
     * for the same state so it can be weighed again. Negative ends weighing with true; that button
     * exists only when network is true.
     */
    private fun showErrorWeighingDialog(
        body: String,
        title: String,
        state: SbgScanScaleViewModel.WeighingState.Weighing,
        network: Boolean,
    ) {
        val builder = AlertDialogFragment.alertDialogFragment(
            getString(R.string.sbg_try_again),
            body
        )
            .withTitle(title)
            .withCancelable(false)
            .withClickListener(object :
                AlertDialogFragment.AlertDialogClickListener {
                override fun onClick(requestCode: Int, buttonType: Int) {
                    if (buttonType == DialogInterface.BUTTON_POSITIVE) {
                        sbgScanScaleViewModel.resetWeight(state)
                    } else if (buttonType == DialogInterface.BUTTON_NEGATIVE) {
                        sbgScanScaleViewModel.onWeighingFinished(true)
                    }
                }
            }, 0)
        if (network) {
            builder.withCancelButton(RETURN_TO_BAG)
        }
        // Shown on the parent fragment manager under a fixed tag, with request code 0 passed to
        // the listener.
        builder.build().show(parentFragmentManager, "AlertDialogWithListener")
    }

    /**
     * Fills the header with the product image, in-store price, price per unit and title.
     */
    internal fun showProductInfo(product: SbgEnrichedProduct) {
        requireView().findViewById<ImageView>(R.id.sbg_produce_image).apply {
            loadSpinner(product.primaryThumbnailUrl, R.drawable.ic_no_image)
        }
        requireView().findViewById<KdsPrice>(R.id.sbg_produce_price).apply {
            setStandardPrice(product.getPromoOrRegularDisplayPrice(IN_STORE_MODALITY))
            setPricePerUnit(product.getPromoOrRegularPricePerUnitString(IN_STORE_MODALITY))
        }
        requireView().findViewById<TextView>(R.id.sbg_produce_name).apply {
            text = product.displayTitle
        }
    }

    /**
     * Tells the view model first, then shows try-again and confirm in a loading state until a
     * Success event clears it.
     */
    private fun requestWeight(state: SbgScanScaleViewModel.WeighingState.Weighing) {
        sbgScanScaleViewModel.onRequestWeight(state)
        showWeighNowButton(false)
        buttonLoading(true)
    }

    /**
     * overview true shows the finished layout and the "finish up" text; false shows the weighing
     * layout and the counter. state is read only when overview is false.
     */
    internal fun showFinalWeights(
        overview: Boolean,
        state: SbgScanScaleViewModel.WeighingState.Weighing? = null
    ) {
        requireView().findViewById<ConstraintLayout>(R.id.sbg_produce_weighing_content_layout).apply {
            visibility = if (overview) View.GONE else View.VISIBLE
        }
        requireView().findViewById<ConstraintLayout>(R.id.sbg_produce_weighing_finished_content_layout).apply {
            visibility = if (overview) View.VISIBLE else View.GONE
        }

        if (overview) {
            requireView().findViewById<TextView>(R.id.sbg_items_to_weigh).apply {
                text = getString(R.string.sbg_finish_up)
            }
        } else {
            requireView().findViewById<TextView>(R.id.sbg_items_to_weigh).apply {
                // Position is one-based: a product at index 1 of 4 shows 2 and 4. If the product
                // isn't in the list, indexOf returns -1 and the position shows as 0.
                text = getString(
                    R.string.sbg_item_x_of_y,
                    (state?.products?.indexOf(state.product) ?: 0) + 1,
                    state?.products?.size
                )
            }
        }
    }

    /**
     * Either weigh-now alone is visible, or try-again and confirm together; never both groups.
     */
    private fun showWeighNowButton(show: Boolean) {
        requireView().findViewById<KdsStatefulButton>(R.id.sbg_produce_weigh_now_button).apply {
            visibility = if (show) View.VISIBLE else View.GONE
        }
        requireView().findViewById<KdsStatefulButton>(R.id.sbg_produce_weigh_try_again_button).apply {
            visibility = if (show) View.GONE else View.VISIBLE
        }
        requireView().findViewById<KdsStatefulButton>(R.id.sbg_produce_weighed_confirm_button).apply {
            visibility = if (show) View.GONE else View.VISIBLE
        }
    }

    /**
     * Only try-again and confirm take the loading state; weigh-now is hidden whenever these are
     * loading.
     */
    private fun buttonLoading(loading: Boolean) {
        requireView().findViewById<KdsStatefulButton>(R.id.sbg_produce_weigh_try_again_button)
            .apply {
                setLoading(loading)
            }
        requireView().findViewById<KdsStatefulButton>(R.id.sbg_produce_weighed_confirm_button)
            .apply {
                setLoading(loading)
            }
    }

    /**
     * The reveal animations are skipped while the user is dragging, but the state is still set to
     * expanded at the end in every case.
     */
    internal fun expandBottomSheet() {
        if (productBottomSheetBehavior?.state != BottomSheetBehavior.STATE_DRAGGING) {
            val bottomSheetHallow =
                requireView().findViewById<CoordinatorLayout>(R.id.sbg_produce_bottom_sheet_hallow)
            // The container is made visible before its children's slide-up layout animation
            // starts.
            bottomSheetHallow?.run {
                visible()
                layoutAnimation =
                    AnimationUtils.loadLayoutAnimation(requireContext(), R.anim.sbg_layout_animation_slide_up)
                startLayoutAnimation()
            }
            // The fade runs only for a scrim that exists and is hidden; a null scrim makes the
            // comparison false and is skipped.
            if (scrim?.isVisible == false) {
                scrim?.visible()
                scrim?.startAnimation(
                    AnimationUtils.loadAnimation(
                        requireActivity(),
                        R.anim.fade_in_long
                    )
                )
            }
        }

        productBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so it does not outlive the fragment's view.
        scrim = null
    }

    override fun getAnalyticsPageName(): String? {
        return ""
    }

    override fun getAnalyticsFeatureName(): String? {
        return ""
    }
}
