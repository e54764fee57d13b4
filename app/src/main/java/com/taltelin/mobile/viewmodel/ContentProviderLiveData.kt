/*
 * Turns content change notifications for a URI into Unit emissions. A ContentObserver is
 * registered while the LiveData has active observers and removed when none remain.
 */
package com.taltelin.mobile.viewmodel

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import androidx.lifecycle.LiveData

class ContentProviderLiveData(
    private val context: Context,
    private val uri: Uri,
    private val notifyForDescendants: Boolean
): LiveData<Unit>() {
    private lateinit var contentObserver: ContentObserver
    override fun onActive() {
        // A new observer is made each time the LiveData becomes active; Handler() binds to the
        // calling thread's looper.
        contentObserver = object : ContentObserver(Handler()) {
            override fun onChange(selfChange: Boolean) {
                postValue(Unit)
            }
        }
        context.contentResolver.registerContentObserver(uri, notifyForDescendants, contentObserver)
    }

    override fun onInactive() {
        context.contentResolver.unregisterContentObserver(contentObserver)
    }
}
