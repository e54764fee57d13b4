/*
 * Builds an unsaved AlternateIdEntity from the AlternateIds model under parent profileId, with id
 * 0 for Room to generate.
 */
package com.taltelin.mobile.customer.profile.model

@Suppress("FunctionNaming")
fun AlternateIdEntity.Companion.from(
    profileId: Int,
    alternateId: AlternateIds
): AlternateIdEntity =
    AlternateIdEntity(
        0,
        profileId,
        alternateId.alternateId,
        alternateId.divisionNumber,
        alternateId.status
    )
