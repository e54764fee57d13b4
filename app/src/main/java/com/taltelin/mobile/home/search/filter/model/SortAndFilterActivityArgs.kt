/*
 * Carries the sort-and-filter screen's launch arguments in both directions. intent() writes each
 * field into an Intent extra and picks the target activity from sortAndFilterRevamp. The
 * companion's deserializeFromIntent reads the values back under the same private keys and falls
 * back to the constructor defaults when an extra is missing. sortAndFilterRevamp only chooses the
 * target class and is never written as an extra, so deserialized args always carry false for it.
 */
package com.taltelin.mobile.home.search.filter.model

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.taltelin.mobile.components.ActivityArgs
import com.taltelin.mobile.home.search.filter.SortAndFilterActivity
import com.taltelin.mobile.home.search.model.DeepSearchRequest
import com.taltelin.mobile.home.search.model.SearchPageType
import com.taltelin.mobile.home.search.util.SourceView
import com.taltelin.mobile.search.filter.SortAndFilterV2Activity

/**
 * Args for [SortAndFilterActivity]
 * and
 * [SortAndFilterV2Activity]
 *
 * @property deepSearchRequest POJO for facets
 * @property appliedFilters Data class of applied filters
 * @property sourceView Source view this was opened from
 * @property searchPageType Type of search to be performed
 * @property categoryId id of the category
 * @property searchTerm term searched for
 * @property categoryName name of the category
 * @property sortAndFilterRevamp launches [SortAndFilterV2Activity] instead of [SortAndFilterActivity] when true
 *
 */
data class SortAndFilterActivityArgs(
    val deepSearchRequest: DeepSearchRequest = DeepSearchRequest(),
    val appliedFilters: SortAndFilterData = SortAndFilterData(),
    val sourceView: SourceView = SourceView.HOME,
    val searchPageType: SearchPageType = SearchPageType.DEEP_SEARCH,
    val categoryId: String? = null,
    val searchTerm: String = "",
    val categoryName: String? = null,
    val isBroaderCategorySearch: Boolean = false,
    val sortAndFilterRevamp: Boolean = false
) : ActivityArgs {

    /**
     * Builds the launch Intent, and each extra's type here must match the getter used in
     * deserializeFromIntent.
     */
    override fun intent(activity: Context): Intent {
        val intent = if (sortAndFilterRevamp) {
            Intent(activity, SortAndFilterV2Activity::class.java)
        } else {
            Intent(activity, SortAndFilterActivity::class.java)
        }
        intent.putExtra(EXTRA_DEEP_SEARCH_REQUEST, deepSearchRequest)
        intent.putExtra(EXTRA_APPLIED_FILTERS, appliedFilters)
        // The cast selects the Parcelable overload of putExtra, which matches the
        // getParcelableExtra call used to read it back.
        intent.putExtra(EXTRA_SOURCE_VIEW, sourceView as Parcelable)
        // The type is written through the Serializable overload and read with
        // getSerializableExtra, and a value of any other type falls back to DEEP_SEARCH.
        intent.putExtra(EXTRA_SEARCH_TYPE, searchPageType)
        // A null categoryId is stored as a null extra and comes back as null.
        intent.putExtra(EXTRA_CATEGORY_ID, categoryId)
        intent.putExtra(EXTRA_SEARCH_TERM, searchTerm)
        intent.putExtra(EXTRA_CATEGORY_NAME, categoryName)
        intent.putExtra(EXTRA_IS_BROADER_CATEGORY_SEARCH, isBroaderCategorySearch)
        return intent
    }

    /**
     * Class for deserializing any arguments passed to
     * the [SortAndFilterActivity] as [SortAndFilterActivityArgs]
     */
    companion object {
        private const val EXTRA_DEEP_SEARCH_REQUEST = "EXTRA_DEEP_SEARCH_REQUEST"
        /**
         * Readers see only the string value, which differs from the constant's name, so the string
         * is what must stay stable.
         */
        private const val EXTRA_APPLIED_FILTERS = "EXTRA_FILTER_DATA"
        private const val EXTRA_SOURCE_VIEW = "EXTRA_SOURCE_VIEW"
        private const val EXTRA_SEARCH_TYPE = "EXTRA_SEARCH_TYPE"
        private const val EXTRA_SEARCH_TERM = "EXTRA_SEARCH_TERM"
        private const val EXTRA_CATEGORY_ID = "EXTRA_CATEGORY_ID"
        private const val EXTRA_CATEGORY_NAME = "EXTRA_CATEGORY_NAME"
        private const val EXTRA_IS_BROADER_CATEGORY_SEARCH = "EXTRA_IS_BROADER_CATEGORY_SEARCH"

        /**
         * A null intent makes every safe call yield null, so the result is built entirely from
         * defaults. For example, deserializeFromIntent(null) gives an empty searchTerm,
         * SourceView.HOME and isBroaderCategorySearch false.
         */
        fun deserializeFromIntent(intent: Intent?): SortAndFilterActivityArgs {
            return SortAndFilterActivityArgs(
                deepSearchRequest = intent?.getParcelableExtra(EXTRA_DEEP_SEARCH_REQUEST)
                    ?: DeepSearchRequest(),
                appliedFilters = intent?.getParcelableExtra(EXTRA_APPLIED_FILTERS)
                    ?: SortAndFilterData(),
                sourceView = intent?.getParcelableExtra(EXTRA_SOURCE_VIEW)
                    ?: SourceView.HOME,
                searchPageType = intent?.getSerializableExtra(EXTRA_SEARCH_TYPE)
                    as? SearchPageType ?: SearchPageType.DEEP_SEARCH,
                categoryId = intent?.getStringExtra(EXTRA_CATEGORY_ID),
                searchTerm = intent?.getStringExtra(EXTRA_SEARCH_TERM) ?: "",
                categoryName = intent?.getStringExtra(EXTRA_CATEGORY_NAME),
                isBroaderCategorySearch =
                intent?.getBooleanExtra(
                    EXTRA_IS_BROADER_CATEGORY_SEARCH,
                    false
                ) ?: false
            )
        }
    }
}
