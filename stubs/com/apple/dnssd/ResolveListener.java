// Stand-in for the DNS-SD Java binding (com.apple.dnssd), which is not served anywhere reachable;
// the work is done by JmDNS. Only what the app calls.
package com.apple.dnssd;

public interface ResolveListener {

    void serviceResolved(DNSSDService resolver, int flags, int ifIndex, String fullName, String hostName, int port,
            TXTRecord txtRecord);

    void operationFailed(DNSSDService service, int errorCode);
}
