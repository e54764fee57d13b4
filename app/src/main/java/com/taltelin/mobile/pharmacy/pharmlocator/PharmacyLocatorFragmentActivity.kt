/*
 * Searches stores near the text in the screen's single input and lists only those offering a
 * pharmacy service, each with a name and a two-line address-and-service text. The StoreRepo result
 * decides the outcome: stores become rows tagged with their TaltelinStore, a failure throws, and
 * any other result yields no rows. onRowTapped reads the tag back. When the intent carries
 * EXTRA_SOMEONE_ELSE, it hands the store to PrescriptionInformationActivity; otherwise it opens a
 * geo: URI for a maps app.
 */
package com.taltelin.mobile.pharmacy.pharmlocator

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.taltelin.mobile.R
import com.taltelin.mobile.pharmacy.addprescription.PrescriptionInformationActivity
import com.taltelin.mobile.pharmacy.common.PharmacyListScreenActivity
import com.taltelin.mobile.pharmacy.common.PharmacyListScreenFragment.Input
import com.taltelin.mobile.pharmacy.common.PharmacyListScreenFragment.Row
import com.taltelin.mobile.store.model.TaltelinStore
import com.taltelin.mobile.storelocator.StoreRepo
import javax.inject.Inject

/**
 * Finds pharmacies near a ZIP code or city; a tap opens the pharmacy in the maps app, or, when a
 * prescription is being added, takes it as the pickup pharmacy.
 */
class PharmacyLocatorFragmentActivity : PharmacyListScreenActivity() {

    @Inject
    lateinit var storeRepo: StoreRepo

    override val screenHeader: String get() = getString(R.string.pharmacy_menu_pharmacy_locator_label)
    override val inputs: List<Input> get() = listOf(Input(getString(R.string.pharmacy_locator_hint)))
    override val actionLabel: String get() = getString(R.string.pharmacy_locator_search)
    override val emptyMessage: String get() = getString(R.string.pharmacy_locator_none)
    override val errorMessage: String get() = getString(R.string.pharmacy_locator_error)

    override suspend fun loadRows(values: List<String>): List<Row> {
        // A missing or blank query returns no rows without calling the repo.
        val query = values.firstOrNull().orEmpty()
        if (query.isBlank()) return emptyList()
        // Asks for up to MAX_STORES stores within SEARCH_RADIUS. The filter keeps a store when any
        // service key contains "Pharmacy" in any case. The title falls back from vanityName to
        // localName to an empty string.
        return when (val result = storeRepo.findStores(query, MAX_STORES, SEARCH_RADIUS)) {
            is StoreRepo.FindStoresResult.Stores -> result.stores
                .filter { store -> store.services.orEmpty().keys.any { it.contains(PHARMACY, ignoreCase = true) } }
                .map { store -> Row(store.vanityName ?: store.localName.orEmpty(), addressLine(store), store) }
            // A failure throws instead of returning an empty list, which keeps a failed search
            // apart from a search that found nothing.
            StoreRepo.FindStoresResult.Failure -> throw IllegalStateException("store search failed")
            else -> emptyList()
        }
    }

    /**
     * Joins up to two lines with a newline. The first is the address as "street, city, state zip",
     * e.g. "1 Main St, Springfield, IL 62701". The second is the value of the first service whose
     * key contains "Pharmacy". A missing address or service leaves its line out, and missing
     * address parts become empty text.
     */
    private fun addressLine(store: TaltelinStore): String =
        listOfNotNull(
            store.address?.let { "${it.streetAddress.orEmpty()}, ${it.city.orEmpty()}, ${it.state.orEmpty()} ${it.postalCode.orEmpty()}" },
            store.services.orEmpty().entries.firstOrNull { it.key.contains(PHARMACY, true) }?.value
        ).joinToString("\n")

    override fun onRowTapped(row: Row) {
        val store = row.tag as? TaltelinStore ?: return
        // The presence of the extra, not its value, selects pickup mode: buildPickUpLocationIntent
        // always puts it, even when it is false.
        if (intent.hasExtra(EXTRA_SOMEONE_ELSE)) {
            val someoneElse = intent.getBooleanExtra(EXTRA_SOMEONE_ELSE, false)
            // The division-and-store number and the row title name the chosen pickup pharmacy;
            // someoneElse is passed on unchanged.
            startActivity(PrescriptionInformationActivity.buildIntent(this, store.divisionAndStoreNumber, row.title, someoneElse))
            return
        }
        // The title is URL-encoded so spaces survive inside the label. For example, "Main St"
        // becomes "Main%20St" in geo:lat,lng?q=lat,lng(Main%20St).
        val label = Uri.encode(row.title)
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:${store.latitude},${store.longitude}?q=${store.latitude},${store.longitude}($label)")))
    }

    override fun getFragmentAnalyticsFeatureName(): String = "pharmacy locator"

    companion object {
        private const val MAX_STORES = 20
        /**
         * Passed to findStores as text, not as a number.
         */
        private const val SEARCH_RADIUS = "25"
        private const val PHARMACY = "Pharmacy"
        private const val EXTRA_SOMEONE_ELSE = "EXTRA_SOMEONE_ELSE"

        @JvmStatic
        fun buildPharmacyLocatorFragmentActivityIntent(context: Context?): Intent =
            Intent(context, PharmacyLocatorFragmentActivity::class.java)

        /** The pickup pharmacy of a prescription being added, for a profile's patient or someone else. */
        @JvmStatic
        fun buildPickUpLocationIntent(context: Context?, someoneElse: Boolean): Intent =
            buildPharmacyLocatorFragmentActivityIntent(context).putExtra(EXTRA_SOMEONE_ELSE, someoneElse)
    }
}
