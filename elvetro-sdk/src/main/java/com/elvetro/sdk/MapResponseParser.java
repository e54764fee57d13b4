package com.elvetro.sdk;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a directions response: the points of its first route's overview polyline.
 */
class MapResponseParser {

    private final String response;

    MapResponseParser(String response) {
        this.response = response;
    }

    /**
     * @return the route's points in order, empty when the response holds no route
     */
    List<LatLng> getRoutePolylineData() {
        try {
            JsonElement root = JsonParser.parseString(response);
            JsonArray routes = root.isJsonObject() ? root.getAsJsonObject().getAsJsonArray("routes") : null;
            if (routes == null || routes.size() == 0) {
                return new ArrayList<>();
            }
            JsonObject polyline = routes.get(0).getAsJsonObject().getAsJsonObject("overview_polyline");
            return PolyUtil.decode(polyline.get("points").getAsString());
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }
}
