/*
 * Turns a camera's media-list stream into media objects, one or several per listed entry. parse
 * wraps the caller's factory in a Builder, stores it, and passes it to the subclass's doParse. The
 * subclass feeds one entry's values into the builder's setters, and build turns that state into
 * media. A group entry (positive group id) expands into one media per file number, skipping
 * numbers marked missing; any other entry becomes a single media. Builder state carries over until
 * reset, and static helpers map type codes to integers.
 */
package com.torterex.wsdk.domain.camera.operation.media;

import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.util.SparseIntArray;

import com.torterex.common.GPTextUtil;
import com.torterex.wsdk.domain.camera.operation.media.filename.FileType;
import com.torterex.wsdk.domain.camera.operation.media.filename.GpFilename;
import com.torterex.wsdk.domain.camera.operation.media.filename.GpFilenameParser;
import com.torterex.wsdk.domain.camera.operation.media.filename.MediaQuality;
import com.torterex.wsdk.domain.camera.operation.media.filename.PointOfView;
import com.torterex.wsdk.domain.camera.operation.media.model.GpCameraMedia;
import com.torterex.wsdk.domain.camera.operation.media.model.ICameraMediaFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

abstract class MediaListParserBase<TCameraMedia> {
    // a regular expression to detect if a file is a group representation.
    // ie, G02**.JPG
    protected static final String REGEX_IS_GROUP = "^G[0-9].*$";

    /**
     * Captures the last run of four digits that has no digit anywhere after it, e.g.
     * "G0010023.JPG" yields "0023".
     */
    protected static final String REGEX_GROUP_FILE_NUMBER = "(\\d{4})(?!.*\\d)";
    // Json object labels
    protected static final String KEY_MEDIA = "media";
    protected static final String KEY_DIRECTORY = "d";
    protected static final String KEY_FILE_NAME = "n";
    protected static final String KEY_FILE_CREATED = "cre";
    protected static final String KEY_FILE_MODIFIED = "mod";
    protected static final String KEY_FILE_SIZE = "s";
    protected static final String KEY_FILE_SIZE_VIDEO_LOW = "ls";
    protected static final String KEY_FILE_SIZE_GLRV_VIDEO_LOW = "glrv";
    protected static final String KEY_FILE_SYSTEM = "fs";
    protected static final String KEY_MEDIA_TYPE = "t";
    protected static final String KEY_FIRST_GROUP_NUMBER = "b";
    protected static final String KEY_LAST_GROUP_NUMBER = "l";
    protected static final String KEY_MISSING_GROUP_NUMBERS = "m";
    protected static final String KEY_GROUP_ID = "g";
    protected static final String KEY_SDCARD_GUID = "id";

    protected static final String VALUE_MEDIA_TYPE_VIDEO = "v";
    protected static final String VALUE_MEDIA_TYPE_TIME_LAPSE = "t";
    protected static final String VALUE_MEDIA_TYPE_BURST = "b";
    protected static final String VALUE_MEDIA_TYPE_CONTINUOUS = "c";
    protected static final String VALUE_MEDIA_TYPE_PHOTO_IN_VIDEO = "p";
    protected static final String VALUE_MEDIA_TYPE_NIGHTLAPSE = "n";

    // Guessed size of a low resolution media file.
    public static final int SIZE_LOW_RES = 216000;

    public static final String VIDEO_SUFFIX = ".mp4";

    public static final String TAG = MediaListParserBase.class.getSimpleName();

    /**
     * Replaced on every parse call, so it holds only the builder of the most recent parse.
     */
    private Builder<TCameraMedia> mBuilder;

    public MediaResponse<TCameraMedia> parse(InputStream inputStream, ICameraMediaFactory<TCameraMedia> factory) {
        mBuilder = new Builder<>(factory);
        return doParse(inputStream, mBuilder);
    }

    protected abstract MediaResponse<TCameraMedia> doParse(InputStream is, BuilderBase<TCameraMedia> builder);

    // 2 = video, 1 = single photo
    public static int parseMediaTypeFromFilename(String filename) {
        // The match ignores case, so "CLIP0001.MP4" gives 2 and "CLIP0001.JPG" gives 1.
        return GPTextUtil.endsWithIgnoreCase(filename, VIDEO_SUFFIX) ? 2 : 1;
    }

    /**
     * Filled once at class load; initMediaTypeMap builds a new map on each call, so changing a map
     * it returns does not change this one.
     */
    static private ArrayMap<String, Integer> mMediaTypeMap = initMediaTypeMap();

    public static ArrayMap<String, Integer> initMediaTypeMap() {
        ArrayMap<String, Integer> map = new ArrayMap<>();
        map.put(MediaListParserBase.VALUE_MEDIA_TYPE_NIGHTLAPSE, 7);
        map.put(MediaListParserBase.VALUE_MEDIA_TYPE_VIDEO, 2);
        map.put(MediaListParserBase.VALUE_MEDIA_TYPE_BURST, 3);
        map.put(MediaListParserBase.VALUE_MEDIA_TYPE_TIME_LAPSE, 4);
        map.put(MediaListParserBase.VALUE_MEDIA_TYPE_CONTINUOUS, 5);
        map.put(MediaListParserBase.VALUE_MEDIA_TYPE_PHOTO_IN_VIDEO, 6);
        return map;
    }

    // Returns 0 for an unknown media type value
    public static int parseMediaTypeFromJsonValue(String value) {
        // Only the six codes in the map give a non-zero result, e.g. "b" gives 3; the single-photo
        // value 1 is never returned here.
        final Integer type = mMediaTypeMap.get(value);
        return type != null ? type.intValue() : 0;
    }

    /**
     * Holds the values of one list entry; -1 or null marks a value that was never set.
     */
    protected static abstract class BuilderBase<UCameraMedia> {

        /**
         * With group id 5 and file number 23 the formats give "GB050023.JPG", "GF050023.JPG" and
         * "G0050023.JPG".
         */
        private static final String GROUP_FORMAT_POINT_OF_VIEW_BACK = "GB%02d%04d.JPG";
        private static final String GROUP_FORMAT_POINT_OF_VIEW_FRONT = "GF%02d%04d.JPG";
        private static final String GROUP_FORMAT_POINT_OF_VIEW_SINGLE = "G%03d%04d.JPG";

        private int mType = -1;
        private int mGroupId = -1;
        private long mFileSize = -1;
        private long mFileSizeLowRes = -1;
        private int mFirstGroupNumber = -1;
        private int mLastGroupNumber = -1;

        private boolean mLrvExists = false;
        private long mModifiedDate = -1;
        private long mCreatedDate = -1;

        /**
         * Used as a set: a stored value of 1 marks a number as missing, and build treats the -1
         * default from get as present.
         */
        private SparseIntArray mMissingGroupNumbers = new SparseIntArray();

        private String mFilename = null;
        private String mDirectory = null;

        private final GpFilenameParser mGpFilenameParser = new GpFilenameParser();

        protected abstract UCameraMedia createMedia(GpCameraMedia coreMedia);

        public ArrayList<UCameraMedia> build() {
            ArrayList<UCameraMedia> ret = new ArrayList<>();

            // Parsed before the branch, since a group needs the point of view of the listed name
            // to rebuild the names of its other files.
            GpFilename gpFilename = mGpFilenameParser.parse(mDirectory, mFilename);
            if (!isGroup()) {
                ret.add(createMedia(buildThumbnail(gpFilename)));
            } else {
                PointOfView position = gpFilename.getPointOfView();

                // Estimate the low resolution size of the whole group
                long groupLowResSize = (long) SIZE_LOW_RES * (mLastGroupNumber - mFirstGroupNumber + 1);

                // Add thumbnail each file in the group
                for (int i = mFirstGroupNumber; i <= mLastGroupNumber; i++) {
                    if (mMissingGroupNumbers.get(i, -1) == -1) {
                        String groupFileName = buildGroupFilename(position, mGroupId, i);
                        // Each group file name is parsed again, so folder id, file id and quality
                        // come from that file's own generated name.
                        GpCameraMedia current = buildThumbnail(mGpFilenameParser.parse(mDirectory, groupFileName));
                        // Overrides the per-file low-res size that buildThumbnail set.
                        current.setLowResFileSize(groupLowResSize);
                        current.setGroupId(mGroupId);
                        ret.add(createMedia(current));
                    }
                }
            }
            return ret;
        }

        public BuilderBase<UCameraMedia> setType(int mediaType) {
            mType = mediaType;
            return this;
        }

        public BuilderBase<UCameraMedia> setGroupId(int groupId) {
            mGroupId = groupId;
            return this;
        }

        public BuilderBase<UCameraMedia> setFileSize(long fileSize) {
            mFileSize = fileSize;
            return this;
        }

        /**
         * Unlike the other setters this returns nothing, so it cannot sit in a call chain.
         */
        public void setFileSizeLowRes(long fileSizeLowRes) {
            mFileSizeLowRes = fileSizeLowRes;
        }

        public BuilderBase<UCameraMedia> setFirstGroupNumber(int firstGroupNumber) {
            mFirstGroupNumber = firstGroupNumber;
            return this;
        }

        public BuilderBase<UCameraMedia> setLastGroupNumber(int lastGroupNumber) {
            mLastGroupNumber = lastGroupNumber;
            return this;
        }

        public BuilderBase<UCameraMedia> setLrvExists(boolean lrvExists) {
            mLrvExists = lrvExists;
            return this;
        }

        public BuilderBase<UCameraMedia> setModified(long modified) {
            mModifiedDate = modified;
            return this;
        }

        public BuilderBase<UCameraMedia> setCreated(long created) {
            mCreatedDate = created;
            return this;
        }

        public BuilderBase<UCameraMedia> addMissingGroupNumber(int missingGroupNumber) {
            // Adding the same number twice just overwrites the same key.
            mMissingGroupNumbers.put(missingGroupNumber, 1);
            return this;
        }

        public BuilderBase<UCameraMedia> setDirectory(String directory) {
            mDirectory = directory;
            return this;
        }

        public BuilderBase<UCameraMedia> setFilename(String filename) {
            mFilename = filename;
            return this;
        }

        /**
         * Needed between entries: otherwise values such as the group id or missing numbers of one
         * entry would leak into the next, and a single file could be expanded as a group.
         */
        public void reset() {
            mType = -1;
            mGroupId = -1;
            mFileSize = -1;
            mFileSizeLowRes = -1;
            mFirstGroupNumber = -1;
            mLastGroupNumber = -1;
            mModifiedDate = -1;
            mCreatedDate = -1;
            mLrvExists = false;
            mMissingGroupNumbers.clear();
            mFilename = null;
            mDirectory = null;
        }

        private boolean isGroup() {
            // Zero, negative and the unset -1 all mean a single file.
            return mGroupId > 0;
        }

        private String buildGroupFilename(PointOfView pointOfView, int groupId, int groupImageNumber) {
            String groupFilename = null;
            switch (pointOfView) {
                case FRONT:
                    groupFilename = String.format(Locale.US, GROUP_FORMAT_POINT_OF_VIEW_FRONT, groupId, groupImageNumber);
                    break;
                case BACK:
                    groupFilename = String.format(Locale.US, GROUP_FORMAT_POINT_OF_VIEW_BACK, groupId, groupImageNumber);
                    break;
                default:
                    groupFilename = String.format(Locale.US, GROUP_FORMAT_POINT_OF_VIEW_SINGLE, groupId, groupImageNumber);
                    break;
            }
            return groupFilename;
        }

        private GpCameraMedia buildThumbnail(GpFilename gpFilename) {
            GpCameraMedia builder = new GpCameraMedia();
            String fileName = gpFilename.getFileName();
            String dirName = gpFilename.getDirectoryName();
            MediaQuality mediaQuality = gpFilename.getQuality();

            if (GPTextUtil.endsWithIgnoreCase(fileName, VIDEO_SUFFIX)) {
                builder.setIsVideo(true);
            }

            // The file name goes into this path as given, while the video paths below use the
            // decoded name.
            builder.setFilePathOnCamera('/' + dirName + '/' + fileName);
            builder.setType(mType);
            builder.setFolderId(gpFilename.getFolderId());
            builder.setFileId(gpFilename.getFileId());
            builder.setHighResFileSize(mFileSize);
            builder.setQuality(mediaQuality);
            builder.setFileType(gpFilename.getFileType());
            builder.setPointOfView(gpFilename.getPointOfView());
            // The SIZE_LOW_RES default stays only when the entry gave no positive low-res size.
            builder.setLowResFileSize(SIZE_LOW_RES);
            if (mFileSizeLowRes > 0) {
                builder.setLowResFileSize(mFileSizeLowRes);
            }
            // An unset date of -1 becomes -1000 here.
            builder.setModifiedDate(mModifiedDate * 1000); // seconds to milliseconds
            builder.setCreatedDate(mCreatedDate * 1000); // seconds to milliseconds
            if (builder.isVideo()) {
                builder.setHasLrv(mLrvExists);
                // Uri.decode turns percent-escapes in the name back into characters.
                String highResVideoUrl = dirName + '/' + Uri.decode(fileName);
                builder.setHighResVideoPath(highResVideoUrl);
                // Stays empty when the entry reports no LRV file.
                String lowResVideoUrl = "";
                if (mLrvExists) {
                    // The decoded name is parsed again with the LRV file type, and the resulting
                    // name is joined to the same directory.
                    GpFilename lowResFilename = mGpFilenameParser.parse(dirName, Uri.decode(fileName), mediaQuality, FileType.LRV);
                    lowResVideoUrl = dirName + '/' + lowResFilename.getFileName();
                }
                builder.setLowResVideoPath(lowResVideoUrl);
            }
            return builder;
        }
    }

    /**
     * Hands each finished core media to the caller's factory without changing it.
     */
    protected static class Builder<UCameraMedia> extends BuilderBase<UCameraMedia> {

        private final ICameraMediaFactory<UCameraMedia> mFactory;

        protected Builder(ICameraMediaFactory<UCameraMedia> factory) {
            mFactory = factory;
        }

        @Override
        protected UCameraMedia createMedia(GpCameraMedia coreMedia) {
            return mFactory.createCameraMedia(coreMedia);
        }
    }
}
