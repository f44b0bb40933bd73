/*
 * Describes a paged media query scoped to one collection. A Builder takes the collection id
 * together with either page and per-page or a count. build() then stores that id in the spec,
 * which matches the getCollectionMedia overload in IMediaAdapter.
 */
package com.torterex.cloud.adapter.mediaService;

public class CollectionMediaQuerySpecification extends MediaQuerySpecification {

    private final String mCollectionId;

    protected CollectionMediaQuerySpecification(Init<?> init) {
        super(init);
        mCollectionId = init.mCollectionId;
    }


    /**
     * Package-private, so only classes in this package can read the id.
     */
    String getCollectionId() {
        return mCollectionId;
    }

    /**
     * The self-typed parameter T lets chained setters from parent builders return the concrete
     * builder type.
     */
    protected static abstract class Init<T extends Init<T>> extends MediaQuerySpecification.Init<T> {
        private final String mCollectionId;

        public Init(String collectionId, int page, int perPage) {
            super(page, perPage);
            mCollectionId = collectionId;
        }

        public Init(String collectionId, int count) {
            super(count);
            mCollectionId = collectionId;
        }

        @Override
        public CollectionMediaQuerySpecification build() {
            return new CollectionMediaQuerySpecification(this);
        }
    }

    public static class Builder extends Init<Builder> {
        public Builder(String collectionId, int page, int perPage) {
            super(collectionId, page, perPage);
        }

        public Builder(String collectionId, int count) {
            super(collectionId, count);
        }

        @Override
        protected Builder self() {
            return this;
        }
    }
}
