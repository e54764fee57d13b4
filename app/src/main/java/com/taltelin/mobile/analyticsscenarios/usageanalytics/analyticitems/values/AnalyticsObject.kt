package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

/**
 * The private constructor means only the nested categories below can extend this class. Each
 * category fixes one key and lists its allowed values as objects.
 */
abstract class AnalyticsObject private constructor() : KeyValue, Parcelable {

    /**
     * Patient type
     */
    sealed class PatientType constructor(value: String) : AnalyticsObject() {

        @Parcelize
        object Guest : PatientType("guest")

        @Parcelize
        object Existing : PatientType("existing")

        /**
         * The key is the same for every case in a category. For example, Guest reports key
         * "patientType" with value "guest".
         */
        override val key: String
            get() = "patientType"

        /**
         * Each value is stored from the constructor argument, so each object carries its own fixed
         * string.
         */
        override val value: String = value
    }

    /**
     * Order type
     */
    sealed class OrderType constructor(value: String) : AnalyticsObject() {

        override val key: String
            get() = "orderType"

        @Parcelize
        object Retail : OrderType("retail")

        @Parcelize
        object MailOrder : OrderType("mail order")

        override val value: String = value
    }


    /**
     * Fulfillment type
     */
    sealed class FulfillmentType constructor(value: String) : AnalyticsObject() {

        override val key: String
            get() = "fulfillmentType"

        @Parcelize
        object None : FulfillmentType("none")

        @Parcelize
        object Pickup : FulfillmentType("pickup")

        /**
         * The value "mail order" also appears in OrderType.MailOrder. Only the key tells the two
         * apart.
         */
        @Parcelize
        object MailOrder : FulfillmentType("mail order")

        override val value: String = value
    }


    /**
     * Prescription type
     */
    sealed class PrescriptionType constructor(value: String) : AnalyticsObject() {

        override val key: String
            get() = "prescriptionType"

        @Parcelize
        object New : PrescriptionType("new")

        @Parcelize
        object Transfer : PrescriptionType("transfer")

        override val value: String = value
    }

    /**
     * Pharmacy type
     */
    sealed class PharmacyType constructor(value: String) : AnalyticsObject() {

        override val key: String
            get() = "pharmacyType"

        /**
         * The value "new" is shared with PrescriptionType.New. The "pharmacyType" key is what
         * separates them.
         */
        @Parcelize
        object New : PharmacyType("new")

        @Parcelize
        object RecentlyUsed : PharmacyType("recently used")

        override val value: String = value
    }

    /**
     * Patient Identity
     */
    sealed class PatientIdentity constructor(value: String) : AnalyticsObject() {

        override val key: String
            get() = "patientIdentity"

        @Parcelize
        object Self : PatientIdentity("self")

        @Parcelize
        object OtherAdult : PatientIdentity("other adult")

        @Parcelize
        object Child : PatientIdentity("child")

        @Parcelize
        object Pet : PatientIdentity("pet")

        override val value: String = value
    }

}
