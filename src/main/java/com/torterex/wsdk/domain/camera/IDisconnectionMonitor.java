/*
 * Defines a connection monitor that is started and stopped, can reconnect or disconnect, and turns
 * broadcast Intents into GpNetworkInfo about the link.
 */
package com.torterex.wsdk.domain.camera;

import android.content.Intent;
import android.content.IntentFilter;

public interface IDisconnectionMonitor {

	/**
	 * Inert monitor: lifecycle calls do nothing, it offers a null filter, and every broadcast
	 * reads as connected with UNKNOWN type and an empty identifier.
	 */
	IDisconnectionMonitor EMPTY = new IDisconnectionMonitor() {

		@Override
		public void start() {

		}

		@Override
		public void stop() {

		}

		@Override
		public void reconnect() {

		}

		@Override
		public void disconnect() {

		}

		@Override
		public IntentFilter createIntentFilterForResult() {
			return null;
		}

		@Override
		public GpNetworkInfo unpackBroadcast(Intent intent) {
			return new GpNetworkInfo(GpNetworkType.UNKNOWN, true, "");
		}
	};


	void start();

	void stop();

	void reconnect();

	void disconnect();

	IntentFilter createIntentFilterForResult();

	GpNetworkInfo unpackBroadcast(Intent intent);

	class GpNetworkInfo {

		public final GpNetworkType NetworkType;
		public final boolean Connected;
		public final String NetworkIdentifier;
		public final int StatusCode;

		/**
		 * Defaults StatusCode to 0; the four-argument form takes the status code before the
		 * identifier.
		 */
		public GpNetworkInfo(GpNetworkType networkType, boolean connected, String networkIdentifier) {
			this(networkType, connected, 0, networkIdentifier);
		}


		public GpNetworkInfo(GpNetworkType networkType, boolean connected, int statusCode, String networkIdentifier) {
			this.NetworkType = networkType;
			Connected = connected;
			NetworkIdentifier = networkIdentifier;
			StatusCode = statusCode;
		}
	}

}
