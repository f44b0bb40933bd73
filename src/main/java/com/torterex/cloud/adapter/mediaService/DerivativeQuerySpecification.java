/*
 * Describes a paged query over derivatives whose optional result fields must be among the nineteen
 * derivative names declared here. Init is self-typed so the list and search subclasses can extend
 * it and keep chaining on their own builder type. Validation itself happens in
 * FieldListQuerySpecification through getValidFields.
 */
package com.torterex.cloud.adapter.mediaService;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DerivativeQuerySpecification extends FieldListQuerySpecification {

    /**
     * Source-retention marker, discarded by the compiler; it validates nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FieldList {}


    public static final String FIELD_AVAILABLE = "available";
    /**
     * The wire name is "bitrate" with no underscore, unlike the constant's name.
     */
    public static final String FIELD_BIT_RATE = "bitrate";
    public static final String FIELD_CAMERA_POSITIONS = "camera_positions";
    public static final String FIELD_CREATED_AT = "created_at";
    public static final String FIELD_FILE_EXTENSION = "file_extension";
    public static final String FIELD_FPS = "fps";
    public static final String FIELD_GOPRO_USER_ID = "gopro_user_id";
    public static final String FIELD_GUMI = "gumi";
    public static final String FIELD_HEIGHT = "height";
    public static final String FIELD_ID = "id";
    public static final String FIELD_IS_PUBLIC = "is_public";
    public static final String FIELD_ITEM_COUNT = "item_count";
    public static final String FIELD_LABEL = "label";
    public static final String FIELD_MEDIUM_ID = "medium_id";
    public static final String FIELD_PROFILE = "profile";
    public static final String FIELD_TRANSCODE_SOURCE = "transcode_source";
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_UPDATED_AT = "updated_at";
    public static final String FIELD_WIDTH = "width";

    /**
     * Names are matched with String.equals, so case matters: "ID" is rejected while "id" passes. A
     * new constant needs an entry here or addFieldToResults refuses it.
     */
    private static final String[] FIELD_NAMES = {
            FIELD_AVAILABLE,
            FIELD_BIT_RATE,
            FIELD_CAMERA_POSITIONS,
            FIELD_CREATED_AT,
            FIELD_FILE_EXTENSION,
            FIELD_FPS,
            FIELD_GOPRO_USER_ID,
            FIELD_GUMI,
            FIELD_HEIGHT,
            FIELD_ID,
            FIELD_IS_PUBLIC,
            FIELD_ITEM_COUNT,
            FIELD_LABEL,
            FIELD_MEDIUM_ID,
            FIELD_PROFILE,
            FIELD_TRANSCODE_SOURCE,
            FIELD_TYPE,
            FIELD_UPDATED_AT,
            FIELD_WIDTH
    };

    protected DerivativeQuerySpecification(Init<?> init) {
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
            // Read on every validation and by addAllFieldsToResult, which therefore adds all
            // nineteen names.
            return FIELD_NAMES;
        }

        public DerivativeQuerySpecification build() {
            // Builds a plain derivative spec; the list and search subclasses override build to
            // return their own type.
            return new DerivativeQuerySpecification(this);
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
