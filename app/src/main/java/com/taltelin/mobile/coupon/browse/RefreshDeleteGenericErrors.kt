package com.taltelin.mobile.coupon.browse

import com.taltelin.mobile.coupon.browse.db.BrowseCategoryDao

/** Deletes stored generic errors when a forced loading state is requested. */
suspend fun refreshDeleteGenericErrors(browseCategoryDao: BrowseCategoryDao, forceLoadingState: Boolean) {
    // Without a forced loading state, stored generic errors are kept.
    if (forceLoadingState) {
        browseCategoryDao.deleteGenericErrors()
    }
}
