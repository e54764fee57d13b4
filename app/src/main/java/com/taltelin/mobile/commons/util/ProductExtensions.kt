package com.taltelin.mobile.commons.util

const val UNDERSCORE = "_"

/**
 * Appends otherString to this string with an underscore separator
 */
fun String.appendWithUnderScore(otherString: String): String {
    // For example, "123".appendWithUnderScore("45") gives "123_45".
    return this + UNDERSCORE + otherString
}

fun CharSequence?.toStringOrEmpty(): String = this?.toString() ?: ""

fun CharSequence?.isNull(): Boolean = this == null
