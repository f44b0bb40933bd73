/*
 * Picks connection settings for the phone it runs on from DefaultConnectionSettings, keyed by
 * device model, Android release and build display string, and uses ConnectionSettings.DEFAULT when
 * that lookup returns null.
 */
package com.torterex.wsdk.domain.camera.connect;

import android.os.Build;
import android.util.Log;

import com.torterex.wsdk.domain.camera.GpVersion;

public class ConnectionSettingsFactory
{
    private static final String TAG = ConnectionSettingsFactory.class.getSimpleName();

    private final DefaultConnectionSettings mDefaultConnectionSettings;

    public ConnectionSettingsFactory()
    {
        mDefaultConnectionSettings = new DefaultConnectionSettings();
    }

    public ConnectionSettings getDefaultConnectionSetting()
    {
        // The release string from Build.VERSION.RELEASE is parsed into a GpVersion before the
        // lookup.
        GpVersion androidVerion = GpVersion.newInstance(Build.VERSION.RELEASE);
        return getDefaultConnectionSettings(Build.MODEL, androidVerion, Build.DISPLAY);
    }

    public ConnectionSettings getDefaultConnectionSettings(String deviceModel, GpVersion androidVersion, String buildString)
    {
        Log.d(TAG, "getDefaultConnectionSetting: " + deviceModel + "/" + androidVersion + "/" + buildString);
        ConnectionSettings settings = mDefaultConnectionSettings.getDefaultConnectionSettings(deviceModel, androidVersion, buildString);
        // A null result means no device-specific entry matched; falling back to DEFAULT means this
        // method never returns null.
        if(settings == null)
        {
            settings = ConnectionSettings.DEFAULT;
        }
        return settings;
    }
}
