package com.taltelin.mobile.pharmacy.domain.notification

/**
 * The notifications of the signed-in user's patients.
 */
data class NotificationsResponse(
    val patients: List<NotificationsForPatient> = emptyList()
)
