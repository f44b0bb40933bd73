/*
 * Holds a page number and page size for a paged query, copied once from a builder into final
 * fields. The one-argument builder constructor defaults the page to SINGLE_PAGE (1), so new
 * Builder(20) means page 1 with 20 per page. Neither value is range-checked.
 */
package com.torterex.cloud.adapter.mediaService;

public abstract class PagedQuerySpecification {
    private static final int SINGLE_PAGE = 1;

    private final int mPage;

    private final int mPerPage;

    /**
     * Reads the builder's private fields directly, which Java allows because Init is nested in
     * this class.
     */
    protected PagedQuerySpecification(Init<?> builder) {
        mPage = builder.mPage;
        mPerPage = builder.mPerPage;
    }

    public int getPage() {
        return mPage;
    }

    public int getPerPage() {
        return mPerPage;
    }

    protected static abstract class Init<T extends Init<T>>{
        private int mPage;
        private int mPerPage;

        public Init(int page, int perPage) {
            mPage = page;
            mPerPage = perPage;
        }

        public Init(int perPage) {
            mPage = SINGLE_PAGE;
            mPerPage = perPage;
        }

        protected abstract T self();

    }

    /**
     * Abstract, so although it supplies self(), it can only be used through a subclass.
     */
    public static abstract class Builder extends Init<Builder> {
        public Builder(int page, int perPage) {
            super(page, perPage);
        }

        public Builder(int perPage) {
            super(perPage);
        }

        @Override
        protected Builder self() {
            return this;
        }
    }
}
