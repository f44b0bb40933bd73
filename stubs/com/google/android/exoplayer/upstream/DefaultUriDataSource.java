// Stand-in for the ExoPlayer 1 API (com.google.android.exoplayer), which no reachable registry serves:
// only what this project uses, written from its callers.
package com.google.android.exoplayer.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Reads file:// and plain paths directly, http(s):// with a Range request, anything else through the ContentResolver. */
public final class DefaultUriDataSource implements DataSource {

    private final Context context;
    private final String userAgent;
    private InputStream stream;
    private HttpURLConnection connection;

    public DefaultUriDataSource(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }

    public DefaultUriDataSource(Context context, DefaultBandwidthMeter bandwidthMeter, String userAgent) {
        // The bandwidth meter is dropped here, so no transfer is reported to it; ExoPlayer 1 hands
        // it to its data sources as their transfer listener.
        this(context, userAgent);
    }

    @Override
    public void open(Uri uri, long position) throws IOException {
        String scheme = uri.getScheme();
        long toSkip = position;
        if ("http".equals(scheme) || "https".equals(scheme)) {
            connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setRequestProperty("User-Agent", userAgent);
            if (position > 0) {
                connection.setRequestProperty("Range", "bytes=" + position + "-");
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                close();
                throw new IOException("HTTP " + code + " for " + uri);
            }
            stream = connection.getInputStream();
            if (code == HttpURLConnection.HTTP_PARTIAL) {
                toSkip = 0;
            }
        } else if (scheme == null || "file".equals(scheme)) {
            stream = new FileInputStream(uri.getPath());
        } else {
            stream = context.getContentResolver().openInputStream(uri);
            if (stream == null) {
                throw new IOException("Cannot open " + uri);
            }
        }
        stream.skipNBytes(toSkip);
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        return stream.read(buffer, offset, readLength);
    }

    @Override
    public void close() throws IOException {
        try {
            if (stream != null) {
                stream.close();
            }
        } finally {
            stream = null;
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }
    }
}
