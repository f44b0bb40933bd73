package com.torterex.wsdk.domain.contract;

/**
 * Interface to decouple domain model from networking.
 * <ul>
 * <li> isCurrentNetworkACamera - if true, then app is connected directly to the camera</li>
 * <li> shouldMonitorWifiStrength - if true, monitor the WiFi strength</li>
 * </ul>
 */
public interface ICameraNetworkMonitor {
    /*Null-object pattern*/
    static final ICameraNetworkMonitor EMPTY = new ICameraNetworkMonitor() {
        // Null object that reports no camera network and no WiFi strength monitoring.
        public boolean isCurrentNetworkACamera() {
            return false;
        }
        
        public boolean shouldMonitorWifiStrength() {
            return false;
        }
        
        // EMPTY.equals(null) is true, so a check against EMPTY also treats a null monitor as
        // empty.
        public boolean equals(Object o) {
            return o == null || o == this;
        }
    };
    
    boolean isCurrentNetworkACamera();
    boolean shouldMonitorWifiStrength();
}
