package com.taltelin.mobile.customerprofile.domain.request

import com.google.gson.annotations.Expose

/** This is the request body for updating the user's email address. */
class NewEmailRequest(@field:Expose var newEmailAddress: String)
