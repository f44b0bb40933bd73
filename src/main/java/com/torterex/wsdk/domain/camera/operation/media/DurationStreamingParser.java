/*
 * Reads one top-level JSON object from the stream and returns its "dur" value as a rounded,
 * non-negative int, skipping every other key. If the key is absent the result stays RESULT_FAIL,
 * and an IOException also yields RESULT_FAIL. The reader is closed in the finally block in every
 * case, which also closes the wrapped stream.
 */
package com.torterex.wsdk.domain.camera.operation.media;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;

import com.torterex.common.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Uses the streaming parser introduced in api 11
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class DurationStreamingParser extends DurationParserBase
{
   public int parse(InputStream is)
   {
      int duration = RESULT_FAIL;

      JsonReader reader = null;
      try {
         reader = new JsonReader(new InputStreamReader(is));
         reader.beginObject();
         while (reader.hasNext())
         {
            String name = reader.nextName();
            if (KEY_DURATION.equals(name))
            {
               // If "dur" occurs more than once, each occurrence overwrites the previous one, so
               // the last value wins.
               duration = parseDuration(reader.nextDouble());
               Log.i(TAG, "duration " + duration);
            }
            else {
               // skip the value assigned to a key that is not duration
               reader.skipValue();
            }
         }
         reader.endObject();
      } catch (IOException e) {
         e.printStackTrace();
         return RESULT_FAIL;
      } finally {
         if (reader != null) {
            try {
               // A failure while closing is ignored because the duration has already been decided.
               reader.close();
            } catch (IOException e) {
            }
         }
      }
      return duration;
   }
}
