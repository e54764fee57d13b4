package com.taltelin.mobile.communications.domain

/**
 * The kinds of text messages a customer opts in to: specials and promotions, or order updates;
 * [value] is the name the communications service uses.
 */
enum class TriggerType(val value: String) {
    PROMOTIONAL("PROMOTIONAL"),
    CLICKLIST("CLICKLIST")
}
