package com.taltelin.mobile.user.service.response

import com.google.gson.annotations.Expose

/**
 * Response used to return the social connections of a user's account
 */
data class SocialConnectionsResponse(
    @Expose
    var connections: List<String> = mutableListOf()
)
