package com.torterex.cloud.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torterex.common.GPStreamUtil;

import java.io.IOException;
import java.io.InputStream;

public class JSONUtils {

    private JSONUtils() {
    }

    /**
     * Reads the whole stream as UTF-8 text; a stream that cannot be read throws.
     */
    public static String fromStream(InputStream in) throws IOException {
        String text = GPStreamUtil.readString(in);
        if (text == null) {
            throw new IOException("Unable to read stream");
        }
        return text;
    }

    /**
     * A missing key or a JSON null gives defaultValue.
     */
    public static int getNullableValue(JsonObject obj, String key, int defaultValue) {
        JsonElement element = obj.get(key);
        return (element == null || element.isJsonNull()) ? defaultValue : element.getAsInt();
    }
}
