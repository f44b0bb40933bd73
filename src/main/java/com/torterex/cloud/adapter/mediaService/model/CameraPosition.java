/*
 * Maps camera position strings to constants. toString gives the lowercase string, so Left prints
 * "left", and findByValue matches case-insensitively, so "LEFT" finds Left. Unmatched or null
 * input returns null.
 */
package com.torterex.cloud.adapter.mediaService.model;

public enum CameraPosition {
    Left("left"),
    Right("right"),
    Default("default");

    private String mPosition;
    private CameraPosition(String position) {
        mPosition = position;
    }

    @Override
    public String toString() {
        return mPosition;
    }

    public static CameraPosition findByValue(String position) {
        for (CameraPosition cameraPosition : CameraPosition.values()) {
            if (cameraPosition.mPosition.equalsIgnoreCase(position)) {
                return cameraPosition;
            }
        }

        return null;
    }
}
