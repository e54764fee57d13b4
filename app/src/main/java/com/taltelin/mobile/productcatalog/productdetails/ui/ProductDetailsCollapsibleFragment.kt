/*
 * Shows parallel lists of section titles and contents as collapsible rows in a RecyclerView.
 * buildFragment stores both lists in the arguments, and onCreate reads them back. onViewCreated
 * hands the lists to ProductDetailsNutritionalInfoCollapsibleSectionAdapter with this fragment as
 * click listener. Clicks are forwarded for analytics to the ProductDetailFragment registered under
 * the tag "Primary".
 */
package com.taltelin.mobile.productcatalog.productdetails.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.fragments.common.FragmentHelper
import kotlinx.android.synthetic.main.fragment_collapsible_section.*

/**
 * Fragment used to implement collapsible section
 */
class ProductDetailsCollapsibleFragment : AbstractFragment(), ProductDetailsNutritionalInfoCollapsibleSectionAdapter.ProductDetailsNutritionalInfoClickListener {

    companion object {
        const val FRAGMENT_TAG = "Product Details Collapsible Fragment"
        private const val EXTRA_TITLE = "EXTRA_TITLE"
        private const val EXTRA_CONTENT = "EXTRA_CONTENT"

        @JvmStatic
        fun buildFragment(title: ArrayList<String>, content: ArrayList<String>): ProductDetailsCollapsibleFragment {
            val fragment = ProductDetailsCollapsibleFragment()
            val arguments = Bundle()
            arguments.putStringArrayList(EXTRA_TITLE, title)
            arguments.putStringArrayList(EXTRA_CONTENT, content)
            fragment.arguments = arguments
            return fragment
        }
    }

    var title: List<String> = emptyList()
    var content: List<String> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing list becomes empty, and an empty title list gives no rows.
            title = it.getStringArrayList(EXTRA_TITLE) ?: emptyList()
            content = it.getStringArrayList(EXTRA_CONTENT) ?: emptyList()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_collapsible_section, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new adapter is built each time the view is created, from the lists read in onCreate.
        val adapter = ProductDetailsNutritionalInfoCollapsibleSectionAdapter(title, content, this, requireContext())
        product_nutritional_fact_view.adapter = adapter
        product_nutritional_fact_view.layoutManager = LinearLayoutManager(context)
    }

    // If no fragment has the tag "Primary", or it is not a ProductDetailFragment, the as? cast
    // yields null and the event is dropped.
    override fun sendAnalyticsForNutritionalInfo(title: String) {
        (FragmentHelper.getFragmentByTag(requireActivity(), "Primary") as? ProductDetailFragment)?.sendAnalyticsForNutritionalInfo(title)
    }

}
