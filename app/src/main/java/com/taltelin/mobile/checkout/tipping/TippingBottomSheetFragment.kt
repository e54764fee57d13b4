/*
 * Bottom sheet that shows TippingViewModel's tips as one radio button each and reports the tip
 * chosen. onViewCreated wires the custom amount entry and observes tipsLiveData before asking for
 * the amounts. Every emission rebuilds the buttons and resets the entry's limit and error text. A
 * no-tip or suggested button selects at once; the custom button only reveals the MoneyEntryView,
 * and selection waits for its done button. select stores the tip in the view model, tells the
 * listener, then dismisses.
 */
package com.taltelin.mobile.checkout.tipping

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.domain.TipAmountItem
import com.taltelin.mobile.fragments.common.AbstractBottomSheetDialogFragment
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale
import javax.inject.Inject

/**
 * The delivery tip sheet of checkout: no tip, the suggested tips, or an amount the customer types.
 * The chosen tip is stored on the checkout and handed to the [TipUpdatedInterface].
 */
class TippingBottomSheetFragment : AbstractBottomSheetDialogFragment(), MoneyEntryView.DoneButtonInterface {

    /** Told the tip the customer chose. */
    interface TipUpdatedInterface {
        fun onTipUpdated(tip: TipAmountItem)
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel: TippingViewModel by viewModels { viewModelFactory }

    /**
     * A plain field set by attachListener. It is not saved with the fragment, so a recreated sheet
     * has no listener until one is attached again.
     */
    private var listener: TipUpdatedInterface? = null

    fun attachListener(listener: TipUpdatedInterface) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_tipping_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val moneyEntry = view.findViewById<MoneyEntryView>(R.id.tipping_custom_amount)
        moneyEntry.setDoneButtonListener(this)
        viewModel.tipsLiveData.observe(viewLifecycleOwner) { data ->
            // the view compares the typed amount in cents
            moneyEntry.setMaxAmount(data.maxAmount * 100)
            // The maximum is formatted as US currency for the message; for example, 42.5 shows as
            // $42.50.
            moneyEntry.errorText = getString(R.string.tipping_custom_tip_over_total, NumberFormat.getCurrencyInstance(Locale.US).format(data.maxAmount))
            showTips(view.findViewById(R.id.tipping_options), moneyEntry, data.tips)
        }
        viewModel.getTipAmounts()
    }

    private fun showTips(group: RadioGroup, moneyEntry: MoneyEntryView, tips: List<TipAmountItem>) {
        // Emptied first so that a new emission replaces the buttons rather than adding to them.
        group.removeAllViews()
        tips.forEach { tip ->
            val button = RadioButton(requireContext()).apply {
                // RadioGroup tracks the checked child by view id, so each generated button needs a
                // unique one.
                id = View.generateViewId()
                text = when {
                    tip.isNoTip -> getString(R.string.tipping_no_tip)
                    tip.isCustom -> getString(R.string.tipping_custom_tip)
                    else -> getString(R.string.tipping_suggested_tip, tip.dispAmount(), tip.dispPercent())
                }
                isChecked = tip.isSelected
                setOnClickListener {
                    // The custom choice opens the entry prefilled with its current amount; nothing
                    // is reported until onDoneClicked.
                    if (tip.isCustom) {
                        moneyEntry.visibility = View.VISIBLE
                        moneyEntry.setValue(tip.amount)
                    } else {
                        select(tip)
                    }
                }
            }
            group.addView(button)
            // Reopens the entry with the stored amount when the selected tip is the custom one.
            if (tip.isCustom && tip.isSelected) {
                moneyEntry.visibility = View.VISIBLE
                moneyEntry.setValue(tip.amount)
            }
        }
    }

    override fun onDoneClicked(amount: BigDecimal) {
        // Builds a new custom tip: percent 0, selected, empty label, custom and not no-tip. For
        // example, a typed 7.25 becomes amount 7.25.
        select(TipAmountItem(amount.toDouble(), 0, true, "", true, false))
    }

    /**
     * The view model records the tip before the listener hears of it; the sheet closes last.
     */
    private fun select(tip: TipAmountItem) {
        viewModel.selectSuggestedTipAmount(tip)
        listener?.onTipUpdated(tip)
        dismiss()
    }

    override fun getAnalyticsFeatureName(): String? = null

    override fun getAnalyticsPageName(): String? = null

    companion object {
        @JvmStatic
        fun build() = TippingBottomSheetFragment()
    }
}
