/*
 * Small string helpers: one joins a list into lower-cased prose with "and" before the last item,
 * and one hashes text into an uppercase hexadecimal digest.
 */
package com.taltelin.mobile.util

import java.security.MessageDigest

class StringUtilKt {
    companion object {

        @JvmStatic
        fun joinListAsStringWithAndAtLast(list: List<String>): String {
            // For ["Eggs","Milk","Bread"] this yields "eggs, milk and bread", and an empty list
            // gives an empty string.
            return when (list.size) {
                0 -> ""
                1 -> list[0].toLowerCase()
                else -> list.subList(0, list.size - 1).joinToString(", ").toLowerCase() + " and ${list[list.size - 1].toLowerCase()}"
            }
        }

        @JvmStatic
        fun hashString(type: String, input: String): String {
            val bytes = MessageDigest.getInstance(type)
                .digest(input.toByteArray())
            return bytes
                .fold(StringBuilder(bytes.size * 2)) { builder, byte ->
                    builder.append("0123456789ABCDEF"[byte.toInt().shr(4).and(0x0f)])
                    builder.append("0123456789ABCDEF"[byte.toInt().and(0x0f)])
                }.toString()
        }
    }
}
