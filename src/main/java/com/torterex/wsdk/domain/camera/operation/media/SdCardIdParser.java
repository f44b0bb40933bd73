/*
 * Reads the SD card id from a JSON object in a response stream and returns it in a MediaResponse
 * whose two lists are empty.
 */
package com.torterex.wsdk.domain.camera.operation.media;

import android.util.JsonReader;
import android.util.Log;

import com.torterex.common.GPStreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;

class SdCardIdParser extends MediaListParserBase<String> {
    private static final String TAG = SdCardIdParser.class.getSimpleName();

    @Override
    protected MediaResponse<String> doParse(InputStream inputStream, BuilderBase<String> builder) {
        JsonReader jsonReader = null;

        // This default is returned when the stream fails or the object has no id key.
        String sdCardId = "";
        try {
            jsonReader = new JsonReader(new InputStreamReader(inputStream));

            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                if ("id".equals(name)) {
                    sdCardId = jsonReader.nextString();
                    // Only the first id key is used, and any keys after it are never read.
                    break;
                } else {
                    jsonReader.skipValue();
                }
            }
        } catch (IOException e) {
            // An I/O error is logged and swallowed, so the result keeps the id read so far, or the
            // empty default.
            Log.w(TAG, "SdCardIdParser: error", e);
        } finally {
            // Close and done.
            GPStreamUtil.closeQuietly(jsonReader);
        }

        // The builder is not consulted, and the two media lists are always empty.
        return new MediaResponse<>(sdCardId, Collections.EMPTY_LIST, Collections.EMPTY_LIST);
    }
}
