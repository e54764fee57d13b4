/*
 * Checks a ZIP or postal code EditText against the country picked in a state/province spinner, and
 * keeps the field's keyboard type in step with that country. Listeners set up during construction
 * react to focus changes, clicks and text edits. Each one picks the keyboard again, and focus and
 * text events also refresh the hint through the base class and ask the callback to revalidate
 * every field. The country is only read once the state validator passes, so a valid state
 * selection has to come first.
 */
package com.taltelin.mobile.validation

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import com.dynatrace.android.callback.Callback
import com.taltelin.design.components.input.KdsSpinner
import com.taltelin.mobile.util.app.StateSpinnerUtil

import java.util.regex.Pattern

import org.apache.commons.lang3.StringUtils

class ZipOrPostalCodeValidatorKds(
    editText: EditText,
    hintTextViewField: View?,
    private val stateOrProvince: KdsSpinner,
    private val stateOrProvinceValidator: StateOrProvinceValidatorKds,
    validationCallback: ValidatorCallback?
) : BaseValidator(editText, hintTextViewField, validationCallback) {
    init {
        setupListeners()
    }

    private fun setupListeners() {
        // Focus changes in either direction, gained or lost, run the same refresh.
        field.onFocusChangeListener = View.OnFocusChangeListener { _: View?, _: Boolean ->
            setKeyboardType()
            setFieldHintVisibilityAndTextFont()
            validatorCallback?.validateAllFields()
        }
        field.setOnClickListener(View.OnClickListener { setKeyboardType() })
            field.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Calling setText here fires this watcher again, but on that second pass the text
                // is already uppercase, so the branch is skipped and the loop ends.
                val zipCode = field.text.toString().toUpperCase()
                // Make sure everything we've entered is uppercase
                if (zipCode != field.text.toString()) {
                    field.setText(zipCode)
                    // setText moves the cursor to the start, so it is put back at the end to let
                    // typing continue.
                    field.setSelection(field.text.length)
                }
                setKeyboardType()
                // Without focus, an empty field leaves the hint as it is, while a non-empty one
                // still refreshes it.
                if (!field.hasFocus()) {
                    if (field.text.toString().isNotEmpty()) {
                        setFieldHintVisibilityAndTextFont()
                    }
                } else {
                    setFieldHintVisibilityAndTextFont()
                }
                validatorCallback?.validateAllFields()
            }
            override fun afterTextChanged(s: Editable) {}
        })
    }

    private fun setKeyboardType() {
        if (stateOrProvince != null) {
            // Without a valid state the keyboard stays whatever type it already had.
            if (stateOrProvinceValidator.isValid()) {
                val currentCountry = StateSpinnerUtil.getCountryFromIndex(
                        stateOrProvince.context,
                        stateOrProvince.selectedItemPosition
                )
                // Default keyboard type for US
                var keyboardType = InputType.TYPE_CLASS_NUMBER

                // If the user selects Canada, make the keyboard
                // type uppercase text.
                if (CANADA_CODE == currentCountry) {
                    keyboardType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                }
                // The keyboard doesn't seem to want to change if you set it to the default type.
                // Only update the keyboard type if we're not already set to that type.
                if (field.inputType != keyboardType) {
                    field.inputType = keyboardType
                }
            }
        }
    }

    override fun isValid(): Boolean {
        val zipCode = field.text.toString()
        // Both regexes go through matcher.matches(), so the whole input must fit one alternative.
        // For example, "12345-6789" matches the dash form, and "K1A 0B1" matches the Canadian
        // letter-digit pattern.
        if (!StringUtils.isEmpty(zipCode) && stateOrProvinceValidator.isValid()) {
            val currentCountry = StateSpinnerUtil.getCountryFromIndex(
                    stateOrProvince.context,
                    stateOrProvince.selectedItemPosition
            )
            val usZipCodeRegexString = "^\\d{5}$|\\d{9}$|(^\\d{5}[' ',-]\\d{4}$)"
            val caZipCodeRegexString = "^([ABCEGHJKLMNPRSTVXY]\\d[ABCEGHJKLMNPRSTVWXYZ]){1}([ ]){0,1}(\\d[ABCEGHJKLMNPRSTVWXYZ]\\d){1}$"
            // Any country other than US, MX or CA keeps this empty pattern, which matches no
            // non-empty zip, so isValid returns false.
            var regexString = ""
            // US or military address
            if ("US" == currentCountry || "MX" == currentCountry) {
                regexString = usZipCodeRegexString
            } else if (CANADA_CODE == currentCountry) {
                regexString = caZipCodeRegexString
            }
            return matches(zipCode, regexString)
        }
        // Reached when the zip is empty or the state validator fails. An empty zip always yields
        // false here because the isEmpty check comes first.
        return (
                !StringUtils.isEmpty(zipCode) &&
                stateOrProvince == null &&
                stateOrProvinceValidator == null &&
                matches(zipCode, "^\\d{5}$|\\d{9}$|(^\\d{5}[' ',-]\\d{4}$)")
                ||
                false
                )

    }

    private fun matches(testString: String, regex: String): Boolean {
        // The pattern is compiled again on every call rather than cached.
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(testString)
        return matcher.matches()
    }

    companion object {
        private const val CANADA_CODE = "CA"
    }
}
