/*
 * Holds one parse result: the SD card GUIDs, the media list and the fields reported as
 * unsupported. Both constructors copy the GUIDs into a list the object owns, but keep the given
 * media and unsupported lists as they are.
 */
package com.torterex.wsdk.domain.camera.operation.media;

import com.torterex.wsdk.domain.camera.operation.media.model.mediaFields.ICameraMediaFieldEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaResponse<T> {
    // Series of SD CARD GUIDs. Each md5 sum is separated by comma.
    // The format is as follows:
    //
    //                  "id": "5367383ed1d6e3e56be12ffbf25b9c82,79f16530fed3e0792db20d536c08080b"
    private final List<String> mSdCardGuidList = new ArrayList<>();
    private final List<T> mData;
    private final List<ICameraMediaFieldEnum> mUnsupportedFlags;

    public MediaResponse(String sdCardGuid, List<T> data, List<ICameraMediaFieldEnum> unsupportedFlags) {
        // Even an empty string is stored, so the list always has one entry after this constructor.
        this.mSdCardGuidList.add(sdCardGuid);
        this.mData = data;
        this.mUnsupportedFlags = unsupportedFlags;
    }

    public MediaResponse(List<String> sdCardGuidList, List<T> data, List<ICameraMediaFieldEnum> unsupportedFlags) {
        this.mSdCardGuidList.addAll(sdCardGuidList);
        this.mData = data;
        this.mUnsupportedFlags = unsupportedFlags;
    }

    public static <E> MediaResponse<E> newEmptyInstance() {
        // The GUID list holds one empty string, so getSdCardGuid returns "" here and does not
        // throw.
        return new MediaResponse<>("", new ArrayList<E>(), new ArrayList<ICameraMediaFieldEnum>());
    }

    /**
     * @deprecated - use getSdCardGuidList - this just returns the first value if there are multiple.
     **/
    @Deprecated
    public String getSdCardGuid() {
        // Throws IndexOutOfBoundsException when the list is empty, which only the list constructor
        // with an empty list can cause.
        return mSdCardGuidList.get(0);
    }

    public List<String> getSdCardGuidList() {
        // Returns the internal list, so changes made by a caller show up in this response.
        return mSdCardGuidList;
    }

    public List<T> getMedia() {
        return mData;
    }

    public List<ICameraMediaFieldEnum> getUnsupportedFlags() {
        return mUnsupportedFlags;
    }

    void addUnsupportedFlags(ICameraMediaFieldEnum[] flags) {
        // Appends to the list given at construction, so that list must accept additions, as the
        // ArrayList from newEmptyInstance does.
        mUnsupportedFlags.addAll(Arrays.asList(flags));
    }
}
