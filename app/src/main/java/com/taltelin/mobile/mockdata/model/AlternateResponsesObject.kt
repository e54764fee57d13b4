package com.taltelin.mobile.mockdata.model

/**
 * Alternate responses to be given on a certain Interceptor call
 */
data class AlternateResponsesObject(val alternateResponses: List<AlternateResponse>)
