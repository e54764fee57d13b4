package com.taltelin.mobile

/**
 * A class representing the loading state of a data source.
 *
 * This state represents the in progress state of loading the source.
 */
internal object Loading : Lce<Nothing>()
