package com.torterex.passenger.dnssd;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.apple.dnssd.DNSSDEmbedded;

/**
 * Service to run as a Daemon that will run the whole run time of application.
 */
public final class DnsSdDaemonService extends Service {

	/** Defines a tag for logging purpose. */
	private static final String TAG = DnsSdDaemonService.class.getName();

	static{
		// Loaded once, when the class is loaded, so the native library is present before
		// DNSSDEmbedded is used in onCreate.
		System.loadLibrary("jdns_sd");

	}

	/** {@inheritDoc} */
	@Override
	public IBinder onBind(Intent arg0) {
		// Binding is not supported; the daemon runs only as a started service.
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public void onCreate() {
		super.onCreate();
		setupDaemon();
	}

	/**
	 * Method to initialize the daemon and prepare to run for whole run time.
	 */
	private void setupDaemon() {
		Log.d(TAG , "Daemon Service has been initialized and will begin job to discover DNS services shortly. Kindly wait.");
		// Drops listeners left from an earlier daemon run, so only the new DaemonStateListener
		// receives state signals.
		DNSSDEmbedded.listeners.clear();
		DNSSDEmbedded.init( new DaemonStateListener() );
	}

	/** {@inheritDoc} */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "Job finished! - Hallelujah from mDNS Daemon.");
		// Stops the embedded daemon; no DNSSD browse or resolve can be served after this.
		DNSSDEmbedded.exit();
	}

	/**
	 * Listener for listening DNS Daemon connect and disconnect signals.
	 */
	private class DaemonStateListener implements DNSSDEmbedded.Listener {

		private final String LISTENER_TAG = DaemonStateListener.class.getSimpleName();

		/** {@inheritDoc} */
		@Override
		public void onStart() {
			Log.d(LISTENER_TAG, "mDNS discovery daemon has woken up.");
		}

		/** {@inheritDoc} */
		@Override
		public void onEnd() {
			Log.d(LISTENER_TAG, "done browsing, so, it's nap time.");
			// Cleared at the end of each run so the next init starts with an empty listener list.
			DNSSDEmbedded.listeners.clear();
		}
		
		/** {@inheritDoc} */
		@Override
		public void onError() {
			Log.d(LISTENER_TAG, "Uh oh! Something went wrong, Daemon Service had an accident.");
		}
	}
}
