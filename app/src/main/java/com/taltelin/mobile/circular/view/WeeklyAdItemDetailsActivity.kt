package com.taltelin.mobile.circular.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.R
import com.taltelin.mobile.analytics.events.circular.WeeklyAdAnalytics
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.weeklyads.entity.WeeklyAdItem

/**
 * This activity exists to launch the [WeeklyAdItemDetailsFragment] for a specified [WeeklyAdItem].
 */
class WeeklyAdItemDetailsActivity : AbstractMenuFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /* Give the content wrapper the surface background color. */
        findViewById<CoordinatorLayout>(R.id.content_container_wrapper)?.let {
            // The colour is resolved from the wrapper's own context, so the theme attribute is
            // looked up against that view's theme.
            it.setBackgroundColor(it.context.resolveColorAttribute(R.attr.surfaceBackground))
        }

        val fragManager = supportFragmentManager
        // One transaction is begun and committed in exactly one of the two branches below.
        val transaction = fragManager.beginTransaction()

        val intent = intent
        if (intent != null) {
            /* Try to load a WeeklyAdItem from the intent using a parcelable. */
            val item = intent.getParcelableExtra<WeeklyAdItem>(EXTRA_WEEKLY_AD_ITEM)
            // A missing or unreadable item falls through to the ID-based path, so an intent from
            // either build overload reaches a fragment.
            if (item != null) {
                val weeklyAdItemDetailsFragment = WeeklyAdItemDetailsFragment(
                    Modality.readFromIntent(intent),
                    item,
                    intent.getParcelableExtra(EXTRA_WEEKLY_AD_ANALYTICS),
                    isInStoreMode
                )
                // Returning here keeps the ID-based path below from running and committing a
                // second replace on the same transaction.
                transaction.replace(com.owensmarket.mobile.R.id.content_container, weeklyAdItemDetailsFragment).commit()
                return
            }
        }

        val modality = Modality.readFromIntent(intent)

        /* If we couldn't load from a WeeklyAdItem above, try to load using IDs. */
        val weeklyAdId = intent?.getLongExtra(EXTRA_WEEKLY_AD_ID, -1)?.takeIf { it != -1L } ?: 0L
        // A missing ID extra reads as -1 and is then mapped to 0L, so an absent ID and an explicit
        // -1 both reach the fragment as 0.
        val weeklyAdItemId =
            intent?.getLongExtra(EXTRA_WEEKLY_AD_ITEM_ID, -1)?.takeIf { it != -1L } ?: 0L

        val weeklyAdItemDetailsFragment = WeeklyAdItemDetailsFragment(
            modality,
            weeklyAdId,
            weeklyAdItemId,
            intent?.getParcelableExtra(EXTRA_WEEKLY_AD_ANALYTICS),
            isInStoreMode
        )
        transaction.replace(com.owensmarket.mobile.R.id.content_container, weeklyAdItemDetailsFragment).commit()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar home button behaves the same as the system back action.
        if (item?.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val EXTRA_WEEKLY_AD_ID = "weeklyAdId"
        private const val EXTRA_WEEKLY_AD_ITEM_ID = "weeklyAdItemId"
        private const val EXTRA_WEEKLY_AD_ITEM = "weeklyAdItem"
        /**
         * These keys are private, so only the build overloads here can produce intents that
         * onCreate reads correctly.
         */
        private const val EXTRA_WEEKLY_AD_ANALYTICS = "WeeklyAdAnalytics"

        /**
         * Builds and returns an initialized [Intent] containing [WeeklyAdItem] and
         * [WeeklyAdAnalytics] parcelables.
         *
         * @param context Context
         * @param modality the modality to persist into the intent.
         * @param weeklyAdItem [WeeklyAdItem]
         * @param weeklyAdAnalytics [WeeklyAdAnalytics]
         * @return [Intent]
         */
        @JvmStatic
        fun build(
            context: Context,
            modality: Modality?,
            weeklyAdItem: WeeklyAdItem,
            weeklyAdAnalytics: WeeklyAdAnalytics?
        ): Intent {
            val intent = Intent(context, WeeklyAdItemDetailsActivity::class.java)

            // Modality is written only when non-null; onCreate reads it back with
            // Modality.readFromIntent in both paths.
            modality?.persistIntoIntent(intent)
            intent.putExtra(EXTRA_WEEKLY_AD_ITEM, weeklyAdItem)
            intent.putExtra(EXTRA_WEEKLY_AD_ANALYTICS, weeklyAdAnalytics)

            return intent
        }

        /**
         * Builds and returns an initialized [Intent] containing Weekly Ad ID and Item ID.
         *
         * @param context Context
         * @param modality the modality to persist into the intent.
         * @param weeklyAdId [Long]
         * @param weeklyAdItemId [Long]
         * @param weeklyAdAnalytics [WeeklyAdAnalytics]
         * @return [Intent]
         */
        @JvmStatic
        fun build(
            context: Context,
            modality: Modality?,
            weeklyAdId: Long,
            weeklyAdItemId: Long,
            weeklyAdAnalytics: WeeklyAdAnalytics?
        ): Intent {
            val intent = Intent(context, WeeklyAdItemDetailsActivity::class.java)

            modality?.persistIntoIntent(intent)
            // If an intent also carries an item extra, onCreate uses the item and ignores these
            // IDs.
            intent.putExtra(EXTRA_WEEKLY_AD_ID, weeklyAdId)
            intent.putExtra(EXTRA_WEEKLY_AD_ITEM_ID, weeklyAdItemId)
            intent.putExtra(EXTRA_WEEKLY_AD_ANALYTICS, weeklyAdAnalytics)

            return intent
        }
    }
}
