package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

interface Scenario {

    /**
     * Collects the key and value of every public KeyValue field that is set and has a value.
     */
    val parameters: Map<String, Any> get() {
        // Only public fields are read, so a property is picked up only if exposed as a field.
        return javaClass.fields
            .map {
                // A set public field that is not a KeyValue throws ClassCastException; on
                // duplicate keys, toMap keeps the last.
                if (it[this] != null && (it[this] as KeyValue).value != null) {
                    (it[this] as KeyValue).key to (it[this] as KeyValue).value!!
                } else {
                    null
                }
            }
            .filterNotNull()
            .toMap()
    }
}
