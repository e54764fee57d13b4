package com.taltelin.design.util

/**
 * Tags that the Kds inputs put on their inner edit texts, so callers can reach them with
 * findViewWithTag.
 */
enum class EditTextTag {
    GENERIC_INPUT,
    GENERIC_INPUT_WITH_VALIDATION,
    NAME_INPUT,
    EMAIL_INPUT,
    PHONE_INPUT,
    PASSWORD_INPUT,
    AREA_INPUT
}
