package com.taltelin.mobile.instore.model

/**
 * Quick Option in the InStore Quick Options List
 */
data class InStoreQuickOption(val type: InStoreQuickOptionType)
