/*
 * Lists the unavailable items in the modify-order flow, driven by a view model shared with the
 * host activity. onCreate builds the adapter, and onViewCreated attaches it to the list. It then
 * subscribes to the fallout state and asks the view model to set the items up. Each state shows
 * the progress bar, the error text or the list. When the adapter reports an empty list, the flow
 * moves back a step.
 */
package com.taltelin.mobile.modifyorder.view

import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.components.recyclerview.PaddedDividerItemDecoration
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.modifyorder.datamodel.state.ModifyFalloutState
import com.taltelin.mobile.modifyorder.view.falloutadapter.ModifyFalloutAdapter
import com.taltelin.mobile.modifyorder.viewmodels.ModifyOrderViewModel
import javax.inject.Inject

class ModifyFalloutFragment : AbstractFragment(), ModifyFalloutAdapter.ItemFalloutInterface {

  private lateinit var adapter: ModifyFalloutAdapter
  /**
   * The view model is scoped to the activity and built by the injected factory, so the factory
   * must be injected before this is first read in onViewCreated.
   */
  private val viewModel: ModifyOrderViewModel by activityViewModels { viewModelFactory }

  @Inject
  internal lateinit var viewModelFactory: ViewModelProvider.Factory

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The adapter is built once per fragment instance, so it is kept when only the view is
    // recreated.
    adapter = ModifyFalloutAdapter(this, taltelinContext, getString(R.string.item_fallout_out_of_stock))
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    requireView().findViewById<RecyclerView>(R.id.instacart_fallout_recycler).adapter = adapter
    requireView().findViewById<RecyclerView>(R.id.instacart_fallout_recycler)
      .addItemDecoration(PaddedDividerItemDecoration(context, adapter))

    // The subscription is made before setupItemFallout, so the states it triggers reach
    // handleState.
    viewModel.falloutState.observe(viewLifecycleOwner, this::handleState)
    viewModel.setupItemFallout()
  }

  /**
   * Each state makes at most one of the three views visible. For example, Loading shows only the
   * progress bar. A state matching none of the checks hides all three.
   */
  private fun handleState(state: ModifyFalloutState) {
    requireView().findViewById<ProgressBar>(R.id.instacart_fallout_progress)
      .visibility = if (state == ModifyFalloutState.Loading) VISIBLE else GONE

    requireView().findViewById<TextView>(R.id.instacart_fallout_error)
      .visibility = if (state == ModifyFalloutState.Error) VISIBLE else GONE

    requireView().findViewById<RecyclerView>(R.id.instacart_fallout_recycler)
      .visibility = if (state is ModifyFalloutState.ItemsRetrieved) VISIBLE else GONE

    if (state is ModifyFalloutState.ItemsRetrieved) {
      adapter.setUnavailableItems(state.items, true)
    }
  }

  /**
   * This is called by the adapter when it has no items left. The flow then returns to the previous
   * step instead of showing an empty list.
   */
  override fun onEmptyList() {
    viewModel.previousStep()
  }

  override fun getLayoutId(): Int {
    return R.layout.modify_item_fallout_fragment
  }

  companion object {
    @JvmStatic
    fun buildItemFalloutFragment(): ModifyFalloutFragment {
      return ModifyFalloutFragment()
    }

    const val FRAGMENT_TAG = "third_party_fallout"
  }
}
