package com.taltelin.mobile

/**
 * A class representing the loaded state of a data source.
 *
 * This state has a loaded content value which can be accessed.
 */
internal data class Content<T>(val data: T) : Lce<T>()
