/*
 * Holds console text styling and renders it through toString as an ANSI SGR escape sequence; the
 * companion presets differ only in foreground colour.
 */
package com.taltelin.bedrock.telemetry.relays

class ConsoleFormat(
    var prefix: String? = null,
    var foregroundColor: Color = Color.DEFAULT,
    var backgroundColor: Color = Color.DEFAULT,
    var bold: Boolean = false,
    var underline: Boolean = false
) {

    companion object {
        val default = ConsoleFormat(foregroundColor = Color.DEFAULT)
        val black = ConsoleFormat(foregroundColor = Color.BLACK)
        val red = ConsoleFormat(foregroundColor = Color.RED)
        val green = ConsoleFormat(foregroundColor = Color.GREEN)
        val yellow = ConsoleFormat(foregroundColor = Color.YELLOW)
        val blue = ConsoleFormat(foregroundColor = Color.BLUE)
        val magenta = ConsoleFormat(foregroundColor = Color.MAGENTA)
        val cyan = ConsoleFormat(foregroundColor = Color.CYAN)
        val lightGray = ConsoleFormat(foregroundColor = Color.LIGHT_GRAY)
    }

    override fun toString(): String {

        // Codes are joined with ";" in the order bold, underline, foreground, background; bold
        // plus underline with default colours gives "1;4", rendered as ESC[1;4m.
        val styles = listOf(
            if (bold) "1" else null,
            if (underline) "4" else null,
            if (foregroundColor != Color.DEFAULT) foregroundColor.foreground.toString() else null,
            if (backgroundColor != Color.DEFAULT) backgroundColor.background.toString() else null
        ).let { it.filterNot { it?.isBlank()?:true } }.joinToString(";")

        // With nothing set, as in the default preset, the result is an empty string and no escape
        // code is written.
        return if (styles.isNotBlank()) {
            "\u001b[$styles${"m"}"
        }
        else {
            ""
        }
    }
}
