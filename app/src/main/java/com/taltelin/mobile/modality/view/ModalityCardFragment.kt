/*
 * Shows a bottom-sheet card with the current modality's icon, label and fulfillment line, kept in
 * step with the shared BottomModalityViewModel. The view model comes from the host activity's
 * scope through the injected factory, so the card shares its state with other screens of that
 * activity. onViewCreated draws the card once from the active modality, then redraws it whenever
 * either of the view model's two LiveData streams emits. Taps on the card or its expand icon go to
 * the host activity as a ModalityCardListener, and onResume calls viewModel.start() each time the
 * card comes back into view.
 */
package com.taltelin.mobile.modality.view

import android.content.res.ColorStateList
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.design.extensions.getColorCompat
import com.taltelin.design.extensions.visibleIf
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractBottomSheetDialogFragment
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.ModalityViewState
import com.taltelin.mobile.modality.viewmodel.BottomModalityViewModel
import javax.inject.Inject

class ModalityCardFragment : AbstractBottomSheetDialogFragment() {

    interface ModalityCardListener {
        fun onModalityCardClicked()
    }

    private var modalityCardListener: ModalityCardListener? = null

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel: BottomModalityViewModel by activityViewModels { viewModelFactory }

    override fun getAnalyticsFeatureName() = null

    override fun getAnalyticsPageName() = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_modality_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no active modality, the card is first drawn with the default type until a LiveData
        // value arrives.
        val modalityType: ModalityType = viewModel.getActiveModality()?.modalityType ?: ModalityType.getDefaultModalityType()
        updateView(modalityType)
        // The host activity must implement ModalityCardListener, or this cast throws
        // ClassCastException on tap.
        requireView().findViewById<LinearLayout>(R.id.modality_card_container)
            .setOnClickListener { (requireActivity() as ModalityCardListener).onModalityCardClicked() }

        requireView().findViewById<ImageButton>(R.id.expand_drawer_icon)
            .setOnClickListener { (requireActivity() as ModalityCardListener).onModalityCardClicked() }

        // Both streams run the same updates, so whichever emitted last decides what the card
        // shows; observing with viewLifecycleOwner stops updates once the view is destroyed.
        viewModel.modalityLiveData.observe(viewLifecycleOwner) {
            updateView(it.currentModality)
            updateFulfillmentText(it)
        }

        viewModel.cardModalityLiveData.observe(viewLifecycleOwner) {
            updateView(it.currentModality)
            updateFulfillmentText(it)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.start()
    }

    /**
     * The icon tint comes from a theme attribute that the view model supplies, resolved through
     * getIconTintColor to a color resource.
     */
    private fun updateView(modalityType: ModalityType) {
        requireView().findViewById<ImageView>(R.id.modality_type_icon)
            .setImageResource(viewModel.getModalityIcon(modalityType))
        requireView().findViewById<ImageView>(R.id.modality_type_icon).imageTintList =
            ColorStateList.valueOf(requireContext().getColorCompat(
                getIconTintColor(viewModel.getModalityIconTint())
            ))
        requireView().findViewById<TextView>(R.id.modality_text).text = viewModel.getModalityText(modalityType)
        // The fulfillment line is hidden whenever the view model reports the user as defaulted,
        // even if updateFulfillmentText has set its text.
        requireView().findViewById<TextView>(R.id.fulfillment_text)
            .visibleIf(!viewModel.isUserDefaulted)
    }

    private fun updateFulfillmentText(modalityViewState: ModalityViewState) {
        // Only the first option with isSelected set is shown.
        val modalityOption = modalityViewState.modalityOptions.firstOrNull { it.isSelected }
        if (modalityOption != null) {
            requireView().findViewById<TextView>(R.id.fulfillment_text).text = modalityOption.modalityAvailability
            // Screen readers hear the type's display name and its availability joined by one
            // space.
            requireView().findViewById<TextView>(R.id.fulfillment_text).contentDescription = "${modalityOption.modalityType.displayName} ${modalityOption.modalityAvailability}"
        } else {
            requireView().findViewById<TextView>(R.id.fulfillment_text).text = getString(R.string.modality_choose_your_way)
            // This reads back the text set on the previous line, so the description is the
            // shop-your-way string, a space, then the choose-your-way string.
            requireView().findViewById<TextView>(R.id.fulfillment_text).contentDescription = "${getString(R.string.modality_shop_your_way)} ${requireView().findViewById<TextView>(R.id.fulfillment_text).text}"
        }
    }

    @ColorRes
    private fun getIconTintColor(attrId: Int): Int {
        val typedValue = TypedValue()
        // Passing true follows references, so an attribute that points at a color resource yields
        // that resource's id.
        requireContext().theme.resolveAttribute(attrId, typedValue, true)
        return typedValue.resourceId
    }

    companion object {
        const val FRAGMENT_TAG = "Modality Card Fragment"

        /**
         * Stores the listener on the new fragment and returns the fragment.
         */
        fun build(modalityCardListener: ModalityCardListener): ModalityCardFragment {
            val modalityCardFragment = ModalityCardFragment()
            modalityCardFragment.modalityCardListener = modalityCardListener
            return modalityCardFragment
        }
    }
}
