/*
 * Stand-in for the Elvetro tracking server, and for the maps directions service that the SDK's
 * mock simulator reads. Those servers cannot be had; this is not vendor code, it is written from
 * the SDK's calls (LocationRestInterface, CSMockSimulator). It keeps users, trips and fixes in
 * memory and computes distances, speeds, ETAs and arrivals from the reported locations.
 */
package stubs.elvetro;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.maps.android.PolyUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves, on this machine: POST /ad/{version}/notify (register, trips, locations, "I am here"),
 * /ad/{version}/tell (event stories), /ad/{version}/refresh?site_csin= (a site's arriving users),
 * /eta/{version}/eta, and GET /maps/api/directions/json. Requests other than directions must carry
 * "Authorization: Bearer {token}".
 */
public class ElvetroStandInServer {

    /** Within this many metres of a site a user has arrived; within APPROACH_RADIUS, approaching. */
    static final double ARRIVAL_RADIUS = 150;
    static final double APPROACH_RADIUS = 1500;
    /** Speed in m/s assumed for driving while the fixes show no movement (50 km/h). */
    static final double DRIVING_SPEED = 13.9;
    /** Metres between the points of a directions route. */
    static final double ROUTE_STEP = 250;

    private final String bearerToken;
    private final Map<String, double[]> sites = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;

    public ElvetroStandInServer(String bearerToken) {
        this.bearerToken = bearerToken;
    }

    /** Makes a site known, by its CSIN and position. */
    public synchronized ElvetroStandInServer addSite(String csin, double lat, double lng) {
        sites.put(csin, new double[]{lat, lng});
        return this;
    }

    /**
     * Starts serving on the loopback address; port 0 takes a free port.
     *
     * @return the base URL, e.g. http://127.0.0.1:40123
     */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Whether a user is registered (has reported to the server and not unsubscribed). */
    public synchronized boolean knows(String tid) {
        return users.containsKey(tid);
    }

    /** The sites a user has open trips to; empty for an unknown user. */
    public synchronized Set<String> tripSitesOf(String tid) {
        User user = users.get(tid);
        return user == null ? new LinkedHashSet<>() : new LinkedHashSet<>(user.trips.keySet());
    }

    /** The event names (stories) a user's app sent, in order. */
    public synchronized List<String> eventsOf(String tid) {
        User user = users.get(tid);
        return user == null ? new ArrayList<>() : new ArrayList<>(user.events);
    }

    /** How many location fixes a user reported. */
    public synchronized int fixCountOf(String tid) {
        User user = users.get(tid);
        return user == null ? 0 : user.fixCount;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        int status = 200;
        JsonElement reply;
        try {
            // The directions path is answered without checking any key or other query parameter
            // such as mode or waypoints, unlike Google's Directions service, which requires an API
            // key and uses those parameters to shape the route.
            if (path.equals("/maps/api/directions/json")) {
                reply = directions(query);
            } else if (bearerToken != null && !("Bearer " + bearerToken).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                throw new Failure(401, "unauthorized");
            } else {
                JsonElement parsed = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
                JsonObject body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
                if (path.matches("/ad/[^/]+/notify")) {
                    reply = notify(body);
                } else if (path.matches("/ad/[^/]+/tell")) {
                    reply = tell(body);
                } else if (path.matches("/ad/[^/]+/refresh")) {
                    reply = refresh(body, query.get("site_csin"));
                } else if (path.matches("/eta/[^/]+/eta")) {
                    reply = eta(body);
                } else {
                    throw new Failure(404, "no such endpoint: " + path);
                }
            }
        } catch (Failure failure) {
            status = failure.status;
            JsonObject error = new JsonObject();
            error.addProperty("code", failure.status);
            error.addProperty("message", failure.getMessage());
            reply = error;
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A location report or trip change; answers with the user's tracking info. */
    private JsonElement notify(JsonObject body) throws Failure {
        String tid = text(body, "tid");
        User user = users.computeIfAbsent(tid, User::new);
        JsonObject subscription = body.getAsJsonObject("subscription");
        if (subscription != null && "false".equals(text(subscription, "on_app"))) {
            users.remove(tid);
            return trackingInfo(new User(tid));
        }
        if (body.has("customer")) {
            user.customer = body.get("customer");
        }
        for (JsonObject destination : destinations(body, "start_track")) {
            Set<String> tokens = user.trips.computeIfAbsent(text(destination, "site_csin"), site -> new LinkedHashSet<>());
            if (text(destination, "track_token") != null) {
                tokens.add(text(destination, "track_token"));
            }
        }
        for (String slot : new String[]{"stop_track", "cancel_track"}) {
            for (JsonObject destination : destinations(body, slot)) {
                String site = text(destination, "site_csin");
                Set<String> tokens = user.trips.get(site);
                if (tokens != null && text(destination, "track_token") != null) {
                    tokens.remove(text(destination, "track_token"));
                }
                if (tokens != null && (tokens.isEmpty() || text(destination, "track_token") == null)) {
                    user.trips.remove(site);
                    user.arrivals.remove(site);
                }
            }
        }
        if (body.has("stop_track_all") || body.has("cancel_track_all")) {
            user.trips.clear();
            user.arrivals.clear();
        }
        if (body.has("locations")) {
            for (JsonElement location : body.getAsJsonArray("locations")) {
                user.addFix(location.getAsJsonObject());
            }
        }
        if (body.has("transport")) {
            user.transport = text(body.getAsJsonArray("transport").get(0).getAsJsonObject(), "mode");
        }
        JsonObject iAmHere = body.getAsJsonObject("i_am_here");
        if (iAmHere != null) {
            String site = text(iAmHere, "site_csin");
            if (!user.trips.containsKey(site)) {
                throw new Failure(404, "no open trip to site " + site);
            }
            user.arrivals.put(site, "i_am_here");
        }
        return trackingInfo(user);
    }

    private JsonElement tell(JsonObject body) {
        User user = users.computeIfAbsent(text(body, "tid"), User::new);
        if (body.has("stories")) {
            for (JsonElement story : body.getAsJsonArray("stories")) {
                user.events.add(text(story.getAsJsonObject(), "type"));
            }
        }
        return new JsonObject();
    }

    /** The users with open trips to a site and their estimates; records the monitoring user's acks. */
    private JsonElement refresh(JsonObject body, String site) throws Failure {
        if (site == null) {
            throw new Failure(400, "site_csin missing");
        }
        if (body.has("acks")) {
            for (JsonElement element : body.getAsJsonArray("acks")) {
                JsonObject ack = element.getAsJsonObject();
                String[] token = String.valueOf(text(ack, "token")).split("@", 2);
                User user = users.get(token[0]);
                if (user != null && token.length == 2) {
                    JsonObject acked = new JsonObject();
                    acked.addProperty("tid", text(body, "tid"));
                    acked.addProperty("status", text(ack, "status"));
                    acked.addProperty("timestamp", Instant.now().toString());
                    user.acks.computeIfAbsent(token[1], s -> new JsonArray()).add(acked);
                }
            }
        }
        JsonArray openTrips = new JsonArray();
        JsonArray estimates = new JsonArray();
        for (User user : users.values()) {
            if (!user.trips.containsKey(site)) {
                continue;
            }
            JsonObject openTrip = new JsonObject();
            openTrip.addProperty("tid", user.tid);
            openTrip.add("trips", tripInfos(user.trips.get(site)));
            openTrip.add("customer", user.customer);
            openTrips.add(openTrip);
            JsonObject estimate = estimate(user, site);
            if (estimate != null) {
                estimates.add(estimate);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("open_trips", openTrips);
        reply.add("estimates", estimates);
        return reply;
    }

    /** Distance and driving time from a given point to a site. */
    private JsonElement eta(JsonObject body) throws Failure {
        double[] site = sites.get(text(body, "site_id"));
        JsonObject from = body.getAsJsonObject("from");
        if (site == null) {
            throw new Failure(404, "unknown site " + text(body, "site_id"));
        }
        if (from == null || !"DRIVING".equals(text(body, "transportation_mode"))) {
            throw new Failure(400, "a start point and the mode DRIVING are needed");
        }
        double distance = distance(from.get("lat").getAsDouble(), from.get("lng").getAsDouble(), site[0], site[1]);
        double speed = from.has("speed") && from.get("speed").getAsDouble() > 0.5 ? from.get("speed").getAsDouble() : DRIVING_SPEED;
        JsonObject reply = new JsonObject();
        reply.addProperty("distance", Math.round(distance));
        reply.addProperty("eta", Math.round(distance / speed));
        return reply;
    }

    /** A straight route from origin to destination, one point every ROUTE_STEP metres. */
    private JsonElement directions(Map<String, String> query) throws Failure {
        // A missing origin or destination gives HTTP 400 with a code and message body, whereas
        // Google's Directions service reports such a request through its own status field, such as
        // INVALID_REQUEST.
        if (query.get("origin") == null || query.get("destination") == null) {
            throw new Failure(400, "origin and destination are needed");
        }
        // Origin and destination are read only as "lat,lng" coordinate pairs, while Google's
        // Directions service also accepts addresses and place IDs.
        String[] origin = query.get("origin").split(",");
        String[] destination = query.get("destination").split(",");
        double lat1 = Double.parseDouble(origin[0]), lng1 = Double.parseDouble(origin[1]);
        double lat2 = Double.parseDouble(destination[0]), lng2 = Double.parseDouble(destination[1]);
        int steps = Math.max(1, (int) Math.ceil(distance(lat1, lng1, lat2, lng2) / ROUTE_STEP));
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i <= steps; i++) {
            // Points are spaced evenly in latitude and longitude along a straight line, not along
            // roads as in a real Google route.
            points.add(new LatLng(lat1 + (lat2 - lat1) * i / steps, lng1 + (lng2 - lng1) * i / steps));
        }
        JsonObject polyline = new JsonObject();
        polyline.addProperty("points", PolyUtil.encode(points));
        // The single route holds only overview_polyline, with no legs, steps, distance or
        // duration, which Google's Directions routes include.
        JsonObject route = new JsonObject();
        route.add("overview_polyline", polyline);
        JsonArray routes = new JsonArray();
        routes.add(route);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "OK");
        reply.add("routes", routes);
        return reply;
    }

    private JsonObject trackingInfo(User user) {
        JsonArray trackingLocs = new JsonArray();
        JsonArray estimates = new JsonArray();
        boolean near = false;
        for (Map.Entry<String, Set<String>> trip : user.trips.entrySet()) {
            double[] site = sites.get(trip.getKey());
            JsonObject location = new JsonObject();
            location.addProperty("site_csin", trip.getKey());
            location.addProperty("valid", site != null);
            location.add("track_tokens", tripInfos(trip.getValue()));
            if (site != null) {
                JsonObject geo = new JsonObject();
                geo.addProperty("lat", site[0]);
                geo.addProperty("lng", site[1]);
                location.add("geo", geo);
                location.addProperty("inner_radius", ARRIVAL_RADIUS);
            }
            JsonObject estimate = estimate(user, trip.getKey());
            boolean close = estimate != null && !"in_transit".equals(text(estimate, "status"));
            location.addProperty("i_am_here_permitted", close);
            near |= close;
            if (estimate != null) {
                estimates.add(estimate);
            }
            trackingLocs.add(location);
        }
        JsonObject strategy = new JsonObject();
        strategy.addProperty("location_mode", user.trips.isEmpty() ? "OFF" : near ? "CONTINUOUS" : "SIGNIFICANT");
        strategy.addProperty("delay", near ? 10 : 60);
        strategy.addProperty("distance", near ? 25 : 200);
        JsonObject info = new JsonObject();
        info.addProperty("tid", user.tid);
        info.add("tracking_locs", trackingLocs);
        info.add("estimates", estimates);
        info.add("update_strategy", strategy);
        return info;
    }

    /**
     * The user's status toward a site from their latest fix: arrived within ARRIVAL_RADIUS (and
     * from then on), approaching within APPROACH_RADIUS, else in transit. Null without a fix or
     * for an unknown site.
     */
    private JsonObject estimate(User user, String csin) {
        double[] site = sites.get(csin);
        Fix last = user.fixes.isEmpty() ? null : user.fixes.get(user.fixes.size() - 1);
        if (site == null || last == null) {
            return null;
        }
        double distance = distance(last.lat, last.lng, site[0], site[1]);
        if (distance <= ARRIVAL_RADIUS) {
            user.arrivals.putIfAbsent(csin, "geofence");
        }
        String trigger = user.arrivals.get(csin);
        JsonObject estimate = new JsonObject();
        estimate.addProperty("tid", user.tid);
        estimate.addProperty("site_csin", csin);
        estimate.addProperty("status", trigger != null ? "arrived" : distance <= APPROACH_RADIUS ? "approaching" : "in_transit");
        estimate.addProperty("distance", Math.round(distance));
        estimate.addProperty("eta", trigger != null ? 0 : distance / user.speed());
        estimate.addProperty("lat", last.lat);
        estimate.addProperty("lng", last.lng);
        estimate.addProperty("received_at", last.timestamp);
        estimate.addProperty("transport_mode", user.transport);
        if (trigger != null) {
            JsonObject arrived = new JsonObject();
            arrived.addProperty("trigger", trigger);
            arrived.addProperty("timestamp", last.timestamp);
            estimate.add("arrived", arrived);
        }
        JsonObject ack = new JsonObject();
        ack.addProperty("token", user.tid + "@" + csin);
        ack.add("acked", user.acks.get(csin));
        estimate.add("ack", ack);
        return estimate;
    }

    private static JsonArray tripInfos(Set<String> tokens) {
        JsonArray trips = new JsonArray();
        for (String token : tokens) {
            JsonObject trip = new JsonObject();
            trip.addProperty("track_token", token);
            trips.add(trip);
        }
        return trips;
    }

    private static List<JsonObject> destinations(JsonObject body, String slot) {
        List<JsonObject> result = new ArrayList<>();
        JsonObject order = body.getAsJsonObject(slot);
        if (order != null && order.has("destinations")) {
            for (JsonElement destination : order.getAsJsonArray("destinations")) {
                result.add(destination.getAsJsonObject());
            }
        }
        return result;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> result = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                result.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return result;
    }

    /** Great-circle distance in metres (haversine, mean earth radius). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(a));
    }

    private static final class Fix {
        final double lat;
        final double lng;
        final double speed;
        final String timestamp;
        final long time;

        Fix(JsonObject location) {
            lat = location.get("lat").getAsDouble();
            lng = location.get("lng").getAsDouble();
            speed = location.has("speed") ? location.get("speed").getAsDouble() : 0;
            timestamp = text(location, "timestamp");
            time = timestamp == null ? 0 : Instant.parse(timestamp).toEpochMilli();
        }
    }

    private static final class User {
        final String tid;
        final Map<String, Set<String>> trips = new LinkedHashMap<>();
        final Map<String, String> arrivals = new HashMap<>();
        final Map<String, JsonArray> acks = new HashMap<>();
        final List<Fix> fixes = new ArrayList<>();
        final List<String> events = new ArrayList<>();
        JsonElement customer;
        String transport;
        int fixCount;

        User(String tid) {
            this.tid = tid;
        }

        void addFix(JsonObject location) {
            fixes.add(new Fix(location));
            fixCount++;
            if (fixes.size() > 2) {
                fixes.remove(0);
            }
        }

        /**
         * Metres per second between the last two fixes; else the device's own speed; else, while
         * standing still, DRIVING_SPEED.
         */
        double speed() {
            Fix last = fixes.get(fixes.size() - 1);
            double speed = last.speed;
            if (fixes.size() == 2 && last.time > fixes.get(0).time) {
                Fix first = fixes.get(0);
                speed = distance(first.lat, first.lng, last.lat, last.lng) * 1000 / (last.time - first.time);
            }
            return speed > 0.5 ? speed : DRIVING_SPEED;
        }
    }

    private static final class Failure extends Exception {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
