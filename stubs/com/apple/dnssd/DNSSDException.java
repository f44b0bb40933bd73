// Stand-in for the DNS-SD Java binding (com.apple.dnssd), which is not served anywhere reachable;
// the work is done by JmDNS. Only what the app calls.
package com.apple.dnssd;

public class DNSSDException extends Exception {

    DNSSDException(String message, Throwable cause) {
        super(message, cause);
    }
}
