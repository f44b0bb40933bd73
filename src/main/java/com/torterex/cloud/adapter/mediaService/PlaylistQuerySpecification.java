/*
 * Specifies a playlist query: the six field names a request may name, a page and page size, and an
 * optional category filter. The builder collects the filter through a chainable setter. The
 * constructor copies the filter after passing the builder to FieldListQuerySpecification. Field
 * names live in constants, the @FieldList StringDef and FIELD_NAMES, and all three must list the
 * same names.
 */
package com.torterex.cloud.adapter.mediaService;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PlaylistQuerySpecification extends FieldListQuerySpecification {
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            FIELD_ID,
            FIELD_NAME,
            FIELD_CATEGORY,
            FIELD_MEDIA_COUNT,
            FIELD_MEDIUM_TOKEN,
            FIELD_REFERENCE_ID
    })
    public @interface FieldList {}

    public static final String
            FIELD_ID = "id",
            FIELD_NAME = "name",
            FIELD_CATEGORY = "category",
            FIELD_MEDIA_COUNT = "media_count",
            FIELD_MEDIUM_TOKEN = "medium_token",
            FIELD_REFERENCE_ID = "reference_id";


    private static final String[] FIELD_NAMES = new String[]{
            FIELD_ID,
            FIELD_NAME,
            FIELD_CATEGORY,
            FIELD_MEDIA_COUNT,
            FIELD_MEDIUM_TOKEN,
            FIELD_REFERENCE_ID
    };

    /**
     * Null when setCategoryFilter was never called. getCategoryFilter is package-private and
     * returns the value unchanged.
     */
    private final String mCategoryFilter;

    protected PlaylistQuerySpecification(Init<?> builder) {
        super(builder);
        mCategoryFilter = builder.mCategoryFilter;
    }

    String getCategoryFilter() {
        return mCategoryFilter;
    }

    protected static abstract class Init<T extends Init<T>> extends FieldListQuerySpecification.Init<T> {
        /**
         * Not final, unlike the id fields of the sibling builders, because it is set after
         * construction. Calling the setter again replaces the value.
         */
        private String mCategoryFilter;

        public Init(int page, int perPage) {
            super(page, perPage);
        }

        public Init(int perPage) {
            super(perPage);
        }

        @Override
        public String[] getValidFields() {
            return FIELD_NAMES;
        }

        /**
         * Returns self() rather than this so the result is typed as the concrete builder. For
         * example, new Builder(10).setCategoryFilter(c).build() compiles without a cast.
         */
        public T setCategoryFilter(String categoryFilter) {
            mCategoryFilter = categoryFilter;
            return self();
        }

        public PlaylistQuerySpecification build() {
            return new PlaylistQuerySpecification(this);
        }
    }

    public static class Builder extends Init<Builder> {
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
