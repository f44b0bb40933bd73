/*
 * Describes a media query for a chosen list of media ids, built on the paged media query. Ids are
 * appended or replaced in the builder. build() passes that same list to the spec, which classes in
 * this package read through getMediaIds.
 */
package com.torterex.cloud.adapter.mediaService;

import java.util.ArrayList;
import java.util.List;

public class MediaListQuerySpecification extends MediaQuerySpecification {
    private final List<String> mMediaIds;

    protected MediaListQuerySpecification(Init<?> init) {
        super(init);
        // Shares the builder's list rather than copying it, so ids added after build() also show
        // in the built spec.
        mMediaIds = init.mMediaIds;
    }

    List<String> getMediaIds() {
        return mMediaIds;
    }

    protected static abstract class Init<T extends Init<T>> extends MediaQuerySpecification.Init<T> {
        private final List<String> mMediaIds = new ArrayList<>();

        public Init(int count) {
            super(count);
        }

        public Init(int page, int perPage) {
            super(page, perPage);
        }

        public T addMediaId(String id) {
            mMediaIds.add(id);
            return self();
        }

        /**
         * Clears before adding, so a null list throws from addAll with the old ids already gone.
         */
        public T setMediaIds(List<String> idList) {
            mMediaIds.clear();
            mMediaIds.addAll(idList);
            return self();
        }

        @Override
        public MediaListQuerySpecification build() {
            return new MediaListQuerySpecification(this);
        }
    }

    public static class Builder extends Init<Builder> {

        public Builder(int page, int perPage) {
            super(page, perPage);
        }

        public Builder(int count) {
            super(count);
        }

        @Override
        protected Builder self() {
            return this;
        }
    }
}
