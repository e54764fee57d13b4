/*
 * Runs jobs strictly one after another. The first enqueue into an empty queue drives a loop in the
 * caller's coroutine, and that loop joins and removes the head job until the mutex-guarded list is
 * empty.
 */
package com.taltelin.bedrock.telemetry

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class DispatchQueue {

    private val queue = mutableListOf<Job>()
    private val mutex = Mutex()

    suspend fun enqueue(job: Job) {
        // Only the first job in an empty queue starts the processing loop
        val runNow = mutex.withLock {
            queue += job
            queue.size == 1
        }
        if (runNow) doProcessing()
    }

    // Blocks until every queued job has been processed
    fun finishProcessing(): Unit = runBlocking {
        while (mutex.withLock { queue.isNotEmpty() }) delay(10)
    }

    private suspend fun doProcessing() {
        withContext(Dispatchers.Default) {
            while (mutex.withLock { queue.isNotEmpty() }) {
                val job = mutex.withLock { queue.first() }
                // join starts a lazily created job, so each job begins only after the one before
                // it completes.
                job.join()
                // Removal comes after completion, so finishProcessing also waits for the running
                // job.
                mutex.withLock { queue.remove(job) }
            }
        }
    }
}
