package com.taltelin.mobile.scanner.util

/**
 * The barcode symbologies the scanner reports. [code] (equal to the name) is the type string the
 * barcode converter's Symbology.getCode understands; NONE marks an unsupported format.
 */
enum class BarcodeSymbology(val code: String) {
    UPC_A("UPC_A"),
    UPC_E("UPC_E"),
    EAN_8("EAN_8"),
    EAN_13("EAN_13"),
    CODE_39("CODE_39"),
    CODE_128("CODE_128"),
    INTERLEAVED("INTERLEAVED"),
    GS1_128("GS1_128"),
    GS1_DATABAR("GS1_DATABAR"),
    ITF("ITF"),
    NONE("NONE")
}
