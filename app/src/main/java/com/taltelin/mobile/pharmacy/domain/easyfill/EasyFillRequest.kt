/*
 * EasyFillRequest carries a refill request made of rx numbers plus patient and pharmacy phone
 * numbers, and it is Parcelable so it can move between Android components. The secondary
 * constructors all delegate to the primary one and then adjust fields. The ones that take a pickup
 * flag mark the request as a submission rather than a query. Another constructor nests an existing
 * request under easyFill, together with store data, display text and scanned numbers.
 * setPromiseTime fills the date and time parts and the combined promiseTime, and it reports parse
 * failures as ApplicationException.
 */
package com.taltelin.mobile.pharmacy.domain.easyfill

import android.os.Parcelable
import android.util.Log
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.taltelin.mobile.pharmacy.domain.PromiseTimeParser
import com.taltelin.mobile.pharmacy.domain.prescription.Prescription
import com.taltelin.mobile.util.app.ApplicationException
import java.text.ParseException
import kotlinx.android.parcel.Parcelize

/**
 * An EasyFill object contains very minimal prescription and patient information
 */
@Parcelize
data class EasyFillRequest(@Expose
                           @SerializedName("rxNumbers")
                           var rxNumbers: List<EasyFillRxNumber>,
                           @Expose
                           @SerializedName("patientPhoneNumber")
                           var patientPhoneNumber: String,
                           @Expose
                           @SerializedName("pharmacyPhoneNumber")
                           var pharmacyPhoneNumber: String,
                           @Expose
                           @SerializedName("query")
                           var isQuery: Boolean = true,
                           @Expose
                           @SerializedName("customerId")
                           var customerId: String = "",
                           @Expose
                           @SerializedName("facilityId")
                           var facilityId: String = "",
                           var isPickupOptionAsap: Boolean = false,
                           @Expose
                           @SerializedName("promiseTime")
                           var promiseTime: String = "",
                           var promiseDatePart: String = "",
                           var promiseTimePart: String = "",
                           @Expose
                           @SerializedName("easyFill")
                           var easyFill: EasyFillRequest? = null,
                           @Expose
                           @SerializedName("taltelinStoreData")
                           var taltelinStoreData: String? = null,
                           @Expose
                           @SerializedName("promiseTimeDisplay")
                           var promiseTimeDisplay: String? = null,
                           @Expose
                           @SerializedName("scannedPrescriptionNumbers")
                           var scannedPrescriptionNumbers: List<String>? = null) : Parcelable {

    // Named arguments make these delegations resolve to the primary constructor
    constructor(rxNumbers: List<EasyFillRxNumber>,
                patientPhoneNumber: String,
                pharmacyPhoneNumber: String,
                promiseTime: String,
                pickupOptionAsap: Boolean) : this(rxNumbers = rxNumbers,
            patientPhoneNumber = patientPhoneNumber,
            pharmacyPhoneNumber = pharmacyPhoneNumber) {
        // The primary constructor defaults isQuery to true, so it is cleared here to turn the
        // request into a submission that carries a promise time.
        isQuery = false
        this.promiseTime = promiseTime
        isPickupOptionAsap = pickupOptionAsap
    }

    // This behaves like the constructor above, but promiseTime stays at its empty default.
    constructor(rxNumbers: List<EasyFillRxNumber>,
                patientPhoneNumber: String,
                pharmacyPhoneNumber: String,
                pickupOptionAsap: Boolean) : this(rxNumbers = rxNumbers,
            patientPhoneNumber = patientPhoneNumber,
            pharmacyPhoneNumber = pharmacyPhoneNumber) {
        isQuery = false
        isPickupOptionAsap = pickupOptionAsap
    }

    // isQuery stays true here, so this form builds a query; the customerPhone and pharmacyPhone
    // parameters map onto the patient and pharmacy phone properties.
    constructor(rxNumbers: List<EasyFillRxNumber>,
                customerPhone: String,
                pharmacyPhone: String) : this(rxNumbers = rxNumbers,
            patientPhoneNumber = customerPhone,
            pharmacyPhoneNumber = pharmacyPhone)

    // Rx numbers come from the filtered prescriptions and the phones come from the given request.
    // Delegating to the four-argument constructor makes the result a non-query. For example, three
    // prescriptions where one has error messages yield two rx numbers.
    constructor(easyFillRequest: EasyFillRequest,
                prescriptions: List<Prescription>,
                pickupOptionAsap: Boolean)
            : this(convertPrescriptionListToEasyFillNumberList(prescriptions),
            easyFillRequest.patientPhoneNumber,
            easyFillRequest.pharmacyPhoneNumber,
            pickupOptionAsap)


    // The outer request copies its rx numbers and phones from easyFill and then nests the whole
    // request, so the same values appear at both levels. isQuery stays true.
    constructor(easyFill: EasyFillRequest,
                taltelinStoreData: String?,
                promiseTimeDisplay: String?,
                scannedPrescriptionNumbers: List<String>?) : this(easyFill.rxNumbers,
            easyFill.patientPhoneNumber,
            easyFill.pharmacyPhoneNumber) {
        this.easyFill = easyFill
        customerId = ""
        facilityId = ""
        this.taltelinStoreData = taltelinStoreData
        this.promiseTimeDisplay = promiseTimeDisplay
        this.scannedPrescriptionNumbers = scannedPrescriptionNumbers
    }

    // This counts only rxNumbers and ignores scannedPrescriptionNumbers.
    fun getRxCount(): Int {
        return rxNumbers.size
    }

    /**
     * Stores the date and time parts and sets promiseTime to their parsed combination
     */
    @Throws(ApplicationException::class)
    fun setPromiseTime(dateString: String, timeString: String, timeZone: String) {
        // The parts are assigned before parsing. If the parse fails, promiseDatePart and
        // promiseTimePart hold the new strings while promiseTime keeps its previous value.
        try {
            this.promiseDatePart = dateString
            this.promiseTimePart = timeString
            this.promiseTime = PromiseTimeParser.parseDateTime(dateString, timeString, timeZone)
        } catch (e: ParseException) {
            Log.e(TAG, "setPromiseTime: " + e.message)
            // The ParseException message is only logged, and the thrown exception carries a fixed
            // message.
            throw ApplicationException("The date or time failed to parse")
        }
    }

    companion object {
        private const val TAG = "EasyFillRequest"

        /**
         * Takes prescriptions without error messages and converts them into EasyFill rx numbers
         *
         * @param prescriptions to create list of EasyFillRxNumbers from
         * @return easy fill rx numbers list
         */
        private fun convertPrescriptionListToEasyFillNumberList(prescriptions: List<Prescription>): ArrayList<EasyFillRxNumber> {
            val numbers: MutableList<EasyFillRxNumber> = ArrayList()
            for (prescription in prescriptions) {
                // A prescription is kept only when hasErrorMessages is false for its
                // human-readable messages; its isCallDoctor flag carries over into the rx number.
                if (!Prescription.hasErrorMessages(prescription.getHumanReadableMessages())) {
                    numbers.add(EasyFillRxNumber(prescription.prescriptionNumber, prescription.isCallDoctor))
                }
            }
            // The list is copied into an ArrayList to match the declared return type.
            return ArrayList(numbers)
        }
    }
}
