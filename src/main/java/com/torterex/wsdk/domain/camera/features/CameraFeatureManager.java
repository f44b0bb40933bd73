package com.torterex.wsdk.domain.camera.features;

import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.domain.camera.features.contract.CameraFeature;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The objective of the {@link CameraFeatureManager} is to create {@link CameraFeature}s for a {@link GoProCamera}
 * and return only the features that the camera supports.
 */
public class CameraFeatureManager {
    /**
     * Creates all the {@link CameraFeature} instances regardless of whether the feature is supported or not.
     *
     * @param camera
     */
    private List<CameraFeature> createAllFeatures(GoProCamera camera) {
        // add a feature here that you wrote
        List<CameraFeature> allFeatures = new ArrayList<>();
        // Every feature is constructed for every camera before support is checked. The order here
        // is also the order of the returned list.
        allFeatures.add(new ExposureSelectFeature(camera));
        allFeatures.add(new PreviewFeature(camera));
        allFeatures.add(new ZoomFeature(camera));

        return allFeatures;
    }

    /**
     * Creates a list of {@link CameraFeature}s that are supported on the {@link GoProCamera} specified.
     *
     * @param camera the camera to create the features for
     */
    public List<CameraFeature> createSupportedCameraFeatures(GoProCamera camera) {
        // Each call builds new feature instances, so two calls return distinct objects.
        // Unsupported features are dropped, and the result may be empty.
        List<CameraFeature> allFeatures = createAllFeatures(camera);
        List<CameraFeature> supportedFeatures = new ArrayList<>();
        Iterator<CameraFeature> iterator = allFeatures.iterator();
        while (iterator.hasNext()) {
            CameraFeature feature = iterator.next();
            if (feature.isFeatureSupported()) {
                supportedFeatures.add(feature);
            }
        }

        return supportedFeatures;
    }
}
