// Stand-in for the DNS-SD Java binding (com.apple.dnssd), which is not served anywhere reachable:
// the embedded mDNS daemon is a JmDNS instance on the loopback interface. Only what the app calls.
package com.apple.dnssd;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.jmdns.JmDNS;

/**
 * Starts and stops the mDNS daemon that DNSSD browses and resolves through, telling the listeners.
 */
public class DNSSDEmbedded {

    public static final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private static JmDNS daemon;

    public static void init(final Listener listener) {
        listeners.add(listener);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    daemon();
                    for (Listener l : listeners) {
                        l.onStart();
                    }
                } catch (IOException e) {
                    for (Listener l : listeners) {
                        l.onError();
                    }
                }
            }
        }).start();
    }

    public static void exit() {
        synchronized (DNSSDEmbedded.class) {
            if (daemon == null) {
                return;
            }
            try {
                daemon.close();
            } catch (IOException ignored) {
                // closing: nothing left to do
            }
            daemon = null;
        }
        for (Listener l : listeners) {
            l.onEnd();
        }
    }

    /**
     * The running daemon, started on first use.
     */
    static synchronized JmDNS daemon() throws IOException {
        if (daemon == null) {
            daemon = JmDNS.create(InetAddress.getLoopbackAddress(), "passenger");
        }
        return daemon;
    }

    public interface Listener {
        void onStart();

        void onEnd();

        void onError();
    }
}
