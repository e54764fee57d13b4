/*
 * Checks a full address form by combining validators for two address lines, city, state spinner
 * and zip, all of which share one validation callback. The zip validator receives the state
 * spinner and the state validator, so its check can depend on the chosen state. When the address
 * is optional and no field holds text or a selected state, isValid returns true without running
 * any validator. Otherwise it needs every validator to pass, plus a length limit on line two.
 * dispose detaches the callbacks from the line, city and zip validators.
 */
package com.taltelin.mobile.validation

import android.view.View
import android.widget.EditText
import com.taltelin.design.components.input.KdsSpinner
import com.taltelin.mobile.R
import com.taltelin.mobile.util.app.StateSpinnerUtil

/**
 * Validates a full address
 */
class FullAddressValidatorKds(
    val addressLine1: EditText,
    val addressLine2: EditText,
    val city: EditText,
    val stateSpinner: KdsSpinner,
    stateOrProvinceSelectedCallback: StateOrProvinceValidatorKds.StateOrProvinceSelectedCallback,
    val zip: EditText,
    zipHintText: View?,
    val required: Boolean,
    validationCallback: ValidatorCallback
) : Validator {
    private val addressLine1Validator: AddressLineValidator =
        AddressLineValidator(addressLine1, true, validationCallback)
    private val addressLine2Validator: AddressLineValidator =
        AddressLineValidator(addressLine2, false, validationCallback)
    private val cityValidator: CityValidator = CityValidator(city, validationCallback)
    private val stateOrProvinceValidator = StateOrProvinceValidatorKds(
        stateSpinner,
        validationCallback,
        stateOrProvinceSelectedCallback
    )
    private val zipValidator =
        ZipOrPostalCodeValidatorKds(
            zip,
            zipHintText,
            stateSpinner,
            stateOrProvinceValidator,
            validationCallback
        )

    override fun isValid(): Boolean {
        //If the address field isn't required and they haven't populated any values,
        //just return valid because we don't care one way or the other
        if (!required && countAddressFieldsPopulated() == 0) {
            return true
        }
        // Any failing check makes the result false. Line two must also be at most 70 characters,
        // so a 71-character line fails even if its own validator passes.
        return if (!addressLine1Validator.isValid() || !addressLine2Validator.isValid() ||
            addressLine2.text.toString().length > 70 ||
            !cityValidator.isValid() ||
            !stateOrProvinceValidator.isValid() ||
            !zipValidator.isValid()
        ) {
            false
        } else true
    }

    /**
     * This method counts how many of the address fields are populated.
     */
    fun countAddressFieldsPopulated(): Int {
        var count = 0
        if (addressLine1.getText().length > 0) {
            count += 1
        }
        if (addressLine2.getText().length > 0) {
            count += 1
        }
        if (city.getText().toString().length > 0) {
            count += 1
        }
        val zipText: String = zip.getText().toString()
        if (zipText.length > 0) {
            count += 1
        }
        // The state counts as populated when the helper returns a non-empty abbreviation for the
        // spinner's current position.
        val selectedState = StateSpinnerUtil.getSelectedStateOrProvinceAbbreviation(
            stateSpinner.context,
            stateSpinner.selectedItemPosition
        )
        if (selectedState.length > 0) {
            count += 1
        }
        return count
    }

    /**
     * This revalidates the zip field and updates the background of the zip as appropriate.
     */
    fun revalidateZip() {
        // Reruns only the zip check and swaps the field's background between the normal and
        // invalid drawables.
        zip.setBackgroundResource(if (zipValidator.isValid()) R.drawable.edit_text else R.drawable.edit_text_invalid)
    }

    /**
     * Detaches the callbacks of the two line validators, the city validator and the zip validator
     * so they stop reporting to validationCallback.
     */
    fun dispose() {
        addressLine1Validator.removeValidatorCallback()
        addressLine2Validator.removeValidatorCallback()
        cityValidator.removeValidatorCallback()
        zipValidator.removeValidatorCallback()
    }
}
