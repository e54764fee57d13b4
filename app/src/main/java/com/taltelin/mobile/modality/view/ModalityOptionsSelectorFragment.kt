/*
 * Lets the user choose a pickup, in-store, delivery or ship option, with the current selection
 * shown above a list of candidates that the ViewModel loads. onViewCreated first seeds the
 * ViewModel, either from saved state or from the fields set by newInstance. It then observes three
 * LiveData streams: the selected modality fills the top card, the (options, header) pair fills the
 * RecyclerView or the empty state, and the state stream toggles the spinner, shows snackbars or
 * finishes the activity. Zip entry and the location button both start ViewModel searches, and the
 * location path may go through a permission request first. Tapping a row calls onModalitySelected,
 * which passes the option and its position back to the ViewModel.
 */
package com.taltelin.mobile.modality.view

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.components.KdsSnackbar
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.components.extensions.setTextAndCursor
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.log.CrashlyticsLogger
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.adapter.ModalityOptionsSelectionAdapter
import com.taltelin.mobile.modality.adapter.ModalitySelectedListener
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.modality.viewmodel.ModalityOptionsSelectorViewModel
import com.taltelin.mobile.ui.extensions.goneIf
import com.taltelin.mobile.util.log.NonFatalLogger
import com.taltelin.mobile.util.permission.PermissionUtil
import javax.inject.Inject

/**
 * View Controller for choosing a modality option
 */
class ModalityOptionsSelectorFragment :
    AbstractFragment(),
    ModalitySelectedListener {

    /**
     * Must be injected before the lazy viewModel is first read in onViewCreated, because the lazy
     * block captures the factory at that first access.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Used only to report exceptions caught in onModalitySelected.
     */
    @Inject internal lateinit var crashlyticsLogger: CrashlyticsLogger

    /**
     * Built on first access and scoped to this fragment, so the same ViewModel instance is
     * returned for the fragment's lifetime.
     */
    private val viewModel: ModalityOptionsSelectorViewModel by lazy {
        ViewModelProviders.of(
            this,
            viewModelFactory
        ).get(ModalityOptionsSelectorViewModel::class.java)
    }

    /**
     * Set by newInstance; being lateinit, reading it before assignment throws. onViewCreated reads
     * it only when no saved MODALITY_TYPE exists.
     */
    lateinit var modalityType: ModalityType
    /**
     * Copied into the ViewModel only when there is no saved state; after a restore, the saved flag
     * is used instead.
     */
    var hideCurrentSelection: Boolean = false
    var hideAll: Boolean = false

    /**
     * One adapter instance with this fragment as its selection listener, reused by every
     * setupAdapter call.
     */
    private val adapter: ModalityOptionsSelectionAdapter = ModalityOptionsSelectionAdapter(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_modality_options_selector, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // On a restore, each ViewModel field comes from the bundle. Otherwise it comes from the
        // values newInstance put on this fragment.
        super.onViewCreated(view, savedInstanceState)

        // View Model initialization
        viewModel.modalityType = savedInstanceState?.getSerializable(MODALITY_TYPE) as? ModalityType
            ?: modalityType
        // Bundle.getBoolean returns false for a missing key, so the Elvis fallback applies only
        // when the whole bundle is null.
        viewModel.isSelectedModalityHidden = savedInstanceState?.getBoolean(IS_SELECTED_MODALITY_HIDDEN)
            ?: hideCurrentSelection
        viewModel.areAllModalitiesHidden = savedInstanceState?.getBoolean(ARE_ALL_MODALITIES_HIDDEN)
            ?: hideAll
        // With no saved term the search starts empty, and setUpData treats an empty header as "no
        // search yet".
        viewModel.searchTerm = savedInstanceState?.getString(ZIPCODE) ?: ""
        // Only a restore re-runs the zip search with the saved term, so earlier results come back
        // after recreation.
        if (savedInstanceState != null) {
            viewModel.getModalityByZipSearch(modalityTypes, viewModel.searchTerm)
        }
        // Local options of the current type are requested on every view creation, whether or not
        // state was restored.
        viewModel.getLocalModalitiesOfTypes(modalityTypes)

        viewModel.selectedModalityData.observe(
            viewLifecycleOwner,
            Observer {
                // A null selection hides the whole selected-modality group.
                setPrimaryModalityView(it)
            }
        )
        viewModel.modalityOptionsData.observe(
            viewLifecycleOwner,
            Observer { data ->
                setUpData(data)
            }
        )
        viewModel.state.observe(
            viewLifecycleOwner,
            Observer {
                // Maps each ViewModel state to a UI reaction. Every state other than LOADING ends
                // up hiding the spinner, either here or inside the snackbar helpers.
                when (it) {
                    ModalityOptionsSelectorViewModel.STATE.LOADING -> {
                        requireView().findViewById<ProgressBar>(R.id.loading_indicator).visible()
                    }
                    ModalityOptionsSelectorViewModel.STATE.NOT_LOADING ->
                        requireView().findViewById<ProgressBar>(R.id.loading_indicator).gone()
                    ModalityOptionsSelectorViewModel.STATE.INVALID_ZIP -> {
                        showInvalidZipSnackbar()
                    }
                    ModalityOptionsSelectorViewModel.STATE.NETWORK_ERROR -> {
                        showNetworkProblemSnackbar()
                    }
                    ModalityOptionsSelectorViewModel.STATE.FINISH -> {
                        // RESULT_MODALITY_SELECTED tells the launching activity that a choice was
                        // made before it closes.
                        activity?.setResult(RESULT_MODALITY_SELECTED)
                        activity?.finish()
                    }
                    else -> {
                        requireView().findViewById<ProgressBar>(R.id.loading_indicator).gone()
                    }
                }
            }
        )

        // Only IME_ACTION_DONE triggers a search, and it uses the text as typed, which may be
        // empty or malformed. The ViewModel reports bad input as INVALID_ZIP.
        requireView().findViewById<EditText>(R.id.zip_search).setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    val searchString = requireView().findViewById<EditText>(R.id.zip_search).text.toString()
                    viewModel.getModalityByZipSearch(modalityTypes, searchString)
                }
            }
            // Returning false leaves the action unconsumed, so the EditText's default handling of
            // the editor action still runs.
            false
        }

        requireView().findViewById<ImageView>(R.id.location_lookup).setOnClickListener {
            // With location already enabled the search starts at once. Otherwise permissions are
            // requested, and the search resumes in onRequestPermissionsResult.
            if (PermissionUtil.isLocationEnabled(context)) {
                viewModel.findStoresNearCurrentLocation()
            } else {
                requestPermissions(
                    PermissionUtil.getLocationPermissions(),
                    REQUEST_LOCATION_ACCESS
                )
            }
        }

        // Default empty-state text before any data arrives; setupAdapter replaces it when it shows
        // the empty state.
        requireView().findViewById<TextView>(R.id.empty_state_text).setText(R.string.modality_options_empty_state_no_previous)

        // The selected card is hidden when either flag is set. setPrimaryModalityView can also
        // hide it later if the selection is null.
        requireView().findViewById<Group>(R.id.selected_modality_group)
            .goneIf(viewModel.isSelectedModalityHidden || viewModel.areAllModalitiesHidden)
    }

    /**
     * Saves exactly the four values that onViewCreated reads back under the same keys.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable(MODALITY_TYPE, viewModel.modalityType)
        outState.putBoolean(IS_SELECTED_MODALITY_HIDDEN, viewModel.isSelectedModalityHidden)
        outState.putBoolean(ARE_ALL_MODALITIES_HIDDEN, viewModel.areAllModalitiesHidden)
        outState.putString(ZIPCODE, viewModel.searchTerm)
        super.onSaveInstanceState(outState)
    }

    /**
     * Handles data loaded from the ViewModel
     */
    private fun setUpData(data: Pair<List<Modality>, String>?) {
        // A null pair is ignored. A non-empty header is the search term: it fills the results
        // title and is echoed into the search box, while an empty header leaves both untouched.
        data?.let {
            val (_, header) = it
            if (header.isNotEmpty()) {
                requireView().findViewById<TextView>(R.id.results_header).text =
                    getString(R.string.modality_options_search_results, header)
                requireView().findViewById<EditText>(R.id.zip_search).setTextAndCursor(header)
            }
            setupAdapter(data)
        }
    }

    /**
     * Recomputed on each access as a one-element list holding the ViewModel's current type.
     */
    private val modalityTypes: List<ModalityType>
        get() = listOf(viewModel.modalityType)

    /**
     * Hides the spinner before showing the message, since INVALID_ZIP is handled here rather than
     * through NOT_LOADING.
     */
    private fun showInvalidZipSnackbar() {
        requireView().findViewById<ProgressBar>(R.id.loading_indicator).gone()
        KdsSnackbar(
            this,
            requireView().findViewById<ConstraintLayout>(R.id.modality_options_root),
            getString(R.string.modality_options_enter_valid_zipcode)
        ).noAction()
    }

    /**
     * Same pattern as the invalid-zip path, but with the modality module's HTTP error string.
     */
    private fun showNetworkProblemSnackbar() {
        requireView().findViewById<ProgressBar>(R.id.loading_indicator).gone()
        KdsSnackbar(
            this,
            requireView().findViewById<ConstraintLayout>(R.id.modality_options_root),
            getString(com.taltelin.mobile.modality.R.string.http_response_error)
        ).noAction()
    }

    /**
     * Sets the view for the primary modality
     */
    private fun setPrimaryModalityView(modality: Modality?) {
        // Fills the three text rows of the included selected_modality_item layout. Each getter
        // returns an empty string when its source data is missing.
        if (modality != null) {
            requireView().findViewById<View>(R.id.selected_modality_item)
                .findViewById<TextView>(R.id.title).text = getPrimaryModalityTitle(modality)
            requireView().findViewById<View>(R.id.selected_modality_item)
                .findViewById<TextView>(R.id.address1).text = getPrimaryModalityAddress1(modality)
            requireView().findViewById<View>(R.id.selected_modality_item)
                .findViewById<TextView>(R.id.address2).text = getPrimaryModalityAddress2(modality)
        } else {
            requireView().findViewById<Group>(R.id.selected_modality_group).gone()
        }
    }

    /**
     * The when covers all four types, so adding a ModalityType forces a new branch here and in
     * both address getters.
     */
    private fun getPrimaryModalityTitle(modality: Modality): String {
        return when (modality.modalityType) {
            ModalityType.PICKUP, ModalityType.IN_STORE -> modality.storeDetails?.vanityName
                ?: ""
            ModalityType.DELIVERY -> getString(R.string.modality_selector_delivery)
            ModalityType.SHIP -> getString(R.string.modality_selector_ship)
        }
    }

    /**
     * Store-based types read the store's address, while delivery and ship read the destination
     * address.
     */
    private fun getPrimaryModalityAddress1(modality: Modality): String {
        return when (modality.modalityType) {
            ModalityType.PICKUP, ModalityType.IN_STORE -> modality.storeDetails?.address?.firstAddressLine
                ?: ""
            ModalityType.DELIVERY, ModalityType.SHIP -> modality.destination.address?.firstAddressLine
                ?: ""
        }
    }

    /**
     * For a store whose address has city Springfield, state OH and postal code 45501, the result
     * is "Springfield, OH 45501".
     */
    private fun getPrimaryModalityAddress2(modality: Modality): String {
        return when (modality.modalityType) {
            ModalityType.PICKUP, ModalityType.IN_STORE -> {
                modality.storeDetails?.address?.let {
                    "${it.cityTown}, ${it.stateProvince} ${it.postalCode}"
                }
                    ?: ""
            }
            ModalityType.DELIVERY, ModalityType.SHIP -> {
                modality.destination.address?.secondAddressLine ?: ""
            }
        }
    }

    /**
     * Set up the modality options adapter
     */
    private fun setupAdapter(data: Pair<List<Modality>, String>) {
        val (options, header) = data

        // The empty state shows when there are no options, or when everything is hidden and no
        // search has run. For example, with areAllModalitiesHidden true and an empty header, even
        // a non-empty list is suppressed.
        if (options.isEmpty() || (viewModel.areAllModalitiesHidden && header.isEmpty())) {
            requireView().findViewById<RecyclerView>(R.id.modality_results).gone()
            requireView().findViewById<Group>(R.id.empty_state).visible()
            requireView().findViewById<TextView>(R.id.empty_state_text).text =
                if (header.isEmpty()) {
                    getString(R.string.modality_options_empty_state_no_previous)
                } else {
                    // After a search with no results, PICKUP gets the pickup message, and every
                    // other type gets the in-store message.
                    if (viewModel.modalityType == ModalityType.PICKUP) {
                        getString(R.string.modality_options_empty_state_pickup)
                    } else {
                        getString(R.string.modality_options_empty_state_in_store)
                    }
                }
        } else {
            requireView().findViewById<RecyclerView>(R.id.modality_results).visible()
            requireView().findViewById<Group>(R.id.empty_state).gone()
            // The adapter and a new layout manager are set again on every update rather than only
            // once.
            adapter.setModalityOptions(options)
            requireView().findViewById<RecyclerView>(R.id.modality_results).adapter = adapter
            requireView().findViewById<RecyclerView>(R.id.modality_results).layoutManager =
                LinearLayoutManager(context)
        }

        // Runs after both branches, so any delivered options pair ends the loading indicator.
        requireView().findViewById<ProgressBar>(R.id.loading_indicator).gone()
    }

    /**
     * Notifies the viewModel when a change in selection is made
     */
    override fun onModalitySelected(position: Int) {
        // A position outside the adapter's current list throws here, and the exception is logged
        // as non-fatal instead of crashing the screen.
        try {
            val modality = adapter.modalityOptions[position]
            viewModel.setModality(modality, position)
        } catch (exception: Exception) {
            NonFatalLogger.logNonFatalException(exception, crashlyticsLogger)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the location request code is handled. An empty grantResults, which occurs when the
        // request is interrupted, counts as a denial and shows the location snackbar.
        if (requestCode == REQUEST_LOCATION_ACCESS) {
            if (grantResults.isNotEmpty() &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {
                viewModel.findStoresNearCurrentLocation()
            } else {
                PermissionUtil.showSnackForLocation(
                    requireContext(),
                    activity,
                    requireView().findViewById<ConstraintLayout>(R.id.modality_options_root),
                    R.color.colorAccent
                )
            }
        }
        // The superclass is called for every request code, including the one handled above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    companion object {
        const val TAG = "ModalityOptionsSelectorFragment"
        /**
         * Result code set on the activity when the ViewModel reaches FINISH.
         */
        const val RESULT_MODALITY_SELECTED = 88

        /**
         * Request code matched in onRequestPermissionsResult.
         */
        private const val REQUEST_LOCATION_ACCESS = 1

        /**
         * Bundle keys shared by onSaveInstanceState and onViewCreated, so they must stay in sync.
         */
        private const val MODALITY_TYPE = "MODALITY_TYPE"
        private const val IS_SELECTED_MODALITY_HIDDEN = "IS_SELECTED_MODALITY_HIDDEN"
        private const val ARE_ALL_MODALITIES_HIDDEN = "ARE_ALL_MODALITIES_HIDDEN"
        private const val ZIPCODE = "ZIPCODE"

        /**
         * A null modalityType falls back to ModalityType.getDefaultModalityType(), and hideAll
         * defaults to false. The values land on fields, not arguments, so they are read only on
         * the first creation.
         */
        fun newInstance(
            modalityType: ModalityType?,
            hideCurrentSelection: Boolean,
            hideAll: Boolean = false
        ): ModalityOptionsSelectorFragment {
            val frag = ModalityOptionsSelectorFragment()
            frag.modalityType = modalityType ?: ModalityType.getDefaultModalityType()
            frag.hideCurrentSelection = hideCurrentSelection
            frag.hideAll = hideAll
            return frag
        }
    }
}
