/*
 * Wraps a SearchView inflated from a layout and reports query activity to a
 * ProductSearchBarViewContract set through registerSearchBarListeners. Each text change runs the
 * query through the EmojiInterpreter: a non-empty result starts a predictive search, and an empty
 * one resets the search view. A submit clears focus and starts a deep search. The constructor
 * installs the '<>' and length filters first and then appends the empathy filter, which depends on
 * the interpreter built just before it. setText changes the query without notifying the contract.
 */
package com.taltelin.mobile.components.search

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.R
import com.taltelin.mobile.components.EmojiInterpreter
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.home.search.component.EmpathySearchInputFilter
import com.taltelin.mobile.user.util.StringInputFilter

class ProductSearchBarView : FrameLayout, SearchView.OnQueryTextListener {

  private val searchBar: SearchView
  private var productSearchBarViewContract: ProductSearchBarViewContract? = null
  private val emojiInterpreter: EmojiInterpreter

  private fun getQuery(): String {
    return searchBar.query.toString()
  }

  fun getInterpretedText(): String {
    return interpretString(getQuery())
  }

  fun getTrimmedQuery(): String {
    return getQuery().trim()
  }

  /**
   * Returning false leaves SearchView free to run its own default handling of the change. With no
   * contract registered, the change is ignored.
   */
  override fun onQueryTextChange(deltaQuery: String): Boolean {
    if (getInterpretedText().isNotEmpty()) {
      productSearchBarViewContract?.initiatePredictiveSearchFromSearchBar(getInterpretedText())
    } else {
      productSearchBarViewContract?.onResetSearchView()
    }
    return false
  }

  /**
   * Unlike setText, the listener stays attached, so this fires onQueryTextChange, and also
   * onQueryTextSubmit when submit is true.
   */
  fun setQuery(search: String, submit: Boolean = false) {
    searchBar.setQuery(search, submit)
  }

  /**
   * Returning true tells SearchView the submit is handled, so it does not launch its own default
   * search action.
   */
  override fun onQueryTextSubmit(query: String): Boolean {
    searchBar.clearFocus()
    productSearchBarViewContract?.initiateDeepSearchFromSearchBar()
    return true
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    View.inflate(context, R.layout.taltelin_search_view, this)
    this.searchBar = findViewById(R.id.taltelin_search_bar)

    // Runs before enableEmpathyInputFilter because it replaces the filters array, which would drop
    // a filter added earlier.
    setupInputFilter()
    searchBar.setOnQueryTextListener(this)
    // Must be set before enableEmpathyInputFilter, which hands this interpreter to the filter.
    emojiInterpreter = EmojiInterpreter(taltelinContext)
    enableEmpathyInputFilter()
  }

  fun setText(searchText: String) {
    // Detaching the listener keeps this programmatic change from triggering a predictive search or
    // a reset.
    searchBar.setOnQueryTextListener(null)
    searchBar.setQuery(searchText, false)
    searchBar.setOnQueryTextListener(this)
  }

  fun setHintText(searchHint: String) {
    searchBar.setQueryHint(searchHint)
  }

  private fun setupInputFilter() {
    // Reject '<' and '>' and cap the query at 200 characters.
    val queryEditText = searchBar.findViewById<View>(R.id.search_src_text) as EditText
    queryEditText.filters = arrayOf(StringInputFilter("<>"), InputFilter.LengthFilter(200))

    queryEditText.setTextColor(context.resolveColorAttribute(R.attr.inkDefault))
    queryEditText.setHintTextColor(context.resolveColorAttribute(R.attr.inkSubdued))

  }

  fun registerSearchBarListeners(callback: ProductSearchBarViewContract) {
    this.productSearchBarViewContract = callback
  }

  private fun interpretString(query: String): String {
    return emojiInterpreter.interpret(query)
  }

  /**
   * The application context must implement TaltelinContextProvider, or this cast throws
   * ClassCastException.
   */
  val taltelinContext: TaltelinContext
    get() = (context.applicationContext as TaltelinContextProvider).getTaltelinContext()

  /**
   * Appending keeps the filters set in setupInputFilter. The same object also works as a
   * TextWatcher on that field. Both steps are skipped if the id is not found.
   */
  private fun enableEmpathyInputFilter() {
    val searchBarTextView: TextView? = searchBar.findViewById(R.id.search_src_text)
    val inputFilter = EmpathySearchInputFilter(emojiInterpreter)
    searchBarTextView?.let { it.filters = it.filters + inputFilter }
    searchBarTextView?.addTextChangedListener(inputFilter)
  }
}
