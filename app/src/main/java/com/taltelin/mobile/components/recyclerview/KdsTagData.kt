package com.taltelin.mobile.components.recyclerview

/**
 * Data for kds tags.
 */
data class KdsTagData(
    val label: String,
    val type: Int = 0,
    val iconResourceId: Int? = null
)
