package com.taltelin.mobile.user.service.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Request body for update password api.
 *
 * @property currentPassword the user's current password.
 * @property newPassword is the new password to be updated.
 */
data class UpdatePasswordRequest(
    @SerializedName("currentPassword")
    @Expose
    val currentPassword: String,
    @SerializedName("newPassword")
    @Expose
    val newPassword: String
)
