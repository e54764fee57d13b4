package com.taltelin.mobile.ui.navigation

/**
 * The badge (e.g. a count) shown on a navigation item.
 */
interface BadgeStrategy {
    fun isShown(): Boolean

    suspend fun getText(): String

    suspend fun getContentDescription(): String
}

/**
 * No badge.
 */
object NoBadge : BadgeStrategy {
    override fun isShown(): Boolean = false

    override suspend fun getText(): String = ""

    override suspend fun getContentDescription(): String = ""
}
