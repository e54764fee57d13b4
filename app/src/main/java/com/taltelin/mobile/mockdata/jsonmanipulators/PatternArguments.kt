package com.taltelin.mobile.mockdata.jsonmanipulators

/**
 * Splits the inside of a manipulator pattern into its space-separated arguments. A pattern such
 * as "#[DATE 2 DAY FUTURE DATE]#" has the inside " 2 DAY FUTURE ", which gives
 * ["", "2", "DAY", "FUTURE", ""]: the amount, measure and direction sit at indexes 1 to 3.
 */
internal fun String.split(): List<String> = split(" ")
