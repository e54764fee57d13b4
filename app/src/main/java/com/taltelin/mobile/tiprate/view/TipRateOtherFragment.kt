/*
 * Lets the user enter a custom tip and records it in the activity-scoped TipRateViewModel.
 * onResume shows the keyboard, focuses the input field and routes the system back button to
 * goBack, as the toolbar home button also does. Pressing Done runs setTip, which parses the text,
 * pushes a TipType.Other amount to the view model and then calls goBack. goBack navigates up only
 * when the stored tip passes the limit check; otherwise it shows a dialog and stays here.
 */
package com.taltelin.mobile.tiprate.view

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.extensions.twoDigitDollarFormat
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.tiprate.TipRateViewModel
import com.taltelin.mobile.tiprate.model.TipAmount
import com.taltelin.mobile.tiprate.model.TipType
import javax.inject.Inject

/**
 * Fragment for other tip amounts
 */
class TipRateOtherFragment : AbstractFragment() {

    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    /**
     * Scoped to the activity, so the tip and totals set here are shared with other screens of that
     * activity; created through vmFactory, which must be injected before first access.
     */
    val viewModel by activityViewModels<TipRateViewModel> { vmFactory }

    private lateinit var inputMethodManager: InputMethodManager

    /**
     * Last accepted tip, starting at 0.0; goBack checks this value even if Done was never pressed.
     */
    private var tip: Double = 0.0

    /**
     * Maximum tip as a fraction of the total without the tip, applied when isOver40() is true
     */
    private val tipLimitPercentage: Double = 0.4

    override fun getLayoutId(): Int {
        return R.layout.tip_rate_other_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateSupportActionBar(getString(R.string.other_tip_amount))

        requireView().findViewById<EditText>(R.id.etTipRateOtherValue).setOnEditorActionListener(
            TextView.OnEditorActionListener { _, actionId, _ ->
                return@OnEditorActionListener when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        setTip()
                        true
                    }
                    else -> false
                }
            }
        )
    }

    override fun onResume() {
        super.onResume()

        activity?.let {
            // Set here and used by goBack to hide the keyboard, so goBack depends on onResume
            // having run first.
            inputMethodManager = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)

            requireView().findViewById<EditText>(R.id.etTipRateOtherValue).requestFocus()

            // Tied to viewLifecycleOwner, so the callback is dropped when the view is destroyed.
            it.onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    goBack()
                }
            })
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                goBack()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setTip() {
        viewModel.lastTagLabel = ""

        val editText = requireView().findViewById<EditText>(R.id.etTipRateOtherValue)
        // Unparsable input keeps the previous value: "12.5" gives 12.5, while "" or "abc" leave
        // tip unchanged (0.0 at first).
        tip = editText.text.toString().toDoubleOrNull() ?: tip
        viewModel.updateTip(TipAmount(TipType.Other, tip))

        goBack()
    }

    fun goBack() {
        fun navigateBack() {
            inputMethodManager.hideSoftInputFromWindow(
                requireView().findViewById<EditText>(R.id.etTipRateOtherValue).windowToken, 0
            )
            findNavController().navigateUp()
        }

        viewModel.apply {
            if (isOver40) {
                // grandTotal minus tip is taken as the pre-tip amount: grandTotal 75 with tip 25
                // gives 50 and a limit of 20, so the dialog offers 20; tip 10 with grandTotal 60
                // passes because 10 is within 20.
                if (tip > ((grandTotal - tip) * tipLimitPercentage)) {
                    showTipExceeded((grandTotal - tip) * tipLimitPercentage)
                } else {
                    navigateBack()
                }
            } else if (tip > (grandTotal - tip)) {
                showTipExceeded((grandTotal - tip))
            } else {
                navigateBack()
            }
        }
    }

    private fun showTipExceeded(maxTip: Double) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.tip_rate_limit_exceeded)
        builder.setMessage(getString(R.string.tip_rate_limit_exceeded_message, maxTip.twoDigitDollarFormat()))
        builder.setCancelable(true)
        // Dismissing only closes the dialog, and the user stays on this screen to change the tip.
        builder.setPositiveButton(R.string.common_dismiss) { _, _ -> }
        builder.create()
            .show()
    }
}
