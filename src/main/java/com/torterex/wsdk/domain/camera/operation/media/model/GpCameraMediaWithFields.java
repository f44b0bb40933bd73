package com.torterex.wsdk.domain.camera.operation.media.model;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.SimpleArrayMap;

import com.torterex.wsdk.domain.camera.operation.media.model.mediaFields.CameraMediaBooleanField;
import com.torterex.wsdk.domain.camera.operation.media.model.mediaFields.CameraMediaIntegerArrayField;
import com.torterex.wsdk.domain.camera.operation.media.model.mediaFields.CameraMediaIntegerField;

/**
 * A <code>GpCameraMedia</code> with additional fields for an expanded media request
 */
public class GpCameraMediaWithFields extends GpCameraMedia {
    /**
     * These maps belong to this object and get the caller's entries at construction, so later
     * changes to the caller's maps are not seen here. equals and hashCode are inherited, so these
     * fields do not affect them.
     */
    private final ArrayMap<CameraMediaBooleanField, Boolean> mOptionalBooleans = new ArrayMap<>();
    private final ArrayMap<CameraMediaIntegerField, Integer> mOptionalIntegers = new ArrayMap<>();
    /**
     * The arrays themselves are not copied. The stored Integer[] is shared with the caller and
     * with whoever calls getField.
     */
    private final ArrayMap<CameraMediaIntegerArrayField, Integer[]> mOptionalIntegerArrays = new ArrayMap<>();

    /**
     * GpCameraMediaWithFields constructor
     *
     * @param optionalBooleans       Optional boolean fields to include
     * @param optionalIntegers       Optional integer fields to include
     * @param optionalIntegerArrays  Optional int array fields to include
     */
    public GpCameraMediaWithFields(SimpleArrayMap<CameraMediaBooleanField, Boolean> optionalBooleans,
                                   SimpleArrayMap<CameraMediaIntegerField, Integer> optionalIntegers,
                                   SimpleArrayMap<CameraMediaIntegerArrayField, Integer[]> optionalIntegerArrays) {
        // Base fields keep the GpCameraMedia defaults.
        super();
        init(optionalBooleans, optionalIntegers, optionalIntegerArrays);
    }

    /**
     * GpCameraMediaWithFields constructor
     *
     * @param media                  Existing GpCameraMedia to serve as base data
     * @param optionalBooleans       Optional boolean fields to include
     * @param optionalIntegers       Optional integer fields to include
     * @param optionalIntegerArrays  Optional int array fields to include
     */
    public GpCameraMediaWithFields(GpCameraMedia media,
                                   SimpleArrayMap<CameraMediaBooleanField, Boolean> optionalBooleans,
                                   SimpleArrayMap<CameraMediaIntegerField, Integer> optionalIntegers,
                                   SimpleArrayMap<CameraMediaIntegerArrayField, Integer[]> optionalIntegerArrays) {
        // Base fields are copied from media. The optional fields come only from the maps given
        // here.
        super(media);
        init(optionalBooleans, optionalIntegers, optionalIntegerArrays);
    }

    private void init(SimpleArrayMap<CameraMediaBooleanField, Boolean> optionalBooleans,
                      SimpleArrayMap<CameraMediaIntegerField, Integer> optionalIntegers,
                      SimpleArrayMap<CameraMediaIntegerArrayField, Integer[]> optionalIntegerArrays) {
        mOptionalBooleans.putAll(optionalBooleans);
        mOptionalIntegers.putAll(optionalIntegers);
        mOptionalIntegerArrays.putAll(optionalIntegerArrays);
    }

    /**
     * Retrieves the media boolean field for the supplied field type
     *
     * @param key boolean field to fetch value
     * @return boolean field value
     */
    public Boolean getField(CameraMediaBooleanField key) {
        // Returns null both for an absent key and for a key mapped to null. null means unknown,
        // not false.
        if (mOptionalBooleans.containsKey(key)) {
            return mOptionalBooleans.get(key);
        }
        return null; // signifies unknown
    }

    /**
     * Retrieves the media integer field for the supplied field type
     *
     * @param key integer field value to retrieve
     * @return Integer field value
     */
    public Integer getField(CameraMediaIntegerField key) {
        // Same rule as for booleans: null means unknown, not 0.
        if (mOptionalIntegers.containsKey(key)) {
            return mOptionalIntegers.get(key);
        }
        return null; // signifies unknown
    }

    /**
     * Retrieves the media integer array field for the supplied field type
     *
     * @param key int array field value to retrieve
     * @return int array field
     */
    public Integer[] getField(CameraMediaIntegerArrayField key) {
        if (mOptionalIntegerArrays.containsKey(key)) {
            // Returns the stored array itself, so changes made by the caller show up here.
            return mOptionalIntegerArrays.get(key);
        }
        return null;
    }
}
