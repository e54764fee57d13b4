package com.taltelin.mobile.pharmacy.rxtracker.ui.model

/**
 * What an Rx Tracker row can carry: the store summary, a patient or a prescription.
 */
interface RxTrackerBaseData
