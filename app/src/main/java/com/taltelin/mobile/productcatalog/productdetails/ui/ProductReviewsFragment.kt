/*
 * Shows the reviews list for one product, either embedded or as the dedicated page. On creation it
 * reads its arguments; a missing UPC hides the root container and stops, so nothing is observed or
 * loaded. Otherwise it registers observers, builds the adapter, asks the view model to load
 * reviews, and stores any pending scroll target. Each pageViewData emission replaces the adapter's
 * rows and may use up that target once. Adapter callbacks either page in more reviews or open the
 * dedicated activity.
 */
package com.taltelin.mobile.productcatalog.productdetails.ui

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.extensions.gone
import com.taltelin.mobile.R
import com.taltelin.mobile.productcatalog.productdetails.ui.adapter.BazaarVoiceAdapter
import com.taltelin.mobile.productcatalog.productdetails.viewmodel.ProductReviewsViewModel
import com.taltelin.mobile.ui.BaseFragment
import javax.inject.Inject

/**
 * A Fragment that displays Bazaar voice reviews for the product.
 */
class ProductReviewsFragment : BaseFragment(
    R.layout.fragment_product_reviews
), BazaarVoiceAdapter.Listener {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    private val productReviewsViewModel by viewModels<ProductReviewsViewModel> { viewModelFactory }

    private lateinit var bazaarVoiceAdapter: BazaarVoiceAdapter
    /**
     * -1 means no pending scroll; scrollToPosition resets it to -1 after one use.
     */
    private var scrollPosition: Int = -1

    private lateinit var productUpc: String

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The UPC must be present before observers are set, because loadProductReviews and
        // loadMoreReviews read productUpc.
        productUpc = arguments?.getString(PRODUCT_UPC) ?: run {
            requireView().findViewById<ConstraintLayout>(R.id.bazaarVoiceFragment).gone()
            return
        }
        setObservers()

        configurePage(arguments?.getBoolean(IS_DEDICATED_REVIEWS_PAGE) ?: false)
        scrollPosition = arguments?.getInt(SCROLL_POSITION, -1) ?: -1
    }

    private fun scrollToPosition() {
        if (scrollPosition == -1) return
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.bvReviews)
        (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                scrollPosition + 1, 0)
        // Clearing the target stops later list updates, such as loading more reviews, from jumping
        // back.
        scrollPosition = -1
    }

    private fun configurePage(isDedicatedPage: Boolean) {
        productReviewsViewModel.initBazaarVoice(isDedicatedPage)
        configureReviewsRecyclerView(isDedicatedPage)
        productReviewsViewModel.loadProductReviews(productUpc)
    }

    private fun setObservers() {
        // The view model is registered as a lifecycle observer of the fragment itself, while the
        // LiveData below follow the view lifecycle.
        lifecycle.addObserver(productReviewsViewModel)
        productReviewsViewModel.showView.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<ConstraintLayout>(R.id.bazaarVoiceFragment).visibility =
                    if (it) View.VISIBLE else View.GONE
        })

        productReviewsViewModel.pageViewData.observe(viewLifecycleOwner, Observer {
            bazaarVoiceAdapter.viewTypes = it
            bazaarVoiceAdapter.notifyDataSetChanged()
            // A scroll is attempted only once the list holds the shifted row. For example, a
            // target of 3 needs more than 4 items; with -1, scrollToPosition returns at once.
            if (it.size > scrollPosition + 1) scrollToPosition()
        })
    }

    private fun configureReviewsRecyclerView(isDedicatedPage: Boolean) {
        bazaarVoiceAdapter = BazaarVoiceAdapter(isDedicatedPage, this)
        requireView().findViewById<RecyclerView>(R.id.bvReviews).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = bazaarVoiceAdapter
        }
        // Calls the adapter's attach hook directly once it has been set on the list.
        requireView().findViewById<RecyclerView>(R.id.bvReviews).let {
            bazaarVoiceAdapter.onAttachedToRecyclerView(it)
        }
    }

    override fun loadMoreReviews() {
        productReviewsViewModel.loadMoreReviews(productUpc)
    }

    override fun viewAll(scrollPosition: Int?) {
        startActivity(ProductReviewsActivity.getInstance(requireContext(), productUpc, scrollPosition))
        // Analytics gets the adapter position minus the two header rows, so 5 is sent as 3; a null
        // position is sent as null.
        productReviewsViewModel.sendReviewViewAnalytics(scrollPosition?.minus(REVIEW_HEADER_COUNT))
    }

    companion object {
        const val FRAGMENT_TAG = "ProductDetailBVFragment"
        const val PRODUCT_UPC = "PRODUCT_UPC"
        private const val IS_DEDICATED_REVIEWS_PAGE = "IS_DEDICATED_REVIEWS_PAGE"
        /**
         * The activity's intent extras and this fragment's arguments share this key, so the stored
         * string must stay the same for both.
         */
        const val SCROLL_POSITION = "SCROL_POSITION"
        private const val REVIEW_HEADER_COUNT = 2

        /**
         * Packs the page mode, UPC and scroll target into the arguments that onActivityCreated
         * reads back.
         */
        fun getInstance(isDedicatedPage: Boolean, productUpc: String?, position: Int): ProductReviewsFragment {
            return ProductReviewsFragment().apply {
                arguments = Bundle().apply {
                    putInt(SCROLL_POSITION, position)
                    putBoolean(IS_DEDICATED_REVIEWS_PAGE, isDedicatedPage)
                    putString(PRODUCT_UPC, productUpc)
                }
            }
        }
    }
}
