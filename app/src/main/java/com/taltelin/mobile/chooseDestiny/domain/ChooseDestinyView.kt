package com.taltelin.mobile.chooseDestiny.domain

/** View of the [ChooseDestinyFragment] */
sealed class ChooseDestinyView {
    /** Initial view the user sees */
    object Initial : ChooseDestinyView()
    /** Physical card view the user sees */
    object PhysicalCard : ChooseDestinyView()
    /** Create virtual card view the user sees */
    object VirtualCard : ChooseDestinyView()
    /** Address view the user sees */
    object Address : ChooseDestinyView()
    /** Success view the user sees when virtual card is created successfully */
    data class Success(val isVirtualCard: Boolean) : ChooseDestinyView()
}
