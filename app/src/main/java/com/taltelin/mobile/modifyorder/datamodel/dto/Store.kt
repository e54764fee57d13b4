/*
 * Holds a store's address together with its optional legal and vanity names.
 */
package com.taltelin.mobile.modifyorder.datamodel.dto

data class Store(
    val legalName: String?,
    val vanityName: String?,
    val address: Address
)
