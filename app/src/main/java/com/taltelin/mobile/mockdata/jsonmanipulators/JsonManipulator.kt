package com.taltelin.mobile.mockdata.jsonmanipulators

/**
 * interface to support generic JSON manipulation
 */
interface JsonManipulator {

    val patternStart: String
    val patternEnd: String

    fun process(input: String): String {
        var output = input
        while (output.contains(patternStart)) {
            val beginIndex = output.indexOf(patternStart)
            val endIndex = output.indexOf(patternEnd) + (patternEnd.length - 1) // -1 is to not chop the last char
            val dateString = output.substring(beginIndex..endIndex)
            val replacementString = processPattern(dateString
                .removePrefix(patternStart)
                .removeSuffix(patternEnd))
            output = output.replace(dateString, replacementString)
        }
        return output
    }

    /**
     * this should be a simple method that processes all the inputs and spits back the expected output
     */
    fun processPattern(pattern: String): String
}
