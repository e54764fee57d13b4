/*
 * Maps a profile's relationshipType string to a ProfileRelationship; any value other than the four
 * listed ones falls back to OtherAdult.
 */
package com.taltelin.mobile.pharmacy.util

import com.taltelin.mobile.pharmacy.domain.patient.PatientProfile

fun PatientProfile.profileRelationship(): ProfileRelationship {
    return when (relationshipType) {
        "SELF" -> ProfileRelationship.Self()
        "CHILD" -> ProfileRelationship.Child()
        "OTHER_ADULT" -> ProfileRelationship.OtherAdult()
        "PET" -> ProfileRelationship.Pet()
        else -> ProfileRelationship.OtherAdult()
    }
}
