package com.lorlenix.wygamesdk.utils;

import com.google.gson.*;

public class JsonUtils {
    public static final Gson GSON = new Gson();

    /** Null when the text is null or does not parse. */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
