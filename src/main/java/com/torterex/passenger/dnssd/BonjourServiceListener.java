package com.torterex.passenger.dnssd;

import com.apple.dnssd.BrowseListener;
import com.apple.dnssd.ResolveListener;

/**
 * Interface to define listener to mDns service discovery callbacks.
 */
interface BonjourServiceListener extends BrowseListener, ResolveListener {
}
