/*
 * Holds the data entered on the add-prescription form for either a new prescription or a transfer,
 * and turns it into an AddPrescriptionRequestRx. The action field selects the branch used by
 * isValid, requiresRefill and toAddPrescriptionRequestRx, so setActionByString or a direct
 * assignment should come before those calls. Field values are checked through
 * CommonUtil.isPrescriptionInfoValid, and editedField tracks per-field flags by index.
 */
package com.taltelin.mobile.pharmacy.domain.addprescription

import android.os.Parcelable
import com.taltelin.mobile.pharmacy.addprescription.contract.AddPrescriptionRequestRx
import com.taltelin.mobile.pharmacy.util.CommonUtil
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes only the constructor properties, so the three pattern fields below are not
 * parcelled and are set again when an instance is rebuilt.
 */
@Parcelize
data class AddPrescriptionDetail(
    var action: AddPrescriptionDetailAction = AddPrescriptionDetailAction.DEFAULTACTION,
    var newMedName: String = "",
    var prescriberName: String = "",
    var prescriberPhoneNum: String = "",
    var transferMedName: String = "",
    var transferRXNum: String = "",
    var transferPharmacyName: String = "",
    var transferPharmacyPhoneNum: String = "",
    var transferOrderCheckVal: Boolean = false,
    var editedField: ArrayList<Boolean> = arrayListOf(false, false, false, false, false, false, false, false),
    var spinnerSelectPos: Int? = null,
    var viewMode: Boolean = false
) : Parcelable {
    /**
     * Used for both the prescriber name and the transfer pharmacy name.
     */
    private val namePattern = "^[a-zA-Z ]++(?:[a-zA-Z]++|\\. ?|[\\'\\,\\-][a-zA-Z ])*+$"
    private val prescriptionNumAndNamePattern = "^[a-zA-Z0-9_.-]*$"
    private val prescriptionNamePattern = "^[a-zA-Z0-9\\s]*$"

    /**
     * Resets this instance in place, so any holder of this object sees the cleared values. It does
     * this by copying each property from a freshly built default instance.
     */
    fun clear() {
        val clearedDetail = AddPrescriptionDetail()
        action = clearedDetail.action
        newMedName = clearedDetail.newMedName
        prescriberName = clearedDetail.prescriberName
        prescriberPhoneNum = clearedDetail.prescriberPhoneNum
        transferMedName = clearedDetail.transferMedName
        transferRXNum = clearedDetail.transferRXNum
        transferPharmacyName = clearedDetail.transferPharmacyName
        transferPharmacyPhoneNum = clearedDetail.transferPharmacyPhoneNum
        transferOrderCheckVal = clearedDetail.transferOrderCheckVal
        // Takes the new eight-entry list from the default instance rather than clearing the
        // existing one.
        editedField = clearedDetail.editedField
        spinnerSelectPos = clearedDetail.spinnerSelectPos
        viewMode = clearedDetail.viewMode
    }

    /**
     * Any string that matches neither raw value falls back to DEFAULTACTION.
     */
    fun setActionByString(value: String) {
        action = when (value) {
            AddPrescriptionDetailAction.NEWPRESCRIPTION.rawValue -> AddPrescriptionDetailAction.NEWPRESCRIPTION
            AddPrescriptionDetailAction.TRANSFER.rawValue -> AddPrescriptionDetailAction.TRANSFER
            else -> AddPrescriptionDetailAction.DEFAULTACTION
        }
    }

    /**
     * With DEFAULTACTION neither branch runs, and the request is returned with its default field
     * values.
     */
    fun toAddPrescriptionRequestRx(): AddPrescriptionRequestRx {
        val addPrescriptionRequestRx = AddPrescriptionRequestRx()

        when {
            isNewPrescription() -> {
                addPrescriptionRequestRx.apply {
                    addAction = "NEW"
                    medName = newMedName
                    contactName = prescriberName
                    contactPhone =
                        CommonUtil.removeCountryCodeFromPhoneNumber(this@AddPrescriptionDetail.prescriberPhoneNum)
                    // A new prescription is always marked for immediate fill.
                    fillImmediately = true
                }
            }

            isTransfer() -> {
                addPrescriptionRequestRx.apply {
                    addAction = "TRANSFER"
                    medName = transferMedName
                    prescriptionNumber = transferRXNum
                    contactName = transferPharmacyName
                    contactPhone =
                        CommonUtil.removeCountryCodeFromPhoneNumber(this@AddPrescriptionDetail.transferPharmacyPhoneNum)
                    // A transfer fills immediately only when the order checkbox value is true,
                    // which matches requiresRefill.
                    fillImmediately = transferOrderCheckVal
                }
            }
        }

        return addPrescriptionRequestRx
    }

    /**
     * Anything other than a new prescription, DEFAULTACTION included, returns the checkbox value.
     */
    fun requiresRefill(): Boolean {
        return when {
            isNewPrescription() -> true
            else -> transferOrderCheckVal
        }
    }

    /**
     * The && chains below stop at the first field that fails. DEFAULTACTION is never valid.
     */
    fun isValid(): Boolean {
        return when {
            isNewPrescription() -> isValidNewPrescription()
            isTransfer() -> isValidTransfer()
            else -> false
        }
    }

    /**
     * A key at or beyond the list size (8 by default) is ignored instead of extending the list.
     */
    fun setEditedFieldWith(value: Boolean, key: Int) {
        if (key < editedField.size) {
            editedField[key] = value
        }
    }

    /**
     * An index at or beyond the size reads as false.
     */
    fun getEditedFieldAt(index: Int): Boolean {
        return if (index < editedField.size) {
            editedField[index]
        } else {
            false
        }
    }

    fun isNewPrescription(): Boolean {
        return AddPrescriptionDetailAction.NEWPRESCRIPTION == action
    }

    fun isTransfer(): Boolean {
        return AddPrescriptionDetailAction.TRANSFER == action
    }

    /**
     * A null position reads as 0, the first spinner entry.
     */
    fun getSafeSpinnerSelectPos(): Int {
        return this.spinnerSelectPos ?: 0
    }

    /**
     * New prescription: checks the medication name, the prescriber name and the prescriber phone,
     * in that order.
     */
    private fun isValidNewPrescription() =
        CommonUtil.isPrescriptionInfoValid(newMedName, prescriptionNamePattern) &&
            CommonUtil.isPrescriptionInfoValid(prescriberName, namePattern) &&
            CommonUtil.isPrescriptionInfoValid(prescriberPhoneNum, "\"^1?[02-9]\\\\d{9}$\"")

    /**
     * Transfer: checks the medication name, the RX number, the pharmacy name and the pharmacy
     * phone.
     */
    private fun isValidTransfer() =
        CommonUtil.isPrescriptionInfoValid(transferMedName, prescriptionNamePattern) &&
            CommonUtil.isPrescriptionInfoValid(transferRXNum, prescriptionNumAndNamePattern) &&
            CommonUtil.isPrescriptionInfoValid(transferPharmacyName, namePattern) &&
            CommonUtil.isPrescriptionInfoValid(transferPharmacyPhoneNum, "\"^1?[02-9]\\\\d{9}$\"")
}
