/*
 * Pairs a list row's adapter position with a validity flag. Both fields are mutable, so the item
 * can be updated in place.
 */
package com.taltelin.mobile.loyalty.domain

data class AltIdListItem(var adapterPosition: Int, var isValid: Boolean)
