package com.taltelin.mobile.checkout.payment

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.taltelin.mobile.util.app.ApplicationException

class GooglePayAvailabilityListener(private val callback: (isReadyToPay: Boolean) -> Unit) : OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        try {
            val result: Boolean = task.getResult(ApiException::class.java)
            callback(result)
        } catch (exception: ApiException) {
            // The callback gets false before the rethrow, so the caller always receives an answer
            // even when this listener throws.
            callback(false)
            throw ApplicationException(exception.localizedMessage)
        }
    }
}
