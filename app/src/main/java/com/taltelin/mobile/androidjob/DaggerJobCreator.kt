/*
 * Looks up the job tag in an injected map of providers and returns the job its provider gives, or
 * null when no provider is registered for that tag.
 */
package com.taltelin.mobile.androidjob

import com.evernote.android.job.Job
import com.evernote.android.job.JobCreator
import javax.inject.Inject
import javax.inject.Provider

class DaggerJobCreator @Inject constructor(private val creators: Map<String, @JvmSuppressWildcards Provider<Job>>) : JobCreator {

    override fun create(tag: String): Job? {
        return creators[tag]?.get()
    }
}
