package com.taltelin.mobile.pharmacy.patientnotifications

import com.taltelin.mobile.pharmacy.domain.notification.NotificationsForPatient
import com.taltelin.mobile.pharmacy.domain.notification.NotificationsItem

/**
 * Flattens the notifications patient by patient; an item without a patient name takes its
 * patient's name, so each row says whom it is for.
 */
class PatientNotificationsPresenterImpl : PatientNotificationsPresenter {

    override fun flattenUserNotifications(
        userNotifications: List<NotificationsForPatient>?
    ): ArrayList<NotificationsItem> =
        userNotifications.orEmpty().flatMapTo(ArrayList()) { patient ->
            patient.notifications.map { item ->
                if (item.patientName.isEmpty()) item.copy(patientName = patient.patientName) else item
            }
        }
}
