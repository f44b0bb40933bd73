package com.torterex.wsdk.domain.camera.discover.contract;

import android.content.Context;

import com.torterex.wsdk.domain.camera.discover.GpCameraDiscoverer;

/**
 * Creates the discoverer of one network type for a camera discoverer.
 */
public interface IDeviceDiscovererFactory {

    IDeviceDiscoverer create(Context ctx, GpCameraDiscoverer cameraDiscoverer);
}
