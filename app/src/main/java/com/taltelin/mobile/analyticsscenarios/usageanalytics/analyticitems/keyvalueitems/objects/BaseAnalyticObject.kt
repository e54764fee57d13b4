/*
 * Gives analytic objects a parameters map built by reflection from their public fields, so
 * implementations only declare KeyValue fields.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects

import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue

interface BaseAnalyticObject {
    val parameters: Map<String, Any>
        get() {
            return javaClass.fields.mapNotNull {
                // Null fields and fields whose value is null are skipped; if two fields share a
                // key, toMap keeps the later one.
                if (it[this] != null && (it.get(this) as KeyValue).value != null) {
                    Pair(
                        (it[this] as KeyValue).key,
                        (it[this] as KeyValue).value!!
                    )
                } else {
                    null
                }
            }.toMap()
        }
}
