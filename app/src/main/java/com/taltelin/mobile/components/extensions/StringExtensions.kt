package com.taltelin.mobile.components.extensions

/**
 * Extension Function on [String] which removes all white space characters from a string and returns that string.
 * e.g. test string "remove all white space" will return "removeallwhitespace".
 */
fun String.removeWhiteSpace(): String = this.replace(Regex("\\s"), "")

/**
 * Extension Function on [String] which removes all non-numeric characters from a string and returns that string.
 * e.g. test string "(555) 010-0000" return "5550100000".
 */
fun String.removeNonNumeric(): String = this.replace(Regex("\\D"), "")
