package com.taltelin.mobile.customer.profile.model

/**
 * A row that belongs to one customer profile: its own key and the key of its profile.
 */
interface CustomerProfileRelatedEntityContract {
    val databaseId: Int
    val customerProfileDatabaseId: Int
}
