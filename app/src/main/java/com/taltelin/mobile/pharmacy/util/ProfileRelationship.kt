/*
 * Sealed relationship kinds, each carrying a sortOrder from 1 (Self) to 4 (Pet).
 */
package com.taltelin.mobile.pharmacy.util

sealed class ProfileRelationship(val sortOrder: Int = 5) {
    class Self : ProfileRelationship(1)
    class Child : ProfileRelationship(2)
    class OtherAdult : ProfileRelationship(3)
    class Pet : ProfileRelationship(4)
}
