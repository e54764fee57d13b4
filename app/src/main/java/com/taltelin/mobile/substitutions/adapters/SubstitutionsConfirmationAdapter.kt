/*
 * Turns a list of confirmation items into RecyclerView rows. setData stores the list, fills each
 * item's display strings from resources, and then triggers a full rebind. getItemViewType picks a
 * layout resource id from each item's runtime type, onCreateViewHolder turns that id into the
 * matching holder, and onBindViewHolder hands the item at that position to the holder's bind.
 * Phone taps from the footer holder go back through onClickPhoneLink to the phoneClick callback
 * given at construction.
 */
package com.taltelin.mobile.substitutions.adapters

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.design.extensions.inflate
import com.taltelin.mobile.R
import com.taltelin.mobile.substitutions.models.ConfirmationActionable
import com.taltelin.mobile.substitutions.models.ConfirmationFooter
import com.taltelin.mobile.substitutions.models.ConfirmationHeader
import com.taltelin.mobile.substitutions.models.ConfirmationHeaderType
import com.taltelin.mobile.substitutions.models.ConfirmationItem
import com.taltelin.mobile.substitutions.models.ConfirmationPartial

/**
 * Responsible for mapping the entire ConfirmationItem list to the correct layout.
 */
internal class SubstitutionsConfirmationAdapter(
    private val context: Context,
    private val phoneClick: (String) -> Unit
) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Starts empty, so getItemCount is 0 and no rows are drawn until setData is called.
     */
    private var data: List<ConfirmationItem> = mutableListOf()

    /**
     * The stored list is not copied, and its items are changed in place before the rebind, so the
     * strings are ready before any holder binds them. notifyDataSetChanged redraws every row
     * because no diff is computed.
     */
    fun setData(list: List<ConfirmationItem>) {
        data = list
        setColorPalette()

        notifyDataSetChanged()
    }

    /**
     * Sets the titles and display strings of each ConfirmationItem.
     */
    private fun setColorPalette() {
        // Branches test the runtime type in order. ConfirmationActionable items, and header types
        // other than ACCEPTED and PARTIAL, keep the values they already had.
        data.forEach {
            when {
                it is ConfirmationHeader -> {
                    when (it.headerType) {
                        ConfirmationHeaderType.ACCEPTED -> {
                            it.title =
                                context.getString(R.string.substitutions_accepted_title)
                            // Only the ACCEPTED header sets accSubTitle, while PARTIAL leaves it
                            // at whatever value it already held.
                            it.accSubTitle = true
                            it.subTitle =
                                context.getString(R.string.substitutions_below_are_your_subs)
                        }
                        ConfirmationHeaderType.PARTIAL -> {
                            it.title =
                                context.getString(R.string.substitutions_partial_title)
                            it.subTitle =
                                context.getString(R.string.substitutions_partial_subtitle)
                        }
                        else -> { /* Do nothing */ }
                    }
                }
                it is ConfirmationPartial -> {
                    // A numRequested of 3 gives "3 " followed by the requested string, and the
                    // fulfilled text is built the same way from numFulfilled.
                    it.requestedStr = "${it.numRequested} " +
                        context.getString(R.string.substitutions_requested)
                    it.fulfilledStr =
                        "${it.numFulfilled} " +
                            context.getString(R.string.substitutions_fulfilled)
                    it.footerStr = ""
                }
                it is ConfirmationFooter -> {
                    it.description =
                        context.getString(R.string.substitutions_footer_description)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // viewType is the layout id returned by getItemViewType, so it is inflated directly. The
        // footer holder also receives the phone-link handler.
        when (viewType) {
            R.layout.substitutions_confirmation_base_header_footer -> {
                return HeaderViewHolder(parent.inflate(viewType))
            }

            R.layout.substitutions_confirmation_product_node -> {
                return SubProductViewHolder(parent.inflate(viewType))
            }

            R.layout.substitutions_confirmation_partial_fulfillment_product_node -> {
                return PartialProductViewHolder(parent.inflate(viewType))
            }

            R.layout.substitutions_confirmation_footer -> {
                return FooterViewHolder(parent.inflate(viewType), this::onClickPhoneLink)
            }

            else -> {
                // Any other type, including the 0 returned for unmatched items, falls back to the
                // product node layout and holder.
                return SubProductViewHolder(parent.inflate(R.layout.substitutions_confirmation_product_node))
            }
        }
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

        holder.bind(data[position])
    }

    override fun getItemViewType(position: Int): Int {
        // The layout id doubles as the view type. The checks run in this order, so an item
        // matching more than one type gets the first match.
        return when {
            isConfirmationHeader(position) -> {
                R.layout.substitutions_confirmation_base_header_footer
            }
            isConfirmationActionable(position) -> {
                R.layout.substitutions_confirmation_product_node
            }
            isConfirmationPartial(position) -> {
                R.layout.substitutions_confirmation_partial_fulfillment_product_node
            }
            isConfirmationFooter(position) -> {
                R.layout.substitutions_confirmation_footer
            }

            else -> 0
        }
    }

    private fun isConfirmationHeader(position: Int): Boolean {
        return data[position] is ConfirmationHeader
    }

    private fun isConfirmationActionable(position: Int): Boolean {
        return data[position] is ConfirmationActionable
    }

    private fun isConfirmationPartial(position: Int): Boolean {
        return data[position] is ConfirmationPartial
    }

    private fun isConfirmationFooter(position: Int): Boolean {
        return data[position] is ConfirmationFooter
    }

    /**
     * Forwards phone taps from the footer holder to the callback passed at construction.
     */
    private fun onClickPhoneLink(phone: String) {
        phoneClick.invoke(phone)
    }
}
