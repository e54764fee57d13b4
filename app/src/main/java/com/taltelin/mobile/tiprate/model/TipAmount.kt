package com.taltelin.mobile.tiprate.model

/**
 * Represents a combination of tip amount and type
 *
 * @property type is [TipType] of amount
 * @property value any double amount that represents the selected tip amount
 */
data class TipAmount(val type: TipType, val value: Double)
