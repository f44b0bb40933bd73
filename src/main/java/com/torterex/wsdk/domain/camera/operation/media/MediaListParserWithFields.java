/*
 * Extends the media-list parser with optional per-media fields, group highlight data and the list
 * of fields the camera reports as unsupported. parse(InputStream) starts each call with a new
 * BuilderWithFields and a new unsupported list, then runs doParse. During parsing the two hook
 * overrides receive field names: a top-level "unsupported_fields" string is split and matched
 * against known field enums. Per-entry names are matched the same way, or read as highlight maps
 * keyed by file number. The builder keeps these values and passes them, with each core media, to
 * the fields factory.
 */
package com.torterex.wsdk.domain.camera.operation.media;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.JsonReader;

import com.torterex.common.GPNumberUtil;
import com.torterex.wsdk.domain.camera.operation.media.model.GpCameraMedia;
import com.torterex.wsdk.domain.camera.operation.media.model.ICameraMediaWithFieldsFactory;
import com.torterex.wsdk.domain.camera.operation.media.model.mediaFields.CameraMediaBooleanField;
import com.torterex.wsdk.domain.camera.operation.media.model.mediaFields.CameraMediaIntegerArrayField;
import com.torterex.wsdk.domain.camera.operation.media.model.mediaFields.CameraMediaIntegerField;
import com.torterex.wsdk.domain.camera.operation.media.model.mediaFields.ICameraMediaFieldEnum;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

class MediaListParserWithFields<TMediaWithFields> extends
        MediaListParser<TMediaWithFields> {
    private static final String KEY_GROUP_HILIGHT_LIST = "ghi";
    private static final String KEY_GROUP_HILIGHT_COUNT = "ghc";
    private static final String KEY_UNSUPPORTED_TAGS = "unsupported_fields";

    /**
     * Replaced with a new list at the start of each parse(InputStream) call, and returned by
     * getUnsupportedFlags.
     */
    private ArrayList<ICameraMediaFieldEnum> mUnsupportedFields = new ArrayList<>();
    private final ICameraMediaWithFieldsFactory<TMediaWithFields> mFactory;

    public MediaListParserWithFields(ICameraMediaWithFieldsFactory<TMediaWithFields> factory) {
        mFactory = factory;
    }

    /**
     * These are always listed as the top level fields.
     *
     * List should be comma delimited.
     *
     *
     * Example:
     * "ghi" : {
            "101" : [101, 201],
            "5167" : [101, 201],
            "5168" : [101, 201],
            "5169" : [101, 123, 122, 234],
            "5170" : [101, 123]
        }
     * "ghc" : {
            "101" : 123,
            "5167" : 40
        }
     *
     * "unsupported_fields": "uniq_id,group_hilight,group_hilight_count"
     */
    @Override
    protected boolean handleUnknownTopLevelField(final String name, final JsonReader reader) throws IOException {
        boolean containsUnsupportedFieldsValue = false;
        // Returns true only for this key; every other name leaves the reader untouched and returns
        // false.
        if (name.equals(KEY_UNSUPPORTED_TAGS)) {

            // An empty string splits into no values, so nothing is added. Names that match no
            // known field are dropped, e.g. "uniq_id,foo" adds only the field whose control value
            // is "uniq_id".
            String[] values = TextUtils.split(reader.nextString(), ",");
            for (String enumStringValue : values) {
                ICameraMediaFieldEnum fieldEnum = parseCameraMediaField(enumStringValue);
                if (fieldEnum != null) {
                    // A new list is made at the start of each parse, so it holds entries from
                    // the current response only.
                    mUnsupportedFields.add(fieldEnum);
                }
            }
            containsUnsupportedFieldsValue = true;
        }
        return containsUnsupportedFieldsValue;
    }

    @Override
    protected List<ICameraMediaFieldEnum> getUnsupportedFlags() {
        return mUnsupportedFields;
    }

    @Override
    protected boolean handleOptionalField(String name, JsonReader reader,
                                          MediaListParserBase.BuilderBase<TMediaWithFields> builder) throws IOException {
        boolean parsed = true;
        // The cast needs the BuilderWithFields that parse(InputStream) supplies.
        BuilderWithFields<TMediaWithFields> builderWf = (BuilderWithFields<TMediaWithFields>) builder;

        if (name.equals(KEY_GROUP_HILIGHT_COUNT)) {
            reader.beginObject();
            while (reader.hasNext()) {
                // A key that does not parse as a number is stored under -1 here.
                int fileNumber = GPNumberUtil.tryParseInt(reader.nextName(), -1);
                int highLightCount = reader.nextInt();
                builderWf.addGroupHiLightCount(fileNumber, highLightCount);
            }
            reader.endObject();
        } else if (name.equals(KEY_GROUP_HILIGHT_LIST)) {
            reader.beginObject();
            while (reader.hasNext()) {
                int fileNumber = GPNumberUtil.tryParseInt(reader.nextName(), -1);
                ArrayList<Integer> valuesList = new ArrayList<>();
                reader.beginArray();
                while (reader.hasNext()) {
                    int value = reader.nextInt();
                    valuesList.add(value);
                }
                reader.endArray();
                // Each file number keeps its own array; a repeated key replaces the earlier array.
                builderWf.addGroupHiLightList(fileNumber, valuesList.toArray(new Integer[valuesList.size()]));
            }
            reader.endObject();
        } else {
            // Booleans arrive as numbers: 0 gives false, while 1 or 2 gives true.
            ICameraMediaFieldEnum fieldEnum = parseCameraMediaField(name);
            if (fieldEnum instanceof CameraMediaBooleanField) {
                CameraMediaBooleanField booleanField = (CameraMediaBooleanField) fieldEnum;
                boolean optionalValue = reader.nextInt() > 0;
                builderWf.addField(booleanField, optionalValue);
            } else if (fieldEnum instanceof CameraMediaIntegerField){
                CameraMediaIntegerField intField = (CameraMediaIntegerField) fieldEnum;
                int optionalValue = reader.nextInt();
                builderWf.addField(intField, optionalValue);
            } else if (fieldEnum instanceof CameraMediaIntegerArrayField) {
                CameraMediaIntegerArrayField arrayField = (CameraMediaIntegerArrayField) fieldEnum;
                ArrayList<Integer> valuesList = new ArrayList<>();
                reader.beginArray();
                while (reader.hasNext()) {
                    int value = reader.nextInt();
                    valuesList.add(value);
                }
                reader.endArray();
                builderWf.addField(arrayField, valuesList.toArray(new Integer[valuesList.size()]));
            } else {
                // Returning false reports that this name was not read from the reader.
                parsed = false;
            }
        }
        return parsed;
    }

    /**
     * Parses a media list using a new builder for each call.
     */
    public MediaResponse<TMediaWithFields> parse(InputStream inputStream) {
        // A new builder on each call keeps optional values from one response out of the next.
        BuilderWithFields<TMediaWithFields> builder = new BuilderWithFields<>(mFactory);
        mUnsupportedFields = new ArrayList<>();
        return doParse(inputStream, builder);
    }

    private ICameraMediaFieldEnum parseCameraMediaField(String name) {
        // Linear search over all known fields; the first field whose control value equals the name
        // wins, and null means no match.
        for (ICameraMediaFieldEnum field: ICameraMediaFieldEnum.allValues) {
            if (name.equals(GetCameraMediaWithFieldsCommand.getGpControlValue(field))) {
                return field;
            }
        }
        return null;
    }


    /**
     * Builder object for Media that contains additional fields.
     *
     * @param <T> - type of Media
     */
    static class BuilderWithFields<T> extends BuilderBase<T> {
        /**
         * Highlight data goes into maps keyed by file id, and createMedia copies it into the field
         * maps for the media with that id.
         */
        private final ICameraMediaWithFieldsFactory<T> mFactory;

        private final ArrayMap<CameraMediaBooleanField, Boolean> mOptionalBooleanFields = new ArrayMap<>();
        private final ArrayMap<CameraMediaIntegerField, Integer> mOptionalIntegers = new ArrayMap<>();
        private final ArrayMap<CameraMediaIntegerArrayField, Integer[]> mOptionalIntegerArrays = new ArrayMap<>();

        // group hilight values keyed by fileId, applied when the matching
        // media is created
        private final ArrayMap<Integer, Integer> mGroupHilightCounts = new ArrayMap<>();
        private final ArrayMap<Integer, Integer[]> mGroupHilightList = new ArrayMap<>();

        BuilderWithFields(ICameraMediaWithFieldsFactory<T> factory) {
            mFactory = factory;
        }

        @Override
        protected T createMedia(GpCameraMedia coreMedia) {
            // The lookup uses the file id of the media being built, so each file of a group can
            // get its own count and list.
            if (mGroupHilightCounts.containsKey(coreMedia.getFileId())) {
                mOptionalIntegers.put(CameraMediaIntegerField.HiLightCount, mGroupHilightCounts.get(coreMedia.getFileId()));
            }
            if (mGroupHilightList.containsKey(coreMedia.getFileId())) {
                mOptionalIntegerArrays.put(CameraMediaIntegerArrayField.HiLights, mGroupHilightList.get(coreMedia.getFileId()));
            }
            // The builder's own maps are passed to the factory for every media built from the
            // entry, not copies.
            return mFactory.createCameraMedia(coreMedia, mOptionalBooleanFields, mOptionalIntegers, mOptionalIntegerArrays);
        }

        @Override
        public void reset() {
            // Clears the optional and highlight maps along with the base values, so none reach the
            // next entry.
            super.reset();
            mOptionalBooleanFields.clear();
            mOptionalIntegers.clear();
            mOptionalIntegerArrays.clear();
            mGroupHilightCounts.clear();
            mGroupHilightList.clear();
        }

        BuilderWithFields<T> addField(CameraMediaBooleanField field, boolean value) {
            mOptionalBooleanFields.put(field, value);
            return this;
        }

        BuilderWithFields<T> addField(CameraMediaIntegerField field, int value) {
            mOptionalIntegers.put(field, value);
            return this;
        }

        BuilderWithFields<T> addField(CameraMediaIntegerArrayField field, Integer[] value) {
            mOptionalIntegerArrays.put(field, value);
            return this;
        }

        BuilderWithFields<T> addGroupHiLightCount(int fileId, int highLightCount) {
            mGroupHilightCounts.put(fileId, highLightCount);
            return this;
        }

        BuilderWithFields<T> addGroupHiLightList(int fileId, Integer[] highlightTimes) {
            mGroupHilightList.put(fileId, highlightTimes);
            return this;
        }
    }
}
