/*
 * Hosts the bottom sheet: it restores the sheet's collapsed height from StoreLocatorCache and
 * reports every state change to the activity-scoped StoreLocatorViewModel. The behavior is bound
 * in onViewCreated, so a setPeekHeight call made before then changes nothing.
 */
package com.taltelin.mobile.storelocator.bottomSheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.storelocator.StoreLocatorCache
import com.taltelin.mobile.storelocator.viewmodel.StoreLocatorViewModel
import javax.inject.Inject

/**
 * The store locator's bottom sheet over the map; the store list and the store details go into it.
 */
class BottomSheetFragment : AbstractFragment() {

    /** Sets how far the sheet shows when collapsed. */
    interface PeekHeightController {
        fun setPeekHeight(value: Int)
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * activityViewModels shares one instance with the activity and its other fragments;
     * viewModelFactory must be injected before this is first read.
     */
    private val viewModel: StoreLocatorViewModel by activityViewModels { viewModelFactory }

    private var behavior: BottomSheetBehavior<View>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.store_locator_bottom_sheet_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        behavior = BottomSheetBehavior.from(view.findViewById<View>(R.id.store_locator_bottom_sheet)).apply {
            // A cached height of 0 or less leaves the peek height set by the layout.
            if (StoreLocatorCache.getPeekHeight() > 0) peekHeight = StoreLocatorCache.getPeekHeight()
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Only state changes are passed on; slide offsets are ignored.
                    viewModel.setBottomSheetState(newState)
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
            })
        }
    }

    fun setPeekHeight(value: Int) {
        // The ?. makes this a no-op while no view has been created.
        behavior?.peekHeight = value
    }

    companion object {
        @JvmStatic
        fun build() = BottomSheetFragment()
    }
}
