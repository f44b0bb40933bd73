// Stand-in for the DNS-SD Java binding (com.apple.dnssd), which is not served anywhere reachable;
// browse and resolve are done by the JmDNS daemon of DNSSDEmbedded. Only what the app calls.
package com.apple.dnssd;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

/**
 * Browses for and resolves DNS-SD services in the local domain. Types are given as "_x._tcp"
 * (or "_x._tcp."), found services are reported with type "_x._tcp." and domain "local.".
 */
public abstract class DNSSD {

    private static final String LOCAL_DOMAIN = "local.";
    private static final long RESOLVE_TIMEOUT_MS = 5000;
    /** Error code reported when a resolve finds nothing in time. */
    private static final int TIMEOUT_ERROR = -65568;

    public static DNSSDService browse(final String regType, final BrowseListener listener) throws DNSSDException {
        final JmDNS jmdns = daemon();
        final String type = fullType(regType, LOCAL_DOMAIN);
        final DNSSDService[] handle = new DNSSDService[1];
        final ServiceListener serviceListener = new ServiceListener() {
            @Override
            public void serviceAdded(ServiceEvent event) {
                listener.serviceFound(handle[0], 0, 0, event.getName(), bareType(event.getType()), LOCAL_DOMAIN);
            }

            @Override
            public void serviceRemoved(ServiceEvent event) {
                listener.serviceLost(handle[0], 0, 0, event.getName(), bareType(event.getType()), LOCAL_DOMAIN);
            }

            @Override
            public void serviceResolved(ServiceEvent event) {
            }
        };
        handle[0] = new DNSSDService() {
            @Override
            public void stop() {
                jmdns.removeServiceListener(type, serviceListener);
            }
        };
        jmdns.addServiceListener(type, serviceListener);
        return handle[0];
    }

    public static DNSSDService resolve(int flags, final int ifIndex, final String serviceName, String regType, String domain,
            final ResolveListener listener) throws DNSSDException {
        final JmDNS jmdns = daemon();
        final String type = fullType(regType, domain);
        final AtomicBoolean stopped = new AtomicBoolean();
        final DNSSDService handle = new DNSSDService() {
            @Override
            public void stop() {
                stopped.set(true);
            }
        };
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ServiceInfo info = jmdns.getServiceInfo(type, serviceName, RESOLVE_TIMEOUT_MS);
                if (stopped.get()) {
                    return;
                }
                if (info != null && info.getPort() != 0) {
                    listener.serviceResolved(handle, 0, ifIndex, info.getQualifiedName(), info.getServer(), info.getPort(),
                            new TXTRecord());
                } else {
                    listener.operationFailed(handle, TIMEOUT_ERROR);
                }
            }
        });
        thread.start();
        return handle;
    }

    private static JmDNS daemon() throws DNSSDException {
        try {
            return DNSSDEmbedded.daemon();
        } catch (IOException e) {
            throw new DNSSDException("mDNS daemon not available", e);
        }
    }

    /** "_x._tcp" or "_x._tcp." in domain "local." gives "_x._tcp.local.". */
    private static String fullType(String regType, String domain) {
        String type = regType.endsWith(".") ? regType : regType + ".";
        return type + (domain == null || domain.isEmpty() ? LOCAL_DOMAIN : domain);
    }

    /** "_x._tcp.local." gives "_x._tcp.". */
    private static String bareType(String type) {
        return type.endsWith("." + LOCAL_DOMAIN) ? type.substring(0, type.length() - LOCAL_DOMAIN.length()) : type;
    }
}
