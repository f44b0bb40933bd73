package com.torterex.wsdk.domain.streaming.downloader;

import android.text.TextUtils;

import com.torterex.common.Log;
import com.torterex.media.loader.BaseDownloader;
import com.torterex.media.player.StreamingConstants;
import com.torterex.media.player.contract.OnPlaybackReadyListener;
import com.torterex.media.util.Segment;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.nio.BufferOverflowException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Scanner;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The current design for this class is based on the fact that we download two types of files,
 * playlist and segment files. In this context segment files means TS files. When we run the Hls
 * downloader first time, we always should download a playlist. It helps us to understand what is
 * the first TS file that we should download.
 * 
 */
class HlsDownloader extends BaseDownloader {

    public static final String TAG = HlsDownloader.class.getSimpleName();
    private static final String NEW_LINE = "\n";

    private static final String FRONT_SLASH = "/";
    private static final int SLEEP_8_FRAMES = 50;
    private static final String DOT_TS = ".ts";
    private static final String PLAYLIST = "playlist";
    private static final String PLAYLIST_M3U8 = "playlist.m3u8";
    private static final String HTTP = "http";
    private static final String SLASH_D = "\\D";
    private static final String EMPTY = "";
    private static final int FIRST_SEGMENT_NUMBER_AFTER_WRAPAROUND = 1;

    /**
     * if after a fetch of the playlist, if the latest segment fetched is more than 3 segments
     * behind, we eliminate the old segments
     */
    private static final int FALL_BEHIND_ALLOWED_DELTA = 3;

    private final String ts_download_url;
    private final String m3u8_url;

    private static final String prefix = "amba_hls-";

    /**
     * Segment numbers waiting to be downloaded, oldest first. They are only read and changed from
     * fill().
     */
    private Queue<Long> mSegmentsToDownload = new LinkedList<Long>();

    private final DownloadState mFetchPlaylist = new FetchPlaylist();
    private final DownloadState mFetchSegment = new FetchTsSegment();

    protected DownloadState mDownloadState = mFetchPlaylist;

    /**
     * -1 means nothing has been downloaded yet. This is set even when a download fails, so that
     * number is not fetched again.
     */
    private long mLastSegmentDownloaded = -1;

    private final byte[] mReadBuffer = new byte[4096];

    private DefaultHttpClient mHttpClient;

    public HlsDownloader(String ipAddress, OnPlaybackReadyListener playbackListener) {
        super(playbackListener);
        mHttpClient = GoProHttpClient.newInstance(HLS_PORT);
        mDownloadState = mFetchPlaylist;
        ts_download_url = "http://" + ipAddress + ":" + HLS_PORT + "/live/";
        m3u8_url = ts_download_url + "amba.m3u8";
    }

    @Override
    public void fill(Segment segment) throws IOException, IllegalStateException, InterruptedException {
        // Runs one state step per call. A playlist step that finds nothing new leaves the segment
        // untouched.
        mDownloadState.execute(segment);
    }

    private void sleepUntilSegmentAvailable() throws InterruptedException {
        // note, this gets interrupted
        Thread.sleep(SLEEP_8_FRAMES);
    }

    /**
     * Network and parse failures all surface as NumberFormatException, so FetchPlaylist handles
     * them with a single catch.
     */
    private long getSegmentNumberFromPlaylist() throws NumberFormatException {
        String strM3u8;
        try {
            strM3u8 = readM3U8();
        } catch (ConnectException e) {
            // expected on a dropped wifi connection
            throw new NumberFormatException(m3u8_url + ": ConnectException");
        } catch (SocketTimeoutException e) {
            // expected on a dropped wifi connection
            throw new NumberFormatException(m3u8_url + ": SocketTimeoutException");
        } catch (Exception e) {
            // socket errors can get translated as e.toString
            throw new NumberFormatException(m3u8_url + ": Exception " + e.toString());
        }

        final String lastUrl = getLastUrl(strM3u8);
        return getTSNumber(lastUrl);
    }

    private String readM3U8() throws Exception {
        HttpGet m3u8Request = new HttpGet(m3u8_url);
        HttpResponse response = mHttpClient.execute(m3u8Request);

        int statusCode = response.getStatusLine().getStatusCode();
        // Any non-2xx status aborts the request, releasing the connection before the error is
        // thrown.
        if ((statusCode / 100) != 2) {
            m3u8Request.abort();
            throw new IOException("readM3U8 HTTP error " + statusCode);
        }

        BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 8 * 4096);

        String line;
        StringBuilder sb = new StringBuilder();

        while ((line = br.readLine()) != null) {
            sb.append(line);
            sb.append(NEW_LINE);
        }
        br.close();
        return sb.toString();
    }

    /**
     * Download a TS segment from the GoPro into the given segment buffer.
     * 
     * @param link url for the TS segment to download. This should be a full url.
     * @param segmentDiscontinuity not used
     * @param segment the segment to fill
     */
    private void fillSegment(String link, boolean segmentDiscontinuity, Segment segment) throws IOException, InterruptedException {
        int bytesLastRead = 0;
        try {
            HttpGet request = new HttpGet(link);
            HttpResponse response = mHttpClient.execute(request);

            int statusCode = response.getStatusLine().getStatusCode();
            // Unlike the playlist, only statuses of 400 and above are treated as errors here.
            if (statusCode >= 400) {
                request.abort();
                throw new IOException("transferSegment HTTP error " + statusCode);
            }

            if (!Thread.currentThread().isInterrupted()) {
                InputStream is = new BufferedInputStream(response.getEntity().getContent());

                // Stops at end of stream, when the segment is full, or on interrupt. A read larger
                // than the remaining space throws BufferOverflowException, which is logged and the
                // partial data kept.
                try {
                    while (((bytesLastRead = is.read(mReadBuffer)) != -1) && !segment.isFull() && !Thread.currentThread().isInterrupted()) {
                        segment.buffer().put(mReadBuffer, 0, bytesLastRead);
                    }
                } finally {
                    if (bytesLastRead != -1) {
                        request.abort();
                    } else {
                        is.close();
                    }
                }
            } else {
                request.abort();
            }
        } catch (BufferOverflowException e) {
            Log.w(TAG, "fillSegment BufferOverflowException, segid/pos/size/bytesLastRead" + segment.id() + "," + segment.buffer().position()
                    + "," + segment.buffer().capacity() + "," + bytesLastRead);
        }
    }

    /**
     * This method takes the ts url and returns its segment number. For
     * example,<br>
     * 
     * <pre>
     * https://203.0.113.10/live/amba_hls-9.ts
     * then 9 is returned
     * </pre>
     */
    long getTSNumber(String tsUrl) throws NumberFormatException {
        if (TextUtils.isEmpty(tsUrl)) {
            throw new NumberFormatException("URL is empty");
        }

        // Takes the name after the last slash through ".ts", then keeps only digits. Example:
        // ".../amba_hls-9.ts" gives "amba_hls-9.ts", then 9. Every digit in the name is joined
        // into the number.
        return (Long.parseLong(tsUrl.substring(tsUrl.lastIndexOf(FRONT_SLASH) + 1, tsUrl.indexOf(DOT_TS) + DOT_TS.length()).replaceAll(DOT_TS,
                EMPTY).replaceAll(SLASH_D, EMPTY)));
    }

    String createUrlByNumber(long number) {
        // Example: 9 gives ts_download_url + "amba_hls-9.ts".
        return ts_download_url + prefix + number + DOT_TS;
    }

    /**
     * Returns the last line containing ".ts", made absolute if relative. If there is none it
     * returns "", which getTSNumber rejects.
     */
    String getLastUrl(String strM3u8) {
        String url = "";

        Scanner scanner = null;
        try {
            scanner = new Scanner(strM3u8);

            // get the last line that references a TS file
            while (scanner.hasNextLine() && !Thread.currentThread().isInterrupted()) {
                String tmp = scanner.nextLine();

                if (tmp.startsWith(PLAYLIST)) {
                    tmp.replace(PLAYLIST_M3U8, EMPTY);
                } else {
                    if (tmp.contains(DOT_TS)) {
                        if (tmp.startsWith(HTTP)) {
                            url = tmp;
                        } else {
                            url = ts_download_url + tmp;
                        }
                    }
                }
            }
        } finally {
            if (scanner != null) {
                scanner.close();
            }
        }
        return url;
    }

    public interface DownloadState {
        public void execute(Segment segment) throws InterruptedException;
    }

    private class FetchTsSegment implements DownloadState {

        @Override
        public void execute(Segment segment) throws InterruptedException {
            // The queue is non-empty on entry in normal flow: this state is entered only with
            // numbers queued and is left once the queue empties.
            Long currentSegmentNumber = mSegmentsToDownload.poll();

            if (currentSegmentNumber != null) {
                String finalUrl;

                // Leftover data is only logged, not cleared.
                if (segment.size() > 0) {
                    Log.w(TAG, "segbuf size," + segment.size());
                }

                finalUrl = createUrlByNumber(currentSegmentNumber);
                try {
                    fillSegment(finalUrl.trim(), false, segment);
                    // Also reached after a logged overflow, because fillSegment returns normally
                    // then.
                    notifyPlaybackReady();
                } catch (ConnectException e) {
                    Log.e(TAG, "FetchTsSegment, " + finalUrl.trim(), e);
                } catch (FileNotFoundException e) {
                    Log.e(TAG, "FetchTsSegment, " + finalUrl.trim(), e);
                } catch (SocketTimeoutException e) {
                    // log and drop this segment
                    Log.w(TAG, "FetchTsSegment SocketTimeoutException, " + finalUrl.trim());
                    Log.w(TAG, "segment dl id/pos/leftover, " + segment.id() + "," + segment.buffer().position() + ","
                            + (segment.buffer().position() % StreamingConstants.MPEG2_TS_PACKET_SIZE));
                } catch (IOException e) {
                    // handle other network issues by throwing out this segment
                    Log.e(TAG, "FetchTsSegment, " + finalUrl.trim(), e);
                } finally {
                    // Recorded even on failure, so the next playlist check skips this number.
                    mLastSegmentDownloaded = currentSegmentNumber;
                    if (mSegmentsToDownload.isEmpty()) {
                        mDownloadState = mFetchPlaylist;
                    }
                }
            }
        }

    }

    /**
     * In this method we download the playlist, read the top of the file and determine if we have
     * new segment that we should download.
     * 
     */
    private class FetchPlaylist implements DownloadState {

        @Override
        public void execute(Segment segment) throws InterruptedException {
            try {
                // Waits 50 ms before each playlist fetch. An interrupt propagates out of fill().
                sleepUntilSegmentAvailable();
                long latestSegmentNumber = getSegmentNumberFromPlaylist();

                // The playlist has not advanced. The finally block still switches to downloading
                // if numbers remain queued.
                if (mLastSegmentDownloaded == latestSegmentNumber) {
                    return;
                }

                if ((mLastSegmentDownloaded != -1) && !mSegmentsToDownload.isEmpty()) {
                    // keep at most FALL_BEHIND_ALLOWED_DELTA queued segments
                    int toDrop = mSegmentsToDownload.size() - FALL_BEHIND_ALLOWED_DELTA;

                    Log.i(TAG, "toDrop," + toDrop);
                    while (toDrop-- > 0) {
                        mSegmentsToDownload.poll();
                    }

                    // avoid adding duplicate segment #s
                    if (mSegmentsToDownload.contains(latestSegmentNumber)) {
                        Log.i(TAG, "avoid adding duplicate segno," + latestSegmentNumber);
                        return;
                    }

                    // unless the numbering wrapped around, check that the segments are in sequence
                    if (latestSegmentNumber != FIRST_SEGMENT_NUMBER_AFTER_WRAPAROUND) {
                        Long lastSegInQueue = null;
                        Iterator<Long> it = mSegmentsToDownload.iterator();

                        // copy lastSegInQueue from iterator
                        while (it.hasNext()) {
                            lastSegInQueue = it.next();
                        }

                        long diff = latestSegmentNumber - (lastSegInQueue);
                        if ((diff < 0) || (diff > FALL_BEHIND_ALLOWED_DELTA)) {
                            // out of sequence, start over from the latest segment
                            Log.i(TAG, "dropping due to diff," + diff);
                            mSegmentsToDownload.clear();
                        }
                    }
                    mSegmentsToDownload.add(latestSegmentNumber);
                } else {
                    mSegmentsToDownload.add(latestSegmentNumber);
                }
                return;
            } catch (NumberFormatException e) {
                // Nothing new is queued. The state stays on the playlist unless earlier numbers
                // remain.
                Log.e(TAG, "segment number", e);
            } finally {
                // Switches to segment downloading whenever anything is queued, including after the
                // early returns above.
                if (!mSegmentsToDownload.isEmpty()) {
                    mDownloadState = mFetchSegment;
                }
            }
        }
    }

}
