/*
 * Shows a bottom-sheet dialog that lists the products supplied by ItemWarningAndReviewViewModel in
 * a RecyclerView, under a toolbar whose title carries the cart quantity. onCreate builds the
 * adapter, onCreateView inflates with a bottom-dialog theme, onViewCreated wires the observers,
 * toolbar and list, and onStart asks the view model to start. The state LiveData switches between
 * the progress container and the list, and a null or empty product list is treated as the error
 * state, which hides both. A behavior callback shows a tinted close icon while the sheet is
 * expanded, removes it when collapsed and dismisses the dialog when hidden.
 */
package com.taltelin.mobile.checkout.ui.itemwarningsandreview

import android.app.Dialog
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.taltelin.design.extensions.getColorCompat
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.design.util.isNightMode
import com.taltelin.mobile.R
import com.taltelin.mobile.cart.utils.CartUtils
import com.taltelin.mobile.fragments.common.AbstractBottomSheetDialogFragment

import javax.inject.Inject

/**
 * Bottom sheet listing the cart items for review during checkout.
 */
class ItemWarningAndReviewBottomSheetFragment : AbstractBottomSheetDialogFragment() {

    /**
     * The viewModels delegate reads this factory lazily on first access, so injection must happen
     * before the view model is first used in onViewCreated or onStart.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created once per fragment instance in onCreate, so the same adapter is reattached if the
     * view is recreated; it stays nullable and is used through safe calls.
     */
    private var adapter: ItemWarningAndReviewAdapter? = null
    private val viewModel by viewModels<ItemWarningAndReviewViewModel> { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = ItemWarningAndReviewAdapter(taltelinContext)
    }

    /**
     * Observers are bound to viewLifecycleOwner so they are removed with the view; this must run
     * after the view exists, which is why onViewCreated calls it.
     */
    private fun setupObservers() {
        viewModel.stateLiveData.observe(viewLifecycleOwner, Observer { state ->
            handleState(state)
        })

        viewModel.products.observe(viewLifecycleOwner, Observer { products ->

            if (products == null || products.isEmpty()) {
                handleState(ItemWarningAndReviewViewModel.STATE.ERROR)
            } else {

                // The list is passed as a new ArrayList built from the observed products.
                adapter?.setItems(ArrayList(products))

                // Show counts in toolbar
                val items = products.map { it.cartItem }
                // The count comes from the cart items wrapped by each product, and the title
                // resource is used as a format string receiving that one number.
                val dynamicTitleCount = CartUtils.getCartQuantity(items)
                val titleString = getString(R.string.checkout_item_review_dynamic_title)
                requireView().findViewById<Toolbar>(R.id.toolbar).title =
                    String.format(titleString, dynamicTitleCount)
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Cloning the inflater with this theme makes the layout resolve its attributes against the
        // bottom-dialog theme instead of the hosting activity's theme.
        val layoutInflater = inflater.cloneInContext(
            ContextThemeWrapper(activity, R.style.Theme_Buckyball_BottomDialogTheme)
        )

        return layoutInflater.inflate(
            R.layout.item_review_fragment,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before the static title below is set; LiveData delivers only
        // once the view lifecycle is started, so a later product list replaces that title with the
        // counted one.
        setupObservers()

        // Set toolbar navigation listeners and colors
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            this.dismiss()
        }
        // Night mode takes the color from the theme's appBarBackground attribute, while day mode
        // uses the fixed primary color.
        val toolbarColor = if (requireView().findViewById<Toolbar>(R.id.toolbar).context.isNightMode()) {
            requireView().findViewById<Toolbar>(R.id.toolbar).context.resolveColorAttribute(com.taltelin.mobile.checkout.R.attr.appBarBackground)
        } else {
            requireView().findViewById<Toolbar>(R.id.toolbar).context.getColorCompat(R.color.colorPrimary)
        }
        requireView().findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(toolbarColor)
        requireView().findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.checkout_item_review_title)
        requireView().findViewById<Toolbar>(R.id.toolbar).contentDescription = getString(R.string.checkout_item_review_dynamic_title_accessibility)

        // Setup recycler view and adapter
        if (adapter?.hasStableIds() == false) adapter?.setHasStableIds(true)
        // The guard calls setHasStableIds only when it is still false; on a recreated view the
        // adapter is already true, so the call is skipped, which matters because RecyclerView
        // throws if that flag is changed while the adapter has observers.
        requireView().findViewById<RecyclerView>(R.id.item_review_recycler_view).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.item_review_recycler_view).adapter = adapter
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Show the close icon only while the sheet is fully expanded, hide it when collapsed,
        // and dismiss the dialog once the sheet is hidden.
        dialog.setOnShowListener { di ->
            val sheet =
                (di as BottomSheetDialog).findViewById<FrameLayout>(com.taltelin.mobile.checkout.R.id.design_bottom_sheet)
            // The non-null assertion assumes the dialog layout always contains the
            // design_bottom_sheet frame; without it this throws when the dialog is shown.
            val bottomSheetBehavior = BottomSheetBehavior.from(sheet!!)
            // setBottomSheetCallback replaces any callback previously set on this behavior.
            bottomSheetBehavior.setBottomSheetCallback(object :
                    BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            requireView().findViewById<Toolbar>(R.id.toolbar).navigationIcon =
                                context?.getDrawable(R.drawable.ic_baseline_close_24px)
                            requireView().findViewById<Toolbar>(R.id.toolbar).navigationIcon?.let { navigationIcon ->
                                navigationIcon.mutate()
                                navigationIcon.setColorFilter(
                                    requireView().findViewById<Toolbar>(R.id.toolbar).context.getColorCompat(com.taltelin.mobile.checkout.R.color.kds_ink_color_default_50),
                                    PorterDuff.Mode.SRC_IN
                                )
                            }
                        }
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            requireView().findViewById<Toolbar>(R.id.toolbar).navigationIcon = null
                        }
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            // Dismissing on STATE_HIDDEN prevents the dialog from staying open
                            // with its sheet swiped out of view.
                            dismiss()
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    }
                })
        }
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to this fragment asks the view model to start again.
        viewModel.start()
    }

    /**
     * A null state and ERROR both fall into the else branch and hide the list and the spinner.
     */
    private fun handleState(state: ItemWarningAndReviewViewModel.STATE?) {
        when (state) {
            ItemWarningAndReviewViewModel.STATE.LOADING -> {
                requireView().findViewById<LinearLayout>(R.id.progress_bar_container).visibility =
                    View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.item_review_recycler_view).visibility =
                    View.GONE
            }
            ItemWarningAndReviewViewModel.STATE.ITEMS_RETRIEVED -> {
                requireView().findViewById<RecyclerView>(R.id.item_review_recycler_view).visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.progress_bar_container).visibility =
                    View.GONE
            }
            else -> {
                requireView().findViewById<RecyclerView>(R.id.item_review_recycler_view).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.progress_bar_container).visibility =
                    View.GONE
            }
        }
    }

    override fun getAnalyticsFeatureName(): String? = null
    /**
     * The feature name is null, while the page name is a fixed string.
     */
    override fun getAnalyticsPageName(): String? = "app:checkout:clicklist:review"

    companion object {
        /**
         * Tag meant for identifying this dialog in the fragment manager; newInstance takes no
         * arguments.
         */
        const val FRAGMENT_TAG = "ITEM_WARNING_AND_REVIEW_FRAGMENT_TAG"

        fun newInstance() = ItemWarningAndReviewBottomSheetFragment()
    }
}
