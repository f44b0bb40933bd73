/*
 * Supplies connection settings by always returning ConnectionSettings.DEFAULT, ignoring the device
 * model, version and build string passed in.
 */
package com.torterex.wsdk.domain.camera.connect;

import com.torterex.wsdk.domain.camera.GpVersion;

/**
 * Returns the default connection settings
 */
public class DefaultConnectionSettings {

    public ConnectionSettings getDefaultConnectionSettings(String deviceModel, GpVersion androidVersion, String buildString){
        return ConnectionSettings.DEFAULT;
    }

}
