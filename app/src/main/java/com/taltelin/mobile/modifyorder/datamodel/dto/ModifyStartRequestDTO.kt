/*
 * Carries a single boolean, force, as a modify start request body.
 */
package com.taltelin.mobile.modifyorder.datamodel.dto

data class ModifyStartRequestDTO(
    val force: Boolean
)
