package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

// Parcelable singleton component names used in usage analytics; each object
// passes its component name to the base class.
sealed class ComponentName(string: String?) : KeyValue, Parcelable {

    /**
     * Parcelize on an object writes no fields and returns the same singleton when unparceled.
     * Identity checks and when-branches over this sealed class therefore still match after the
     * value passes through a Bundle or Intent.
     */
    @Parcelize
    object CustomerService : ComponentName("customer service") {
        /**
         * Zero means the parcel holds no file descriptors. None of these objects carries any
         * state, so the same value applies to every entry below.
         */
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object Dashboard : ComponentName("dashboard") {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object DeliveryAddress : ComponentName("delivery addresses") {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object DeliveryCart : ComponentName("delivery cart") {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object DeliveryFeedback : ComponentName("delivery feedback") {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object DeliveryOrderComplete : ComponentName("delivery order complete") {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object DigitalCoupons : ComponentName("digital coupons") {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object Easyfill : ComponentName("easyfill") {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object EditAddress : ComponentName("edit address") {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object EducationModal : ComponentName("education modal") {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object EmailCaptureModal : ComponentName("email capture modal") {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object EnableLocationDialog : ComponentName("enable location dialog") {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object Espot : ComponentName("espot") {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object ExchangeDetails : ComponentName("exchange details") {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object ExitStoreModal : ComponentName("exit store modal") {
        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * The text passed to the base class is lowercase and space-separated for every entry, even
     * where the object name is an abbreviation. New entries follow that form.
     */
    @Parcelize
    object FAQ : ComponentName("faq") {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object ForgotPassword : ComponentName("forgot password") {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object ForgettingSomething : ComponentName("forgetting something") {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object Fuel : ComponentName("fuel") {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object Fulfillment : ComponentName("fulfillment") {
        override fun describeContents(): Int {
            return 0
        }
    }

}
