package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

// Analytics component names; each variant is a parcelable singleton that
// passes its own name to the base class.
sealed class ComponentName(
    private val name: String
) : KeyValue, Parcelable {

    /**
     * This object has no constructor properties, so Parcelize writes nothing for it and reading it
     * back returns this same instance. The name stays with the singleton rather than the parcel,
     * and equality or when checks still match after unparcelling.
     */
    @Parcelize
    object FulfillmentSelected :
        ComponentName("fulfillment selected")

    @Parcelize
    object GiftCardBalance :
        ComponentName("gift card balance")

    @Parcelize
    object GoogleSignIn :
        ComponentName("google sign in")

    @Parcelize
    object Home :
        ComponentName("home")

    @Parcelize
    object HomeCoupons :
        ComponentName("home coupons")

    @Parcelize
    object HomeDash :
        ComponentName("home dash")

    @Parcelize
    object HomeHero :
        ComponentName("home hero")

    @Parcelize
    object HowItWorks :
        ComponentName("how it works")

    @Parcelize
    object InitialModality :
        ComponentName("initial modality")

    @Parcelize
    object InstacartAccount :
        ComponentName("instacart account")

    @Parcelize
    object InStore :
        ComponentName("in store")

    @Parcelize
    object InStoreHero :
        ComponentName("in store hero")

    @Parcelize
    object InStoreModal :
        ComponentName("in store modal")

    @Parcelize
    object InStoreMode :
        ComponentName("in store mode")

    @Parcelize
    object InternalSearch :
        ComponentName("internal search")

    @Parcelize
    object ItemFallout :
        ComponentName("item fallout")

    @Parcelize
    object TaltelinAR :
        ComponentName("taltelin ar")

    @Parcelize
    object TaltelinPay :
        ComponentName("taltelin pay")

    @Parcelize
    object TaltelinPaySettings :
        ComponentName("taltelin pay settings")

    @Parcelize
    object TaltelinPaySurvey :
        ComponentName("taltelin pay survey")

    /**
     * Any new variant also needs Parcelize, because the sealed base implements Parcelable without
     * a CREATOR of its own.
     */
    @Parcelize
    object Leftovers :
        ComponentName("leftovers")
}
