/*
 * Hosts a collapsible carousel of products the shopper may have forgotten, which is collapsed by
 * default. Tapping the header or the chevron expands it and asks the view model to fetch items.
 * The LiveData observer then shows exactly one of four views: a progress bar, an error message, an
 * empty text or the recycler. While collapsed, all four views are hidden and any incoming results
 * are ignored. Each fragment needs a Modality in its arguments, which the companion's build method
 * stores, because both fetching and adding to the cart use it.
 */
package com.taltelin.mobile.newcart.ui.didyouforget

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.components.KdsMessage
import com.taltelin.mobile.R
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.components.carousel.ProductCarouselAdapter
import com.taltelin.mobile.components.carousel.ProductCarouselAdapterModel
import com.taltelin.mobile.components.carousel.ProductCarouselViewHolder
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.productdetails.ui.ItemOffsetDecoration
import com.taltelin.mobile.productrecommendations.util.DidYouForgetItem
import com.taltelin.mobile.productrecommendations.util.DidYouForgetWrapper
import javax.inject.Inject

/**
 * Fragment for displaying "Did you Forget" widget.
 */
class DidYouForgetFragment :
    AbstractFragment(),
    ProductCarouselAdapter.ProductCarouselActionListener<CartProduct> {

    /**
     * The viewModels delegate resolves this factory on first access, which happens in
     * onViewCreated, so injection must be complete before the view is created.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel: DidYouForgetViewModel by viewModels { viewModelFactory }

    /**
     * This backing list mirrors what the adapter shows; it is rebuilt by setProductList and shrunk
     * when an item is added to the cart.
     */
    private val productsList = mutableListOf<CartProduct>()

    /**
     * This flag gates handleItems, so results that arrive while the panel is collapsed do not make
     * views visible.
     */
    private var expanded = false

    /**
     * Read lazily from the arguments bundle; it throws IllegalStateException if the fragment was
     * created without arguments, which is why build always fills them.
     */
    private val modality by lazy {
        arguments?.let { Modality.readFromBundle(it) } ?: throw IllegalStateException("Modality Can't be null")
    }

    /**
     * Decides from what is actually on screen rather than from the expanded flag: any of the four
     * content views being VISIBLE counts as expanded.
     */
    private fun isExpanded(): Boolean =
        requireView().findViewById<ProgressBar>(R.id.did_you_forget_progress_bar).visibility == View.VISIBLE ||
            requireView().findViewById<RecyclerView>(R.id.did_you_forget_recycler_view).visibility == View.VISIBLE ||
            requireView().findViewById<KdsMessage>(R.id.did_you_forget_error).visibility == View.VISIBLE ||
            requireView().findViewById<TextView>(R.id.did_you_forget_empty_view).visibility == View.VISIBLE

    /**
     * Created on first use with this fragment as the listener, so cart taps in the carousel arrive
     * in onItemAction.
     */
    private val adapter: ProductCarouselAdapter<CartProduct> by lazy {
        val adapterModel = ProductCarouselAdapterModel<CartProduct>(
            modalityType = modality.modalityType,
            itemActionScope = ProductCarouselViewHolder.ItemActionScope.WITH_CART,
            forceShowOrHideShoppingListIcon = false,
            showFeaturedTag = false
        )

        ProductCarouselAdapter(
            adapterModel,
            this
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner ties updates to the view's lifetime, so requireView
        // inside the state setters has a view to work on.
        viewModel.didYouForgetLD.observe(viewLifecycleOwner) {
            handleItems(result = it)
        }

        val decoration = ItemOffsetDecoration(requireContext(), R.dimen.kds_space_4)
        requireView().findViewById<RecyclerView>(R.id.did_you_forget_recycler_view)
            .also { recycler ->
                recycler.adapter = adapter
                recycler.addItemDecoration(decoration)
            }

        // The error message's link retries the same fetch. The resulting Loading, Items, Empty or
        // Error value then flows back through handleItems.
        requireView().findViewById<KdsMessage>(R.id.did_you_forget_error).apply {
            setOnMessageLink1ClickListener {
                viewModel.getDidYouForgetItems(modality = modality)
            }
        }

        requireView().findViewById<ImageButton>(R.id.forget_expand_button).setOnClickListener {
            switchState()
        }

        requireView().findViewById<TextView>(R.id.forget_header).setOnClickListener {
            switchState()
        }

        // The panel always starts collapsed, with all content views hidden and the chevron
        // pointing down.
        collapseView()
    }

    override fun onItemAction(
        position: Int,
        product: CartProduct,
        itemAction: ItemAction,
        qty: Int
    ) {
        viewModel.addToCart(
            position,
            product,
            itemAction,
            qty,
            modality
        )
        // minus drops only the first element equal to product, e.g. [A, B, C] minus B gives [A,
        // C]. The removal is announced at the tapped position before the list is replaced.
        val list = productsList.minus(product)
        adapter.notifyItemRemoved(position)
        setProductList(list)
    }

    private fun switchState() {
        // Toggles based on visibility. The panel collapses if any content view is showing and
        // otherwise expands and fetches.
        if (isExpanded()) collapseView()
        else expandView()
    }

    private fun collapseView() {
        expanded = false
        setupZeroState()
        requireView().findViewById<ImageButton>(R.id.forget_expand_button).setImageResource(
            R.drawable.kds_icons_chevron_down
        )
    }

    private fun expandView() {
        expanded = true
        // Each expansion triggers a fresh fetch instead of reusing earlier results.
        viewModel.getDidYouForgetItems(modality = modality)
        requireView().findViewById<ImageButton>(R.id.forget_expand_button).setImageResource(
            R.drawable.kds_icons_chevron_up
        )
    }

    /**
     * Collapsing here means that when the user returns, the panel is closed and shows nothing
     * until it is reopened.
     */
    override fun onPause() {
        collapseView()
        super.onPause()
    }

    private fun handleItems(result: DidYouForgetWrapper) {
        // The early return drops every result while collapsed, including ones from a fetch started
        // before the user collapsed the panel.
        if (!expanded) return
        when (result) {
            is DidYouForgetWrapper.Loading -> {
                setLoadingState()
            }
            is DidYouForgetWrapper.Empty -> {
                setEmptyState()
            }
            is DidYouForgetWrapper.Error -> {
                setErrorState()
            }
            is DidYouForgetWrapper.Items -> {
                setSuccessState(result.didYouForgetItemList)
            }
        }
    }

    private fun setupZeroState() {
        requireView().findViewById<KdsMessage>(R.id.did_you_forget_error).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.did_you_forget_recycler_view).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.did_you_forget_progress_bar).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.did_you_forget_empty_view).visibility = View.GONE
    }

    private fun setLoadingState() {
        requireView().findViewById<KdsMessage>(R.id.did_you_forget_error).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.did_you_forget_recycler_view).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.did_you_forget_empty_view).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.did_you_forget_progress_bar).visibility = View.VISIBLE
    }

    private fun setErrorState() {
        requireView().findViewById<RecyclerView>(R.id.did_you_forget_recycler_view).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.did_you_forget_empty_view).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.did_you_forget_progress_bar).visibility = View.GONE
        requireView().findViewById<KdsMessage>(R.id.did_you_forget_error).visibility = View.VISIBLE
    }

    private fun setEmptyState() {
        requireView().findViewById<KdsMessage>(R.id.did_you_forget_error).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.did_you_forget_recycler_view).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.did_you_forget_progress_bar).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.did_you_forget_empty_view).visibility = View.VISIBLE
    }

    private fun setSuccessState(didYouForgetItemList: List<DidYouForgetItem>) {
        requireView().findViewById<KdsMessage>(R.id.did_you_forget_error).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.did_you_forget_progress_bar).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.did_you_forget_empty_view).visibility = View.GONE
        // Items are ordered by their position field before their products are extracted. For
        // example, positions 2, 0, 1 for X, Y, Z produce the order Y, Z, X.
        val sortedList = didYouForgetItemList.sortedBy { it.position }.map { it.product }
        setProductList(sortedList)
        requireView().findViewById<RecyclerView>(R.id.did_you_forget_recycler_view).visibility = View.VISIBLE
    }

    /**
     * Copies into productsList before handing it to the adapter, so onItemAction works against the
     * same contents the adapter was given.
     */
    private fun setProductList(updatedList: List<CartProduct>) {
        productsList.clear()
        productsList.addAll(updatedList)
        adapter.setItems(productsList)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_did_you_forget
    }

    companion object {

        /**
         *  Represents fragment's tag name.
         */
        const val TAG = "DidYouForgetFragment"

        /*
           Factory method. Used to build this Fragment.
         */
        fun build(modality: Modality): DidYouForgetFragment {
            val fragment = DidYouForgetFragment()
            val bundle = Bundle()
            // Writing the modality into the arguments bundle lets the lazy modality property read
            // it back later.
            modality.persistIntoBundle(bundle)
            fragment.arguments = bundle
            return fragment
        }
    }
}
