/*
 * Converts SubstitutionsOrder objects to and from JSON objects with Moshi, passing each property
 * to an adapter for its type that is fetched once from the Moshi instance at construction.
 * fromJson reads fields in any order into local variables and records in a bit mask which
 * defaultable fields appeared. It then builds the object through a constructor found by
 * reflection, which applies Kotlin default values to the fields left unset. toJson writes all
 * fourteen fields under the same names in a fixed order. The cached constructor is the only state
 * that changes after construction.
 */
package com.taltelin.mobile.substitutions.models.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SubstitutionsOrderJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SubstitutionsOrder>() {
  /**
   * Names matched by selectName in fromJson; a name's position here is the index the when branches
   * switch on, so reordering entries means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("orderId",
      "isSubstitutionWindowExpired",
      "isPickupWindowExpired",
      "address",
      "city",
      "state",
      "vanityName",
      "supportPhoneNumber",
      "isSubmitted",
      "reservationInfo",
      "actionableItems",
      "nonActionableItems",
      "upcDetails",
      "facilityName")

  /**
   * One instance serves all seven String properties in both directions, just as the Boolean
   * adapter below serves all three flags.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "orderId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isSubstitutionWindowExpired")

  private val reservationInfoAdapter: JsonAdapter<ReservationInfo> =
      moshi.adapter(ReservationInfo::class.java, emptySet(), "reservationInfo")

  /**
   * Requested with a parameterized List type so Moshi resolves the ActionableItem element adapter
   * rather than treating it as a raw List.
   */
  private val listOfActionableItemAdapter: JsonAdapter<List<ActionableItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ActionableItem::class.java),
      emptySet(), "actionableItems")

  private val listOfNonActionableItemAdapter: JsonAdapter<List<NonActionableItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, NonActionableItem::class.java),
      emptySet(), "nonActionableItems")

  /**
   * Keys are read as strings and each value goes through the UpcDetail adapter.
   */
  private val mapOfStringUpcDetailAdapter: JsonAdapter<Map<String, UpcDetail>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      UpcDetail::class.java), emptySet(), "upcDetails")

  @Volatile
  private var constructorRef: Constructor<SubstitutionsOrder>? = null

  /**
   * Returns a fixed label naming the target type; 40 is only the initial buffer capacity.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("SubstitutionsOrder").append(')') }

  override fun fromJson(reader: JsonReader): SubstitutionsOrder {
    var orderId: String? = null
    var isSubstitutionWindowExpired: Boolean? = null
    var isPickupWindowExpired: Boolean? = null
    var address: String? = null
    var city: String? = null
    var state: String? = null
    var vanityName: String? = null
    var supportPhoneNumber: String? = null
    var isSubmitted: Boolean? = null
    var reservationInfo: ReservationInfo? = null
    var actionableItems: List<ActionableItem>? = null
    var nonActionableItems: List<NonActionableItem>? = null
    var upcDetails: Map<String, UpcDetail>? = null
    var facilityName: String? = null
    // A set bit tells the defaults constructor to use the default for the parameter at that
    // position. Starting at -1 marks every parameter as defaulted, and each optional field read
    // clears its own bit, from address at bit 3 to facilityName at bit 13.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the matched name in options, or -1 for a name not in the
      // list.
      when (reader.selectName(options)) {
        // An explicit JSON null throws here and in every other branch, even for fields with
        // defaults; only an absent field falls back to a default.
        0 -> orderId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderId",
            "orderId", reader)
        1 -> isSubstitutionWindowExpired = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isSubstitutionWindowExpired", "isSubstitutionWindowExpired",
            reader)
        2 -> isPickupWindowExpired = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isPickupWindowExpired", "isPickupWindowExpired", reader)
        3 -> {
          address = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address",
              "address", reader)
          // 0xfffffff7 is all ones except the value 8, so this clears bit 3 and the constructor
          // takes address from the JSON.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          city = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("city", "city", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          state = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state", "state",
              reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          vanityName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vanityName",
              "vanityName", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          supportPhoneNumber = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("supportPhoneNumber", "supportPhoneNumber", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> isSubmitted = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSubmitted",
            "isSubmitted", reader)
        9 -> reservationInfo = reservationInfoAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("reservationInfo", "reservationInfo", reader)
        10 -> {
          actionableItems = listOfActionableItemAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("actionableItems", "actionableItems", reader)
          // Bits 8 and 9 are never cleared because isSubmitted and reservationInfo are required;
          // actionableItems is parameter 10.
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          nonActionableItems = listOfNonActionableItemAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("nonActionableItems", "nonActionableItems", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          upcDetails = mapOfStringUpcDetailAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("upcDetails", "upcDetails", reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          facilityName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("facilityName",
              "facilityName", reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, nested objects and arrays included, so the loop
          // resumes at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<SubstitutionsOrder> = this.constructorRef ?:
        SubstitutionsOrder::class.java.getDeclaredConstructor(String::class.java,
        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        Boolean::class.javaPrimitiveType, ReservationInfo::class.java, java.util.List::class.java,
        java.util.List::class.java, Map::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Caches the constructor whose parameters are the fourteen property types followed by the
        // Int mask and the marker type.
        this.constructorRef = it
        }
    // Required fields missing from the JSON throw missingProperty here, while optional ones pass
    // their possibly null locals. Example: JSON with the five required fields plus city gives
    // mask0 = -1 and 0xffffffef, so city comes from the JSON and the other eight optional fields
    // get defaults.
    return localConstructor.newInstance(
        orderId ?: throw Util.missingProperty("orderId", "orderId", reader),
        isSubstitutionWindowExpired ?: throw Util.missingProperty("isSubstitutionWindowExpired",
            "isSubstitutionWindowExpired", reader),
        isPickupWindowExpired ?: throw Util.missingProperty("isPickupWindowExpired",
            "isPickupWindowExpired", reader),
        address,
        city,
        state,
        vanityName,
        supportPhoneNumber,
        isSubmitted ?: throw Util.missingProperty("isSubmitted", "isSubmitted", reader),
        reservationInfo ?: throw Util.missingProperty("reservationInfo", "reservationInfo",
            reader),
        actionableItems,
        nonActionableItems,
        upcDetails,
        facilityName,
        mask0,
        /* DefaultConstructorMarker */ null)
  }

  /**
   * Throws for a null value rather than writing JSON null; only a nullSafe wrapper writes nulls.
   */
  override fun toJson(writer: JsonWriter, value: SubstitutionsOrder?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes all fourteen names in the order of the options list, whichever fields were present
    // when the object was read.
    writer.beginObject()
    writer.name("orderId")
    stringAdapter.toJson(writer, value.orderId)
    writer.name("isSubstitutionWindowExpired")
    booleanAdapter.toJson(writer, value.isSubstitutionWindowExpired)
    writer.name("isPickupWindowExpired")
    booleanAdapter.toJson(writer, value.isPickupWindowExpired)
    writer.name("address")
    stringAdapter.toJson(writer, value.address)
    writer.name("city")
    stringAdapter.toJson(writer, value.city)
    writer.name("state")
    stringAdapter.toJson(writer, value.state)
    writer.name("vanityName")
    stringAdapter.toJson(writer, value.vanityName)
    writer.name("supportPhoneNumber")
    stringAdapter.toJson(writer, value.supportPhoneNumber)
    writer.name("isSubmitted")
    booleanAdapter.toJson(writer, value.isSubmitted)
    writer.name("reservationInfo")
    reservationInfoAdapter.toJson(writer, value.reservationInfo)
    writer.name("actionableItems")
    listOfActionableItemAdapter.toJson(writer, value.actionableItems)
    writer.name("nonActionableItems")
    listOfNonActionableItemAdapter.toJson(writer, value.nonActionableItems)
    writer.name("upcDetails")
    mapOfStringUpcDetailAdapter.toJson(writer, value.upcDetails)
    writer.name("facilityName")
    stringAdapter.toJson(writer, value.facilityName)
    writer.endObject()
  }
}
