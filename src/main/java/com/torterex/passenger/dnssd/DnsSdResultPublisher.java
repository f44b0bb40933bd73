/*
 * Acts as the single listener given to the DNS-SD library for browse and resolve callbacks, and
 * forwards the results to every registered Notifier. A found service is resolved at once with this
 * same object as listener. Its resolved, lost and failure events are each relayed to all observers
 * in the static set. DnsSdProbe registers in startProbing and unregisters in stopProbing; with no
 * observers, events are only logged.
 */
package com.torterex.passenger.dnssd;

import android.util.Log;

import com.apple.dnssd.DNSSD;
import com.apple.dnssd.DNSSDException;
import com.apple.dnssd.DNSSDService;
import com.apple.dnssd.TXTRecord;

import java.util.HashSet;
import java.util.Set;

/**
 * Publisher class to notify-publish mDns resulted to registered observer
 * classes.
 */
class DnsSdResultPublisher implements BonjourServiceListener {

	private final static String TAG = DnsSdResultPublisher.class.getSimpleName();
	/**
	 * Static, so observers are shared by every user of the singleton. Because it is a set,
	 * registering the same observer twice keeps one entry.
	 */
	private static Set<Notifier> notifiers = new HashSet<Notifier>();
	private static DnsSdResultPublisher dnsSdResultPublisher;


	/**
	 * Lazily creates the singleton with double-checked locking on the class; later calls return
	 * the same object.
	 */
	public static DnsSdResultPublisher getInstance() {
		if (null == dnsSdResultPublisher) {
			synchronized (DnsSdResultPublisher.class) {
				if (null == dnsSdResultPublisher) {
					dnsSdResultPublisher = new DnsSdResultPublisher();
				}
			}
		}
		return dnsSdResultPublisher;
	}

	/**
	 * A null observer is ignored.
	 */
	void registerObserver(Notifier observer) {
		if (null != observer) {
			notifiers.add(observer);
			Log.d(TAG, "notifier added, current number of active mdns result notifiers are" + notifiers.size());
		}
	}


	/**
	 * Removing a null or absent observer changes nothing.
	 */
	void unregisterObserver(Notifier observer) {
		if (null != observer) {
			notifiers.remove(observer);
			Log.d(TAG, "notifier removed, current number of active mdns result notifiers are" + notifiers.size());
		}
	}


	/** {@inheritDoc} */
	@Override
	public void serviceFound(DNSSDService browser, int flags, int ifIndex,
            String serviceName, String regType, String domain) {
	    Log.d(TAG, "Mdns service has been found.");
	    Log.d(TAG, "Mdns values are : flags " + flags + " service name : " +  serviceName + 
                " reg type :" + regType + " domain : " + domain);
       
	    if ( null == dnsSdResultPublisher ) {
            Log.d(TAG, "No object found to notify mdns results");
        } else {
            try {
                // Resolving with this as listener routes the result to serviceResolved below. A
                // DNSSDException is printed and that service stays unresolved.
                DNSSD.resolve(flags, ifIndex, serviceName, regType, domain, this);
            } catch (DNSSDException exception) {
                exception.printStackTrace();
            }
        }
    }


	/** {@inheritDoc} */
	@Override
	public void serviceLost(DNSSDService browser, int flags, int ifIndex, String serviceName, String regType, String domain) {
		Log.d(TAG, "Mdns service has been lost.");
		Log.d(TAG, "Mdns values are : flags " + flags + " service name : " + serviceName + " reg type :" +  regType + " domain : " + domain);
		if (null == notifiers || notifiers.isEmpty() ) {
            Log.d(TAG, "No object found to notify mdns results");
		} else {
	        // Lost events are passed on unchanged; DnsSdProbe ignores them.
	        for (final Notifier notifier : notifiers) {
	            notifier.notifyServiceLost(browser, flags, ifIndex, serviceName, regType, domain);
	        }
		}
	}


	/** {@inheritDoc} */
	@Override
	public void serviceResolved(DNSSDService resolver, int flags, int ifIndex, String fullName, String hostName, int port,
			TXTRecord txtRecord) {
		Log.d(TAG, "Mdns service has been resolved.");
		Log.d(TAG, "Mdns values are : flags " + flags + " full name : " + fullName + " host name :" + hostName + " port : " + port );
		if (null == notifiers || notifiers.isEmpty() ) {
            Log.d(TAG, "No object found to notify mdns results");
        } else {
	        // Each observer receives every resolution, whatever type it belongs to, so observers
	        // filter by name themselves as DnsSdProbe does.
	        for (final Notifier notifier : notifiers) {
	            notifier.notifyServiceResolved(resolver, flags, ifIndex, fullName, hostName, port, txtRecord);
	        }
		}
	}


	/** {@inheritDoc} */
	@Override
	public void operationFailed(DNSSDService service, int errorCode) {
		Log.d(TAG, "Mdns operation failed with error code " + errorCode);
		if (null == notifiers || notifiers.isEmpty() ) {
            Log.d(TAG, "No object found to notify mdns results");
        } else {
            // The failure is logged here and again by each observer that logs it.
            for (final Notifier notifier : notifiers) {
                notifier.notifyOperationFailed(service, errorCode);
            }
        }
	}


	/**
	 * Generic interface class to define methods to be observe mDns service
	 * discovery and resolve results.
	 */
	interface Notifier {

		/**
		 * Notify method for service resolve result.
		 */
		public void notifyServiceResolved(DNSSDService resolver, int flags, int ifIndex, String fullName, String hostName,
				int port, TXTRecord txtRecord);


		/**
		 * Notify method to hear about failure service results.
		 */
		public void notifyOperationFailed(DNSSDService service, int errorCode);


		/**
		 * Notify method to hear about service was lost after discovered.
		 */
		public void notifyServiceLost(DNSSDService browser, int flags, int ifIndex, String serviceName, String regType, String domain);
	}
}
