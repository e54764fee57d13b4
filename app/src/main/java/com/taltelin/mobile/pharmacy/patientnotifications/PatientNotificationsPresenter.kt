package com.taltelin.mobile.pharmacy.patientnotifications

import com.taltelin.mobile.pharmacy.domain.notification.NotificationsForPatient
import com.taltelin.mobile.pharmacy.domain.notification.NotificationsItem

/**
 * Turns the notifications of the user's patients into the rows the notifications list shows.
 */
interface PatientNotificationsPresenter {

    /**
     * Every patient's notifications in one list, patient by patient; a null list gives an empty one.
     */
    fun flattenUserNotifications(userNotifications: List<NotificationsForPatient>?): ArrayList<NotificationsItem>
}
