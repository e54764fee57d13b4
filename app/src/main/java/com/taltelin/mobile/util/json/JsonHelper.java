package com.taltelin.mobile.util.json;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializer;
import com.google.gson.stream.JsonReader;
import com.taltelin.mobile.util.app.ApplicationException;
import com.taltelin.mobile.util.log.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

/**
 * Utility class for marshalling and unmarshalling JSON data.
 */
public class JsonHelper {
    private static final String ERROR_MAPPING_JSON_TO_DOMAIN_OBJECT = "Error mapping json to domain object ";

    private static final String UNEXPECTED_ERROR_TRYING_TO_PARSE_JSON_INTO =
        "Unexpected error trying to parse json into ";

    /**
     * Deserialization error.
     */
    private static final String ERROR_PARSING_JSON_FOR = "Error parsing json for ";

    /**
     * Log tag.
     */
    private static final String LOG_TAG = "JsonHelper";
    /**
     * Error log close input stream
     */
    private static final String ERROR_CLOSING_INPUTSTREAM = "Failed to close input stream ";

    /**
     * Construct Json object from the given input stream.
     * 
     * @param <T>
     *            the json type.
     * @param inputStream
     *            the input stream.
     * @param type
     *            the type of the json string.
     * 
     * @return instance of json object.
     * @throws ApplicationException 
     */
    @NonNull
    public static <T> T parse(final InputStream inputStream, final Type type)
            throws ApplicationException {
        // The stream is always closed in finally, whether parsing succeeds or fails, so callers
        // cannot reuse it.
        try {
            if (inputStream == null) {
                // A null stream raises ApplicationException here, whereas the deserializer
                // overload returns null.
                throw new ApplicationException("Unable to parse JSON. InputStream is null", 
                        new Exception(""));
            }
            JsonReader reader;
            // No charset is given, so the platform default is used, which is UTF-8 on Android.
            reader = new JsonReader(new InputStreamReader(inputStream));
            // Only @Expose fields are read, and every Date field must match "MMM d, yyyy".
            GsonBuilder builder = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                            .setDateFormat("MMM d, yyyy");
            Gson gson = builder.create();
            return gson.fromJson(reader, type);
        } catch (JsonParseException e) {
            Log.e(LOG_TAG, ERROR_PARSING_JSON_FOR + type, e);
            throw new ApplicationException("Unable to parse invalid JSON from stream", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // A close failure is only logged and does not replace the result or the thrown
                    // exception.
                    Log.e(LOG_TAG, "Failed to close input stream", e);
                }
            }
        }
    }

    /**
     * This helper constructs a Json object from the given input stream.
     */
    public static <T> T parseWithDate(final InputStream inputStream, final Type type,
            final String dateFormat) {
        // Parse errors are logged and return null instead of throwing. The stream is closed in
        // every case.
        try {
            JsonReader reader;
            reader = new JsonReader(new InputStreamReader(inputStream));
            GsonBuilder builder = new GsonBuilder().excludeFieldsWithoutExposeAnnotation();

            // This pattern applies to every Date field in the parsed type.
            builder.setDateFormat(dateFormat);
            Gson gson = builder.create();

            return gson.fromJson(reader, type);
        } catch (JsonParseException e) {
            Log.e(LOG_TAG, ERROR_PARSING_JSON_FOR + type, e);
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    // Close failures are ignored silently here.
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * This helper constructs a Json object from the given input stream one with a custom adapter.
     */
    public static <T, K> T parseWithDate(final InputStream inputStream, final Type type,
            final String dateFormat, final JsonDeserializer<K> deserializer, final Class<K> clazz) {
        try {
            JsonReader reader;
            reader = new JsonReader(new InputStreamReader(inputStream));
            GsonBuilder builder = new GsonBuilder().excludeFieldsWithoutExposeAnnotation();

            builder.setDateFormat(dateFormat);
            // The deserializer is bound to exactly clazz, so subclasses of clazz are not routed to
            // it.
            builder.registerTypeAdapter(clazz, deserializer);
            Gson gson = builder.create();

            return gson.fromJson(reader, type);
        } catch (JsonParseException e) {
            Log.e(LOG_TAG, ERROR_PARSING_JSON_FOR + type, e);
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * This helper constructs a Json object from the given input stream which sets its Date values
     * from a Unix epoch format.
     */
    public static <T> T parseWithEpoch(final InputStream inputStream, final Type type) {
        try {
            JsonReader reader;
            reader = new JsonReader(new InputStreamReader(inputStream));
            // Unlike the other date overloads, this applies no @Expose filter, so every
            // non-transient field is read.
            GsonBuilder builder = new GsonBuilder();

            builder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                @Override
                public Date deserialize(JsonElement json, Type dateType,
                        JsonDeserializationContext context) throws JsonParseException {
                    // Values are taken as epoch milliseconds, so 1500 becomes 1.5 seconds after
                    // the epoch. A non-numeric string or a nested object throws a non-Gson
                    // exception that the catch below does not handle.
                    return new Date(json.getAsJsonPrimitive().getAsLong());
                }
            });
            Gson gson = builder.create();

            return gson.fromJson(reader, type);
        } catch (JsonParseException e) {
            Log.e(LOG_TAG, ERROR_PARSING_JSON_FOR + type, e);
            return null;
        } finally {
            try {
                // The stream is closed unconditionally after parsing.
                inputStream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Construct Json object from the given reader.
     * 
     * @param <T>
     *            the json type.
     * @param reader
     *            the input reader.
     * @param type
     *            the type of the json string.
     * @return instance of json object.
     */
    public static <T> T parse(final Reader reader, final Class<T> type) {
        try {

            JsonReader jsonReader;
            // The caller's reader is closed in finally, so it cannot be reused afterwards.
            jsonReader = new JsonReader(new BufferedReader(reader));
            // Plain Gson applies no @Expose filter and uses default date handling.
            Gson gson = new Gson();
            return gson.fromJson(jsonReader, type);
        } catch (JsonParseException e) {
            Log.e(LOG_TAG, ERROR_PARSING_JSON_FOR + type, e);
            return null;
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Construct Json object from the given String.
     * 
     * @param <T>
     *            the json type.
     * @param jsonString
     *            the json string.
     * @param type
     *            the type of the json string.
     * 
     * @return instance of json object.
     */
    public static <T> T parse(final String jsonString, final Class<T> type) {

        // A null string yields null without logging.
        if (jsonString == null) {
            return null;
        }

        try {
            StringReader stringReader = new StringReader(jsonString);
            JsonReader reader;
            reader = new JsonReader(stringReader);
            Gson gson = new Gson();
            return gson.fromJson(reader, type);
        } catch (JsonParseException e) {
            Log.e(LOG_TAG, ERROR_PARSING_JSON_FOR + type, e);
            return null;
        }
    }

    /**
     * Construct Json object from the given input stream with a custom deserializer.
     * 
     * @param inputStream
     *            the input stream.
     * @param type
     *            the type of the json string.
     * @param customDeserializer
     *            The deserializer.
     * @return instance of json object.
     */
    public static <T> T parse(final InputStream inputStream, final Type type,
            final JsonDeserializer<T> customDeserializer) {
        // A null stream yields null. This overload never closes the stream, so the caller keeps
        // ownership.
        if (inputStream == null) {
            return null;
        }

        try {

            JsonReader reader;
            reader = new JsonReader(new InputStreamReader(inputStream));
            GsonBuilder builder = new GsonBuilder();
            // The deserializer is registered for the top-level type itself, so it handles the
            // whole document.
            builder.registerTypeAdapter(type, customDeserializer);
            Gson gson = builder.create();
            return gson.fromJson(reader, type);
        } catch (JsonParseException e) {
            Log.e(LOG_TAG, ERROR_PARSING_JSON_FOR + type, e);
            return null;
        }

    }

    /**
     * Construct Json object from the given String.
     * 
     * @param <T>
     *            the json type.
     * @param jsonString
     *            the json string.
     * @param type
     *            the type of the json string.
     * 
     * @return instance of json object.
     */
    public static <T> List<T> parse(final String jsonString, final Type type) {

        // This has no catch, so malformed JSON propagates as JsonSyntaxException.
        Gson gson = new Gson();
        return gson.fromJson(jsonString, type);
    }

    /**
     * Convenience method to transform Object into JSON.
     * 
     * @param <T>
     *            Object type for encoding.
     * @param object
     *            The object to encode.
     * @return String Json string.
     */
    public static <T> String encode(final T object) {
        GsonBuilder builder = new GsonBuilder().excludeFieldsWithoutExposeAnnotation();
        Gson gson = builder.create();
        return gson.toJson(object);
    }

    /**
     * Convenience method to transform object into JSON with a custom serializer.
     * 
     * @param <T>
     *            Object to encode
     * @param object
     *            the object to encode.
     * @param type
     *            the type of the json string.
     * @param serializer
     *            the serializer.
     * @return String Json string.
     */
    public static <T, E> String encodeWithSerializer(final T object, final Class<E> type,
            JsonSerializer<E> serializer) {
        GsonBuilder builder = new GsonBuilder().excludeFieldsWithoutExposeAnnotation();
        // The serializer is applied only to values whose type is exactly E.
        builder.registerTypeAdapter(type, serializer);
        Gson gson = builder.create();
        return gson.toJson(object);
    }

    /**
     * Convenience method to transform Object into JSON with HTML escaping disabled.
     * 
     * @param <T>
     *            Object to encode
     * @param object
     *            the object to encode.
     * @return String Json string.
     */
    public static <T> String encodeWithoutHTMLEscaping(final T object) {
        // With escaping disabled, < > & ' and = are written literally.
        GsonBuilder builder = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                .disableHtmlEscaping();
        Gson gson = builder.create();
        return gson.toJson(object);
    }

    /**
     * Convenience method to pretty print JSON - avoids need to create generics methods. For use
     * with raw JSON strings only!
     * 
     * @param unformattedJson
     *            Raw JSON to pretty print
     * 
     * @return Pretty print JSON string
     */
    public static String encodePrettyPrinted(final String unformattedJson) {
        // The input is parsed into a tree, so any valid JSON works without a target type. Invalid
        // input throws JsonSyntaxException, and HTML characters come out escaped.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        JsonElement je = gson.fromJson(unformattedJson, JsonElement.class);
        final String prettyJsonString = gson.toJson(je);

        return prettyJsonString;
    }
}
