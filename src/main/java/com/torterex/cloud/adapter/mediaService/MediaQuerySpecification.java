/*
 * Defines the field names a media query may request and a builder that produces media query
 * specifications. Each name appears three times: as a public constant, in the @FieldList StringDef
 * that lets lint check String arguments, and in the private FIELD_NAMES array that the builder
 * returns from getValidFields. Adding a field means touching all three places. Init passes paging
 * arguments up to the parent builder, and build() hands the builder itself to the constructor,
 * which forwards it to the superclass. Builder closes the self-typed generic, so chained calls
 * return Builder.
 */
package com.torterex.cloud.adapter.mediaService;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MediaQuerySpecification extends FieldListQuerySpecification {
    /**
     * SOURCE retention keeps this annotation out of the compiled classes. It serves only as a
     * compile-time check that an annotated String is one of the listed constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            FIELD_ID,
            FIELD_READY_TO_VIEW,
            FIELD_SUBMITTED_AT,
            FIELD_CREATED_AT,
            FIELD_FILE_EXTENSION,
            FIELD_UPDATED_AT,
            FIELD_CAMERA_META_DATA,
            FIELD_MOMENTS_COUNT,
            FIELD_CAPTURED_AT,
            FIELD_FOV,
            FIELD_CONTENT_SOURCE,
            FIELD_CONTENT_TYPE,
            FIELD_SOURCE_DURATION,
            FIELD_TAGS,
            FIELD_VERTICALS,
            FIELD_VIMEO_ID,
            FIELD_YOU_TUBE_ID,
            FIELD_CAMERA_MODEL,
            FIELD_GOPRO_USER_ID,
            FIELD_TYPE,
            FIELD_CONTENT_TITLE,
            FIELD_CONTENT_DESCRIPTION,
            FIELD_LOCATION,
            FIELD_PRODUCTS,
            FIELD_MUSIC_TRACK_ARTIST,
            FIELD_MUSIC_TRACK_NAME,
            FIELD_TOKEN,
            FIELD_ON_PUBLIC_PROFILE
    })
    public @interface FieldList {
    }

    /**
     * These values are the exact strings used as field names, and in places they differ from the
     * constant names. For example, FIELD_YOU_TUBE_ID is "youtube_id" and FIELD_CAMERA_META_DATA is
     * "camera_metadata".
     */
    public static final String
            FIELD_ID = "id",
            FIELD_READY_TO_VIEW = "ready_to_view",
            FIELD_SUBMITTED_AT = "submitted_at",
            FIELD_CREATED_AT = "created_at",
            FIELD_FILE_EXTENSION = "file_extension",
            FIELD_UPDATED_AT = "updated_at",
            FIELD_CAMERA_META_DATA = "camera_metadata",
            FIELD_MOMENTS_COUNT = "moments_count",
            FIELD_CAPTURED_AT = "captured_at",
            FIELD_FOV = "fov",
            FIELD_CONTENT_SOURCE = "content_source",
            FIELD_CONTENT_TYPE = "content_type",
            FIELD_SOURCE_DURATION = "source_duration",
            FIELD_TAGS = "tags",
            FIELD_VERTICALS = "verticals",
            FIELD_VIMEO_ID = "vimeo_id",
            FIELD_YOU_TUBE_ID = "youtube_id",
            FIELD_CAMERA_MODEL = "camera_model",
            FIELD_GOPRO_USER_ID = "gopro_user_id",
            FIELD_TYPE = "type",
            FIELD_CONTENT_TITLE = "content_title",
            FIELD_CONTENT_DESCRIPTION = "content_description",
            FIELD_LOCATION = "location",
            FIELD_PRODUCTS = "products",
            FIELD_MUSIC_TRACK_ARTIST = "music_track_artist",
            FIELD_MUSIC_TRACK_NAME = "music_track_name",
            FIELD_ON_PUBLIC_PROFILE = "on_public_profile",
            FIELD_TOKEN = "token";

    /**
     * Holds the same 28 names as the StringDef list, in the same order, with FIELD_TOKEN before
     * FIELD_ON_PUBLIC_PROFILE. getValidFields returns this array itself.
     */
    private static final String[] FIELD_NAMES = new String[]{
            FIELD_ID,
            FIELD_READY_TO_VIEW,
            FIELD_SUBMITTED_AT,
            FIELD_CREATED_AT,
            FIELD_FILE_EXTENSION,
            FIELD_UPDATED_AT,
            FIELD_CAMERA_META_DATA,
            FIELD_MOMENTS_COUNT,
            FIELD_CAPTURED_AT,
            FIELD_FOV,
            FIELD_CONTENT_SOURCE,
            FIELD_CONTENT_TYPE,
            FIELD_SOURCE_DURATION,
            FIELD_TAGS,
            FIELD_VERTICALS,
            FIELD_VIMEO_ID,
            FIELD_YOU_TUBE_ID,
            FIELD_CAMERA_MODEL,
            FIELD_GOPRO_USER_ID,
            FIELD_TYPE,
            FIELD_CONTENT_TITLE,
            FIELD_CONTENT_DESCRIPTION,
            FIELD_LOCATION,
            FIELD_PRODUCTS,
            FIELD_MUSIC_TRACK_ARTIST,
            FIELD_MUSIC_TRACK_NAME,
            FIELD_TOKEN,
            FIELD_ON_PUBLIC_PROFILE
    };

    /**
     * Takes the finished builder rather than separate values, so subclass constructors can read
     * their own extra builder fields after super(builder) returns.
     */
    protected MediaQuerySpecification(Init<?> builder) {
        super(builder);
    }

    /**
     * The self type T lets setters inherited from parent builders return the concrete builder. The
     * playlist and profile media builders extend this Init, so they inherit its field list.
     */
    protected static abstract class Init<T extends Init<T>> extends FieldListQuerySpecification.Init<T> {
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
         * Each call creates a new specification from the builder's current state, so one builder
         * can be built more than once.
         */
        public MediaQuerySpecification build() {
            return new MediaQuerySpecification(this);
        }
    }


    public static class Builder extends Init<Builder> {
        public Builder(int page, int perPage) {
            super(page, perPage);
        }

        public Builder(int perPage) {
            super(perPage);
        }

        /**
         * Returning this closes the self-type loop: T is Builder, so chained calls stay typed as
         * Builder.
         */
        @Override
        protected Builder self() {
            return this;
        }
    }
}
