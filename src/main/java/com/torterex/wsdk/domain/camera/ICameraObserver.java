package com.torterex.wsdk.domain.camera;

import com.torterex.wsdk.domain.camera.constants.CameraFields;

import java.util.EnumSet;

/**
 * Observer notified when camera data changes.
 */
public interface ICameraObserver {

	/**
	 * Receives the camera, its facade and the set of fields reported as changed.
	 */
	void onDataChanged(GoProCamera camera, CameraFacade cameraFacade, EnumSet<CameraFields> changed);
}
