package com.taltelin.mobile.mobileserviceselector.client

import android.content.ContentResolver
import android.net.Uri

/**
 * The provider contract of the mobile service selector's stub data: files of canned service data,
 * looked up by name.
 */
object MobileServiceSelectorProviderContract {

    const val AUTHORITY = "com.taltelin.mobile.mobileserviceselector.provider"

    /**
     * Append the name of the stub data to get its content.
     */
    val STUB_DATA_BY_NAME_URI: Uri = Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
        .authority(AUTHORITY)
        .appendPath("stubdata")
        .appendPath("name")
        .build()
}
