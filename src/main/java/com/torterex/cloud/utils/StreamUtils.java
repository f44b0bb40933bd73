/*
 * Flushes or closes a possibly-null stream and ignores failures; closing is handed to
 * GPStreamUtil.closeQuietly.
 */
package com.torterex.cloud.utils;

import com.torterex.common.GPStreamUtil;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public class StreamUtils {

	private StreamUtils() {
	}

	public static void flushStreamIgnoringErrors(Flushable os) {
		if (os != null) {
			// A null stream is skipped; only IOException is dropped, so unchecked exceptions from
			// flush still propagate.
			try {
				os.flush();
			} catch (IOException e) {
			}
		}

	}

	public static void closeStreamIgnoringErrors(Closeable os) {
		GPStreamUtil.closeQuietly(os);
	}
}
