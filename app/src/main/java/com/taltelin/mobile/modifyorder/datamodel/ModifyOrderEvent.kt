/*
 * Enumerates the two modify-order events: DOBDialog and OrderSummary.
 */
package com.taltelin.mobile.modifyorder.datamodel

enum class ModifyOrderEvent {
    DOBDialog,
    OrderSummary
}
