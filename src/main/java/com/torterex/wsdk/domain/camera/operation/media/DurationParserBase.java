/*
 * Base for reading a media duration stored under the JSON key "dur" from a stream. newInstance
 * always returns the streaming JsonReader subclass, which reports failure as RESULT_FAIL.
 */
package com.torterex.wsdk.domain.camera.operation.media;

import java.io.InputStream;

abstract class DurationParserBase
{
   public static final String TAG = DurationParserBase.class.getSimpleName();

   public static final int RESULT_FAIL = -1;

   public static DurationParserBase newInstance()
   {
      return new DurationStreamingParser();
   }

   public abstract int parse(InputStream is);

   protected static final String KEY_DURATION = "dur";

   protected final int parseDuration(double value)
   {
      // Rounds to the nearest whole number and clamps negatives to 0, e.g. 12.6 gives 13 and -3.2
      // gives 0, so a parsed value never equals RESULT_FAIL.
      return Math.max((int)Math.round(value), 0);
   }
}
