/*
 * Discovers the same three service types through the platform NsdManager. startProbing starts one
 * discovery per type and a timeout thread. Each discovery listener fills its slot in nsdServices.
 * Once all three are filled, resolves run one at a time from index 0 to 2, storing results in
 * resolvedServices. updateServicesStatus decides the outcome, from the last resolve or the timeout
 * thread, and passes a port Bundle or null to the callback. stopProbing interrupts the timeout and
 * stops each live discovery.
 */
package com.torterex.passenger.dnssd;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Bundle;
import android.util.Log;

import com.torterex.passenger.constant.AppConstant;

import java.util.Arrays;

/**
 * Class to listen to mDNS service discovery and resolution results.
 * */
public class NsdProbe extends BaseSdProbe{
	

	private static final String TAG = NsdProbe.class.getSimpleName();
	
	private NsdManager nsdManager;
	/**
	 * One listener per service index. Entries are nulled when discovery stops, so stopProbing only
	 * stops live ones.
	 */
	private NsdManager.DiscoveryListener[] discListeners;
    /**
     * Both arrays are indexed like serviceNamesNSD: found services and their resolved forms.
     */
    private NsdServiceInfo[] nsdServices, resolvedServices;
    private Thread nsdThread;
    /**
     * Volatile because the listener callbacks write these and the timeout thread reads them.
     */
    private volatile boolean cameraServiceResolved;
    private volatile boolean allServicesDiscovered;
    
    
	public NsdProbe(Context context) {
		nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
		discListeners = new NsdManager.DiscoveryListener[NUM_SERVICES_NSD];
		nsdServices = new NsdServiceInfo[NUM_SERVICES_NSD];
		resolvedServices = new NsdServiceInfo[NUM_SERVICES_NSD];
	}
	
	/** {@inheritDoc} */
	@Override
	public void stopProbing() {
		super.stopProbing();
		Log.d(TAG,"stopping nsd probing");
		// Interrupting cuts the timeout sleep short, so no late result is sent after stopping.
		if(nsdThread != null && !nsdThread.isInterrupted()) {
	    	nsdThread.interrupt();
	    }
		for(NsdManager.DiscoveryListener discListener : discListeners) {
			if(discListener != null) {
				try {
					Log.d(TAG,"stopped service discovery");
					// NsdManager throws IllegalArgumentException for a listener it does not have
					// registered; that case is only logged.
					nsdManager.stopServiceDiscovery(discListener);
					
				} catch(IllegalArgumentException iae) {
					Log.d(TAG,"couldn't stop service discovery");
				}
			}
		}
		Arrays.fill(discListeners, null);   
	}
	
	/** Resets service and flag values  */
	private void resetProbe() {
	    Arrays.fill(nsdServices,null);
	    Arrays.fill(resolvedServices,null);
	    allServicesDiscovered = false;
	    cameraServiceResolved = false;
	}
	
	/** {@inheritDoc} */
	@Override
	public void startProbing(SdResults callback) {
		super.startProbing(callback);
		// Clears the previous run's results before the new listeners can fill them.
		resetProbe();
		for (int i = 0; i < NUM_SERVICES_NSD; i++) {
			Log.i(TAG, "Browsing for " + serviceNamesNSD[i]);
			discListeners[i] = new NsdDiscoveryListener(i);
			nsdManager.discoverServices(serviceNamesNSD[i],
					NsdManager.PROTOCOL_DNS_SD, discListeners[i]);
		}
		
		// Spawn Thread to bail on discovery and resolution if we fail
		nsdThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// After the timeout, the outcome is decided from whatever has resolved so far;
					// an interrupt skips this.
					Thread.sleep(AppConstant.MDNS_DISCOVERY_TIMEOUT_TIME);
					updateServicesStatus();
				} catch (InterruptedException e) {
					Log.i(TAG,"nsdThread Interrupted!");
				}
			}
		});
		nsdThread.start();
	}
	
	private void updateServicesStatus() {
		boolean isAllResolved = true;
		
		// Counts the resolved entries with a nonzero port.
		int howMany = 0;
		for(NsdServiceInfo serviceInfo: resolvedServices) {
			
			if(serviceInfo==null || serviceInfo.getPort()==0) {
					isAllResolved = false;
				}
			else {
				howMany++;
			}	
		}
		
        Log.i(TAG,"NSD services found : " + howMany);
		// Failure is reported only when all three checks find nothing; any one of them true leads
		// to the success path. Example: all three are found, index 0 resolves with port 80, and
		// the index 1 resolve fails. At timeout isAllResolved is false but allServicesDiscovered
		// is true, so a bundle holding only the web port is sent.
		if(!isAllResolved && !cameraServiceResolved && !allServicesDiscovered) {
			Log.i(TAG,"Expected NSD Services not found/resolved");
			if(null != callback){
			    callback.servicesDiscovered(null);
			}
		} else {
	        Log.i(TAG,"Expected NSD Services found/resolved");
	        // Stops the timeout thread when this is called from the last resolve.
	        if(nsdThread != null && !nsdThread.isInterrupted()) {
		    	nsdThread.interrupt();
		    }
	        onDNSSuccessSaveSelectedWifiResults();
			if(null != callback){
			    callback.servicesDiscovered(makeServiceBundle());
			}
		}
	}
	
	private Bundle makeServiceBundle() {
	    Bundle bundle = new Bundle(); 
	    final ProbedSdParcel parcel = new ProbedSdParcel();
	    
	    // The count is the fixed number of types, not howMany.
	    parcel.setnumberOfServicesDiscovered(NUM_SERVICES_NSD);
	    for(NsdServiceInfo serviceInfo: resolvedServices) {
	        // Matches on a service type substring, so slot order does not matter. Null slots leave
	        // that parcel port unset.
	        if (null != serviceInfo && serviceInfo.getServiceType().contains(serviceNamesSd[CAMERA_SERVICE_INDEX])) {
	            parcel.setWebServicePortNumber(serviceInfo.getPort());      
	        } else if (null != serviceInfo && serviceInfo.getServiceType().contains(serviceNamesSd[LTP_SERVICE_INDEX])) {
                parcel.setLtpServicePortNumber(serviceInfo.getPort());      
	        } else if (null != serviceInfo && serviceInfo.getServiceType().contains(serviceNamesSd[CAC_SERVICE_INDEX])) {
                parcel.setCacServicePortNumber(serviceInfo.getPort());      
	        }
	    }
	    
	    bundle.putParcelable("com.torterex.passenger.services.discovered", parcel);
	    return bundle;
	}
	

	private class NsdDiscoveryListener implements NsdManager.DiscoveryListener {
		private final int serviceIdx;
		
		NsdDiscoveryListener(int serviceIdx) {
			this.serviceIdx = serviceIdx;
		}
		
		public void onDiscoveryStarted(String regType) {
			Log.i(TAG, "Service discovery started");
		}

		public void onServiceFound(NsdServiceInfo service) {
			Log.i(TAG, "Service Found -> " + service);
			// Keeps only the exact type this listener browsed, trailing dot included. A newer find
			// for that type replaces the older one.
			if (service.getServiceType().equals(serviceNamesNSD[serviceIdx])) {
				nsdServices[serviceIdx] = service;
				updateDiscoveryStatus();
			} else {
				Log.i(TAG, "Unknown Service Type: " + service.getServiceType());
			}
		}

		public void onServiceLost(NsdServiceInfo service) {
			Log.i(TAG, "Service Lost -> " + service);
		}

	
		public void onDiscoveryStopped(String serviceType) {
			Log.i(TAG, "Discovery stopped: " + serviceType);
			discListeners[serviceIdx] = null;
		}

		public void onStartDiscoveryFailed(String serviceType, int errorCode) {
			Log.e(TAG, "Discovery failed. Error code: " + errorCode);
		}

		public void onStopDiscoveryFailed(String serviceType, int errorCode) {
			Log.e(TAG, "Stop Discovery failed. Error code: " + errorCode);
		}
		
		/**
		 * Synchronized on this listener only. Every call that finds all three slots filled starts
		 * a new resolve chain from index 0.
		 */
		private synchronized void updateDiscoveryStatus() {
			boolean isAllFound = true;
			for(int i = 0; i < NUM_SERVICES_NSD; i++) {
				if (null == nsdServices[i]) {
					isAllFound = false;
				}
			}
			if (isAllFound) {
				Log.i(TAG,"ALL Services Discovered ... Initiating Resolution");
				Log.i(TAG,"Resolving Service -> " + nsdServices[0].getServiceType());
				allServicesDiscovered = true;
				// Resolution starts at index 0; each successful resolve triggers the next.
				nsdManager.resolveService(nsdServices[0], new NsdResolveListener(0));
			}
			
		}
	}

	private class NsdResolveListener implements NsdManager.ResolveListener {
		private final int serviceIdx;
		NsdResolveListener(int serviceIdx) {
			this.serviceIdx = serviceIdx;
		}

		/**
		 * A failed resolve does not continue the chain, so later indices stay unresolved and the
		 * timeout thread decides the result.
		 */
		public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
			Log.i(TAG, "Resolve " + serviceInfo.getServiceName() +
					serviceInfo.getServiceType() + " failed. Error : " +
					((errorCode == NsdManager.FAILURE_INTERNAL_ERROR) ? "FAILURE_INTERNAL_ERROR" : 
					 (errorCode == NsdManager.FAILURE_ALREADY_ACTIVE) ? "FAILURE_ALREADY_ACTIVE" :
						 "FAILURE_MAX_LIMIT"));
		}

		public void onServiceResolved(NsdServiceInfo serviceInfo) {
			Log.i(TAG, "Resolve Succeeded: Name = " +
					serviceInfo.getServiceName() +
					serviceInfo.getServiceType() + " IP = " +
					serviceInfo.getHost() + " Port = " +
					serviceInfo.getPort());
			resolvedServices[serviceIdx] = serviceInfo;
			// Marks the web service as resolved only when it has a nonzero port.
			if ((serviceInfo.getServiceType().contains(serviceNamesSd[CAMERA_SERVICE_INDEX])) && (serviceInfo.getPort()!=0)) {
			    cameraServiceResolved = true;
	        }
			// The last index ends the chain and reports; any other index resolves the next one, so
			// this chain has at most one resolve outstanding.
			if (serviceIdx == (NUM_SERVICES_NSD - 1)) {
				updateServicesStatus();
			} else {
				nsdManager.resolveService(nsdServices[serviceIdx + 1],
						new NsdResolveListener(serviceIdx + 1));
			}
		}
	}
}
