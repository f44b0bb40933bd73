/*
 * Holds the timeouts, retry counts and restart flags for a BLE connection as an immutable set of
 * public final fields, filled through the nested Builder. The Builder starts from one of two
 * preset profiles, where the second copies the first and changes a few values, and can then be
 * overridden from a Properties source or copied from an existing settings object. build passes the
 * builder's fields to the constructor by position, so the argument order in build and in the
 * constructor signature must stay in step. DEFAULT is built once from the current preset when the
 * class is first loaded.
 */
package com.torterex.wsdk.domain.camera.network.ble;

import android.text.TextUtils;
import android.util.Log;

import com.torterex.common.GPNumberUtil;

import java.util.Properties;

/**
 * Data object wrapper for Ble settings
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class BleConnectionSettings {
    // Built from createDefault, which currently returns the second preset, so DEFAULT.Name is
    // "DEFAULT1" and, for example, its ConnectTimeoutMs is 10000.
    public static final BleConnectionSettings DEFAULT = Builder.createDefault().build();

    // Label of the profile the values came from; the presets use "DEFAULT0" and "DEFAULT1", and
    // create can replace it from the Name property.
    public final String Name;
    public final int BleEnableTimeoutMs;
    public final int ConnectRetries;
    public final boolean ForcePairing;
    public final int PairingRetries;
    public final int PairingTimeoutMs;
    public final int PairingBluetoothRestarts;
    public final boolean PairingCompleteRestartBluetooth;
    public final int PairingCompleteRestartBluetoothWaitMs;
    public final int WakeConnectTimeoutMs;
    public final int ConnectTimeoutMs;
    public final int ConnectRetryWaitMs;
    public final int ConnectScanTimeoutMs;
    public final int ConnectInternalStackErrorRestarts;
    public final int ReconnectRetries;
    public final int ReconnectBluetoothRestarts;
    public final int DisconnectTimeoutMs;
    public final boolean RetryOnDisconnect;



    // Parameters arrive in a different order from the field declarations, with connectRetries
    // after pairingCompleteRestartBluetoothWaitMs; most are ints, so a swapped argument still
    // compiles and silently lands in the wrong field. No range checks are made, so zero or
    // negative values are stored as given.
    public BleConnectionSettings(String name, int bleEnableTimeoutMs, boolean forcePairing,
                                 int pairingRetries, int pairingTimeoutMs, int pairingBluetoothRestarts, boolean pairingCompleteRestartBluetooth, int pairingCompleteRestartBluetoothWaitMs, int connectRetries,
                                 int wakeConnectTimeoutMs, int connectTimeoutMs, int connectRetryWaitMs, int connectScanTimeoutMs,
                                 int connectInternalStackErrorRestarts,
                                 int reconnectRetries, int reconnectBluetoothRestarts, int disconnectTimeoutMs, boolean retryOnDisconnect) {
        BleEnableTimeoutMs = bleEnableTimeoutMs;
        Name = name;
        ForcePairing = forcePairing;
        PairingRetries = pairingRetries;
        PairingTimeoutMs = pairingTimeoutMs;
        PairingBluetoothRestarts = pairingBluetoothRestarts;
        PairingCompleteRestartBluetooth = pairingCompleteRestartBluetooth;
        PairingCompleteRestartBluetoothWaitMs = pairingCompleteRestartBluetoothWaitMs;
        ConnectRetries = connectRetries;
        WakeConnectTimeoutMs = wakeConnectTimeoutMs;
        ConnectTimeoutMs = connectTimeoutMs;
        ConnectRetryWaitMs = connectRetryWaitMs;
        ConnectScanTimeoutMs = connectScanTimeoutMs;
        ConnectInternalStackErrorRestarts = connectInternalStackErrorRestarts;

        ReconnectRetries = reconnectRetries;
        ReconnectBluetoothRestarts = reconnectBluetoothRestarts;

        DisconnectTimeoutMs = disconnectTimeoutMs;
        RetryOnDisconnect = retryOnDisconnect;
    }

    // Writes one value per line at verbose level to the Android log under the caller's tag and
    // leaves the object unchanged.
    public void debugDump(String TAG) {
        Log.v(TAG, "BLE Settings Name: " + Name);
        Log.v(TAG, "BLE EnableTimeoutMs: " + BleEnableTimeoutMs);
        Log.v(TAG, "BLE PairingRetries: " + PairingRetries);
        Log.v(TAG, "BLE PairingTimeoutMs: " + PairingTimeoutMs);
        Log.v(TAG, "BLE PairingBluetoothRestarts: " + PairingBluetoothRestarts);
        Log.v(TAG, "BLE PairingCompleteRestartBluetooth: " + PairingCompleteRestartBluetooth);
        Log.v(TAG, "BLE PairingCompleteRestartBluetoothWaitMs: " + PairingCompleteRestartBluetoothWaitMs);
        Log.v(TAG, "BLE ConnectRetries: " + ConnectRetries);
        Log.v(TAG, "BLE WakeConnectTimeoutMs: " + WakeConnectTimeoutMs);
        Log.v(TAG, "BLE ConnectTimeoutMs: " + ConnectTimeoutMs);
        Log.v(TAG, "BLE ConnectRetryWaitMs: " + ConnectRetryWaitMs);
        Log.v(TAG, "BLE ConnectScanTimeoutMs: " + ConnectScanTimeoutMs);
        Log.v(TAG, "BLE ConnectInternalStackErrorRestarts: " + ConnectInternalStackErrorRestarts);
        Log.v(TAG, "BLE ReconnectRetries: " + ReconnectRetries);
        Log.v(TAG, "BLE ReconnectBluetoothRestarts: " + ReconnectBluetoothRestarts);
        Log.v(TAG, "BLE RetryOnDisconnect: " + RetryOnDisconnect);
    }

    // Mutable, chainable builder: every setter stores one value and returns the same instance, so
    // calls can be strung together and a later call for the same value wins.
    @SuppressWarnings("WeakerAccess")
    public static class Builder {
        /**
         * A bare new Builder has an empty name, RetryOnDisconnect true and every other value zero
         * or false; the preset factories replace these.
         */
        private String mName = "";
        private int mBleEnableTimeoutMs;
        private int mConnectRetries;
        private boolean mForcePairing;
        private int mPairingRetries;
        private int mPairingTimeoutMs;
        private int mPairingBluetoothRestarts;
        private boolean mPairingCompleteRestartBluetooth;
        private int mPairingCompleteRestartBluetoothWaitMs;
        private int mWakeConnectTimeoutMs;
        private int mConnectTimeoutMs;
        private int mConnectRetryWaitMs;
        private int mConnectScanTimeoutMs;
        private int mConnectInternalStackErrorRestarts;
        private int mReconnectRetries;
        private int mReconnectBluetoothRestarts;
        private int mDisconnectTimeoutMs;
        private boolean mRetryOnDisconnect = true;

        /**
         * Entry point for the current preset; both create and DEFAULT go through here, so changing
         * the delegate changes the base for every parsed profile.
         */
        public static Builder createDefault() {
            return createDefaultV1();
        }

        /**
         * First preset, with every value set explicitly; the second preset starts from this one.
         */
        public static Builder createDefaultV0() {
            return new Builder().setName("DEFAULT0")
                    .setBleEnableTimeoutMs(10000)
                    .setForcePairing(false)
                    .setPairingTimeoutMs(10000)
                    .setPairingRetries(2)
                    .setPairingBluetoothRestarts(0)
                    .setPairingCompleteRestartBluetooth(false)
                    .setPairingCompleteRestartBluetoothWaitMs(0)
                    .setConnectRetries(2)
                    .setWakeConnectTimeoutMs(30000)
                    .setConnectTimeoutMs(5000)
                    .setConnectRetryWaitMs(500)
                    .setConnectScanTimeoutMs(5000)
                    .setConnectInternalStackErrorRestarts(0)
                    .setReconnectRetries(10)
                    .setReconnectBluetoothRestarts(1)
                    .setDisconnectTimeoutMs(2000)
                    .setRetryOnDisconnect(true);
        }

        /**
         * Starts from the first preset and overrides only some values: ConnectTimeoutMs goes from
         * 5000 to 10000, ConnectInternalStackErrorRestarts from 0 to 2, ReconnectBluetoothRestarts
         * from 1 to 2 and DisconnectTimeoutMs from 2000 to 5000. ConnectRetries and
         * WakeConnectTimeoutMs are set to the values they already had, and everything else, such
         * as ReconnectRetries of 10, is inherited.
         */
        public static Builder createDefaultV1() {
            return createDefaultV0()
                    .setName("DEFAULT1")
                    .setConnectRetries(2)
                    .setWakeConnectTimeoutMs(30000)
                    .setConnectTimeoutMs(10000)
                    .setConnectInternalStackErrorRestarts(2)
                    .setReconnectBluetoothRestarts(2)
                    .setDisconnectTimeoutMs(5000);
        }

        /**
         * A missing or empty property yields defaultValue; any other text goes through
         * Boolean.parseBoolean, so only "true" in any letter case gives true, and values such as
         * "yes" or "1" give false rather than the default.
         */
        private static boolean parseBoolean(Properties p, String key, boolean defaultValue) {
            final String value = p.getProperty(key);
            return !TextUtils.isEmpty(value) ? Boolean.TRUE.equals(Boolean.parseBoolean(value)) : defaultValue;
        }

        /**
         * Each value falls back to the current preset's value: a missing key makes getProperty
         * return "" and the preset value is passed as the tryParseInt fallback. For example, a
         * Properties holding only BleConnectTimeoutMs=8000 gives ConnectTimeoutMs 8000 with every
         * other value from the second preset.
         */
        public static Builder create(Properties p) {
            final Builder b = createDefault();
            // Name is taken as-is, so a present but empty Name property yields an empty name,
            // unlike the boolean keys. Key names do not all match field names:
            // WakeConnectTimeoutMs is read from BlePowerOnConnectTimeoutMs and ReconnectRetries
            // has no Ble prefix. No key is read for ConnectInternalStackErrorRestarts, so it keeps
            // the preset's value.
            b.setName(p.getProperty("Name", b.mName))
                    .setBleEnableTimeoutMs(GPNumberUtil.tryParseInt(p.getProperty("BleEnableTimeoutMs", ""), b.mBleEnableTimeoutMs))
                    .setForcePairing(parseBoolean(p, "BleForcePairing", b.mForcePairing))
                    .setPairingTimeoutMs(GPNumberUtil.tryParseInt(p.getProperty("BlePairingTimeoutMs", ""), b.mPairingTimeoutMs))
                    .setPairingRetries(GPNumberUtil.tryParseInt(p.getProperty("BlePairingRetries", ""), b.mPairingRetries))
                    .setPairingBluetoothRestarts(GPNumberUtil.tryParseInt(p.getProperty("BlePairingBluetoothRestarts", ""), b.mPairingBluetoothRestarts))
                    .setPairingCompleteRestartBluetooth(parseBoolean(p, "BlePairingCompleteRestartBluetooth", b.mPairingCompleteRestartBluetooth))
                    .setPairingCompleteRestartBluetoothWaitMs(GPNumberUtil.tryParseInt(p.getProperty("BlePairingCompleteRestartBluetoothWaitMs", ""), b.mPairingCompleteRestartBluetoothWaitMs))
                    .setConnectRetries(GPNumberUtil.tryParseInt(p.getProperty("BleConnectRetries", ""), b.mConnectRetries))
                    .setWakeConnectTimeoutMs(GPNumberUtil.tryParseInt(p.getProperty("BlePowerOnConnectTimeoutMs", ""), b.mWakeConnectTimeoutMs))
                    .setConnectTimeoutMs(GPNumberUtil.tryParseInt(p.getProperty("BleConnectTimeoutMs", ""), b.mConnectTimeoutMs))
                    .setConnectRetryWaitMs(GPNumberUtil.tryParseInt(p.getProperty("BleConnectRetryWaitMs", ""), b.mConnectRetryWaitMs))
                    .setConnectScanTimeoutMs(GPNumberUtil.tryParseInt(p.getProperty("BleConnectScanTimeoutMs", ""), b.mConnectScanTimeoutMs))
                    .setReconnectRetries(GPNumberUtil.tryParseInt(p.getProperty("ReconnectRetries", ""), b.mReconnectRetries))
                    .setReconnectBluetoothRestarts(GPNumberUtil.tryParseInt(p.getProperty("BleReconnectBluetoothRestarts", ""), b.mReconnectBluetoothRestarts))
                    .setDisconnectTimeoutMs(GPNumberUtil.tryParseInt(p.getProperty("BleDisconnectTimeoutMs", ""), b.mDisconnectTimeoutMs))
                    .setRetryOnDisconnect(parseBoolean(p, "BleRetryOnDisconnect", b.mRetryOnDisconnect))
            ;

            return b;
        }

        /**
         * Overwrites every value, name included, with those of an existing settings object, so
         * later setter calls produce a modified copy; a null argument throws NullPointerException
         * on the first field access.
         */
        public Builder set(BleConnectionSettings settings) {
            return setName(settings.Name)
                    .setBleEnableTimeoutMs(settings.BleEnableTimeoutMs)
                    .setForcePairing(settings.ForcePairing)
                    .setPairingTimeoutMs(settings.PairingTimeoutMs)
                    .setPairingRetries(settings.PairingRetries)
                    .setPairingBluetoothRestarts(settings.PairingBluetoothRestarts)
                    .setPairingCompleteRestartBluetooth(settings.PairingCompleteRestartBluetooth)
                    .setPairingCompleteRestartBluetoothWaitMs(settings.PairingCompleteRestartBluetoothWaitMs)
                    .setConnectRetries(settings.ConnectRetries)
                    .setWakeConnectTimeoutMs(settings.WakeConnectTimeoutMs)
                    .setConnectTimeoutMs(settings.ConnectTimeoutMs)
                    .setConnectRetryWaitMs(settings.ConnectRetryWaitMs)
                    .setConnectScanTimeoutMs(settings.ConnectScanTimeoutMs)
                    .setConnectInternalStackErrorRestarts(settings.ConnectInternalStackErrorRestarts)
                    .setReconnectRetries(settings.ReconnectRetries)
                    .setReconnectBluetoothRestarts(settings.ReconnectBluetoothRestarts)
                    .setDisconnectTimeoutMs(settings.DisconnectTimeoutMs)
                    .setRetryOnDisconnect(settings.RetryOnDisconnect);
        }

        public Builder setName(String name) {
            this.mName = name;
            return this;
        }

        public Builder setBleEnableTimeoutMs(int enableTimeoutMs) {
            this.mBleEnableTimeoutMs = enableTimeoutMs;
            return this;
        }

        public Builder setForcePairing(boolean forcePairing) {
            this.mForcePairing = forcePairing;
            return this;
        }

        public Builder setPairingTimeoutMs(int pairingTimeoutMs) {
            this.mPairingTimeoutMs = pairingTimeoutMs;
            return this;
        }

        public Builder setPairingRetries(int pairingRetries) {
            this.mPairingRetries = pairingRetries;
            return this;
        }

        public Builder setPairingBluetoothRestarts(int pairingBluetoothRestarts) {
            this.mPairingBluetoothRestarts = pairingBluetoothRestarts;
            return this;
        }

        public Builder setPairingCompleteRestartBluetooth(boolean restartBluetooth) {
            this.mPairingCompleteRestartBluetooth = restartBluetooth;
            return this;
        }

        public Builder setPairingCompleteRestartBluetoothWaitMs(int waitMs) {
            this.mPairingCompleteRestartBluetoothWaitMs = waitMs;
            return this;
        }

        public Builder setConnectRetries(int connectRetries) {
            this.mConnectRetries = connectRetries;
            return this;
        }

        public Builder setWakeConnectTimeoutMs(int wakeConnectTimeoutMs) {
            this.mWakeConnectTimeoutMs = wakeConnectTimeoutMs;
            return this;
        }

        public Builder setConnectTimeoutMs(int connectTimeoutMs) {
            this.mConnectTimeoutMs = connectTimeoutMs;
            return this;
        }

        public Builder setConnectRetryWaitMs(int connectRetryWaitMs) {
            this.mConnectRetryWaitMs = connectRetryWaitMs;
            return this;
        }

        public Builder setConnectScanTimeoutMs(int connectScanTimeoutMs) {
            this.mConnectScanTimeoutMs = connectScanTimeoutMs;
            return this;
        }

        public Builder setConnectInternalStackErrorRestarts(int restarts) {
            this.mConnectInternalStackErrorRestarts = restarts;
            return this;
        }

        public Builder setReconnectRetries(int retries) {
            this.mReconnectRetries = retries;
            return this;
        }

        public Builder setReconnectBluetoothRestarts(int reconnectBluetoothRestarts) {
            this.mReconnectBluetoothRestarts = reconnectBluetoothRestarts;
            return this;
        }

        public Builder setDisconnectTimeoutMs(int disconnectTimeoutMs) {
            this.mDisconnectTimeoutMs = disconnectTimeoutMs;
            return this;
        }

        public Builder setRetryOnDisconnect(boolean retry) {
            this.mRetryOnDisconnect = retry;
            return this;
        }

        /**
         * Makes a new immutable settings object from the current values; the builder can keep
         * being changed and built again without affecting objects already returned.
         */
        public BleConnectionSettings build() {
            return new BleConnectionSettings(mName, mBleEnableTimeoutMs, mForcePairing,
                    mPairingRetries, mPairingTimeoutMs, mPairingBluetoothRestarts, mPairingCompleteRestartBluetooth, mPairingCompleteRestartBluetoothWaitMs,
                    mConnectRetries,
                    mWakeConnectTimeoutMs, mConnectTimeoutMs, mConnectRetryWaitMs, mConnectScanTimeoutMs,
                    mConnectInternalStackErrorRestarts,
                    mReconnectRetries, mReconnectBluetoothRestarts,
                    mDisconnectTimeoutMs, mRetryOnDisconnect);
        }
    }
}
