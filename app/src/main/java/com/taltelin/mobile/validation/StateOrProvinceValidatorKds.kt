package com.taltelin.mobile.validation

import android.view.View
import android.widget.AdapterView
import com.taltelin.design.components.input.KdsSpinner

/**
 * Validates the state spinner in an address and listens for selection changes.
 */
class StateOrProvinceValidatorKds(
    val stateSpinner: KdsSpinner,
    val validatorCallback: ValidatorCallback?,
    val stateOrProvinceSelectedCallback: StateOrProvinceSelectedCallback? = null
) : Validator {

    /**
     * Counts every selection event, so only the first one is ignored.
     */
    var countSelectionsMade = 0

    init {
        setupListeners()
    }

    /**
     * This method attaches a listener to the state spinner which will both call validateAllFields(),
     * and if a selectedStateOrProvinceCallback was passed, will call selectedStateOrProvince() on it.
     */
    private fun setupListeners() {
        // This replaces any listener already on the spinner. An Android Spinner reports its
        // initial selection on first layout, which is not a user change.
        stateSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View?, arg2: Int, arg3: Long) {

                // The first selection event is ignored; only later selections trigger the callbacks.
                if (countSelectionsMade > 0) {
                    if (stateOrProvinceSelectedCallback != null) {
                        stateOrProvinceSelectedCallback.selectedStateOrProvince()
                    }
                    if (validatorCallback != null) {
                        validatorCallback.validateAllFields()
                    }
                }
                countSelectionsMade++
            }

            // When nothing is selected, no callbacks or revalidation happen.
            override fun onNothingSelected(arg0: AdapterView<*>?) {
            }
        }
    }

    override fun isValid(): Boolean {
        var isValid = true
        // Position 0 counts as no choice. It fails here together with -1,
        // AdapterView.INVALID_POSITION.
        if (stateSpinner.selectedItemPosition <= 0) {
            isValid = false
        }
        return isValid
    }

    /**
     * This interface allows an object to provide a callback that will allow the view
     * that uses this validator to listen for changes to the selected state or province.
     *
     */
    interface StateOrProvinceSelectedCallback {
        /**
         * This method will be called when the selected state or province changes.
         */
        fun selectedStateOrProvince()
    }
}
