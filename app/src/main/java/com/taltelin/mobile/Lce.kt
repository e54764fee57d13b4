package com.taltelin.mobile

/**
 * The state of a data source: [Loading], [Content] with its data, or [Error].
 */
sealed class Lce<out T>
