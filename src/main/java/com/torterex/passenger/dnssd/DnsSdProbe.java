/*
 * Browses for the three service types through the DNS-SD library and reports their resolved ports
 * in a Bundle. startProbing registers with the shared DnsSdResultPublisher, posts a timeout on the
 * Handler and takes the mDNS lock. After a 2000 ms delay it starts one browse thread per type. The
 * publisher resolves each found service and calls notifyServiceResolved here. Success is declared
 * once all three ports are set; otherwise the timeout reports a partial or null result.
 * stopProbing undoes the registration, pending posts, browsers and lock.
 */
package com.torterex.passenger.dnssd;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.apple.dnssd.DNSSD;
import com.apple.dnssd.DNSSDException;
import com.apple.dnssd.DNSSDService;
import com.apple.dnssd.TXTRecord;
import com.torterex.passenger.constant.AppConstant;
import com.torterex.passenger.wifi.GPWifiManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Main class to identify available Pilot services, defined in the mDNS
 * eco-system.
 */
public class DnsSdProbe extends BaseSdProbe implements DnsSdResultPublisher.Notifier {

	private static final String TAG = DnsSdProbe.class.getSimpleName();

	private final GPWifiManager gpWifiManager;
	private final DnsSdResultPublisher dnsSdResultPublisher;
	/**
	 * Browsers returned by DNSSD.browse. They are added from the browse threads under this set's
	 * own lock and stopped by stopProbing.
	 */
	private final Set<DNSSDService> browsedServices;
	/**
	 * Created in the constructor, so it posts to the constructing thread's Looper; the timeout and
	 * the browse start both run there.
	 */
	private final Handler mdnsDiscoveryHandler;
	private boolean pilotDiscovered;
	/**
	 * Incremented on every matching resolution, including repeats of the same type, so it is
	 * checked together with the ports.
	 */
	private int numberOfServicesDiscovered;
	private boolean isDiscoveringServices;
	/**
	 * Port per service index; 0 means not resolved yet.
	 */
	private final int[] discoveredServicePortNumber;


	public DnsSdProbe() {
		gpWifiManager = GPWifiManager.getInstance();
		dnsSdResultPublisher = DnsSdResultPublisher.getInstance();
		discoveredServicePortNumber = new int[NUM_SERVICES_SD];
		numberOfServicesDiscovered = 0;
		browsedServices = new HashSet<DNSSDService>();
		isDiscoveringServices = false;
		pilotDiscovered = false;
		mdnsDiscoveryHandler = new Handler();
	}


	/** {@inheritDoc} */
	@Override
	public void startProbing(SdResults callback) {
		// Observer registration and the state reset come before the timeout is posted.
		// isDiscoveringServices is set before browsing starts because notifyServiceResolved
		// ignores results while it is false.
		super.startProbing(callback);

		dnsSdResultPublisher.registerObserver(this);
		setPreMdnsDiscoveryState();
		handleMdnsPostDiscovery();
		isDiscoveringServices = true;
		gpWifiManager.acquireMdnsLock();

		mdnsDiscoveryHandler.postDelayed(new Runnable() {

			/** {@inheritDoc} */
			@Override
			public void run() {
				// Each type gets its own thread calling DNSSD.browse with the publisher as
				// listener. A DNSSDException only skips that type, which then runs into the
				// timeout.
				for (final String serviceName : serviceNamesSd) {
					new Thread(new Runnable() {
						/** {@inheritDoc} */
						@Override
						public void run() {
							try {
								final DNSSDService browser = DNSSD.browse(serviceName, dnsSdResultPublisher);
								synchronized (browsedServices) {
									browsedServices.add(browser);
								}
								Log.d(TAG, "mDNS service " + serviceName + " look up started.");
							} catch (DNSSDException exception) {
								exception.printStackTrace();
							}
						}
					}).start();
				}
			}
		}, 2000);
	}


	/** {@inheritDoc} */
	@Override
	public void stopProbing() {
		super.stopProbing();
		// Cancels the delayed browse start and the timeout, whichever are still pending.
		mdnsDiscoveryHandler.removeCallbacksAndMessages(null);
		dnsSdResultPublisher.unregisterObserver(this);
		synchronized (browsedServices) {
			if (browsedServices != null && 0 != browsedServices.size()) {
				for (final DNSSDService browser : browsedServices) {
					Log.d(TAG, "done with mDNS probing, stop");
					if (null != browser){
						browser.stop();
					}
				}
			}
		}
		// The success and timeout paths already release the lock and clear this flag, so the
		// release here happens only when probing stops mid-discovery.
		if (isDiscoveringServices) {
			gpWifiManager.releaseMdnsLock();
		}
		isDiscoveringServices = false;
		setPostMdnsDiscoveryState();
	}


	/**
	 * Method to set the state of listeners pre discovery time initializing
	 * those with default values for every fresh start.
	 */
	private void setPreMdnsDiscoveryState() {
		pilotDiscovered = false;
		numberOfServicesDiscovered = 0;
		Arrays.fill(discoveredServicePortNumber, 0);
	}


	/**
	 * Method to reset all the state variables to their default state post
	 * completion of discovery time.
	 */
	private void setPostMdnsDiscoveryState() {
		numberOfServicesDiscovered = 0;
		Arrays.fill(discoveredServicePortNumber, 0);
	}


	/**
	 * Method should be called when discovery time has out, or if required
	 * services were discovered before discovery time ends.
	 */
	private void handleMdnsPostDiscovery() {
		final Runnable progressRunnable = new Runnable() {

			@Override
			public void run() {
				isDiscoveringServices = false;
				mdnsDiscoveryHandler.removeCallbacksAndMessages(null);
				// The success path removes all posts, so this runs only without it. It releases
				// the lock and turns Wi-Fi off. The callback gets a bundle if the web service port
				// is known, otherwise null.
				if (!pilotDiscovered) {
					Log.d(TAG, "Pilot couldn't be discovered.");
					gpWifiManager.releaseMdnsLock();
					gpWifiManager.setWifiEnabled(false);

					if (discoveredServicePortNumber[CAMERA_SERVICE_INDEX] != 0) {
						if (null != callback) {
							callback.servicesDiscovered(makeServiceBundle());
						} 
					} else if (null != callback) {
						callback.servicesDiscovered(null);
					}
				}
			}
		};
		mdnsDiscoveryHandler.postDelayed(progressRunnable, AppConstant.MDNS_DISCOVERY_TIMEOUT_TIME);
	}


	/** {@inheritDoc} */
	@Override
	public void notifyServiceResolved(DNSSDService resolver, int flags, int ifIndex, String fullName, String hostName,
			int port, TXTRecord txtRecord) {
		// Matches by substring of the full name; results arriving while not discovering are
		// ignored.
		if (fullName.contains(serviceNamesSd[CAMERA_SERVICE_INDEX]) && isDiscoveringServices) {
			numberOfServicesDiscovered++;
			discoveredServicePortNumber[CAMERA_SERVICE_INDEX] = port;
		} else if (fullName.contains(serviceNamesSd[LTP_SERVICE_INDEX]) && isDiscoveringServices) {
			numberOfServicesDiscovered++;
			discoveredServicePortNumber[LTP_SERVICE_INDEX] = port;
		} else if (fullName.contains(serviceNamesSd[CAC_SERVICE_INDEX]) && isDiscoveringServices) {
			numberOfServicesDiscovered++;
			discoveredServicePortNumber[CAC_SERVICE_INDEX] = port;
		}

		// Example: the first type resolves twice and the second once, giving a count of 3 but a
		// zero third port, so nothing happens until the third port arrives.
		if (numberOfServicesDiscovered >= NUM_SERVICES_SD
				&& 0 != discoveredServicePortNumber[CAMERA_SERVICE_INDEX]
				&& 0 != discoveredServicePortNumber[LTP_SERVICE_INDEX]
				&& 0 != discoveredServicePortNumber[CAC_SERVICE_INDEX] && isDiscoveringServices) {
			Log.d(TAG, "pilot discovered");
			// Clearing the flag and removing posts keeps later resolutions from counting and keeps
			// the timeout from also firing.
			isDiscoveringServices = false;
			pilotDiscovered = true;
			mdnsDiscoveryHandler.removeCallbacksAndMessages(null);
			gpWifiManager.releaseMdnsLock();
			onDNSSuccessSaveSelectedWifiResults();
			if (null != callback) {
				callback.servicesDiscovered(makeServiceBundle());
			} 
		}
	}


	/**
	 * Returns bundle of Parcelable @ProbedSdParcel that represents all services
	 * discovered.
	 */
	private Bundle makeServiceBundle() {
		final ProbedSdParcel dnsSdServicesParcel = new ProbedSdParcel();
		// Sets the fixed number of service types, not the tally; on the timeout path unresolved
		// ports stay 0.
		dnsSdServicesParcel.setnumberOfServicesDiscovered(NUM_SERVICES_SD);
		dnsSdServicesParcel.setLtpServicePortNumber(discoveredServicePortNumber[LTP_SERVICE_INDEX]);
		dnsSdServicesParcel.setCacServicePortNumber(discoveredServicePortNumber[CAC_SERVICE_INDEX]);
		dnsSdServicesParcel.setWebServicePortNumber(discoveredServicePortNumber[CAMERA_SERVICE_INDEX]);
		Bundle bundle = new Bundle();
		bundle.putParcelable("com.torterex.passenger.services.discovered", dnsSdServicesParcel);
		return bundle;
	}


	/** {@inheritDoc} */
	@Override
	public void notifyOperationFailed(DNSSDService service, int errorCode) {
		Log.d(TAG, "Mdns operation failed with error code " + errorCode);
	}

	/** {@inheritDoc} */
	@Override
	public void notifyServiceLost(DNSSDService browser, int flags, int ifIndex, String serviceName,
			String regType, String domain) {
		// nothing to do.
	}

}
