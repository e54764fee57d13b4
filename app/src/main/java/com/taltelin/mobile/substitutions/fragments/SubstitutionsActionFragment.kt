/*
 * Renders one step of the substitution flow: a requested cart item, its replacement options and a
 * pair of accept/reject controls, all stacked into the content LinearLayout. The activity-scoped
 * SubstitutionsViewModel drives it; each time currentState becomes SUBACTION, stateCheck empties
 * content and re-adds the timeout header, page index, requested item, options and controls in that
 * order. The host activity must implement SubstitutionsHost, which supplies nextStep for the next
 * button and the Handler used to move accessibility focus. The current ActionableViewData is read
 * once and cached, and the user's accept or reject choice is written back into it.
 */
package com.taltelin.mobile.substitutions.fragments

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.taltelin.design.extensions.inflate
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.substitutions.extensions.AccessibleUtil
import com.taltelin.mobile.substitutions.extensions.redirectToAccessibilityField
import com.taltelin.mobile.substitutions.interfaces.SubstitutionsHost
import com.taltelin.mobile.substitutions.models.ActionableSubstitution
import com.taltelin.mobile.substitutions.models.ActionableViewData
import com.taltelin.mobile.substitutions.models.SubstitutionState
import com.taltelin.mobile.substitutions.viewmodels.SubstitutionsViewModel
import com.taltelin.mobile.ui.extensions.loadImage
import com.taltelin.mobile.ui.util.GUIUtil
import javax.inject.Inject

/**
 * Cart Substitutions SinglePage presenter
 *
 */
class SubstitutionsActionFragment : AbstractFragment() {

    /**
     * Grab injected view model factory and use it to provide the [SubstitutionsViewModel]
     *
     * Doing it this way shares view model across fragments
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * activityViewModels scopes the instance to the host activity, so fragments there share one
     * SubstitutionsViewModel; viewModelFactory must be injected before first access.
     */
    val viewModel: SubstitutionsViewModel by activityViewModels {
        viewModelFactory
    }

    /**
     * actionableViewModel convenience property
     */
    private val actionableViewModel: ActionableViewData? by lazy {
        // Evaluated on first use and kept for this fragment instance, so rebuilds reuse the same
        // object; when null, rows are still added but keep their layout defaults.
        viewModel.getCurrentActionableSubstitution()
    }
    /**
     * Top panel that counts down the timeout and displays count
     */
    private fun bindTimeOutView() {
        // stateCheck calls this again on every SUBACTION emission, so old observers are removed
        // first; otherwise each rebuild would add another footer observer.
        viewModel.expiryCountdownPretty.removeObservers(viewLifecycleOwner)
        viewModel.expiryCountdownPretty.observe(viewLifecycleOwner, Observer {
            val view = requireView().findViewById<TextView>(R.id.time_out_text_footer)
            view.text = it
            view.contentDescription = AccessibleUtil.formatAccessibleTime(viewModel.expiryDate, view.context)
        })

        // Only the second element of the returned pair is passed on, as the count for the plural
        // header string, together with the expiry time.
        val index = viewModel.getActionableSubstitutionIndexAndFullCount().second
        val view = requireView().findViewById<TextView>(R.id.time_out_text_header)
        view.text = GUIUtil.getQuantityString(
            context,
            R.plurals.substitutions_time_out_text_header,
            index,
            viewModel.getExpiryTime()
        )
        // getActivityHandler throws unless the host and its handler are present.
        this.activity?.let { activity ->
            activity.redirectToAccessibilityField(
                getActivityHandler(), requireView().findViewById<TextView>(R.id.time_out_text_header)
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // rebuild the page whenever the state changes
        viewModel.currentState.observe(viewLifecycleOwner, Observer {
            stateCheck(it)
        })

        requireView().findViewById<Button>(R.id.next_button)
            .setOnClickListener {
                host?.nextStep()
            }

        // LiveData delivers to viewLifecycleOwner only once it is started, after this method
        // returns, so this control set is added first; a SUBACTION state then clears it and
        // rebuilds the whole page, while any other state leaves it as the only row.
        bindAcceptRejectActionSet()
    }

    /**
     * Host activity, set while the fragment is attached
     */
    var host: SubstitutionsHost? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast at attach time; every later host use relies on this check.
        if (context !is SubstitutionsHost) {
            throw IllegalStateException(
                "Substitutions Action Fragment needs context to implement Substitutions Host"
            )
        }
        host = context
    }

    override fun onDetach() {
        super.onDetach()
        // After this getActivityHandler throws and the next button is ignored.
        host = null
    }

    /**
     * Shows the page index of the current substitution
     */
    private fun bindPageNumber() {
        requireView().findViewById<LinearLayout>(R.id.content)
            .inflate(
                R.layout.substitutions_basic_text
            ).apply {
                // set top text to pageIndexing
                actionableViewModel?.let { actionViewModel ->
                    findViewById<TextView>(R.id.page_text)
                        .apply {
                            // For example pageIndex 2 and pageIndexFullCount 5 become the two
                            // arguments of substitutions_index_template.
                            text = getString(
                                R.string.substitutions_index_template,
                                actionViewModel.pageIndex,
                                actionViewModel.pageIndexFullCount
                            )
                        }
                }
            }.also {
                // at the end add it to the page
                requireView().findViewById<LinearLayout>(R.id.content)
                    .addView(it)
            }
    }

    /**
     * Calculates out of stock readout
     */
    private fun getAvailability(): Int {
        // Comparing with true folds null into false: outOfStock true gives the out-of-stock text,
        // while false or missing data gives the partially-out-of-stock text.
        return if(actionableViewModel?.outOfStock == true) {
            R.string.substitutions_out_of_stock
        } else {
            R.string.substitutions_partially_out_of_stock
        }
    }


    /**
     * Binds node requested by user
     */
    private fun bindRequestedItem() {
        requireView().findViewById<LinearLayout>(R.id.content)
            .inflate(
                R.layout.substitutions_actionableitem_node
            ).apply {
                // Set before the null check, so the availability line appears even without
                // actionable data.
                findViewById<TextView>(R.id.availability_text)
                    .setText(getAvailability())
                actionableViewModel?.let { actionView ->

                    findViewById<TextView>(R.id.item_moniker).apply {
                        text = actionView.description
                        contentDescription = AccessibleUtil.formatContentDesc(actionView.description)
                    }

                    // Label and number are joined with one space, for example the qty label
                    // followed by 3 for an ordered quantity of 3.
                    val quantityString = "${getString(R.string.substitutions_qty)}" +
                            " ${actionView.orderedQuantity}"

                    findViewById<TextView>(R.id.quantity).apply {
                        text = quantityString
                        contentDescription = AccessibleUtil.formatAccessibleQuantity(
                            actionView.orderedQuantity, context
                        )
                    }

                    findViewById<TextView>(R.id.fulfilled).apply {
                        text = getFulfilled()
                    }

                    findViewById<TextView>(R.id.price_alpha).apply {
                        // The requested item shows no price note; only substitute rows fill this
                        // field.
                        text = ""
                    }

                    findViewById<ImageView>(R.id.item_image).apply {
                        loadImage(actionView.imageUri)
                    }
                }
            }.also {
                requireView().findViewById<LinearLayout>(R.id.content)
                    .addView(it)
            }

        addSpacer()
    }

    /**
     * Calculate the fulfilled moniker, since it is potentially missing
     */
    private fun getFulfilled(): String {
        return actionableViewModel?.fulfilledQuantity.let {
            // Elvis binds tighter than the comparison, so this reads (it ?: 0) > 0: null or zero
            // yields an empty string, while 2 yields "2 " followed by the fulfilled label.
            if (it ?: 0 > 0) {
                "$it ${context?.getString(R.string.substitutions_fulfilled)}"
            } else {
                ""
            }
        }
    }

    /**
     * Add a vertical spacer
     */
    private fun addSpacer() {
        requireView().findViewById<LinearLayout>(R.id.content)
            .inflate(R.layout.vertical_spacer2dp)
            .also { requireView().findViewById<LinearLayout>(R.id.content).addView(it) }
    }

    /**
     * Shows list of subs from actionableViewModel
     */
    private fun bindSubstitutionOptions() {
        // A null or empty list adds no rows; each option reuses the requested item's node layout.
        actionableViewModel?.substitutions?.let { subs ->

            for ((index, i) in subs.withIndex()) {
                requireView().findViewById<LinearLayout>(R.id.content)
                    .inflate(
                        R.layout.substitutions_actionableitem_node
                    ).apply {
                        bindSubItem(this, i, index == 0)
                    }.also {
                        requireView().findViewById<LinearLayout>(R.id.content)
                            .addView(it)
                        // Spacers go only between rows: with three options, spacers follow indices
                        // 0 and 1 but not 2.
                        if (index != subs.lastIndex) {
                            addSpacer()
                        }
                    }
            }
        }
    }

    /**
     * Binds a single substitution node
     */
    private fun bindSubItem(itemView: View, item: ActionableSubstitution, first: Boolean) {
        itemView.findViewById<TextView>(R.id.availability_text).apply {
            // The heading is written on every row but made visible below only on the first, so it
            // appears once above the option list.
            text = context.getString(R.string.substitutions_action_replace_with)
        }

        itemView.findViewById<TextView>(R.id.item_moniker).apply {
            text = item.description
            this.contentDescription = AccessibleUtil.formatContentDesc(item.description)
        }

        // Shows substitutedQuantity, the replacement amount, not the ordered quantity of the
        // requested row.
        val quantityString = "${itemView.context.getString(R.string.substitutions_qty)} " +
                "${item.substitutedQuantity}"

        itemView.findViewById<TextView>(R.id.quantity).apply {
            text = quantityString
            this.contentDescription = AccessibleUtil.formatAccessibleQuantityReplacement(
                item.substitutedQuantity, context
            )
        }

        itemView.findViewById<TextView>(R.id.fulfilled).apply {
            text = ""
        }

        itemView.findViewById<TextView>(R.id.price_alpha).apply {
            text = " ${itemView.context.getString(R.string.substitutions_action_price_reduced)} "
        }

        itemView.findViewById<ImageView>(R.id.item_image).apply {
            loadImage(item.imageUrl)
        }

        itemView.findViewById<TextView>(R.id.availability_text).apply {
            visibility = if (first) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /** Inflated accept / reject control set */
    private lateinit var controlSet: View

    /**
     * Binds the accept / reject control set
     */
    private fun bindAcceptRejectActionSet() {
        // Each call inflates a new set and replaces this reference, so toggleActionSet works on
        // the latest controls and must not run before the first assignment.
        controlSet = requireView().findViewById<LinearLayout>(R.id.content)
            .inflate(R.layout.substitutions_replace_reject_action_node)
            .apply {

                // accept and not_accepted both report true, reject and is_rejected both report
                // false; only one pair is visible at a time.
                findViewById<Button>(R.id.accept).setOnClickListener {
                    onUserAction(true)
                }

                findViewById<Button>(R.id.reject).setOnClickListener {
                    onUserAction(false)
                }

                findViewById<Button>(R.id.not_accepted).setOnClickListener {
                    onUserAction(true)
                }

                findViewById<Button>(R.id.is_rejected).setOnClickListener {
                    onUserAction(false)
                }
            }.also {
                requireView().findViewById<LinearLayout>(R.id.content)
                    .addView(it)
            }
        // Restores the stored choice without moving focus; with no actionable data all four
        // buttons keep their layout visibility.
        actionableViewModel?.let {
            toggleActionSet(it.accepted)
        }
    }

    /**
     * Handles a tap on one of the accept / reject buttons
     */
    private fun onUserAction(accepted: Boolean) {
        toggleActionSet(accepted, true)
    }

    /**
     * Sets the action set to be in accepted or reject state
     */
    private fun toggleActionSet(accepted: Boolean, isUserActionFlag: Boolean = false) {
        // Stored on the cached ActionableViewData, which bindAcceptRejectActionSet reads again
        // when the page is rebuilt.
        actionableViewModel?.accepted = accepted
        // True shows accept and reject and hides the other pair; false does the reverse, so a tap
        // on reject leaves not_accepted and is_rejected on screen.
        if (accepted) {
            // show accept / reject
            controlSet.findViewById<Button>(R.id.accept).visibility = View.VISIBLE
            controlSet.findViewById<Button>(R.id.reject).visibility = View.VISIBLE
            // hide not accepted / rejected
            controlSet.findViewById<Button>(R.id.not_accepted).visibility = View.GONE
            controlSet.findViewById<Button>(R.id.is_rejected).visibility = View.GONE

            // Focus moves only for taps, not when the stored state is restored: here to accept, in
            // the other branch to is_rejected.
            if (isUserActionFlag) {
                this.activity?.let { activity ->
                    activity.redirectToAccessibilityField(
                        getActivityHandler(), controlSet.findViewById<Button>(R.id.accept), 3L
                    )
                }
            }

        } else {
            // hide leading confirm
            controlSet.findViewById<Button>(R.id.accept).visibility = View.GONE
            controlSet.findViewById<Button>(R.id.reject).visibility = View.GONE
            // show not acceptable
            controlSet.findViewById<Button>(R.id.not_accepted).visibility = View.VISIBLE
            controlSet.findViewById<Button>(R.id.is_rejected).visibility = View.VISIBLE
            if (isUserActionFlag) {
                this.activity?.let { activity ->
                    activity.redirectToAccessibilityField(
                        getActivityHandler(), controlSet.findViewById<Button>(R.id
                            .is_rejected), 3L
                    )
                }
            }
        }
    }

    /**
     * Handler from the attached host
     */
    private fun getActivityHandler(): Handler {
        // Returns the handler only when host and host.handler are both non-null; otherwise it
        // throws a plain Exception that no caller here catches.
        host?.let { host ->
            host.handler?.let {
                return it
            }
        }
        throw java.lang.Exception("Fragment not attached to host")
    }

    /**
     * Flush the page
     */
    private fun clearContent() {
        requireView().findViewById<LinearLayout>(R.id.content)
            .removeAllViews()
    }

    /*
     * Manage state
     */
    private fun stateCheck(state: SubstitutionState?) {
        // Only SUBACTION rebuilds the page; null and every other state leave the current views
        // untouched.
        when (state) {
            SubstitutionState.SUBACTION -> {

                // Rows are appended, so without clearing each emission would stack another full
                // copy of the page.
                clearContent()

                // adds the countdown timer and titles
                bindTimeOutView()

                bindPageNumber()
                bindRequestedItem()
                bindSubstitutionOptions()
                bindAcceptRejectActionSet() // always last so it's on the bottom
            }
            else -> {
                // no op
            }
        }
    }

    override fun getAnalyticsFeatureName() = "substitutions"

    override fun getAnalyticsPageName() = "app:subs:accept-or-reject"


    /**
     * This layout must provide content, next_button and both time_out TextViews, since the methods
     * above look them up and use them without null checks.
     */
    override fun getLayoutId() = R.layout.fragment_substitutions_action
}
