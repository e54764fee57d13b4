/*
 * Converts PaymentCardType to and from its string code for Gson. Writing emits the type's
 * typeString, or a JSON null for a null value. Reading turns a JSON null into UNKNOWN and passes
 * any string to PaymentCardType.fromTypeString.
 */
package com.taltelin.mobile.checkout.payment

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads and writes a [PaymentCardType] as the wallet's card type code ("VS", "MC", ...).
 */
class PaymentCardTypeAdapter : TypeAdapter<PaymentCardType>() {

    override fun write(out: JsonWriter, value: PaymentCardType?) {
        if (value == null) out.nullValue() else out.value(value.typeString)
    }

    override fun read(reader: JsonReader): PaymentCardType {
        if (reader.peek() == JsonToken.NULL) {
            // The null token must be consumed here, or the reader stays on it and the next read
            // fails.
            reader.nextNull()
            return PaymentCardType.UNKNOWN
        }
        return PaymentCardType.fromTypeString(reader.nextString())
    }
}
