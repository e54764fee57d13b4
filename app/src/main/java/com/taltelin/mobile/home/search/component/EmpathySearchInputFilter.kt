/*
 * Limits text typed or pasted into a field to 8 words and 128 characters by checking each edit
 * against the text it would produce. filter builds that text through getQueryText. It trims the
 * inserted slice one character at a time until the word limit holds, then applies the character
 * limit.
 */
package com.taltelin.mobile.home.search.component

import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import com.taltelin.mobile.components.EmojiInterpreter

/**
 * [EmpathySearchInputFilter] is a [InputFilter] class that aims to filter user input throughout the search flow
 * limiting their input to a specific number of characters and words.
 */
class EmpathySearchInputFilter(
    private val emojiInterpreter: EmojiInterpreter
) : InputFilter, TextWatcher {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {

        // An empty source, as in a deletion, passes unchanged.
        if (source.isEmpty()) {
            return source
        }
        var sourceText = source.subSequence(start, end).toString()

        val isAddingAtEnd = dstart == dest.length

        // Example: with eight words present, typing " i" gives nine; dropping "i" leaves " ",
        // whose result trims back to eight words, so only the space is inserted.
        while (sourceText.isNotEmpty()) {
            val queryTextUpdated = getQueryText(sourceText, dest.toString(), dstart, dend)
            val wordsInSearchString = queryTextUpdated.split(Regex("\\s+"))
            if (wordsInSearchString.size > MAX_WORD_LIMIT) {
                sourceText = sourceText.take((sourceText.length - 1).coerceAtLeast(0))
            } else {
                break
            }
        }

        val editedQueryText = getQueryText(sourceText, dest.toString(), dstart, dend)
        // At the end only the room left is kept, so with 125 characters present a 10-character
        // paste is cut to 3; a mid-text edit instead returns the text it would replace, which
        // cancels it.
        if (editedQueryText.length > MAX_CHAR_LIMIT) {
            val newQueryCharLimit = MAX_CHAR_LIMIT - dest.length
            return if (isAddingAtEnd) {
                sourceText.take(newQueryCharLimit.coerceAtLeast(0))
            } else {
                dest.subSequence(dstart, dend)
            }
        }

        // Returning null tells the framework to accept the original source unchanged.
        if (sourceText.length == source.length) {
            return null
        }

        return sourceText
    }

    private fun getQueryText(
        source: String,
        dest: String,
        destinationStart: Int,
        destinationEnd: Int
    ): String {
        val stringBuilder = StringBuilder(dest)
        val queryText = if (destinationStart == stringBuilder.length) {
            stringBuilder.append(source).toString()
        } else {
            stringBuilder.replace(destinationStart, destinationEnd, source).toString()
        }

        // Limits are checked on the emoji-interpreted, trimmed text, so leading and trailing
        // spaces add neither words nor characters.
        return emojiInterpreter.interpret(queryText).trim()
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    companion object {
        private const val MAX_CHAR_LIMIT: Int = 128
        private const val MAX_WORD_LIMIT: Int = 8
    }
}
