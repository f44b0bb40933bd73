// Stand-in for the DNS-SD Java binding (com.apple.dnssd), which is not served anywhere reachable;
// the work is done by JmDNS. Only what the app calls: the app passes the record on unread.
package com.apple.dnssd;

public class TXTRecord {
}
