/*
 * Turns a JSON response object into a list of EnrichedProduct, one per element of its "items"
 * array, keeping the array's order. Each element is parsed whole into an EnrichedProduct through
 * JsonHelper. Its two nutrition sections are then parsed separately from the same element and set
 * on the product, the legacy "nutritionDetails" array as NutritionalInfo and the "nutritionInfo"
 * object as NutritionalInfoV3.
 */
package com.taltelin.mobile.commons.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.commons.domains.NutritionDetails;
import com.taltelin.mobile.commons.domains.NutritionalInfo;
import com.taltelin.mobile.commons.domains.NutritionalInfoV3;
import com.taltelin.mobile.commons.domains.NutritionalInfoV3Wrapper;
import com.taltelin.mobile.util.json.JsonHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EnrichedProductDeserializer implements
		JsonDeserializer<List<EnrichedProduct>> {

	@Override
	public List<EnrichedProduct> deserialize(JsonElement jsonElement,
			Type type, JsonDeserializationContext context)
			throws JsonParseException {
		
		List<EnrichedProduct> products = new ArrayList<EnrichedProduct>();
		
		JsonObject dataObject = jsonElement.getAsJsonObject();
		// The response must be a JSON object with an "items" array, and every element must be a
		// JSON object because of the cast below.
		JsonArray items = dataObject.getAsJsonArray("items");
		
		for (JsonElement item : items) {
			
			// The setters below replace whatever the nutrition properties received from this
			// whole-item parse.
			EnrichedProduct enrichedProduct = JsonHelper.parse(item.toString(), EnrichedProduct.class);

			
			JsonObject jo = (JsonObject) item;
			NutritionalInfo nutritionalInfo = getNutritionDetails(jo);
			NutritionalInfoV3 nutritionalInfoV3 = getNutritionInfoV3(jo);
			enrichedProduct.setNutritionalInformation(nutritionalInfo);
			// The wrapper is constructed even when nutritionalInfoV3 is null because the item had
			// no "nutritionInfo" key.
			enrichedProduct.setNutritionalInfoV3(new NutritionalInfoV3Wrapper(nutritionalInfoV3));
			products.add(enrichedProduct);
		}

		return products;
	}
	
	/**
	 * @param jsonObject
	 *            Json object that consists of individual product details.
	 * @return Nutritional details of a product.
	 */
	private NutritionalInfo getNutritionDetails(JsonObject jsonObject) {
		// A missing key yields null; a present key must hold an array, since getAsJsonArray casts
		// the member.
		if (jsonObject.has("nutritionDetails")) {
			JsonArray nutritionDetailsArray = jsonObject.getAsJsonArray("nutritionDetails");
			// The anonymous TypeToken subclass keeps the generic element type, so JsonHelper can
			// build a List of NutritionDetails instead of a raw list.
			Type stringListType = new TypeToken<List<NutritionDetails>>() {}.getType();
			List<NutritionDetails> nutritionDetails = JsonHelper.parse(nutritionDetailsArray.toString(), stringListType);
			return new NutritionalInfo(nutritionDetails);
		} else {
			return null;
		}
	}
	
	private NutritionalInfoV3 getNutritionInfoV3(JsonObject jsonObject) {
		// Same pattern as getNutritionDetails: an absent key gives null, and a present key must
		// hold a JSON object.
		if (jsonObject.has("nutritionInfo")) {
			JsonObject nutritionInfoObj = jsonObject.getAsJsonObject("nutritionInfo");
			return JsonHelper.parse(nutritionInfoObj.toString(), NutritionalInfoV3.class);
		} else {
			return null;
		}
	}

}
