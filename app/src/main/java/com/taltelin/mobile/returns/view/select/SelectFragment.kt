/*
 * Shows the returnable items, grouped by seller, from the activity-scoped ReturnsViewModel in a
 * RecyclerView, and rebuilds both the list and the action bar on every resume. The view binding
 * exists only between onCreateView and onDestroyView. The ViewModel is resolved lazily through the
 * injected factory.
 */
package com.taltelin.mobile.returns.view.select

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.returns.R
import com.taltelin.mobile.returns.ReturnsViewModel
import com.taltelin.mobile.returns.databinding.ReturnsSelectFragmentBinding
import com.taltelin.mobile.returns.model.SellerData
import com.taltelin.mobile.returns.view.common.SellerItemsAdapter
import com.taltelin.mobile.ui.BaseFragment
import javax.inject.Inject

/**
 * This Fragment is responsible for displaying all the items from the customers returnable orders
 */
class SelectFragment : BaseFragment() {

    companion object {
        const val FRAGMENT_TAG = "RETURNS SELECT FRAGMENT"
        fun newInstance(): SelectFragment {
            return SelectFragment()
        }
    }

    private var _binding: ReturnsSelectFragmentBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only use it while the view
     * exists.
     */
    private val binding get() = _binding!!

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Resolved lazily on first access, so viewModelFactory must be injected before onResume reads
     * it; scoping to the activity shares one instance with other fragments in the same activity.
     */
    private val viewModel: ReturnsViewModel by activityViewModels { viewModelFactory }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ReturnsSelectFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not hold on to the destroyed view hierarchy.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // A new adapter is built on each resume, so changes made on other screens show up when the
        // user comes back here.
        displayItems(viewModel.getAllItemsBySeller())
        (activity as? AppCompatActivity)?.supportActionBar?.also {
            // Shows a back arrow while items are being added and a close icon otherwise.
            val iconRes = if (viewModel.isAddingItems()) {
                R.drawable.nav_bar_back_icon
            } else {
                R.drawable.nav_bar_close_icon
            }
            it.setHomeAsUpIndicator(iconRes)
            it.title = resources.getString(R.string.selection_title)
        }
    }

    private fun displayItems(items: List<SellerData>) {
        // Replaces any earlier adapter instead of updating it.
        binding.returnsSelectRecyclerView.adapter = SellerItemsAdapter(items, viewModel)
    }
}
