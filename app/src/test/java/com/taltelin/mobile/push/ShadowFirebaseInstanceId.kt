package com.taltelin.mobile.push

import com.google.firebase.iid.FirebaseInstanceId
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Plays Play services' token service, which the host lacks: the app's FCM token is the one a test sets in [token]. */
@Implements(FirebaseInstanceId::class)
class ShadowFirebaseInstanceId {
    @Implementation
    fun getToken(senderId: String, scope: String): String? = token

    companion object {
        @JvmStatic
        var token: String? = null
    }
}
