/*
 * Integer badge flavors that KdsBadgeButton's badgeFlavor setter maps to colors.
 */
package com.taltelin.design.components

object KdsBadge {
    const val PRIMARY = 0
    const val POSITIVE = 1
    const val INVERSE = 2
}
