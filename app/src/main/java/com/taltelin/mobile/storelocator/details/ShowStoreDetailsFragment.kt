/*
 * Reads a store and a display flag from its arguments and fills the details layout from them. On
 * "make my store" it saves the store as preferred through StoreRepo and reports the outcome in a
 * toast. The arguments bundle is written only by the builder methods, so they are how this
 * fragment should be made. It is shown either in StoreDetailFragmentActivity or, through
 * showDialogInFragment, over another screen's content.
 */
package com.taltelin.mobile.storelocator.details

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.taltelin.mobile.R
import com.taltelin.mobile.analytics.AnalyticsEventInfo
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.store.model.TaltelinStore
import com.taltelin.mobile.storelocator.StoreRepo
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * One store's details: address, phone, services, directions, and (when offered) making it the
 * customer's store.
 */
class ShowStoreDetailsFragment : AbstractFragment() {

    @Inject
    lateinit var storeRepo: StoreRepo

    /**
     * Read from the arguments on each access, so it survives recreation; null when built with a
     * null store.
     */
    private val store: TaltelinStore?
        get() = arguments?.getParcelable(ARG_STORE)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.store_locator_details_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a store the layout stays as inflated, with no text and no click handlers.
        val store = store ?: return
        view.findViewById<TextView>(R.id.store_details_name).text = store.vanityName ?: store.localName
        // Street "1 Main St", city "Salem", state "OR", zip "97301" gives "1 Main St" and then
        // "Salem, OR 97301"; null parts become empty, and no address gives empty text.
        view.findViewById<TextView>(R.id.store_details_address).text = store.address?.let {
            "${it.streetAddress.orEmpty()}\n${it.city.orEmpty()}, ${it.state.orEmpty()} ${it.postalCode.orEmpty()}"
        }.orEmpty()
        view.findViewById<TextView>(R.id.store_details_phone).text = store.phoneNumber.orEmpty()
        // One line per service, "name: phone", or just the name when its phone is blank.
        view.findViewById<TextView>(R.id.store_details_services).text =
            store.services.orEmpty().entries.joinToString("\n") { (name, phone) -> if (phone.isNullOrBlank()) name else "$name: $phone" }
        view.findViewById<Button>(R.id.store_details_directions).setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=${store.latitude},${store.longitude}")))
        }
        view.findViewById<Button>(R.id.store_details_make_my_store).apply {
            // A missing argument reads as false, so the button stays hidden unless the builder
            // asked for it.
            visibility = if (arguments?.getBoolean(ARG_SHOW_MAKE_MY_STORE) == true) View.VISIBLE else View.GONE
            setOnClickListener { makeMyStore(store) }
        }
    }

    private fun makeMyStore(store: TaltelinStore) {
        // Bound to the view's lifecycle, so the toast is skipped if the view is destroyed before
        // the save returns.
        viewLifecycleOwner.lifecycleScope.launch {
            // Every Failure, whatever its code, shows the same message.
            val saved = storeRepo.setStoreAsPreferred(store) is StoreRepo.SetPreferredStoreResult.PreferredStoreUpdated
            Toast.makeText(
                requireContext(),
                if (saved) R.string.store_locator_my_store_saved else R.string.store_locator_my_store_failed,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /** Scrolls the details back to the top (when the sheet collapses). */
    fun moveToTop() {
        view?.findViewById<ScrollView>(R.id.store_details_scroll)?.scrollTo(0, 0)
    }

    /** Shows these details in [fragment]'s screen, in place of its content. */
    fun showDialogInFragment(fragment: Fragment) {
        // Replaces the activity's whole content and goes on the back stack, so Back returns to the
        // previous screen.
        fragment.requireActivity().supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, this, TAG)
            .addToBackStack(TAG)
            .commit()
    }

    companion object {
        const val TAG = "details"
        private const val ARG_STORE = "ARG_STORE"
        private const val ARG_SHOW_MAKE_MY_STORE = "ARG_SHOW_MAKE_MY_STORE"
        private const val ARG_EVENT_INFO = "ARG_EVENT_INFO"
        private const val ARG_POSITION = "ARG_POSITION"
        private const val ARG_MODALITY_TYPE = "ARG_MODALITY_TYPE"

        @JvmStatic
        fun buildStoreDetailsFragment(
            store: TaltelinStore?,
            showMakeMyStore: Boolean,
            eventInfo: AnalyticsEventInfo?
        ): ShowStoreDetailsFragment = buildStoreDetailsFragment(store, showMakeMyStore, eventInfo, 0, ModalityType.PICKUP)

        @JvmStatic
        fun buildStoreDetailsFragment(
            store: TaltelinStore?,
            showMakeMyStore: Boolean,
            eventInfo: AnalyticsEventInfo?,
            storePosition: Int,
            modalityType: ModalityType?
        ): ShowStoreDetailsFragment = ShowStoreDetailsFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_STORE, store)
                putBoolean(ARG_SHOW_MAKE_MY_STORE, showMakeMyStore)
                putParcelable(ARG_EVENT_INFO, eventInfo)
                putInt(ARG_POSITION, storePosition)
                putSerializable(ARG_MODALITY_TYPE, modalityType)
            }
        }
    }
}
