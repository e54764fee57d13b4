/*
 * A non-cancelable dialog collects a date of birth as separate month, day and year fields and
 * leaves all validation to ModifyDateOfBirthCaptureViewModel. Every edit passes the field's text
 * to the view model, and the view model's state LiveData decides what the dialog shows: progress,
 * an error message, a legal panel, dismissal with the parsed date, or finishing the host activity
 * once alcohol is removed. When a spoken-feedback screen reader is on, the fields get custom
 * spoken descriptions, focus does not auto-advance, and messages are announced through
 * accessibility events. The caller hears about the captured date only if attachInterface was
 * called first.
 */
package com.taltelin.mobile.modifyorder.view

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
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertMessage
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertScenario
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.checkout.extensions.afterTextChanged
import com.taltelin.mobile.fragments.common.AbstractDialogFragment
import com.taltelin.mobile.modifyorder.viewmodels.ModifyDateOfBirthCaptureViewModel
import com.taltelin.mobile.ui.util.AccessibilityUtil
import com.taltelin.mobile.util.app.TextViewHelper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

class ModifyDateOfBirthCaptureFragment : AbstractDialogFragment() {

    /**
     * Must be injected before captureViewModel is first read; the lazy viewModels delegate first
     * touches it in onCreate, when the state LiveData is observed.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    private val captureViewModel: ModifyDateOfBirthCaptureViewModel by viewModels { viewModelFactory }

    /**
     * Stays null until attachInterface is called; while null, dismissAndContinue still closes the
     * dialog but the parsed date reaches no one.
     */
    private var dobInterface: ModifyDateOfBirthCaptureInterface? = null

    /**
     * Read once in onCreate, so turning a screen reader on or off while the dialog is open changes
     * nothing until the fragment is created again.
     */
    private var isAccessibilityActuallyEnabled = false

    private lateinit var accessibilityManager: AccessibilityManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on API level 21 and below is the dialog given the no-title style with DialogTheme;
        // newer versions keep the default style.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTheme)
        }
        // With this off, back presses and outside touches do not close the dialog, so it closes
        // only through the DISMISS or BACK_TO_CART states.
        isCancelable = false
        // The cast is to a non-null type, so this needs the fragment to be attached to an activity
        // at this point.
        accessibilityManager = activity?.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // The fragment itself is the lifecycle owner, so states arrive only once it is started,
        // after onViewCreated has run, which lets handleState call requireView.
        captureViewModel.stateLiveData.observe(this, Observer { state ->
            handleState(state)
        })
        isAccessibilityActuallyEnabled = AccessibilityUtil.isSpokenFeedbackAccessibilityModeEnabled(activity)
    }

    /**
     * Attaches the listener that receives the date of birth once it has been captured.
     */
    fun attachInterface(dobInterface: ModifyDateOfBirthCaptureInterface) {
        this.dobInterface = dobInterface
    }

    /**
     * A null state, or any state not listed, does nothing. LOADING shows the progress bar, and
     * only DISMISS and BACK_TO_CART hide it again.
     */
    private fun handleState(state: ModifyDateOfBirthCaptureViewModel.STATE?) {
        when (state) {
            ModifyDateOfBirthCaptureViewModel.STATE.LOADING -> requireView().findViewById<ProgressBar>(
                R.id.progress_bar
            ).visible()
            ModifyDateOfBirthCaptureViewModel.STATE.DATE_IS_VALID -> dateIsValid()
            ModifyDateOfBirthCaptureViewModel.STATE.DATE_IS_INVALID -> dateIsInvalid()
            ModifyDateOfBirthCaptureViewModel.STATE.DATE_IS_TOO_YOUNG -> dateIsTooYoung()
            ModifyDateOfBirthCaptureViewModel.STATE.DATE_IS_TOO_OLD -> dateIsTooOld()
            ModifyDateOfBirthCaptureViewModel.STATE.DISMISS -> dismissAndContinue()
            ModifyDateOfBirthCaptureViewModel.STATE.BACK_TO_CART -> {
                // The announcement goes out before the activity finishes, while a view still
                // exists to be its source; finishing ends the whole host activity, not just this
                // dialog.
                readAccessibilityEvent(getString(R.string.dob_alcohol_removed_accessibility))
                requireView().findViewById<ProgressBar>(R.id.progress_bar).gone()
                activity?.finish()
            }
            ModifyDateOfBirthCaptureViewModel.STATE.SHOW_LEGAL -> showLegal()
            ModifyDateOfBirthCaptureViewModel.STATE.HIDE_LEGAL -> hideLegal()
            else -> Unit
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_instacart_date_of_birth_capture, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the layout exists because it looks up the entry fields and the header, and it
        // reads the accessibility flag set in onCreate.
        setupAccessibility()
        setTextListeners()
        setClickListeners()
        // The lambda runs expandLegalSelected; the plain click listener set just after makes a tap
        // anywhere on the legal text do the same.
        TextViewHelper.createThemedTappableTextView(
            requireView().findViewById<TextView>(R.id.legal),
            getString(R.string.dob_legal_warning),
            getString(R.string.dob_legal_warning_selectable_text)
        ) {
            captureViewModel.expandLegalSelected()
        }
        requireView().findViewById<TextView>(R.id.legal).setOnClickListener {
            captureViewModel.expandLegalSelected()
        }
        // Logs an age-verification alert view for the modify-order review page each time the view
        // is created, using the sub-title text as the message.
        Telemetry.record(
            DisplayAlertScenario(
                ComponentName.ModifyOrder,
                AnalyticsPageName.ModifyOrder.Review,
                DisplayAlertMessage.Message(getString(R.string.dob_sub_title)),
                AnalyticsObject.AlertType.AgeVerification
            )
        )
    }

    /**
     * Each listener sends the field's whole current text on every change. Typing "0" then "7" into
     * month sends "0", then "07", and at length 2 focus moves to day. Year never moves focus. The
     * jump is skipped under a screen reader so focus does not leave the field being read.
     */
    private fun setTextListeners() {
        requireView().findViewById<EditText>(R.id.month_entry).afterTextChanged {
            captureViewModel.monthUpdated(requireView().findViewById<EditText>(R.id.month_entry).text.toString())
            // if entered text is 2 characters in length
            if (requireView().findViewById<EditText>(R.id.month_entry).text.toString().length == 2) {
                // change focus to next field for user if not using screen reader
                if (!isAccessibilityActuallyEnabled) {
                    requireView().findViewById<EditText>(R.id.day_entry).requestFocus()
                }
            }
        }
        requireView().findViewById<EditText>(R.id.day_entry).afterTextChanged {
            captureViewModel.dayUpdated(requireView().findViewById<EditText>(R.id.day_entry).text.toString())
            // if entered text is 2 characters in length
            if (requireView().findViewById<EditText>(R.id.day_entry).text.toString().length == 2) {
                // change focus to next field for user if not using screen reader
                if (!isAccessibilityActuallyEnabled) {
                    requireView().findViewById<EditText>(R.id.year_entry).requestFocus()
                }
            }
        }
        requireView().findViewById<EditText>(R.id.year_entry).afterTextChanged {
            captureViewModel.yearUpdated(requireView().findViewById<EditText>(R.id.year_entry).text.toString())
        }
    }

    private fun setClickListeners() {
        requireView().findViewById<Button>(R.id.continue_button).setOnClickListener {
            // Continue does no checks here; the view model's resulting state decides whether an
            // error shows or the dialog closes.
            captureViewModel.continueClicked()
        }
        requireView().findViewById<Button>(R.id.remove_alcohol_button).setOnClickListener {
            removeAlcoholButtonClicked()
        }
        requireView().findViewById<Button>(R.id.dismiss_legal).setOnClickListener {
            captureViewModel.hideLegal()
        }
    }

    /**
     * Only with a screen reader on, each field gets a delegate that rebuilds its spoken text
     * whenever node info is created. A filled field reads the "with data" string formatted with
     * its current text, and an empty one reads its prompt string.
     */
    private fun setupAccessibility() {
        if (isAccessibilityActuallyEnabled) {
            // month
            if (requireView().findViewById<EditText>(R.id.month_entry) != null) {
                requireView().findViewById<EditText>(R.id.month_entry).accessibilityDelegate = object : View.AccessibilityDelegate() {
                    override fun onInitializeAccessibilityNodeInfo(view: View?, info: AccessibilityNodeInfo?) {
                        super.onInitializeAccessibilityNodeInfo(view, info)
                        if (requireView().findViewById<EditText>(R.id.month_entry).text.isNotEmpty()) {
                            info?.text =
                                String.format(
                                    getString(R.string.dob_month_entry_with_data_accessibility_text),
                                    requireView().findViewById<EditText>(R.id.month_entry).text
                                )
                        } else {
                            info?.text = getString(R.string.dob_month_entry_accessibility_text)
                        }
                    }
                }
            }

            // day
            if (requireView().findViewById<EditText>(R.id.day_entry) != null) {
                requireView().findViewById<EditText>(R.id.day_entry).accessibilityDelegate = object : View.AccessibilityDelegate() {
                    override fun onInitializeAccessibilityNodeInfo(view: View?, info: AccessibilityNodeInfo?) {
                        super.onInitializeAccessibilityNodeInfo(view, info)
                        if (requireView().findViewById<EditText>(R.id.day_entry).text.isNotEmpty()) {
                            info?.text =
                                String.format(
                                    getString(R.string.dob_day_entry_with_data_accessibility_text),
                                    requireView().findViewById<EditText>(R.id.day_entry).text
                                )
                        } else {
                            info?.text = getString(R.string.dob_day_entry_accessibility_text)
                        }
                    }
                }
            }

            // year
            if (requireView().findViewById<EditText>(R.id.year_entry) != null) {
                requireView().findViewById<EditText>(R.id.year_entry).accessibilityDelegate = object : View.AccessibilityDelegate() {
                    override fun onInitializeAccessibilityNodeInfo(view: View?, info: AccessibilityNodeInfo?) {
                        super.onInitializeAccessibilityNodeInfo(view, info)
                        if (requireView().findViewById<EditText>(R.id.year_entry).text.isNotEmpty()) {
                            info?.text =
                                String.format(
                                    getString(R.string.dob_year_entry_with_data_accessibility_text),
                                    requireView().findViewById<EditText>(R.id.year_entry).text
                                )
                        } else {
                            info?.text = getString(R.string.dob_year_entry_accessibility_text)
                        }
                    }
                }
            }
            if (requireView().findViewById<TextView>(R.id.header) != null) {
                // Focus goes to the header so the screen reader starts reading at the top of the
                // dialog.
                requireView().findViewById<TextView>(R.id.header).requestFocus()
            }
        }
    }

    private fun dateIsValid() {
        // Only hides the error; a valid date does not close the dialog by itself.
        requireView().findViewById<TextView>(R.id.error).gone()
    }

    private fun dateIsInvalid() {
        // The empty-date message is used only when all three fields are empty. Otherwise the
        // message is built from whatever was typed, even in part: month "13", day "" and year
        // "1990" fill the invalid-date string with those three values.
        if (listOf<EditText>(
                requireView().findViewById(R.id.month_entry),
                requireView().findViewById(R.id.day_entry),
                requireView().findViewById(R.id.year_entry)
            )
            .all { it.text.isEmpty() }
        ) {
            requireView().findViewById<TextView>(R.id.error).text = getString(R.string.dob_empty_invalid_date)
            readAccessibilityEvent(getString(R.string.dob_empty_invalid_date_accessibility_text))
        } else {
            requireView().findViewById<TextView>(R.id.error).text = getString(
                R.string.dob_invalid_date,
                requireView().findViewById<EditText>(R.id.month_entry).text,
                requireView().findViewById<EditText>(R.id.day_entry).text,
                requireView().findViewById<EditText>(R.id.year_entry).text
            )
            readAccessibilityEvent(
                getString(
                    R.string.dob_invalid_date_accessibility_text,
                    requireView().findViewById<EditText>(R.id.month_entry).text,
                    requireView().findViewById<EditText>(R.id.day_entry).text,
                    requireView().findViewById<EditText>(R.id.year_entry).text
                )
            )
        }
        requireView().findViewById<TextView>(R.id.error).visible()
    }

    private fun dateIsTooYoung() {
        // The same string serves as the visible error and the spoken announcement; dateIsTooOld
        // below follows the same pattern.
        requireView().findViewById<TextView>(R.id.error).text = getString(R.string.dob_too_young)
        readAccessibilityEvent(getString(R.string.dob_too_young))
        requireView().findViewById<TextView>(R.id.error).visible()
    }

    private fun dateIsTooOld() {
        requireView().findViewById<TextView>(R.id.error).text = getString(R.string.dob_too_old)
        readAccessibilityEvent(getString(R.string.dob_too_old))
        requireView().findViewById<TextView>(R.id.error).visible()
    }

    private fun dismissAndContinue() {
        // The date is parsed and handed to the listener only when all three fields hold text. The
        // fields are joined through dob_format_string, whose output has to fit the MM/dd/yyyy
        // pattern for parsing in the US locale to succeed.
        if (requireView().findViewById<EditText>(R.id.month_entry).text.isNotEmpty() &&
            requireView().findViewById<EditText>(R.id.day_entry).text.isNotEmpty() &&
            requireView().findViewById<EditText>(R.id.year_entry).text.isNotEmpty()
        ) {
            SimpleDateFormat("MM/dd/yyyy", Locale.US)
                .parse(
                    String.format(
                        getString(R.string.dob_format_string),
                        requireView().findViewById<EditText>(R.id.month_entry).text,
                        requireView().findViewById<EditText>(R.id.day_entry).text,
                        requireView().findViewById<EditText>(R.id.year_entry).text
                    )
                )
                ?.let { date ->
                    dobInterface?.onDateOfBirthCaptured(date)
                }
        }
        // Whether or not a date was passed on, the progress bar is hidden and the dialog is
        // closed.
        requireView().findViewById<ProgressBar>(R.id.progress_bar).gone()
        dismiss()
    }

    private fun showLegal() {
        // The error is hidden as well so it does not show beside the legal panel; hideLegal does
        // not bring it back, so it stays hidden until the next validation state.
        requireView().findViewById<Group>(R.id.main_container).gone()
        requireView().findViewById<Group>(R.id.legal_container).visible()
        requireView().findViewById<TextView>(R.id.error).gone()
    }

    private fun hideLegal() {
        requireView().findViewById<Group>(R.id.legal_container).gone()
        requireView().findViewById<Group>(R.id.main_container).visible()
    }

    private fun removeAlcoholButtonClicked() {
        // Asks the view model to remove alcohol from the modifiable basket; the dialog itself only
        // reacts to the states that follow.
        captureViewModel.removeAlcoholFromOrder(BasketType.MODIFIABLE)
    }

    /*
     * Read accessibility message
     */
    private fun readAccessibilityEvent(adaString: String) {
        // Does nothing unless the screen reader flag set in onCreate is true. The event is an
        // announcement carrying the message, this fragment's class name, the activity's package
        // name (empty when detached), and the root view as source when one exists.
        if (isAccessibilityActuallyEnabled) {
            val event = AccessibilityEvent.obtain(
                AccessibilityEvent.TYPE_ANNOUNCEMENT
            )
            event
                .text
                .add(adaString)
            event.isEnabled = true
            event.className = javaClass.name
            event.packageName = activity?.packageName ?: ""
            view?.let {
                event.setSource(it)
            }
            accessibilityManager.sendAccessibilityEvent(event)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getAnalyticsFeatureName(): String? = null
    override fun getAnalyticsPageName(): String? = null

    companion object {
        /**
         * Returns a new fragment with no arguments, so attachInterface has to be called on it
         * separately.
         */
        @JvmStatic
        fun build() = ModifyDateOfBirthCaptureFragment()
    }

    /**
     * Receives the date of birth entered by the user.
     */
    interface ModifyDateOfBirthCaptureInterface {
        /**
         * Called at most once per DISMISS state, and only when all three fields were non-empty and
         * their joined text parsed to a Date.
         */
        fun onDateOfBirthCaptured(date: Date)
    }
}
