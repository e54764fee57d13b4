package com.taltelin.mobile.weeklyads.entity

/**
 * Thrown when a circular has no items for the store.
 */
class WeeklyAdItemsNotFoundException(message: String? = null) : Exception(message)
