/*
 * Shows a list of dietary tag strings as a horizontal row. buildFragment stores the strings in the
 * fragment's arguments bundle. onCreate reads them back into a DietaryAdapter, and onViewCreated
 * attaches that adapter to the dietaryTags RecyclerView with a horizontal LinearLayoutManager. The
 * layout id is chosen in onCreate and returned by getLayoutId.
 */
package com.taltelin.mobile.productcatalog.productdetails.ui

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.productcatalog.productdetails.ui.adapter.DietaryAdapter

class DietaryListFragment : AbstractFragment() {

    private lateinit var dietaryAdapter: DietaryAdapter

    /**
     * Stays -1 until onCreate assigns the dietary_tags layout.
     */
    @LayoutRes
    private var layoutId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = arguments
        // The adapter is created only when arguments are present, and buildFragment always sets
        // them.
        extras?.let {
            val list = it.getStringArrayList(EXTRA_DIETARY_LIST)
            dietaryAdapter = DietaryAdapter(list)
        }
        layoutId = R.layout.dietary_tags
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val dietaryFilters: RecyclerView = view.findViewById(R.id.dietaryTags)
        dietaryFilters.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        dietaryFilters.adapter = dietaryAdapter
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    companion object {

        private const val EXTRA_DIETARY_LIST = "EXTRA_DIETARY_LIST"
        const val FRAGMENT_TAG = "DietaryListFragment"

        @JvmStatic
        fun buildFragment(dietaryTagItems: List<String>): DietaryListFragment {
            val frag = DietaryListFragment()
            val arguments = Bundle()
            // The list is copied into an ArrayList because putStringArrayList takes an ArrayList,
            // so callers can pass any List.
            arguments.putStringArrayList(EXTRA_DIETARY_LIST, ArrayList(dietaryTagItems))
            frag.arguments = arguments
            return frag
        }
    }
}
