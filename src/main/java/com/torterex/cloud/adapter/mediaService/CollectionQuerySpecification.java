/*
 * Describes a paged collection query with an optional set of result fields, limited to the eight
 * collection names listed here. The Builder gathers page settings and fields.
 * FieldListQuerySpecification checks each added name against FIELD_NAMES through getValidFields.
 */
package com.torterex.cloud.adapter.mediaService;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CollectionQuerySpecification extends FieldListQuerySpecification {

    /**
     * Marker with source retention, dropped by the compiler; it performs no check of its own.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FieldList {}

    public static final String FIELD_CREATED_AT = "created_at";
    public static final String FIELD_GOPRO_USER_ID = "gopro_user_id";
    public static final String FIELD_ID = "id";
    public static final String FIELD_MEDIA_COUNT = "media_count";
    public static final String FIELD_MEDIUM_TOKEN = "medium_token";
    public static final String FIELD_TITLE = "title";
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_UPDATED_AT = "updated_at";

    /**
     * This whitelist is checked by addFieldToResults and added whole by addAllFieldsToResult. A
     * new FIELD_ constant not listed here is rejected as invalid.
     */
    private static final String[] FIELD_NAMES = {
            FIELD_CREATED_AT,
            FIELD_GOPRO_USER_ID,
            FIELD_ID,
            FIELD_MEDIA_COUNT,
            FIELD_MEDIUM_TOKEN,
            FIELD_TITLE,
            FIELD_TYPE,
            FIELD_UPDATED_AT
    };

    protected CollectionQuerySpecification(Init<?> init) {
        super(init);
    }

    protected static abstract class Init<T extends Init<T>> extends FieldListQuerySpecification.Init<T> {
        public Init(int page, int perPage) {
            super(page, perPage);
        }

        public Init(int count) {
            super(count);
        }

        @Override
        public String[] getValidFields() {
            return FIELD_NAMES;
        }

        public CollectionQuerySpecification build() {
            return new CollectionQuerySpecification(this);
        }
    }

    public static class Builder extends Init<Builder> {
        public Builder(int page, int perPage) {
            super(page, perPage);
        }

        public Builder(int count) {
            super(count);
        }

        /**
         * Returns this so inherited chained methods yield Builder rather than Init.
         */
        @Override
        protected Builder self() {
            return this;
        }
    }
}
