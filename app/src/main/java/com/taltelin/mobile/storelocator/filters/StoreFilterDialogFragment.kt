/*
 * Shows a multi-choice dialog of store departments, built from two string arrays that are read by
 * index, so both arrays must list the same departments in the same order. OK replaces
 * StoreLocatorCache.storeFilterCriteria with the checked codes and tells the host activity through
 * FilterChangeListener. Cancel drops the changes.
 */
package com.taltelin.mobile.storelocator.filters

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.taltelin.mobile.R
import com.taltelin.mobile.storelocator.StoreLocatorCache

/**
 * Picks the departments a store must have (pharmacy, fuel, ...) to be listed.
 */
class StoreFilterDialogFragment : DialogFragment() {

    /** Told when the chosen filters changed. */
    interface FilterChangeListener {
        fun onFiltersChanged()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val names = resources.getStringArray(R.array.store_locator_filter_names)
        val codes = resources.getStringArray(R.array.store_locator_filter_codes)
        // A box starts checked when its code is already in the saved criteria; the lambda below
        // changes this copy, and the cache changes only on OK.
        val checked = BooleanArray(codes.size) { StoreLocatorCache.storeFilterCriteria.contains(codes[it]) }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.store_locator_filter_title)
            .setMultiChoiceItems(names, checked) { _, which, isChecked -> checked[which] = isChecked }
            .setPositiveButton(R.string.common_ok) { _, _ ->
                StoreLocatorCache.storeFilterCriteria = codes.filterIndexed { i, _ -> checked[i] }.toMutableList()
                (activity as? FilterChangeListener)?.onFiltersChanged()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        const val TAG = "StoreFilterDialogFragment"

        @JvmStatic
        fun build() = StoreFilterDialogFragment()
    }
}
