package com.torterex.wsdk.domain.camera.status;

public interface IStatusUpdater {

    void connect();

    void disconnect();

    void registerStatus(ICameraStatusCommand updateStatus);

    void unregisterStatus(ICameraStatusCommand statusId, boolean wasConnected);

    boolean supportsStatus(int blockProfileId);

    void finish();

    String getNetworkId();

    /**
     * No-op updater; it never supports a status and has no network id, so callers must accept a
     * null id.
     */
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

        // Only the parameter name differs from the interface; the call does nothing either way.
        @Override
        public void unregisterStatus(ICameraStatusCommand statusId, boolean disconnectOnEmptyRegister) {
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
            return null;
        }
    };
}
