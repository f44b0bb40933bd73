/*
 * Specifies a media query for one profile id, with the media field list and paging inherited from
 * MediaQuerySpecification. The builder takes the id with either a page and page size or just a
 * page size. The constructor copies the id after the superclass has consumed the same builder. The
 * id is not validated.
 */
package com.torterex.cloud.adapter.mediaService;

public class ProfileMediaQuerySpecification extends MediaQuerySpecification {
    private final String mProfileId;

    protected ProfileMediaQuerySpecification(Init<?> builder) {
        super(builder);
        mProfileId = builder.mProfileId;
    }

    /**
     * Package-private; returns the id exactly as it was passed to the builder, which may be null.
     */
    String getProfileId() {
        return mProfileId;
    }

    protected static abstract class Init<T extends Init<T>> extends MediaQuerySpecification.Init<T> {
        private final String mProfileId;

        public Init(String profileId, int page, int perPage) {
            super(page, perPage);
            mProfileId = profileId;
        }

        public Init(String profileId, int perPage) {
            super(perPage);
            mProfileId = profileId;
        }

        public ProfileMediaQuerySpecification build() {
            return new ProfileMediaQuerySpecification(this);
        }
    }


    public static class Builder extends Init<Builder> {
        public Builder(String profileId, int page, int perPage) {
            super(profileId, page, perPage);
        }

        public Builder(String profileId, int perPage) {
            super(profileId, perPage);
        }

        @Override
        protected Builder self() {
            return this;
        }
    }
}
