package com.torterex.wsdk.domain.camera.connect;

import com.torterex.wsdk.domain.camera.network.ble.BleConnectionSettings;

/**
 * Immutable structure that encapsulates parameters for connecting to a camera.
 */
public class ConnectionSettings
{
  /**
   * Default connection settings.
   */
    public static final ConnectionSettings DEFAULT;
    static {
        // Qualified because the field below with the same name obscures the type here.
        DEFAULT = new ConnectionSettings.Builder()
                .setBleConnectionSettings(com.torterex.wsdk.domain.camera.network.ble.BleConnectionSettings.DEFAULT)
                .build();
    }

    /**
     * Name is never null unless setName(null) was called.
     */
    public final String Name;
    /**
     * This may be null if the builder was never given BLE settings.
     */
    public final BleConnectionSettings BleConnectionSettings;

    private ConnectionSettings(final String name, final BleConnectionSettings bleSettings)
    {
        Name = name;
        BleConnectionSettings = bleSettings;
    }

    /**
     * Builder class for ConnectionSettings.
     */
    public static class Builder
    {
        private String mName;
        private BleConnectionSettings mBleConnectionSettings;

        public Builder()
        {
            // The name defaults to empty, which is also the name of DEFAULT.
            mName = "";
        }

        public Builder setName(final String name)
        {
            mName = name;
            return this;
        }

        public Builder setBleConnectionSettings(final BleConnectionSettings bleConnectionSettings)
        {
            mBleConnectionSettings = bleConnectionSettings;
            return this;
        }

        public ConnectionSettings build()
        {
            // The builder is not reset, so repeated calls give separate instances with the same
            // values.
            return new ConnectionSettings(mName, mBleConnectionSettings);
        }
    }
}
