/*
 * Carries the outcome of a camera connection attempt: a success flag, status code and message,
 * plus a command sender and a status-updater factory for each network type. Results are put
 * together through Builder, which starts in the success state and collects senders and factories
 * keyed by network type. Later, getStatusUpdaters turns the stored factories into updaters for a
 * given camera definition.
 */
package com.torterex.wsdk.domain.camera.connect.model;

import android.support.v4.util.ArrayMap;

import com.torterex.wsdk.domain.camera.GpNetworkType;
import com.torterex.wsdk.domain.camera.sender.ICameraCommandSender;
import com.torterex.wsdk.domain.camera.status.IStatusUpdater;
import com.torterex.wsdk.domain.camera.status.IStatusUpdaterFactory;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class ConnectionResult {

    /**
     * Shared placeholder that, unlike a plain Builder result, reports failure with status 0 and an
     * empty message, and holds no senders or factories.
     */
    public static final ConnectionResult EMPTY = new ConnectionResult(false, 0, "",
            Collections.<GpNetworkType, ICameraCommandSender>emptyMap(), Collections
            .<GpNetworkType, IStatusUpdaterFactory>emptyMap());

    /**
     * The Builder starts out as success, so setError here overwrites the flag, code and message;
     * no senders or factories are added.
     */
    public static ConnectionResult createErrorResult(int errorCode, String errorMessage) {
        return new Builder().setError(errorCode, errorMessage).build();
    }

    private final boolean mSuccess;
    private final int mStatus;
    private final String mMessage;
    private final Map<GpNetworkType, ICameraCommandSender> mCommandSenders;
    private final Map<GpNetworkType, IStatusUpdaterFactory> mStatusUpdaterFactories;

    private ConnectionResult(boolean success, int status, String message, Map<GpNetworkType, ICameraCommandSender>
            commandSenders, Map<GpNetworkType, IStatusUpdaterFactory> statusUpdaterFactories) {
        mSuccess = success;
        mStatus = status;
        mMessage = message;
        // These are unmodifiable views, not copies, because the builder's maps are passed in
        // directly; entries added to the same Builder after build() therefore also appear in this
        // result.
        mCommandSenders = Collections.unmodifiableMap(commandSenders);
        mStatusUpdaterFactories = Collections.unmodifiableMap(statusUpdaterFactories);
    }

    public Map<GpNetworkType, ICameraCommandSender> getCommandSenders() {
        return Collections.unmodifiableMap(mCommandSenders);
    }

    /**
     * Method for retrieving status updaters for a given camera.
     *
     * @param cameraDefinition the camera def
     */
    public Map<GpNetworkType, IStatusUpdater> getStatusUpdaters(CameraDefinition cameraDefinition) {
        // Every stored factory is asked again on each call, under the same network-type keys; a
        // null factory stored through add() makes this throw NullPointerException.
        ArrayMap<GpNetworkType, IStatusUpdater> updaters = new ArrayMap<>();
        Set<GpNetworkType> types = mStatusUpdaterFactories.keySet();
        for (GpNetworkType networkType : types) {
            IStatusUpdaterFactory factory = mStatusUpdaterFactories.get(networkType);
            IStatusUpdater updater = factory.createStatusUpdater(cameraDefinition);
            updaters.put(networkType, updater);
        }

        return Collections.unmodifiableMap(updaters);
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getMessage() {
        return mMessage;
    }

    /**
     * Builder pattern to help with creating results.
     */
    public static class Builder {
        private boolean mSuccess;
        private int mStatus;
        private String mMessage;
        private Map<GpNetworkType, ICameraCommandSender> mCommandSenders = new ArrayMap<>();
        private Map<GpNetworkType, IStatusUpdaterFactory> mStatusUpdaterFactories = new
                ArrayMap<>();

        public Builder() {
            this.mCommandSenders = new ArrayMap<>();
            this.mStatusUpdaterFactories = new ArrayMap<>();
            // New builders default to success with status 2 and an empty message, so a bare
            // build() yields a successful result.
            setSuccess();
        }

        public Builder setSuccess() {
            mSuccess = true;
            mStatus = 2;
            mMessage = "";
            return this;
        }

        public Builder setError(int errorCode, String errorMessage) {
            mSuccess = false;
            mStatus = errorCode;
            mMessage = errorMessage;
            return this;
        }

        /**
         * The sender and the factory share the network-type key, so adding the same type twice
         * replaces both.
         */
        public Builder add(GpNetworkType networkType, ICameraCommandSender commandSender,
                           IStatusUpdaterFactory statusUpdaterFactory) {
            this.mCommandSenders.put(networkType, commandSender);
            this.mStatusUpdaterFactories.put(networkType, statusUpdaterFactory);
            return this;
        }

        public ConnectionResult build() {
            // Empty maps are swapped for the shared immutable empty map instead of wrapping the
            // builder's own maps.
            return new ConnectionResult(mSuccess, mStatus, mMessage, mCommandSenders.isEmpty() ?
                    Collections.<GpNetworkType, ICameraCommandSender>emptyMap() : mCommandSenders,
                    mStatusUpdaterFactories.isEmpty() ?
                            Collections.<GpNetworkType, IStatusUpdaterFactory>emptyMap() :
                            mStatusUpdaterFactories);
        }

    }
}
