/*
 * Keeps configuration feature flags in sync with a content provider owned by a separate selector
 * package, reading and writing rows through the ContentResolver. Every public operation first
 * scans the installed packages; if the selector is missing, writes and observe do nothing and
 * reads return an empty set. Writes map each feature to ContentValues and bulk insert them.
 * putBootstrapFeatures also reads the existing rows first and deletes any key not in the new list,
 * so the provider ends up holding only the passed features. Reads and puts run inside
 * Telemetry.record spans.
 */
package com.taltelin.mobile.mobileserviceselector.client

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.HandlerThread
import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.bedrock.telemetry.record
import com.taltelin.mobile.ConfigurationFeatureMapper
import com.taltelin.mobile.mobileserviceselector.client.dto.BootstrapFeaturesContract
import com.taltelin.mobile.mobileserviceselector.client.dto.ConfigurationFeature
import com.taltelin.mobile.mobileserviceselector.client.reader.ConfigurationFeatureCursorReader
import com.taltelin.mobile.provider.util.CursorIterable
import javax.inject.Inject

/**
 * Class for handling syncing feature flags to the Service Selector.
 */
class ContentResolverBootstrapFeatureRepository @Inject constructor(
    private val context: Context
) : BootstrapFeatureRepository {

    /**
     * Observer callbacks are delivered on this thread's looper rather than the caller's thread. A
     * HandlerThread can be started only once, so observe can run its registering branch at most
     * once per instance.
     */
    private val handlerThread = HandlerThread("BootstrapObserverThread")

    /**
     * Only adds or overwrites rows; unlike putBootstrapFeatures it never removes rows missing from
     * the list.
     */
    override fun updateBootstrapFeatures(features: List<ConfigurationFeature>) {
        if (isServiceSelectorInstalled()) {
            val configurationFeatures = features.map {
                ConfigurationFeatureMapper.toContentValues(it)
            }.toTypedArray()

            context.contentResolver
                .bulkInsert(
                    BootstrapFeaturesContract.bootstrap,
                    configurationFeatures
                )
        }
    }

    /**
     * Passing true for descendants means changes to URIs below the bootstrap URI also trigger
     * onChange, which is invoked on the background thread.
     */
    override fun observe(context: Context, onChange: () -> Unit) {
        if (isServiceSelectorInstalled()) {
            handlerThread.start()
            val observer = object : ContentObserver(Handler(handlerThread.looper)) {
                override fun onChange(selfChange: Boolean) {
                    super.onChange(selfChange)
                    onChange()
                }
            }
            context.contentResolver.registerContentObserver(
                BootstrapFeaturesContract.bootstrap,
                true,
                observer
            )
        }
    }

    /**
     * Reads every row with no projection, selection or sort. A null cursor raises
     * IllegalStateException, and the cursor is closed by use after conversion. Collecting into a
     * set collapses rows that compare equal as ConfigurationFeature.
     */
    override fun getBootstrapFeatures(): Set<ConfigurationFeature> {
        return Telemetry.record("Get Bootstrap Features") {
            if (isServiceSelectorInstalled()) {
                return@record context.contentResolver.query(
                    BootstrapFeaturesContract.bootstrap,
                    null,
                    null,
                    null,
                    null
                )?.use { cursor ->
                    CursorIterable(cursor, ConfigurationFeatureCursorReader()).toSet()
                } ?: throw IllegalStateException("Content resolver returned a null cursor")
            } else {
                return@record setOf()
            }
        }
    }

    override fun putBootstrapFeatures(features: List<ConfigurationFeature>) {
        Telemetry.record("Put Bootstrap Features") {
            if (isServiceSelectorInstalled()) {
                // The snapshot is taken before the insert so the removal diff below reflects only
                // rows that existed beforehand.
                val currentBootstrapFeatures = context.contentResolver.query(
                    BootstrapFeaturesContract.bootstrap,
                    null,
                    null,
                    null,
                    null
                )
                    ?.use { cursor -> CursorIterable(cursor, ConfigurationFeatureCursorReader()).toSet() }
                    ?: throw IllegalStateException("Content resolver returned a null cursor")

                val configurationFeatures = features.map {
                    ConfigurationFeatureMapper.toContentValues(it)
                }.toTypedArray()
                context.contentResolver.bulkInsert(
                    BootstrapFeaturesContract.bootstrap,
                    configurationFeatures
                )

                // Remove anything in the provider that isn't part of the set passed in
                val featuresToRemove = currentBootstrapFeatures
                    .filter { current ->
                        features.none { it.configurationKey == current.configurationKey }
                    }
                // Example: the provider holds keys A, B and C, and features holds A and D; A and D
                // are inserted and B and C are selected for deletion.
                val keysToRemove = featuresToRemove
                    .map { it.configurationKey }
                    .toTypedArray()

                // If we have features to remove, do so now.
                if (keysToRemove.isNotEmpty()) {
                    // One placeholder is emitted per key, so two keys give "name IN (?,?)" with
                    // the keys bound as arguments; the provider's name column is matched against
                    // configurationKey.
                    context.contentResolver.delete(
                        BootstrapFeaturesContract.bootstrap,
                        "name IN (${keysToRemove.joinToString(",") { "?" }})",
                        keysToRemove
                    )
                }
            }
        }
    }

    /**
     * Are we able to use the service selector or not.
     * Returns true if the service selector package is installed, false otherwise.
     */
    private fun isServiceSelectorInstalled() = context.packageManager
        .getInstalledPackages(0)
        .any { it.packageName == "com.taltelin.mobile.mobileserviceselector" }
}
