/*
 * Wraps a date of birth string; @Expose only matters when Gson is set to honour it.
 */
package com.taltelin.mobile.myaccount.domain.request

import com.google.gson.annotations.Expose

data class UpdateDobRequest(@Expose val dateOfBirth: String)
