package com.torterex.wsdk.domain.camera.discover.contract;

/**
 * Discovers devices over one network type and reports them to the listener.
 */
public interface IDeviceDiscoverer<T> {

    /**
     * Does nothing, so no listener is ever called.
     */
    IDeviceDiscoverer EMPTY = new IDeviceDiscoverer() {
        @Override
        public void startDiscovery(IDiscoveryListener listener) {
        }

        @Override
        public void stopDiscovery() {
        }
    };

    void startDiscovery(IDiscoveryListener<T> listener);

    void stopDiscovery();
}
