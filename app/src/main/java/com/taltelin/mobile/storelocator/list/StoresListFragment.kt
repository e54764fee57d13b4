/*
 * Lists the stores of StoreLocatorCache.lastResults in a RecyclerView, which updateDisplay
 * rebuilds whenever results arrive. Taps go to the host activity when it implements
 * StoreLocatorStoreListSelected. The filters button opens StoreFilterDialogFragment and shows how
 * many department filters are set. Once the header is laid out, the fragment asks the bottom
 * sheet's PeekHeightController for a peek height of three header rows. The update methods do
 * nothing while the fragment has no view.
 */
package com.taltelin.mobile.storelocator.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.store.model.TaltelinStore
import com.taltelin.mobile.storelocator.StoreLocatorCache
import com.taltelin.mobile.storelocator.StoreLocatorCacheResults
import com.taltelin.mobile.storelocator.StoreLocatorHelper
import com.taltelin.mobile.storelocator.bottomSheet.BottomSheetFragment
import com.taltelin.mobile.storelocator.filters.StoreFilterDialogFragment

/**
 * The stores found, closest first, in the store locator's bottom sheet; a tap selects the store on
 * the map.
 */
class StoresListFragment : AbstractFragment() {

    /**
     * Must be set before the posted header measurement runs; if it is still null then, that view
     * gets no peek height.
     */
    private var peekHeightController: BottomSheetFragment.PeekHeightController? = null

    /**
     * Replaced as a whole by each updateDisplay and never changed in place.
     */
    private var stores: List<TaltelinStore> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.store_locator_list_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.store_list).layoutManager = LinearLayoutManager(requireContext())
        view.findViewById<Button>(R.id.store_list_filters).setOnClickListener {
            // The parent fragment manager shows the dialog for the same host as this fragment; the
            // dialog reports its result to the activity.
            StoreFilterDialogFragment.build().show(parentFragmentManager, StoreFilterDialogFragment.TAG)
        }
        // Posting waits for layout, because the header's height is zero before it is measured; a
        // 56 px header gives a peek height of 168 px.
        view.findViewById<View>(R.id.store_list_header).post {
            peekHeightController?.setPeekHeight(view.findViewById<View>(R.id.store_list_header).height * PEEK_ROWS)
        }
        updateFilterDisplay(StoreLocatorCache.getDepartmentFilterCodes().size)
        // The first fill from the cache always scrolls to the top.
        updateDisplay(StoreLocatorCache.lastResults, false)
    }

    fun setPeekHeightController(controller: BottomSheetFragment.PeekHeightController?) {
        peekHeightController = controller
    }

    /** Shows the stores of [results]; [keepPosition] keeps the list where it is scrolled. */
    fun updateDisplay(results: StoreLocatorCacheResults?, keepPosition: Boolean) {
        // With no view yet, or none any more, the update is dropped; onViewCreated reads the cache
        // again when a new view is made.
        val root = view ?: return
        stores = results?.stores.orEmpty()
        root.findViewById<TextView>(R.id.store_list_empty).visibility = if (stores.isEmpty()) View.VISIBLE else View.GONE
        root.findViewById<TextView>(R.id.store_list_title).text =
            if (stores.isEmpty()) "" else getString(R.string.store_locator_list_title, stores.size)
        // Each update sets a new adapter; a tap reports the store and its row, and nothing happens
        // if the activity lacks the interface.
        root.findViewById<RecyclerView>(R.id.store_list).adapter = StoresAdapter(stores) { store, position ->
            (activity as? StoreLocatorHelper.StoreLocatorStoreListSelected)?.onStoreSelectedFromList(store, position)
        }
        if (!keepPosition) moveListToTop()
    }

    fun updateFilterDisplay(filterCount: Int) {
        view?.findViewById<Button>(R.id.store_list_filters)?.text =
            if (filterCount > 0) getString(R.string.store_locator_filters_count, filterCount) else getString(R.string.store_locator_filters)
    }

    /** The store/fuel tab changed; [tabTag] is the tab's tag. */
    fun changeStoreTypeNearYou(tabTag: String) {
        updateDisplay(StoreLocatorCache.lastResults, false)
    }

    fun moveListToTop() {
        view?.findViewById<RecyclerView>(R.id.store_list)?.scrollToPosition(0)
    }

    private class StoresAdapter(
        private val stores: List<TaltelinStore>,
        private val onStore: (TaltelinStore, Int) -> Unit
    ) : RecyclerView.Adapter<StoresAdapter.StoreHolder>() {

        class StoreHolder(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById(android.R.id.text1)
            val address: TextView = view.findViewById(android.R.id.text2)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = StoreHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
        )

        override fun onBindViewHolder(holder: StoreHolder, position: Int) {
            val store = stores[position]
            // The vanity name is preferred, with the local name as the fallback.
            holder.name.text = store.vanityName ?: store.localName
            // A missing part leaves an empty gap, so street "1 Main", no city and state "ID" give
            // "1 Main, , ID"; with no address the row is blank.
            holder.address.text = store.address?.let { "${it.streetAddress.orEmpty()}, ${it.city.orEmpty()}, ${it.state.orEmpty()}" }.orEmpty()
            // The position is read when the row is tapped, not when it is bound, so it matches the
            // row as it is then.
            holder.itemView.setOnClickListener { onStore(store, holder.adapterPosition) }
        }

        override fun getItemCount() = stores.size
    }

    companion object {
        const val FRAGMENT_TAG = "StoresListFragment"
        private const val PEEK_ROWS = 3

        @JvmStatic
        fun build() = StoresListFragment()
    }
}
