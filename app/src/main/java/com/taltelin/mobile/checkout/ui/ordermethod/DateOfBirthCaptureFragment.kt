/*
 * Collects a month, day and year in a non-cancelable dialog and passes the resulting date to a
 * host callback. Each field edit is forwarded to the view model, which publishes STATE values
 * through stateLiveData. handleState maps each state to a UI change, such as showing an error,
 * swapping in the legal text, or dismissing. The accessibility manager and the spoken-feedback
 * flag are set in onCreate and read later by the focus, delegate and announcement code, so
 * onCreate must run before any of the view callbacks. The host must call attachInterface to
 * receive the captured date.
 */
package com.taltelin.mobile.checkout.ui.ordermethod

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.accessibility.AccessibilityEventCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.extensions.afterTextChanged
import com.taltelin.mobile.fragments.common.AbstractDialogFragment
import com.taltelin.mobile.ui.util.AccessibilityUtil
import com.taltelin.mobile.util.app.TextViewHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * The dialog does not check the date itself; validity, age limits and alcohol removal arrive as
 * states from the view model.
 */
class DateOfBirthCaptureFragment : AbstractDialogFragment() {
    private lateinit var accessibilityManager: AccessibilityManager
    /**
     * Stays null until attachInterface is called; while it is null, a completed date is dropped on
     * dismiss.
     */
    private var dobInterface: DateOfBirthCaptureInterface? = null
    /**
     * Computed once in onCreate. When true, focus no longer advances on its own, custom spoken
     * labels are installed and announcements are sent. Turning the screen reader on or off while
     * the dialog is open does not change it.
     */
    private var isAccessibilityActuallyEnabled: Boolean = false

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Scoped to this fragment and built by the injected factory, so viewModelFactory must be
     * injected before captureViewModel is first read in onViewCreated.
     */
    private val captureViewModel: DateOfBirthCaptureViewModel by viewModels {
        viewModelFactory
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so the observer is removed with the view and handleState
        // never runs without views to update.
        captureViewModel.stateLiveData.observe(
            viewLifecycleOwner,
            Observer { state ->
                state.let {
                    handleState(it)
                }
            }
        )

        // Runs here because the delegates and header focus need the inflated fields.
        setupAccessibility()

        // Text Listeners
        requireView().findViewById<EditText>(R.id.month_entry).afterTextChanged {
            captureViewModel.monthUpdated(
                requireView().findViewById<EditText>(R.id.month_entry).text.toString())

            // When the month reaches two characters, e.g. "04", focus jumps to the day field; "4"
            // leaves focus in place. With spoken feedback on, focus stays put and the user moves
            // on by hand.
            if (requireView().findViewById<EditText>(R.id.month_entry).text.toString().length ==
                CHARACTER_LIMIT_TWO && !isAccessibilityActuallyEnabled) {
                requireView().findViewById<EditText>(R.id.day_entry).requestFocus()
            }
        }

        requireView().findViewById<EditText>(R.id.day_entry).afterTextChanged {
            captureViewModel.dayUpdated(
                requireView().findViewById<EditText>(R.id.day_entry).text.toString())

            // The same two-character rule moves focus from day to year.
            if (requireView().findViewById<EditText>(R.id.day_entry).text.toString().length ==
                CHARACTER_LIMIT_TWO && !isAccessibilityActuallyEnabled) {
                requireView().findViewById<EditText>(R.id.year_entry).requestFocus()
            }
        }

        // Year is the last field, so it has no auto-advance.
        requireView().findViewById<EditText>(R.id.year_entry).afterTextChanged {
            captureViewModel.yearUpdated(
                requireView().findViewById<EditText>(R.id.year_entry).text.toString())
        }

        // Clickers
        requireView().findViewById<Button>(R.id.continue_button).setOnClickListener {
            // The outcome comes back only as a state through stateLiveData.
            captureViewModel.continueClicked()
        }

        requireView().findViewById<Button>(R.id.remove_alcohol_button).setOnClickListener {
            removeAlcoholButtonClicked()
        }

        requireView().findViewById<Button>(R.id.dismiss_legal).setOnClickListener {
            captureViewModel.hideLegal()
        }

        // Makes the selectable part of the legal warning tappable. Both that span and a tap
        // anywhere on the TextView ask the view model to expand the legal text.
        TextViewHelper.createThemedTappableTextView(
            requireView().findViewById(R.id.legal),
            getString(R.string.dob_legal_warning),
            getString(R.string.dob_legal_warning_selectable_text),
            View.OnClickListener {
                captureViewModel.expandLegalSelected()
            })

        requireView().findViewById<TextView>(R.id.legal).setOnClickListener {
            captureViewModel.expandLegalSelected()
        }

        // Sent on every view creation, so a recreated view reports the alert again.
        captureViewModel.sendDisplayAlertAnalytics(getString(R.string.dob_sub_title))

        requireView().findViewById<ImageButton>(R.id.close_button).apply {
            visibility = View.VISIBLE
        }
        // Ends the whole host activity, not just the dialog. This matters because isCancelable is
        // false, so back presses do not close it.
        requireView().findViewById<ImageButton>(R.id.close_button).setOnClickListener {
            activity?.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On API 21 and below, the title bar is removed and the checkout dialog theme is applied.
        // Newer versions keep whatever style is already set.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            setStyle(STYLE_NO_TITLE, com.taltelin.mobile.checkout.R.style.DialogTheme)
        }
        // Back presses and taps outside do not close the dialog. It closes through the close
        // button, a DISMISS state or a BACK_TO_CART state.
        isCancelable = false

        // Fills the lateinit manager here; readAccessibilityEvent would throw if it ran before
        // onCreate.
        requireActivity().let {
            accessibilityManager = it.getSystemService(Context.ACCESSIBILITY_SERVICE) as
                AccessibilityManager
            isAccessibilityActuallyEnabled =
                AccessibilityUtil.isSpokenFeedbackAccessibilityModeEnabled(it)
        }
    }

    /**
     * The host should call this after build and before the date is completed. A second call
     * replaces the earlier callback.
     */
    fun attachInterface(dobInterface: DateOfBirthCaptureInterface) {
        this.dobInterface = dobInterface
    }

    /**
     * A null state is ignored. Error states only change the error text, so a progress bar shown by
     * LOADING stays visible until BACK_TO_CART or dismissAndContinue hides it.
     */
    private fun handleState(state: DateOfBirthCaptureViewModel.STATE?) {
        state?.let {
            when (it) {
                DateOfBirthCaptureViewModel.STATE.DISMISS -> {
                    dismissAndContinue()
                }
                DateOfBirthCaptureViewModel.STATE.DATE_IS_VALID -> {
                    dateIsValid()
                }
                DateOfBirthCaptureViewModel.STATE.DATE_IS_INVALID -> {
                    dateIsInvalid()
                }
                DateOfBirthCaptureViewModel.STATE.DATE_IS_TOO_YOUNG -> {
                    dateIsTooYoung()
                }
                DateOfBirthCaptureViewModel.STATE.DATE_IS_TOO_OLD -> {
                    dateIsTooOld()
                }
                // Finishes the activity instead of dismissing, so onDateOfBirthCaptured is never
                // called on this path. The announcement is sent before finish.
                DateOfBirthCaptureViewModel.STATE.BACK_TO_CART -> {
                    readAccessibilityEvent(getString(R.string.dob_alcohol_removed_accessibility))
                    requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    activity?.finish()
                }
                DateOfBirthCaptureViewModel.STATE.LOADING -> {
                    requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility =
                        View.VISIBLE
                }
                DateOfBirthCaptureViewModel.STATE.SHOW_LEGAL -> {
                    showLegal()
                }
                DateOfBirthCaptureViewModel.STATE.HIDE_LEGAL -> {
                    hideLegal()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_instacart_date_of_birth_capture, container,
            false)
    }

    /**
     * Installs delegates that rewrite each field's spoken text. An empty field reads a prompt; a
     * filled one reads a template filled with the current text, e.g. a month of "04" is inserted
     * into the month template. Focus then moves to the header so reading starts at the title.
     */
    private fun setupAccessibility() {
        if (isAccessibilityActuallyEnabled) {
            requireView().findViewById<EditText>(R.id.month_entry)?.accessibilityDelegate =
                object : View.AccessibilityDelegate() {
                    override fun onInitializeAccessibilityNodeInfo(
                        host: View?,
                        info: AccessibilityNodeInfo?
                    ) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        val monthField = requireView().findViewById<EditText>(R.id.month_entry)
                        // The field is looked up again when the node info is built, so the label
                        // reflects text typed since setup.
                        if (monthField.text.isNotEmpty()) {
                            info?.text = String.format(
                                getString(R.string.dob_month_entry_with_data_accessibility_text),
                                requireView().findViewById<EditText>(R.id.month_entry).text)
                        } else {
                            info?.text = getString(R.string.dob_month_entry_accessibility_text)
                        }
                    }
                }
            requireView().findViewById<EditText>(R.id.day_entry)?.accessibilityDelegate =
                object : View.AccessibilityDelegate() {
                    override fun onInitializeAccessibilityNodeInfo(
                        host: View?,
                        info: AccessibilityNodeInfo?
                    ) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        val dayField = requireView().findViewById<EditText>(R.id.day_entry)
                        if (dayField.text.isNotEmpty()) {
                            info?.text = String.format(
                                getString(R.string.dob_day_entry_with_data_accessibility_text),
                                requireView().findViewById<EditText>(R.id.day_entry).text)
                        } else {
                            info?.text = getString(R.string.dob_day_entry_accessibility_text)
                        }
                    }
                }
            requireView().findViewById<EditText>(R.id.year_entry)?.accessibilityDelegate =
                object : View.AccessibilityDelegate() {
                    override fun onInitializeAccessibilityNodeInfo(
                        host: View?,
                        info: AccessibilityNodeInfo?
                    ) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        val yearField = requireView().findViewById<EditText>(R.id.year_entry)
                        if (yearField.text.isNotEmpty()) {
                            info?.text = String.format(
                                getString(R.string.dob_year_entry_with_data_accessibility_text),
                                requireView().findViewById<EditText>(R.id.year_entry).text)
                        } else {
                            info?.text = getString(R.string.dob_year_entry_accessibility_text)
                        }
                    }
                }
            requireView().findViewById<TextView>(R.id.header)?.requestFocus()
        }
    }

    /**
     * Only hides the error; its old text is overwritten by the next error state.
     */
    private fun dateIsValid() {
        requireView().findViewById<TextView>(R.id.error).visibility = View.GONE
    }

    private fun dateIsInvalid() {
        // If all three fields are empty, the generic empty-date message is shown. If any field has
        // text, e.g. month "13" with day and year blank, the other branch runs and shows the
        // entered values, blanks included.
        if (requireView().findViewById<EditText>(R.id.month_entry).text.isEmpty() &&
            requireView().findViewById<EditText>(R.id.day_entry).text.isEmpty() &&
            requireView().findViewById<EditText>(R.id.year_entry).text.isEmpty()
        ) {
            requireView().findViewById<TextView>(R.id.error).apply {
                text = getString(R.string.dob_empty_invalid_date)
            }
            readAccessibilityEvent(
                getString(R.string.dob_empty_invalid_date_accessibility_text))
            requireView().findViewById<TextView>(R.id.error).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.error).apply {
                text = String.format(getString(R.string.dob_invalid_date),
                    requireView().findViewById<EditText>(R.id.month_entry).text,
                    requireView().findViewById<EditText>(R.id.day_entry).text,
                    requireView().findViewById<EditText>(R.id.year_entry).text)
            }
            // The spoken message uses its own template, filled with the same three values.
            readAccessibilityEvent(
                String.format(
                    getString(R.string.dob_invalid_date_accessibility_text),
                    requireView().findViewById<EditText>(R.id.month_entry).text,
                    requireView().findViewById<EditText>(R.id.day_entry).text,
                    requireView().findViewById<EditText>(R.id.year_entry).text))
            requireView().findViewById<TextView>(R.id.error).visibility = View.VISIBLE
        }
    }

    private fun dateIsTooYoung() {
        // The same message is both shown and announced.
        requireView().findViewById<TextView>(R.id.error).apply {
            text = getString(R.string.dob_too_young)
        }
        readAccessibilityEvent(getString(R.string.dob_too_young))
        requireView().findViewById<TextView>(R.id.error).visibility = View.VISIBLE
    }

    private fun dateIsTooOld() {
        requireView().findViewById<TextView>(R.id.error).apply {
            text = getString(R.string.dob_too_old)
        }
        readAccessibilityEvent(getString(R.string.dob_too_old))
        requireView().findViewById<TextView>(R.id.error).visibility = View.VISIBLE
    }

    private fun dismissAndContinue() {
        // The callback fires only when all three fields have text; otherwise the dialog still
        // closes without a date.
        if (requireView().findViewById<EditText>(R.id.month_entry).text.isNotEmpty() &&
            requireView().findViewById<EditText>(R.id.day_entry).text.isNotEmpty() &&
            requireView().findViewById<EditText>(R.id.year_entry).text.isNotEmpty()) {
            // Locale.US keeps parsing independent of the device locale. The dob_format_string
            // template must lay out its three values to match MM/dd/yyyy, e.g. 04, 07 and 1990
            // become 04/07/1990; otherwise parse throws ParseException.
            val simpleDateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)
            val date = simpleDateFormat.parse(
                String.format(getString(R.string.dob_format_string),
                    requireView().findViewById<EditText>(R.id.month_entry).text,
                    requireView().findViewById<EditText>(R.id.day_entry).text,
                    requireView().findViewById<EditText>(R.id.year_entry).text)
            )
            dobInterface?.onDateOfBirthCaptured(date)
        }
        // Hidden before dismissing, because an earlier LOADING state may have shown it.
        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        dismiss()
    }

    private fun showLegal() {
        requireView().findViewById<Group>(R.id.main_container).visibility = View.GONE
        requireView().findViewById<Group>(R.id.legal_container).visibility = View.VISIBLE
        // The error is hidden while the legal text is up. hideLegal does not restore it, so it
        // stays hidden until the next error state.
        requireView().findViewById<TextView>(R.id.error).visibility = View.GONE
    }

    private fun hideLegal() {
        requireView().findViewById<Group>(R.id.legal_container).visibility = View.GONE
        requireView().findViewById<Group>(R.id.main_container).visibility = View.VISIBLE
    }

    private fun removeAlcoholButtonClicked() {
        // The reply comes back through handleState, where BACK_TO_CART closes the activity.
        captureViewModel.removeAlcoholFromOrder()
    }

    /**
     * Does nothing unless the spoken-feedback flag is set. Otherwise it builds a TYPE_ANNOUNCEMENT
     * event with the message, tags it with this class and the app package, and uses the root view
     * as its source when one exists.
     */
    private fun readAccessibilityEvent(adaString: String) {
        if (isAccessibilityActuallyEnabled) {
            val record: AccessibilityEvent
            record = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
            record.text.add(adaString)
            record.isEnabled = true
            record.className = DateOfBirthCaptureFragment::class.java.name
            record.packageName = requireActivity().packageName
            view?.let { AccessibilityEventCompat.asRecord(record).setSource(it) }
            accessibilityManager.sendAccessibilityEvent(record)
        }
    }

    /**
     * Implemented by the host; only dismissAndContinue calls it, with the parsed date.
     */
    interface DateOfBirthCaptureInterface {
        fun onDateOfBirthCaptured(date: Date)
    }

    /**
     * Both analytics names are null for this dialog.
     */
    override fun getAnalyticsPageName(): String? {
        return null
    }

    override fun getAnalyticsFeatureName(): String? {
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Length at which the month and day fields pass focus to the next field.
         */
        private const val CHARACTER_LIMIT_TWO = 2

        /**
         * Creates the fragment with an empty arguments bundle. Nothing is read from the bundle, so
         * the callback has to be attached separately through attachInterface.
         */
        fun build(): DateOfBirthCaptureFragment {
            val fragment = DateOfBirthCaptureFragment()

            val args = Bundle()
            fragment.arguments = args

            return fragment
        }
    }
}
