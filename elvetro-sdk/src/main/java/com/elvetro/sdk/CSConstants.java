/*
 * Holds the string values for the trip types; only its static fields are used, never an instance.
 */
package com.elvetro.sdk;

public final class CSConstants {

    public static final String CSTripTypeElvetro = "elvetro";
    public static final String CSTripTypeCarryOut = "carry-out";
    public static final String CSTripTypeDineIn = "dine-in";
    public static final String CSTripTypeDriveThru = "drive-thru";

    private CSConstants() {
        // To prevent instantiation of this class.
    }
}
