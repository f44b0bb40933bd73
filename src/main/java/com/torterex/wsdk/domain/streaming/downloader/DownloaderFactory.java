package com.torterex.wsdk.domain.streaming.downloader;

import android.net.Uri;

import com.torterex.media.player.contract.IDownloader;
import com.torterex.media.player.contract.OnPlaybackReadyListener;

/**
 * Factory for creating stream downloaders.
 */
public class DownloaderFactory {

    /**
     * Constructs a new downloader instance.
     *
     * @param useLtp True to use the LTP (UDP) format; otherwise, use HLS.
     * @param hostAddress The network address where downloads will be fetched.
     * @param playbackReadyListener (Optional) A playback listener to receive notification when
     *        downloaded streams are ready for playback to begin.
     * @return A downloader instance
     */
    public static IDownloader createNetworkDownloader(boolean useLtp, String hostAddress,
            OnPlaybackReadyListener playbackReadyListener) {
        // LTP reads raw datagrams on port 8554 of hostAddress. Otherwise segments are fetched over
        // HTTP.
        return useLtp
                ? new UdpDownloader(new NetworkDatagramReader(createUdpUri(hostAddress)), hostAddress, playbackReadyListener)
                : new HlsDownloader(hostAddress, playbackReadyListener);
    }

    static Uri createUdpUri(String ip) {
        return createUdpUri(ip, 8554);
    }

    static Uri createUdpUri(String ip, int port) {
        return new Uri.Builder().scheme("udp").encodedAuthority(ip + ":" + port).path("/").build();
    }
}
