/*
 * Integer identifiers for background jobs, collected in one place so each value is distinct.
 */
package com.taltelin.mobile.util

object JobIdManager {
    const val SHOPPING_LIST_SYNC_JOB_ID: Int = 91_001
    const val COUPON_REFRESH_JOB_ID: Int = 91_002
    const val YELLOW_TAG_DOWNLOAD_JOB_ID: Int = 91_003
    const val YELLOW_TAG_PURGE_JOB_ID: Int = 91_004
    const val ANALYTICS_MANAGER_JOB_ID: Int = 91_005
    const val ITEM_CACHE_JOB_ID: Int = 91_006
    const val REPURCHASE_REGULARS_JOB_ID: Int = 91_007
    const val SHOPPING_LIST_MANAGMENT_ACTION_JOB_ID: Int = 91_009
    const val CART_BACKGROUND_SYNC_JOB_ID: Int = 91_010
    const val SHOPPING_LIST_ACTION_JOB_ID: Int = 91_011

    /**
     * This ID sits outside the 91_0xx block used by the other jobs.
     */
    const val DUMP_LOG_JOB_ID: Int = 5_035
}
