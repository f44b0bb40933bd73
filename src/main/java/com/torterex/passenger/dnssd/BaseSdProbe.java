/*
 * Holds the shared state for the two mDNS probes: the three service types in two spellings, their
 * fixed indices, the result callback, and an active flag. startProbing sets the flag and
 * stopProbing clears it. A helper records the selected Wi-Fi network once discovery succeeds.
 */
package com.torterex.passenger.dnssd;

import android.os.Bundle;

import com.torterex.passenger.utils.StringUtils;
import com.torterex.passenger.utils.WiFiUtils;

public class BaseSdProbe {
	
	protected SdResults callback;
	/**
	 * Index 0, 1 and 2 here and in serviceNamesNSD name the same service. The NSD spelling adds
	 * the trailing dot that NsdProbe compares with equals.
	 */
	final static String[] serviceNamesSd = new String[] { "_gopro-web._tcp", "_gopro-ltp._udp", "_gopro-cac._tcp" };
	final static int NUM_SERVICES_SD = serviceNamesSd.length;
	final static String[] serviceNamesNSD = new String[] { "_gopro-web._tcp.", "_gopro-ltp._udp.", "_gopro-cac._tcp."};
	final static int NUM_SERVICES_NSD = serviceNamesNSD.length;
	final static int CAMERA_SERVICE_INDEX = 0;
	final static int LTP_SERVICE_INDEX = 1;
	final static int CAC_SERVICE_INDEX = 2;
	
	/**
	 * Volatile so isProbing sees the latest value from any thread.
	 */
	private volatile boolean isProbeActive;


	BaseSdProbe() {
	}


	protected void startProbing(SdResults callback) {
		this.callback = callback;
		isProbeActive = true;
	}


	protected void stopProbing() {
		this.callback = null;
		isProbeActive = false;
	}


	public static interface SdResults {
		public void servicesDiscovered(Bundle bundle);
	}


	/**
	 * Reads SSID and BSSID before the reset, then stores each only if non-empty, with every double
	 * quote removed from the SSID.
	 */
	void onDNSSuccessSaveSelectedWifiResults() {
		final String SSID = WiFiUtils.getSelectedNetworkSSID();
		final String BSSID = WiFiUtils.getSelectedNetworkBSSID();
		WiFiUtils.resetSsidState();

		if (StringUtils.IsNotNullOrEmpty(SSID)) {
			WiFiUtils.putConnectedNetworkSSID(SSID.replace("\"", ""));
		}
		
		if (StringUtils.IsNotNullOrEmpty(BSSID)) {
			WiFiUtils.putConnectedNetworkBSSID(BSSID);
		}
	}


	public boolean isProbing() {
		return isProbeActive;
	}

}
