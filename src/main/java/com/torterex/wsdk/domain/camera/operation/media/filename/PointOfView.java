package com.torterex.wsdk.domain.camera.operation.media.filename;

/**
 * POV type.
 *
 * Represents different point of view of media. Aka lens_position on Hero Cameras
 */
public enum PointOfView {
    /**
     * For media that has only one point of view.
     */
    SINGLE(0),
    /**
     * For media that has front point of view.
     */
    FRONT(1),
    /**
     *  For media that has back point of view.
     */
    BACK(2),
    /**
     * For media that has stitched video.
     */
    STITCHED(3);

    /**
     * Integer code per view is 0 single, 1 front, 2 back, 3 stitched. GpFilenameParser never
     * yields STITCHED.
     */
    private final int mPointOfView;

    PointOfView(int pointOfView) {
        mPointOfView = pointOfView;
    }

    /**
     * Returns this point of view
     *
     * @return POV
     */
    public int getValue() {
        return mPointOfView;
    }

    /**
     * Converts POV as an int to a PointOfView enum
     *
     * @param pointOfView POV
     * @return PointOfView enum
     */
    public static PointOfView fromValue(int pointOfView) {
        final PointOfView[] values = PointOfView.values();
        for (PointOfView value : values) {
            // Unmatched codes fall back to SINGLE instead of failing.
            if (value.getPointOfView() == pointOfView) return value;
        }
        return SINGLE;
    }

    /**
     * Returns this point of view
     *
     * @return POV
     */
    public int getPointOfView() {
        // Returns the same value as getValue.
        return mPointOfView;
    }
}
