package com.taltelin.mobile.analyticsmanager.domain

/**
 * One error as analytics reports it.
 */
data class TaltelinErrorData(
    val errorCategory: String,
    val errorMessage: String,
    val errorEndpoint: String,
    val errorCode: String
)
