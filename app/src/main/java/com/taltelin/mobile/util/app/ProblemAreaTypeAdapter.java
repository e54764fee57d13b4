package com.taltelin.mobile.util.app;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a {@link DetailItem.ProblemArea} from its value, ignoring case (an unknown value gives
 * UNKNOWN), and writes its value.
 */
public class ProblemAreaTypeAdapter extends TypeAdapter<DetailItem.ProblemArea> {

    @Override
    public void write(JsonWriter out, DetailItem.ProblemArea value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value.getValue());
        }
    }

    @Override
    public DetailItem.ProblemArea read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return DetailItem.ProblemArea.fromValue(in.nextString());
    }
}
