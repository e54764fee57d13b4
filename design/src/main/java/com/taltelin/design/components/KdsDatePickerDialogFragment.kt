/*
 * Wraps a platform DatePickerDialog in a DialogFragment so an initial date and an optional minimum
 * and maximum can be preset, and reports the chosen date to a DatePickerClickListener. newInstance
 * stores the dates as Serializable Calendar arguments, onCreate reads them back into fields, and
 * onCreateDialog builds the dialog from those fields. The listener is set directly on the instance
 * rather than stored in the arguments.
 */
package com.taltelin.design.components

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import com.taltelin.design.R
import java.util.Calendar

class KdsDatePickerDialogFragment : DialogFragment(), DatePickerDialog.OnDateSetListener {
    private lateinit var dateListener: DatePickerClickListener
    private var datePassed: Calendar? = null
    private var minDatePassed: Calendar? = null
    private var maxDatePassed: Calendar? = null

    fun setOnClickListener(listener: DatePickerClickListener) {
        dateListener = listener
    }

    companion object {
        const val TAG: String = "DatePickerFragmentDefault"
        @JvmOverloads
        fun newInstance(
                listener: DatePickerClickListener,
                date: Calendar? = null,
                minDate: Calendar? = null,
                maxDate: Calendar? = null
        ): KdsDatePickerDialogFragment {
            val fragment = KdsDatePickerDialogFragment()
            val dateInfo = Bundle()
            date?.let { dateInfo.putSerializable(DATE_SELECTED, date) }
            minDate?.let { dateInfo.putSerializable(DATE_MIN, minDate) }
            maxDate?.let { dateInfo.putSerializable(DATE_MAX, maxDate) }

            fragment.setOnClickListener(listener)
            fragment.arguments = dateInfo
            return fragment
        }
        private const val DATE_SELECTED = "DATE_SELECTED"
        private const val DATE_MIN = "DATE_MIN"
        private const val DATE_MAX = "DATE_MAX"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let { bundle ->
            if (bundle.containsKey(DATE_SELECTED)) {
                // The cast assumes newInstance stored the value as a Calendar.
                datePassed = bundle.getSerializable(DATE_SELECTED) as Calendar
            }
            if (bundle.containsKey(DATE_MIN)) {
                minDatePassed = bundle.getSerializable(DATE_MIN) as Calendar
            }
            if (bundle.containsKey(DATE_MAX)) {
                maxDatePassed = bundle.getSerializable(DATE_MAX) as Calendar
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val c = Calendar.getInstance()

        // Each field falls back to today only when no date was passed. Calendar.MONTH is
        // zero-based, which matches what DatePickerDialog expects.
        val year: Int = datePassed?.get(Calendar.YEAR) ?: c.get(Calendar.YEAR)
        val month: Int = datePassed?.get(Calendar.MONTH) ?: c.get(Calendar.MONTH)
        val day: Int = datePassed?.get(Calendar.DAY_OF_MONTH) ?: c.get(Calendar.DAY_OF_MONTH)

        val datePicker = DatePickerDialog(
                       requireContext(),
                       R.style.Kds_DatePicker,
                       this,
                       year,
                       month,
                       day
            )
        // Without a passed minimum, the earliest selectable day is the current moment, so past
        // dates are blocked by default.
        datePicker.datePicker.minDate = minDatePassed?.time?.time ?: c.time.time

        // There is no default maximum, so without one, future dates stay selectable.
        maxDatePassed?.let { datePicker.datePicker.maxDate = it.time.time }

        return datePicker
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        val c = Calendar.getInstance()
        // Only year, month and day are replaced. Hour, minute and the other fields keep the
        // current time from getInstance.
        c.set(year, month, day)
        // If setOnClickListener never ran, e.g. on an instance recreated by the system, the
        // chosen date is not reported.
        if (::dateListener.isInitialized) {
            dateListener.onDateModified(c)
        }
    }

    interface DatePickerClickListener {
        fun onDateModified(date: Calendar)
    }
}
