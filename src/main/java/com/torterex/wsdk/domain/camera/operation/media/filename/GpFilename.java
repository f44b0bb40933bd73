package com.torterex.wsdk.domain.camera.operation.media.filename;

/**
 * GoPro Filename.
 *
 * This is an object representation of data typically encoded into a GoPro filename.
 */
public class GpFilename {

    /**
     * Immutable once built. Values come straight from the Builder without validation.
     */
    private final String mFileName;
    private final String mDirectoryName;
    private final FileType mFileType;
    private final int mFolderId;
    private final int mFileId;
    private final PointOfView mPointOfView;
    private final MediaQuality mQuality;

    /**
     * Builds a <code>GpFilename</code>
     */
    public static class Builder {
        /**
         * Only the file name goes through the constructor, and every other field may be left
         * unset.
         */
        private String fileName; //required
        private String directoryName; //optional
        private FileType fileType;  //optional
        /**
         * Unset IDs stay 0, not the -1 that GpFilenameParser uses for an ID it cannot parse.
         */
        private int fileId;  //optional
        private int folderId;  //optional
        /**
         * Unset pointOfView, quality, fileType and directoryName stay null rather than taking the
         * SINGLE or UNKNOWN defaults.
         */
        private PointOfView pointOfView; //optional
        private MediaQuality quality; //optional

        /**
         * Initializes the builder
         *
         * @param fileName filename
         */
        public Builder(String fileName) {
            this.fileName = fileName;
        }

        /**
         * Sets the directory, folder name
         *
         * @param directoryName DirectoryName
         * @return Builder
         */
        public Builder setDirectoryName(String directoryName) {
            this.directoryName = directoryName;
            return this;
        }

        /**
         * Sets the folder ID
         *
         * @param folderId FolderId
         * @return Builder
         */
        public Builder setFolderId(int folderId) {
            this.folderId = folderId;
            return this;
        }

        /**
         * sets the file type
         *
         * @param fileType FileType
         * @return Builder
         */
        public Builder setFileType(FileType fileType) {
            this.fileType = fileType;
            return this;
        }

        /**
         * Sets the file ID
         *
         * @param fileId FileId
         * @return Builder
         */
        public Builder setFileId(int fileId) {
            this.fileId = fileId;
            return this;
        }

        /**
         * Sets the point of view
         *
         * @param pointOfView pointOfView
         * @return Builder
         */
        public Builder setPointOfView(PointOfView pointOfView) {
            this.pointOfView = pointOfView;
            return this;
        }

        /**
         * Sets the quality of the media represented by this file
         *
         * @param quality MediaQuality
         * @return Builder
         */
        public Builder setQuality(MediaQuality quality) {
            this.quality = quality;
            return this;
        }

        // build new instance
        public GpFilename build() {
            // Each call creates a new instance from the current builder values, so one builder can
            // produce several objects.
            return new GpFilename(this);
        }
    }

    /**
     * Public, so a Builder can also be passed in directly. Values are copied here, so later
     * builder changes do not reach this object.
     */
    public GpFilename(Builder builder) {
        mFileName = builder.fileName;
        mDirectoryName = builder.directoryName;
        mFileType = builder.fileType;
        mFileId = builder.fileId;
        mFolderId = builder.folderId;
        mPointOfView = builder.pointOfView;
        mQuality = builder.quality;
    }

    public FileType getFileType() {
        return mFileType;
    }

    public int getFileId() {
        return mFileId;
    }

    public int getFolderId() {
        return mFolderId;
    }

    public PointOfView getPointOfView() {
        return mPointOfView;
    }

    public MediaQuality getQuality() {
        return mQuality;
    }

    /**
     * Returns the full filename including extension
     *
     * @return FileName
     */
    public String getFileName() {
        return mFileName;
    }

    /**
     * Returns the directory name container for the file
     *
     * @return DirectoryName
     */
    public String getDirectoryName() {
        return mDirectoryName;
    }

    /**
     * Returns the filename as toString
     *
     * @return FileName
     */
    @Override
    public String toString() {
        // Only the file name, without the directory, so files in different folders can print
        // alike.
        return mFileName;
    }
}
