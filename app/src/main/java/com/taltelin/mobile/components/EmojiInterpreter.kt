/*
 * Walks the text by code point, not by char, so emoji outside the basic plane, which take two
 * chars, are looked up whole. Food emoji become words, other code points in the emoji ranges are
 * dropped, and the rest are copied. The constructor's context is never read.
 */
package com.taltelin.mobile.components

import com.taltelin.mobile.context.TaltelinContext
import javax.inject.Inject

/**
 * Turns the emoji of a search text into words the product search understands: a food emoji
 * becomes its name ("🍎" gives "apple"), any other emoji is dropped.
 */
class EmojiInterpreter @Inject constructor(
    @Suppress("UNUSED_PARAMETER") taltelinContext: TaltelinContext
) {

    fun interpret(text: String): String {
        val result = StringBuilder()
        var index = 0
        while (index < text.length) {
            val codePoint = text.codePointAt(index)
            val emoji = String(Character.toChars(codePoint))
            val word = FOOD_WORDS[emoji]
            when {
                word != null -> {
                    // A space is added only when the result so far ends in non-whitespace: "milk🍞"
                    // gives "milk bread", while "🍞 milk" gives "bread milk".
                    if (result.isNotEmpty() && !result.last().isWhitespace()) result.append(' ')
                    result.append(word)
                }
                // The map check comes first, so "☕" (inside 0x2600..0x27BF) is named, not dropped;
                // the selector 0xFE0F after it is dropped, leaving "coffee".
                isEmoji(codePoint) -> Unit
                else -> result.appendCodePoint(codePoint)
            }
            // charCount is 2 for a surrogate pair, so the index skips both halves.
            index += Character.charCount(codePoint)
        }
        return result.toString()
    }

    private fun isEmoji(codePoint: Int): Boolean =
        codePoint in 0x1F000..0x1FAFF || codePoint in 0x2600..0x27BF ||
            codePoint == 0xFE0F || codePoint == 0x200D

    private companion object {
        val FOOD_WORDS = mapOf(
            "🍎" to "apple", "🍏" to "apple", "🍌" to "banana", "🍇" to "grapes", "🍓" to "strawberries",
            "🍊" to "orange", "🍋" to "lemon", "🍉" to "watermelon", "🍍" to "pineapple", "🍑" to "peach",
            "🍒" to "cherries", "🥑" to "avocado", "🍅" to "tomato", "🥕" to "carrots", "🌽" to "corn",
            "🥦" to "broccoli", "🥔" to "potatoes", "🧅" to "onion", "🍞" to "bread", "🥛" to "milk",
            "🧀" to "cheese", "🥚" to "eggs", "🍗" to "chicken", "🥩" to "steak", "🥓" to "bacon",
            "🐟" to "fish", "🍕" to "pizza", "☕" to "coffee", "🍪" to "cookies", "🍦" to "ice cream"
        )
    }
}
