/*
 * Holds optional cash back attributes as KeyValue fields; the parameters map from
 * BaseAnalyticObject reports only the ones that are set.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects

import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlin.jvm.JvmField

data class CashBackObject(
    @JvmField var brand: KeyValue? = null,
    @JvmField var category: KeyValue? = null,
    @JvmField var description: KeyValue? = null,
    @JvmField var id: KeyValue? = null,
    @JvmField var loaded: KeyValue? = null,
    @JvmField var productsNeeded: KeyValue? = null,
    @JvmField var numberOfUses: KeyValue? = null,
    @JvmField var savings: KeyValue? = null
) : BaseAnalyticObject
