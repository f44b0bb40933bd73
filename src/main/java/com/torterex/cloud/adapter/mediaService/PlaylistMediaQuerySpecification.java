/*
 * Specifies a media query tied to one playlist id, reusing the media field list and paging of
 * MediaQuerySpecification. The constructor copies the id from the builder into the final field
 * after super(builder) has run. The id is not checked, so null or empty ids are kept as given.
 */
package com.torterex.cloud.adapter.mediaService;

public class PlaylistMediaQuerySpecification extends MediaQuerySpecification {
    private final String mPlaylistId;

    protected PlaylistMediaQuerySpecification(Init<?> builder) {
        super(builder);
        mPlaylistId = builder.mPlaylistId;
    }

    String getPlaylistId() {
        return mPlaylistId;
    }

    /**
     * Extends the media Init, so getValidFields still returns the media field names, while build()
     * is narrowed to return the playlist type.
     */
    protected static abstract class Init<T extends Init<T>> extends MediaQuerySpecification.Init<T> {
        private final String mPlaylistId;

        public Init(String playlistId, int page, int perPage) {
            super(page, perPage);
            mPlaylistId = playlistId;
        }

        public Init(String playlistId, int perPage) {
            super(perPage);
            mPlaylistId = playlistId;
        }

        public PlaylistMediaQuerySpecification build() {
            return new PlaylistMediaQuerySpecification(this);
        }
    }


    public static class Builder extends Init<Builder> {
        public Builder(String playlistId, int page, int perPage) {
            super(playlistId, page, perPage);
        }

        public Builder(String playlistId, int perPage) {
            super(playlistId, perPage);
        }

        @Override
        protected Builder self() {
            return this;
        }
    }
}
