package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

/**
 * Each case is an object with a fixed string that fills KeyValue.componentName. That string is the
 * value reported, so renaming an object keeps it but editing the string changes it. The type
 * allows null, but every case here passes a non-null string.
 */
sealed class ComponentName(
    override val componentName: String?
) : KeyValue, Parcelable {

    @Parcelize
    object List : ComponentName(componentName = "list")

    @Parcelize
    object ListDetails : ComponentName(componentName = "list details")

    @Parcelize
    object MyPurchases : ComponentName(componentName = "my purchases")

    @Parcelize
    object MyCoupons : ComponentName(componentName = "my coupons")

    @Parcelize
    object MySaleItems : ComponentName(componentName = "my sale items")

    @Parcelize
    object MyPrescriptions : ComponentName(componentName = "my prescriptions")

    @Parcelize
    object MyRecipes : ComponentName(componentName = "my recipes")

    @Parcelize
    object MyRX : ComponentName(componentName = "my rx")

    @Parcelize
    object MyCashback : ComponentName(componentName = "my cashback")

    @Parcelize
    object ManageLists: ComponentName(componentName = "manage lists")

    @Parcelize
    object Menubar : ComponentName(componentName = "menubar")

    @Parcelize
    object ListSearch : ComponentName(componentName = "list search")

    @Parcelize
    object ModifyConfirmation : ComponentName(componentName = "modify confirmation")

    @Parcelize
    object ModifyOrder : ComponentName(componentName = "modify order")

    @Parcelize
    object ModalityDrawer : ComponentName(componentName = "modality drawer")

    @Parcelize
    object ModalityAwarenessModal : ComponentName(componentName = "modality awareness modal")

    @Parcelize
    object ModalityChooseHowModal : ComponentName(componentName = "modality choose how modal")

    @Parcelize
    object ModalityWindow : ComponentName(componentName = "modality window")

    @Parcelize
    object LocationServicesModal : ComponentName(componentName = "location services modal")

    @Parcelize
    object MessageCenterIcon : ComponentName(componentName = "message center icon")

    @Parcelize
    object MyAccount : ComponentName(componentName = "my account")

}
