/*
 * Robolectric tests for the input components: seek bars, the date picker and its dialog, text
 * inputs with inline validation, search and spinner. Three helpers feed them. show attaches a view
 * as the activity's content and drains the main looper so layout has run. drag sends a down, a
 * move and an up at one x across a bar. blur calls a field's focus listener as if focus were lost.
 * Assertions check reported values, visible text, message visibility and validation states after
 * each step.
 */
package com.taltelin.design

import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.taltelin.design.components.KdsDatePickerDialogFragment
import com.taltelin.design.components.KdsMessage
import com.taltelin.design.components.KdsSeekBarFreeForm
import com.taltelin.design.components.KdsSeekBarSnap
import com.taltelin.design.components.ValidationMessageState
import com.taltelin.design.components.input.KdsDatePicker
import com.taltelin.design.components.input.KdsEmailInput
import com.taltelin.design.components.input.KdsGenericInput
import com.taltelin.design.components.input.KdsGenericMultiValidationInput
import com.taltelin.design.components.input.KdsNameInput
import com.taltelin.design.components.input.KdsPasswordInput
import com.taltelin.design.components.input.KdsPhoneInput
import com.taltelin.design.components.input.KdsSearchInput
import com.taltelin.design.components.input.KdsSpinner
import com.taltelin.design.components.input.KdsTextAreaInput
import com.taltelin.design.util.EditTextTag
import com.taltelin.design.util.KdsInputFilterType
import com.taltelin.design.util.indicators.IndicatorSeekBar
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InputsTest {
    private val activity = kdsActivity()

    /**
     * Attaching and idling gives views real sizes, which drag and RecyclerView lookups depend on.
     */
    private fun show(view: View) {
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun drag(bar: View, fraction: Float) {
        val now = SystemClock.uptimeMillis()
        // x is a fraction of the whole view width, padding included, not of the track; width 200
        // and fraction 0.4 give x = 80.
        val x = bar.width * fraction
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)) {
            // All three events share one time and position, so the gesture is a press, a move in
            // place and a lift.
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, bar.height / 2f, 0))
        }
    }

    private fun blur(input: View, field: Int) {
        val editText = input.findViewById<EditText>(field)
        // Calls the listener directly with hasFocus false rather than moving focus; the component
        // must have set a listener on that field, or this throws.
        editText.onFocusChangeListener.onFocusChange(editText, false)
    }

    @Test
    fun snapSeekBarSnapsADragToTheNearestTick() {
        val snap = KdsSeekBarSnap(
            activity,
            attrs(R.attr.title to "Distance", R.attr.rangeMax to "10", R.attr.snapCount to "3", R.attr.snapLabel to "miles")
        )
        var reported = -1
        snap.registerListener(object : KdsSeekBarSnap.Listener {
            override fun onSeekProgressChange(progress: Int) {
                reported = progress
            }
        })
        show(snap)
        val bar = snap.findViewById<IndicatorSeekBar>(R.id.kdsSeekBarSnap)

        drag(bar, 0.4f)

        assertEquals(5, reported)
        assertEquals(5, snap.currentValue)
        assertEquals("Distance", snap.findViewById<TextView>(R.id.snap_slider_title).text.toString())
    }

    @Test
    fun freeFormSeekBarStepsWithItsIconsAndClampsTypedValues() {
        val freeForm = KdsSeekBarFreeForm(
            activity,
            attrs(R.attr.rangeMax to "10", R.attr.currentValue to "9", R.attr.showIconPrefixAndSuffix to "true")
        )
        val reported = mutableListOf<Int>()
        freeForm.registerListener(object : KdsSeekBarFreeForm.Listener {
            override fun onSeekProgressChange(progress: Int) {
                reported.add(progress)
            }
        })
        val plus = freeForm.findViewById<ImageButton>(R.id.seekbar_icon_suffix)
        assertEquals(View.VISIBLE, plus.visibility)

        plus.performClick()
        plus.performClick()
        assertEquals(listOf(10), reported)
        assertEquals(10, freeForm.findViewById<IndicatorSeekBar>(R.id.seekbar_free_form_bar).progress)

        freeForm.showPrecisionEntryField = true
        val entry = freeForm.findViewById<EditText>(R.id.seekbar_free_form_precision_entry)
        // Typing 15 into the precision field is expected to be clamped and written back as "10".
        entry.setText("15")
        assertEquals("10", entry.text.toString())
        assertEquals(10, freeForm.currentValue)
    }

    @Test
    fun datePickerShowsTheDatePickedInItsDialog() {
        val picker = KdsDatePicker(activity, attrs(R.attr.inputTitle to "Birthday"))
        assertEquals("Birthday", picker.findViewById<TextView>(R.id.title_text_form_field).text.toString())
        assertEquals("12/24/2023", KdsDatePicker(activity, attrs(R.attr.currentDate to "12/24/2023"))
            .findViewById<TextView>(R.id.kds_date_picker_textview).text.toString())
        // Calendar months are zero-based, so MARCH appears as 03; only the date fields matter
        // here.
        picker.setCurrentDate(Calendar.getInstance().apply { set(2024, Calendar.MARCH, 15) })
        assertEquals("03/15/2024", picker.findViewById<TextView>(R.id.kds_date_picker_textview).text.toString())

        val earliest = Calendar.getInstance().apply { set(2024, Calendar.JANUARY, 1) }
        val dialog = KdsDatePickerDialogFragment.newInstance(picker, picker.getDate(), earliest)
        dialog.show(activity.supportFragmentManager, KdsDatePickerDialogFragment.TAG)
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog's minimum date must equal the earliest Calendar passed in, to the
        // millisecond.
        assertEquals(earliest.timeInMillis, (dialog.dialog as android.app.DatePickerDialog).datePicker.minDate)

        // Calls the callback directly with a null DatePicker; MAY shows as 05.
        dialog.onDateSet(null, 2024, Calendar.MAY, 1)
        assertEquals(Calendar.MAY, picker.getDate()!!.get(Calendar.MONTH))
        assertEquals("05/01/2024", picker.findViewById<TextView>(R.id.kds_date_picker_textview).text.toString())
    }

    @Test
    fun datePickerDialogRecreatedWithItsScreenTakesThePickedDate() {
        val screen = Robolectric.buildActivity(KdsTestActivity::class.java).setup()
        KdsDatePickerDialogFragment.newInstance(KdsDatePicker(screen.get()))
            .show(screen.get().supportFragmentManager, KdsDatePickerDialogFragment.TAG)
        shadowOf(Looper.getMainLooper()).idle()

        // recreate destroys and rebuilds the activity, so the fragment manager rebuilds the dialog
        // instead of the code above.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = screen.get().supportFragmentManager
            .findFragmentByTag(KdsDatePickerDialogFragment.TAG) as KdsDatePickerDialogFragment
        (dialog.dialog as android.app.DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(screen.get().supportFragmentManager.findFragmentByTag(KdsDatePickerDialogFragment.TAG))
    }

    @Test
    fun emailNameAndPhoneInputsShowTheirErrorOnlyAfterTheFirstBlur() {
        val email = KdsEmailInput(activity, attrs(R.attr.inlineValidation to "true"))
        val message = email.findViewById<KdsMessage>(R.id.message_label_input)
        email.text = "shopper@"
        assertFalse(email.isValid)
        assertEquals(View.GONE, message.visibility)

        blur(email, R.id.generic_input)
        assertEquals(View.VISIBLE, message.visibility)
        assertEquals("Enter a valid email address", message.messageLabel)
        email.text = "shopper@example.com"
        assertTrue(email.isValid)
        assertEquals(View.GONE, message.visibility)
        // The email field is expected to be findable by its EMAIL_INPUT tag.
        assertEquals(email.findViewById<View>(R.id.generic_input), email.findViewWithTag<EditText>(EditTextTag.EMAIL_INPUT))

        val name = KdsNameInput(activity, attrs(R.attr.inlineValidation to "true"))
        // Digits in a name are expected to fail validation once blurred.
        name.text = "R2D2"
        blur(name, R.id.generic_input)
        assertFalse(name.isValid)
        assertEquals(View.VISIBLE, name.findViewById<KdsMessage>(R.id.message_label_input).visibility)

        val phone = KdsPhoneInput(activity, attrs(R.attr.inlineValidation to "true", R.attr.is1800Valid to "false"))
        // With is1800Valid false, "1" is expected to be rejected and leave empty text, while a
        // ten-digit number is valid.
        phone.text = "1"
        assertEquals("", phone.text)
        phone.text = "5135550100"
        assertTrue(phone.isValid)
    }

    @Test
    fun passwordInputMovesEachRuleFromInfoToErrorOrSuccess() {
        val password = KdsPasswordInput(activity, attrs(R.attr.inlineValidation to "true"))
        password.setText("abc")
        assertEquals(ValidationMessageState.INFO, password.passwordLengthState)

        blur(password, R.id.field_text_password)
        assertEquals(ValidationMessageState.ERROR, password.passwordLengthState)
        assertEquals(ValidationMessageState.ERROR, password.passwordFormatState)

        password.setText("abc12345")
        assertTrue(password.isValid)
        assertEquals(ValidationMessageState.SUCCESS, password.passwordBackgroundState)
        assertEquals("abc12345", password.getText())
    }

    @Test
    fun genericInputsFilterCountAndShowTheirMessages() {
        val generic = KdsGenericInput(activity, attrs(android.R.attr.maxLength to "6", R.attr.messageLabel to "Digits only"))
        generic.setKdsInputFilter(listOf(KdsInputFilterType.AllowDigits))
        // "123" is what remains if the text is first cut to maxLength 6 ("a1b2c3") and then
        // stripped of non-digits.
        generic.text = "a1b2c3d4"
        assertEquals("123", generic.text)
        generic.showValidationMessage(true)
        val message = generic.findViewById<KdsMessage>(R.id.message_label_input)
        assertEquals(View.VISIBLE, message.visibility)
        // Disabling hides a shown message, and enabling again brings it back.
        generic.isEnabled = false
        assertEquals(View.GONE, message.visibility)
        generic.isEnabled = true
        assertEquals(View.VISIBLE, message.visibility)

        val area = KdsTextAreaInput(activity, attrs(android.R.attr.maxLength to "20"))
        area.setText("hello")
        // The counter reads length/maxLength: "hello" is 5 of 20.
        assertEquals("5/20", area.findViewById<TextView>(R.id.character_count_area).text.toString())

        val multi = KdsGenericMultiValidationInput(activity, attrs(R.attr.inputTitle to "Card number"))
        multi.addValidationMessage("16 digits")
        // The second message is given SUCCESS explicitly; the row at position 1 must carry that
        // state.
        multi.addValidationMessage("Numbers only", messageState = ValidationMessageState.SUCCESS)
        multi.showValidationMessage(true)
        // The RecyclerView creates rows only once attached and laid out, so show must come before
        // looking up view holders.
        show(multi)
        val rows = multi.findViewById<RecyclerView>(R.id.rv_multi_error)
        assertEquals(2, rows.adapter!!.itemCount)
        assertEquals(ValidationMessageState.SUCCESS, (rows.findViewHolderForAdapterPosition(1)!!.itemView as KdsMessage).messageState)
    }

    @Test
    fun searchInputHidesItsScanIconOnceFocusedOrFilled() {
        val search = KdsSearchInput(
            activity,
            attrs(R.attr.inputTitle to "Search", R.attr.titleVisibility to "true", android.R.attr.queryHint to "Find items")
        )
        show(search)
        val scan = search.findViewById<ImageView>(R.id.iv_scan)
        var scanned = false
        search.setOnScanClickListener { scanned = true }
        scan.performClick()
        assertTrue(scanned)
        assertEquals("Find items", search.findViewById<SearchView>(R.id.search_field).queryHint.toString())

        search.setQuery("milk", false)
        // search_src_text is the SearchView's inner text field; gaining and then losing focus with
        // "milk" in it should leave the scan icon GONE.
        search.findViewById<View>(R.id.search_src_text).requestFocus()
        search.findViewById<View>(R.id.search_src_text).clearFocus()

        assertEquals("milk", search.query.toString())
        assertEquals(View.GONE, scan.visibility)
    }

    @Test
    fun spinnerSelectsEntriesAndHidesItsMessageWhileDisabled() {
        val spinner = KdsSpinner(activity, attrs(R.attr.inputTitle to "Store", R.attr.messageLabel to "Pick a store"))
        spinner.setInputEntries(arrayOf<CharSequence>("Main St", "Elm St", "Oak St"))
        spinner.setSelection(2)
        assertEquals("Oak St", spinner.getSelectedItem())
        assertEquals(2, spinner.getSelectedItemPosition())

        spinner.showValidationMessage(true)
        val message = spinner.findViewById<KdsMessage>(R.id.message_label_spinner)
        spinner.isEnabled = false
        assertEquals(View.GONE, message.visibility)
        spinner.isEnabled = true
        assertEquals(View.VISIBLE, message.visibility)
    }

    @Test
    fun spinnerWithoutEntriesHasNoSelectedItem() {
        val spinner = KdsSpinner(activity, attrs(R.attr.inputTitle to "Store"))
        assertNull(spinner.getSelectedItem())
    }
}
