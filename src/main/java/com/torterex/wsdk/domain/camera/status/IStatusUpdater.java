/*
 * Describes a status source that connects to and disconnects from a camera, takes status commands
 * on and off its register, and reports which status ids it supports and its network id. EMPTY does
 * nothing on each call and supports no id.
 */
package com.torterex.wsdk.domain.camera.status;

public interface IStatusUpdater {

    void connect();

    void disconnect();

    void registerStatus(ICameraStatusCommand updateStatus);

    void unregisterStatus(ICameraStatusCommand statusCommand, boolean stopMonitorOnEmptyRegister);

    boolean supportsStatus(int statusId);

    void finish();

    String getNetworkId();

    public static final IStatusUpdater EMPTY = new IStatusUpdater() {
        @Override
        public void connect() {
        }

        @Override
        public void disconnect() {
        }

        @Override
        public void registerStatus(ICameraStatusCommand updateStatus) {
        }

        @Override
        public void unregisterStatus(ICameraStatusCommand statusCommand, boolean stopMonitorOnEmptyRegister) {
        }

        @Override
        public boolean supportsStatus(int statusId) {
            return false;
        }

        @Override
        public void finish() {
        }

        @Override
        public String getNetworkId() {
            // Callers that may hold EMPTY must cope with a null network id.
            return null;
        }
    };
}
