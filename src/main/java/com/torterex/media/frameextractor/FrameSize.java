package com.torterex.media.frameextractor;

/**
 * This class represents the height and width of a frame. It is stored as a hashable value
 * container with convenience functions for scaling this frame size.
 */
public class FrameSize {

    /**
     * The width of the frame
     */
    public final int width;

    /**
     * The height of the frame
     */
    public final int height;

    /**
     * Create a frame size
     *
     * @param width  the width of the frame
     * @param height the height of the frame
     * @throws IllegalArgumentException if width and height are not positive
     */
    public FrameSize(int width, int height) {
        // Every FrameSize has both dimensions at least 1, including scaled results.
        verifyInputs(width, height);
        this.width = width;
        this.height = height;
    }

    /**
     * Scale the frame size to a new width, keeping the frame's aspect ratio
     *
     * @param scaledWidth the new frame width of the scaled frame
     * @return the scaled FrameSize
     */
    public FrameSize scaleToWidth(int scaledWidth) {
        // Zero passes this check but is rejected by the constructor.
        if (scaledWidth < 0) {
            throw new IllegalArgumentException("New width must not be negative.");
        }

        // Implicit cast to double going on here...
        double scaledHeight = 1.0 * height / width * scaledWidth + 0.5;

        // Checked before the cast, because casting a larger double to int silently yields
        // Integer.MAX_VALUE.
        if (scaledHeight > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Operation results in an int overflow.");
        }

        return new FrameSize(scaledWidth, (int) scaledHeight);
    }

    /**
     * Scale the frame size to a new height, keeping the frame's aspect ratio
     *
     * @param scaledHeight the new frame height of the scaled frame
     * @return the scaled FrameSize
     */
    public FrameSize scaleToHeight(int scaledHeight) {
        if (scaledHeight < 0) {
            throw new IllegalArgumentException("New height must not be negative.");
        }

        // Implicit cast to double going on here...
        double scaledWidth = 1.0 * width / height * scaledHeight + 0.5;

        if (scaledWidth > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Operation results in an int overflow.");
        }

        return new FrameSize((int) (scaledWidth), scaledHeight);
    }

    /**
     * Scale the frame size by a specified factor. Must not be negative.
     *
     * @param scaleFactor the frame is shrunk or enlarged by this factor and rounded
     * @return the scaled FrameSize.
     */
    public FrameSize scale(double scaleFactor) {
        if (scaleFactor < 0) {
            throw new IllegalArgumentException("Scale factor may not be negative.");
        }

        // For example, 1920x1080 scaled by 0.333 gives 639.36 and 359.64, which round to 639x360.
        // A factor of 0 yields 0 and throws in the constructor.
        double scaledHeight = height * scaleFactor;
        double scaledWidth = width * scaleFactor;

        scaledHeight += 0.5;
        scaledWidth += 0.5;

        if (scaledWidth > Integer.MAX_VALUE || scaledHeight > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Scaling operation results in an int overflow.");
        }

        return new FrameSize((int) scaledWidth, (int) scaledHeight);
    }

    private void verifyInputs(int width, int height) {
        if (!(width > 0 && height > 0)) {
            throw new IllegalArgumentException("Width and height must be positive.");
        }
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual = true;
        // Requires the exact same class, so a subclass instance is never equal to a FrameSize.
        if (this == other) {
            isEqual = true;
        } else if (other == null || getClass() != other.getClass()) {
            isEqual = false;
        } else {
            FrameSize altFs = (FrameSize) other;
            if (width != altFs.width) {
                isEqual = false;
            } else if (height != altFs.height) {
                isEqual = false;
            }
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // Matches equals on width and height. For example, 640x360 gives 31 * 640 + 360 = 20200.
        int result = width;
        result = 31 * result + height;
        return result;
    }

}
