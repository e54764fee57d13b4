package com.taltelin.mobile.components.search

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout

import androidx.appcompat.widget.SearchView

import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.R
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.components.EmojiInterpreter
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.home.search.SearchType
import com.taltelin.mobile.home.search.util.Debounce
import com.taltelin.mobile.user.util.StringInputFilter
import com.taltelin.mobile.util.StringUtil

class TaltelinSearchView(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), SearchView.OnQueryTextListener, Debounce.DebounceHost, TaltelinContextProvider {
    var deepSearchTextCache: String = ""
    var previousSearchTermForCategory: String = ""

    override fun clearFocus() {
        super.clearFocus()
        searchBar.clearFocus()
    }

    private val searchBar: SearchView
    private var taltelinSearchViewCallback: TaltelinSearchViewContract? = null

    /**
     * Requires the application context to implement TaltelinContextProvider. Otherwise the cast
     * throws ClassCastException.
     */
    override fun getTaltelinContext(): TaltelinContext =
        (context.applicationContext as TaltelinContextProvider).taltelinContext

    private val emojiInterpreter: EmojiInterpreter

    var searchType: SearchType? = null
    var empathySuggestionsEnabled: Boolean = false
    var categoryId: String = ""
    var categoryName: String = ""
    var previousSearch: String = ""

    private val debounce: Debounce


    val isCategorySearch: Boolean
        get() = StringUtil.isNullOrBlank(categoryId).not()
    val query: String
        get() = searchBar.query.toString()
    /**
     * All callbacks get this emoji-interpreted, trimmed text, not the raw query.
     */
    val interpretedText: String
        get() = interpretString(query).trim()

    /**
     * Order matters: searchBar exists only after inflate and findViewById, and setupInputFilter
     * and the listener need it. The suggest delay falls back to 500 ms when the feature value is
     * missing or not an integer.
     */
    init {
        val configComponent =
            getTaltelinContext().componentManager.getComponent(
                ConfigurationComponent::class.java
            )
        /** Delay to wait before loading suggestions for a search term */
        val timeDelay = configComponent.getBootstrapFeatureValue(
            BootstrapFeatureWrapper.BootstrapFeature.PREDICTIVE_SEARCH_TIME_DELAY
        )?.toIntOrNull() ?: 500
        inflate(context, R.layout.taltelin_search_view, this)
        searchBar = findViewById(R.id.taltelin_search_bar)
        setupInputFilter()
        searchBar.setOnQueryTextListener(this)
        emojiInterpreter = EmojiInterpreter(getTaltelinContext())
        debounce = Debounce(timeDelay, this)
    }

    fun resetSearchTermFromCache() {
        this.setText(deepSearchTextCache)
    }

    /**
     * Set text in the search view, when done programmatically
     * the query text listener is detached while setting
     *
     * @param searchText - text to set in search view
     */
    fun setText(searchText: String) {
        updateDeepSearchTextCache(searchText)
        // The listener is detached so a programmatic setQuery never triggers onQueryTextChange or
        // a suggest search. Text callbacks are fired by hand below instead.
        searchBar.setOnQueryTextListener(null)
        searchBar.setQuery(searchText, false)
        searchBar.setOnQueryTextListener(this)

        if (searchText.isNotEmpty()) {
            taltelinSearchViewCallback?.onSearchTextEntered()
        } else {
            taltelinSearchViewCallback?.onSearchTextCleared()
        }
    }

    fun setHintText(searchHint: String) {
        searchBar.queryHint = searchHint
    }

    private fun updateDeepSearchTextCache(searchText: String) {
        // Blank text is ignored, so the cache keeps the last non-blank term set through setText.
        if (searchText.isBlank()) {
            return
        }

        deepSearchTextCache = searchText
    }

    /**
     * Apply input filters and colors to the search text
     * 200 char limit also enforced
     */
    private fun setupInputFilter() {
        val searchText: EditText =
            searchBar.findViewById(R.id.search_src_text)
        // LengthFilter caps the field at 200 characters.
        searchText.filters = arrayOf(
            StringInputFilter("<>"),
            InputFilter.LengthFilter(200)
        )
        searchText.setTextColor(resolveColorAttribute(context, R.attr.inkDefault))
        searchText.setHintTextColor(resolveColorAttribute(context, R.attr.inkSubdued))
    }

    /**
     * Interface accepted by this search view to communicate query updates to
     * the referencing activity
     *
     * @param callback - callback handler for search updates
     */
    fun registerSearchBarListeners(callback: TaltelinSearchViewContract) {
        this.taltelinSearchViewCallback = callback
    }

    var espotName: String = ""

    /**
     * Updated in place by setEspotParameters. Any non-empty map makes isEspotSearch true.
     */
    val espotParameters = HashMap<String, String>()
    fun setEspotParameters(espotParameters: Map<String, String>) {
        this.espotParameters.apply {
            clear()
            putAll(espotParameters)
        }
    }

    val isEspotSearch: Boolean
        get() = espotParameters.isNotEmpty()

    companion object {
        /** Only queries above this size will trigger suggest */
        private const val MIN_SUGGEST_QUERY_LEN = 2
    }

    /**************************************************************************************
     * Overrides SearchView.onQueryTextSubmit to be called when submit button is pressed  *
     *
     * @param query         - text being searched
     * @return - if search event was handled
     **************************************************************************************/
    override fun onQueryTextSubmit(query: String): Boolean {
        // Without empathy suggestions, a pending debounced suggest is cancelled so it cannot
        // arrive after the submit.
        if (!empathySuggestionsEnabled) {
            debounce.cancel()
        }
        if (this.isCategorySearch) previousSearchTermForCategory = interpretedText
        // With empathy suggestions and a term of 2 characters or fewer, the results view is not
        // shown and focus stays. The deep search below still runs and reports onDeepError.
        if (!empathySuggestionsEnabled || isGreaterThanMinimumLength(interpretedText)) {
            taltelinSearchViewCallback?.showResultsView()
            searchBar.clearFocus()
        }
        performDeepSearch(interpretedText)
        // Returning true marks the submit as handled, so SearchView takes no default action.
        return true
    }

    /**************************************************************************************
     * Overrides SearchView.onQueryTextChange to be called when the query text changes  *
     *
     * @param changedText - text in the search bar after being updated by the user
     * @return - true if the change was handled
     **************************************************************************************/
    override fun onQueryTextChange(changedText: String): Boolean {
        // In empathy mode there is no debounce: every change calls onSuggestSearch at once, even
        // for blank or short text.
        if (empathySuggestionsEnabled && !isCategorySearch) {
            taltelinSearchViewCallback?.onSuggestSearch(interpretedText)
            // Interface back into the activity to inform the search term changed
            taltelinSearchViewCallback?.onSearchTextChanged()
            if (query.isNotEmpty()) {
                taltelinSearchViewCallback?.onSearchTextEntered()
            } else {
                taltelinSearchViewCallback?.onSearchTextCleared()
            }
            previousSearch = interpretedText
            return true
        } else {
            // Search the search term entered
            if (query.isNotEmpty()) {
                taltelinSearchViewCallback?.onSearchTextEntered()
                // A suggest search starts only once the bar has been laid out and outside a
                // category search. Otherwise this falls through and returns false.
                if (hasViewAttached() && !isCategorySearch) return search(interpretedText)
            } else {
                taltelinSearchViewCallback?.onSearchTextCleared()
                //If category search is happening and the search characters are deleted causing the text query to become blank,
                //onSearchTextChanged should not be called
                if (!isCategorySearch) {
                    taltelinSearchViewCallback?.onSearchTextChanged()
                    return true
                }
            }
            // False leaves the change marked as unhandled for SearchView.
            return false
        }
    }

    /**
     * Initiate a suggest search on [query]
     * A callback is fired when loading first starts
     * The search is delayed by the configured delay (500ms by default). It is debounced. Only
     * the most recent request will be sent
     */
    private fun search(query: String): Boolean {
        taltelinSearchViewCallback?.showResultsView()
        // Show loading view before the debounce delay has passed
        if (query != previousSearch) taltelinSearchViewCallback?.preSuggestSearch(query)

        // Blank text cancels any pending suggest and reports onSuggestError instead.
        if (!query.isBlank()) performSuggestSearch(query)
        else loadSuggestErrorView(query)
        return true
    }

    /**
     * Calls [TaltelinSearchViewContract.onSuggestError] to set the view to the error view
     * Cancel any pending debounced suggest search since the user has changed the search term
     *
     * @param searchQuery original search term that did not meet requirement
     */
    private fun loadSuggestErrorView(searchQuery: String) {
        debounce.cancel()
        taltelinSearchViewCallback?.onSuggestError(searchQuery.trim())
    }

    /**
     * Returns true if view has been drawn and layout measured
     *
     * @return true if view has been draw and layout measured
     */
    private fun hasViewAttached(): Boolean {
        // A width above zero is used as the sign that layout has happened.
        return searchBar.width > 0
    }

    /**
     * Calls [TaltelinSearchViewContract.onSuggestSearch] after the debounce delay.
     * If [interpretedText] changes in this delay time, this call will be cancelled
     *
     * @param interpretedText - the text to search for
     */
    private fun performSuggestSearch(interpretedText: String) {
        // A repeat of the same term returns early, so the debounce timer is not restarted.
        if (isGreaterThanMinimumLength(interpretedText)) {
            // Fire callback to start the loading view
            if (interpretedText == previousSearch) return

            taltelinSearchViewCallback?.startLoading(interpretedText)
            previousSearch = interpretedText
            debounce.run(interpretedText)
        } else {
            // A short term is still recorded, so the next valid term always counts as new.
            previousSearch = interpretedText
            loadSuggestErrorView(interpretedText)
        }
    }

    /**
     * Calls [TaltelinSearchViewContract.onDeepSearch] with [interpretedText]
     * if search term is greater than 2 characters
     *
     * @param interpretedText - text being searched
     */
    private fun performDeepSearch(interpretedText: String) {
        // Set even for short or blank terms, unlike updateDeepSearchTextCache.
        deepSearchTextCache = interpretedText

        if (isGreaterThanMinimumLength(interpretedText)) {
            taltelinSearchViewCallback?.onDeepSearch(interpretedText)
        } else {
            taltelinSearchViewCallback?.onDeepError(interpretedText)
        }
    }

    /**
     * Checks if the trimmed string is longer than [MIN_SUGGEST_QUERY_LEN]
     *
     * @param searchTerm - term under test
     * @return if search term was above the minimum
     */
    fun isGreaterThanMinimumLength(searchTerm: String): Boolean =
        searchTerm.trim().length > MIN_SUGGEST_QUERY_LEN

    fun setQuery(search: String, submit: Boolean) {
        searchBar.setQuery(search, submit)
    }

    /**
     * Interpret the given string for emojis
     *
     * @param query the query to scan for emojis and inject emojis
     */
    private fun interpretString(query: String): String {
        return emojiInterpreter.interpret(query)
    }

    /**
     * Calls onSuggestSearch on the registered callback
     * @param text the text the user has entered which is being searched for
     */
    override fun debounceTask(text: String) {
       // Runs once the debounce delay passes without a newer run call.
       this.taltelinSearchViewCallback?.onSuggestSearch(text)
    }

}
