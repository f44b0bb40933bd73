// Stand-in for the DNS-SD Java binding (com.apple.dnssd), which is not served anywhere reachable;
// the work is done by JmDNS. Only what the app calls.
package com.apple.dnssd;

public interface BrowseListener {

    void serviceFound(DNSSDService browser, int flags, int ifIndex, String serviceName, String regType, String domain);

    void serviceLost(DNSSDService browser, int flags, int ifIndex, String serviceName, String regType, String domain);

    void operationFailed(DNSSDService service, int errorCode);
}
