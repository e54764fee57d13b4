/*
 * A parcelable choice of which cash-back screen component a load event comes from; each object
 * maps to one ComponentName through component.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import kotlinx.android.parcel.Parcelize

sealed class LoadCashBackComponent(val component: ComponentName) : Parcelable {
	@Parcelize
	object Cashback : LoadCashBackComponent(ComponentName.Cashback)

	@Parcelize
	object CashbackDetails : LoadCashBackComponent(ComponentName.CashbackDetails)
}
