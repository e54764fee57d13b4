/*
 * Shows the product results of an espot, reached either with a tapped espot object or with loose
 * names from a link, and starts the matching search once. onCreate reads the Args from the intent
 * and stores them on the view model as SearchIntentArgs. It then sets the title, adds the results
 * fragment only when the fragment manager does not already hold one, and calls one of two
 * performEspotSearch overloads only on first creation. Args is the Parcelable that travels in the
 * intent: intent() writes it under EXTRA_ARGS and from() reads it back.
 */
package com.taltelin.mobile.home.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.components.ActivityArgs
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.espot.Espot
import com.taltelin.mobile.home.search.model.SearchIntentArgs
import com.taltelin.mobile.home.search.model.SearchPageType
import com.taltelin.mobile.home.search.products.EspotSearchResultFragment
import com.taltelin.mobile.home.search.util.SourceView
import com.taltelin.mobile.home.search.viewmodel.EspotSearchViewModel
import com.taltelin.mobile.instore.utils.InStoreComponentUtils
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.ui.navigation.BaseNavigationActivity
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import javax.inject.Inject
import kotlinx.android.parcel.Parcelize

/**
 * The products of an espot: from a tapped espot, with its query, or from a link naming the espot,
 * its monetization level and personalization.
 */
class EspotSearchActivity : BaseNavigationActivity(R.layout.activity_espot_search) {

    @Inject
    lateinit var userManagerComponent: TaltelinUserManagerComponent

    @Inject
    lateinit var taltelinContext: TaltelinContext

    @Inject
    lateinit var inStoreComponentUtils: InStoreComponentUtils

    /**
     * Lazy, so the view model is first fetched in onCreate after viewModelFactory is available;
     * ViewModelProvider keeps the same instance across configuration changes.
     */
    private val viewModel: EspotSearchViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(EspotSearchViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra yields Args() with every field at its default, so the search below runs
        // with an empty term.
        val args = Args.from(intent)
        // The fulfillment string is matched case-insensitively against FulfillmentType values, and
        // an unknown or null string gives null. The category name falls back from the espot's name
        // to espotName and then to "".
        viewModel.intentArgs = SearchIntentArgs(
            fulfillmentType = args.fulfillmentType?.let { type ->
                FulfillmentType.values().firstOrNull { it.value.equals(type, ignoreCase = true) }
            },
            categoryName = args.espot?.name ?: args.espotName.orEmpty(),
            orderIdToModify = args.orderId,
            modality = args.modality,
            searchPageType = SearchPageType.ESPOT_SEARCH,
            sourceView = args.sourceView
        )
        // Unlike categoryName, the title falls back to the query last, and it may be null when all
        // three are null.
        title = args.espot?.name ?: args.espotName ?: args.query
        // After recreation the fragment manager restores the tagged fragment itself, so replacing
        // it again would discard its state.
        if (supportFragmentManager.findFragmentByTag(RESULTS_TAG) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.espot_results_container, EspotSearchResultFragment(), RESULTS_TAG)
                .commit()
        }
        // Searching only when there is no saved state avoids a second search on rotation, because
        // the retained view model already holds the results.
        if (savedInstanceState == null) {
            val espot = args.espot
            if (espot != null) {
                // A tapped espot searches by its name, or by its id when it has none, with its own
                // query items or an empty list when those are null.
                viewModel.performEspotSearch(
                    espot.name ?: espot.espotId,
                    espot.queryItems.orEmpty(),
                    args.sourceView.basketType
                )
            } else {
                // A link has no espot object, so it searches by espotName or else the query. It
                // passes the raw fulfillment string rather than the matched FulfillmentType, along
                // with the monetization level and personalization.
                viewModel.performEspotSearch(
                    args.espotName ?: args.query.orEmpty(),
                    args.monetLevel,
                    args.fulfillmentType,
                    args.searchPersonalization,
                    args.sourceView.basketType
                )
            }
        }
    }

    /**
     * Input arguments required to start [EspotSearchActivity].
     */
    @Parcelize
    internal data class Args(
        val query: String? = null,
        val fulfillmentType: String? = null,
        val espotName: String? = null,
        val monetLevel: String? = null,
        val searchPersonalization: String? = null,
        val shouldOpenSoftKeyboard: Boolean = false,
        val sourceView: SourceView = SourceView.NONE,
        val espot: Espot? = null,
        val orderId: String? = null,
        val modality: Modality? = null
    ) : ActivityArgs, Parcelable {

        /**
         * An espot tapped in the search results.
         */
        constructor(
            sourceView: SourceView,
            espot: Espot,
            orderId: String?,
            modality: Modality?,
            fulfillmentType: FulfillmentType?
        ) : this(
            fulfillmentType = fulfillmentType?.value,
            sourceView = sourceView,
            espot = espot,
            orderId = orderId,
            modality = modality
        )

        /**
         * Puts the whole Args in one extra, which from() must read back under the same key.
         */
        override fun intent(activity: Context): Intent =
            Intent(activity, EspotSearchActivity::class.java).putExtra(EXTRA_ARGS, this)

        companion object {
            private const val EXTRA_ARGS = "EXTRA_ESPOT_SEARCH_ARGS"

            // Never returns null, because a missing or unreadable extra falls back to the
            // defaults.
            fun from(intent: Intent): Args = intent.getParcelableExtra(EXTRA_ARGS) ?: Args()
        }
    }

    private companion object {
        /**
         * The tag that lets onCreate find an existing results fragment.
         */
        const val RESULTS_TAG = "EspotSearchResultFragment"
    }
}
