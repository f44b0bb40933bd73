package com.torterex.cloud;

public final class R {
    public static final class raw {
        public static final int mock_like_counts=0x7f070010;
        public static final int mock_media=0x7f070011;
        public static final int mock_playback=0x7f070012;
        public static final int mock_playlists_media_v2=0x7f070013;
        public static final int mock_playlists_v2=0x7f070014;
    }
    public static final class string {
        public static final int gopro_account_type=0x7f080267;
        public static final int provider_cloud_authority=0x7f08026f;
    }
}
