/*
 * Connects to a chosen WPA Wi-Fi network and then discovers DNS-SD services on it, reporting
 * progress through PilotConnectionCallback. init registers this object as a GPWifiManager
 * observer, creates DnsSdProbe below API 23 or NsdProbe otherwise, and starts a worker
 * HandlerThread. connect, stopConnecting, connectWithPassword and probe results then post their
 * work to that thread. Wi-Fi state changes arrive through notifyStateChange, and the volatile
 * isConnecting, isCanceled and isProbing flags decide which late events still count. init must
 * come before any other call; unInit stops the probes and quits the thread.
 */
package com.torterex.passenger.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.torterex.passenger.constant.WiFiConnectionStateType;
import com.torterex.passenger.dnssd.BaseSdProbe;
import com.torterex.passenger.dnssd.DnsSdProbe;
import com.torterex.passenger.dnssd.NsdProbe;
import com.torterex.passenger.error.PilotErrorState;
import com.torterex.passenger.utils.WiFiUtils;

public class GpPilotConnector implements BaseSdProbe.SdResults, OnWifiStateChangeListener
{
    private static final String TAG = GpPilotConnector.class.getSimpleName();

    private GPWifiManager gpWifiManager;
    private DnsSdProbe dnsSdProbe;
    private NsdProbe nsdProbe;
    private Context context;
    private PilotConnectionCallback connectionCallback;
    private ScanResult selectedScanResult;

    /**
     * These flags are read and written from the worker thread, the notifyStateChange caller and
     * the connectWithPassword caller. isCanceled stays true after a cancel until the next
     * connectInternal resets it.
     */
    private volatile boolean isCanceled = false;
    private volatile boolean isConnecting = false;
    private volatile boolean isProbing = false;

    /**
     * Holds a logged string only; transitions are not validated, and isPilotConnectorIdle is its
     * only reader.
     */
    private State currentState;

    public enum WhyPassword
    {
        NEW_NETWORK_CONNECTING,
        AUTHENTICATION_FAILURE
    }

    public interface PilotConnectionCallback
    {
        @WorkerThread
        void onConnectionStateUpdate();

        @WorkerThread
        void onPasswordNeeded(WhyPassword why);

        @WorkerThread
        void onConnectionTimedOut();

        @WorkerThread
        void onMdnsServicesDiscovered(Bundle data);
    }

    private class State
    {
        /**
         * Some values differ from their constant names, for example CONNECTION_SUCCESSFUL is
         * "CONNECTED", so logs show the values.
         */
        static final String UNKNOWN = "UNKNOWN";
        static final String IDLE = "IDLE";
        static final String NEW_CONFIGURATION = "NEW_CONFIGURATION";
        static final String CONNECTING = "CONNECTING";
        static final String CONNECTING_WITH_PASSWORD = "CONNECTING_WITH_PASSWORD";
        static final String CONNECTION_SUCCESSFUL = "CONNECTED";
        static final String PROBING_NSD = "PROBING";
        static final String PROBING_NSD_SUCCESSFUL = "PROBING_SUCCESS";
        static final String CONNECTION_CANCELED = "CANCELED";
        static final String CONNECTION_TIMED_OUT = "TIMED_OUT";
        static final String AUTHENTICATION_FAILURE = "AUTH_FAIL";

        private String state;
        String getCurrentState()
        {
            return this.state;
        }
        void setCurrentState(String state)
        {
            this.state = state;
            Log.i(TAG,  "current state : " + state);
        }
    }

    public GpPilotConnector(Context ctx, PilotConnectionCallback callback)
    {
        context = ctx;
        connectionCallback = callback;
        currentState = new State();
        currentState.setCurrentState(State.UNKNOWN);
    }

    public void init()
    {
        gpWifiManager = GPWifiManager.getInstance();
        gpWifiManager.registerObserver(this);

        // Exactly one probe is non-null after init, which is why the start and stop paths test
        // both for null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            dnsSdProbe = new DnsSdProbe();
        else
            nsdProbe = new NsdProbe(context);

        // A single worker thread runs connect, cancel, password connects and probe results one at
        // a time, in the order they were posted.
        workerThread = new HandlerThread(WORKER_THREAD_NAME);
        workerThread.setPriority(Thread.MAX_PRIORITY);
        workerThread.start();
        workerThreadHandler = new Handler(workerThread.getLooper());

        currentState.setCurrentState(State.IDLE);
    }

    private void resetConnectionState()
    {
        isCanceled = false;
        isConnecting = false;
        isProbing = false;
        // Besides the local flags, it also clears the stored SSID state in WiFiUtils and the
        // PilotErrorState singleton, so each attempt starts with no error recorded.
        WiFiUtils.resetSsidState();
        PilotErrorState.getInstance().clearState();
    }

    private static final String WORKER_THREAD_NAME = "pilot_connector";
    private HandlerThread workerThread;
    private Handler workerThreadHandler;

    /**
     * Returns at once; init must have run first because it creates workerThreadHandler.
     */
    public void connect(final ScanResult scanResult)
    {
        workerThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                connectInternal(scanResult);
            }
        });
    }

    private void connectInternal(ScanResult scanResult)
    {
        currentState.setCurrentState(State.CONNECTING);

        // reset the state for this connection request
        resetConnectionState();

        this.selectedScanResult = scanResult;

        // store the selected network
        String scanResultSSID = this.selectedScanResult.SSID.replace("\"", "");
        // The SSID is stored without quotes, for example "\"Cabin\"" becomes Cabin; the quoted
        // form is rebuilt below for connToPreConfNet.
        WiFiUtils.putSelectedNetworkSSID(scanResultSSID);

        String scanResultBSSID = this.selectedScanResult.BSSID;
        WiFiUtils.putSelectedNetworkBSSID(scanResultBSSID);

        // get the scan results ssid
        String quotedScanResultSSID = String.format("\"%s\"",scanResultSSID);

        Log.d(TAG, "selected scan wifi has capabilities == " + this.selectedScanResult.capabilities);

        String connectedWifi = gpWifiManager.getConnectedNetworkSsId();
        String connectedWifiBssid = gpWifiManager.getConnectedNetworkMACAddress();

        // Only capability strings containing "WPA" continue; any other network sends the state
        // back to IDLE with no callback.
        if (selectedScanResult.capabilities.contains("WPA"))
        {
            // might be a new network or a previously connected network
            if ((connectedWifi != null)
                    && (connectedWifi.equals(scanResultSSID))
                    && (connectedWifiBssid.equals(scanResultBSSID))
                    && (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT))
            {
                // Same SSID and BSSID outside KitKat skips reconnecting. Below API 21 probing
                // starts right here; on API 21 and up it waits for CONNECTED in notifyStateChange.
                Log.d(TAG, "selected scan wifi network " + scanResultSSID + "<->" + scanResultBSSID + " and connected " + connectedWifi + "<->" + connectedWifiBssid + " are same. just discover mDNS services");
                isConnecting = true;
                gpWifiManager.enableNetworkCompat();

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                    onSuccessfulConnection();
            }
            else // different network or device in KK
            {
                // false means there is no saved configuration, so a password is asked for unless a
                // cancel has already run.
                boolean connToPreConfNet = gpWifiManager.connToPreConfNet(quotedScanResultSSID, scanResultBSSID);
                if (!connToPreConfNet)
                {
                    Log.d(TAG, "selected scan wifi is WPA capable but has not been configured before");
                    if (!isCanceled)
                    {
                        currentState.setCurrentState(State.NEW_CONFIGURATION);
                        connectionCallback.onPasswordNeeded(WhyPassword.NEW_NETWORK_CONNECTING);
                    }
                }
                else
                {
                    Log.d(TAG, "selected scan wifi is WPA capable and connection has been initiated");
                    // The outcome arrives later through notifyStateChange as CONNECTED, timeout or
                    // authentication failure.
                    isConnecting = true;
                }
            }
        }
        else // cannot connect to this network
        {
            currentState.setCurrentState(State.IDLE);
            return;
        }

    }

    /**
     * Because it is posted, a cancel queued after connect runs after the pending connectInternal
     * instead of overlapping it.
     */
    public void stopConnecting()
    {
        // post this is case of an async connect call
        workerThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                stopConnectingInternal();
            }
        });
    }

    /**
     * Cancels the ongoing connection attempt and any running probe.
     */
    private void stopConnectingInternal()
    {
        isCanceled = true;
        isConnecting = false;
        isProbing = false;
        selectedScanResult = null;

        if (dnsSdProbe != null && dnsSdProbe.isProbing())
            dnsSdProbe.stopProbing();

        if (nsdProbe != null && nsdProbe.isProbing())
            nsdProbe.stopProbing();

        // Drops every pending runnable, including queued password connects and probe results.
        workerThreadHandler.removeCallbacksAndMessages(null);

        currentState.setCurrentState(State.CONNECTION_CANCELED);
    }

    /**
     * After quitSafely, work posted to the old handler is dropped, so init must run again before
     * the object is reused.
     */
    public void unInit()
    {
        currentState.setCurrentState(State.UNKNOWN);
        gpWifiManager.unregisterObserver(this);
        gpWifiManager.resetWifiConnectionHandler();
        if (dnsSdProbe != null && dnsSdProbe.isProbing())
            dnsSdProbe.stopProbing();
        if (nsdProbe != null && nsdProbe.isProbing())
            nsdProbe.stopProbing();
        dnsSdProbe = null;
        nsdProbe = null;

        workerThread.quitSafely();
    }

    /**
     * Runs on the caller's thread, not the worker. Every notification triggers
     * onConnectionStateUpdate first, even one the guards below then ignore.
     */
    @Override
    synchronized public void notifyStateChange(WiFiConnectionStateType wifiConnectionStateType)
    {
        connectionCallback.onConnectionStateUpdate();

        if (wifiConnectionStateType == WiFiConnectionStateType.CONNECTION_TIMED_OUT)
        {
            Log.i(TAG, "wifi connection timed out.");
            // Counts only while an attempt is live; clearing isConnecting turns a repeated report
            // into a no-op.
            if (isConnecting && !isCanceled)
            {
                isConnecting = false;
                currentState.setCurrentState(State.CONNECTION_TIMED_OUT);
                connectionCallback.onConnectionTimedOut();
            }
        }

        if (wifiConnectionStateType == WiFiConnectionStateType.AUTHENTICATION_FAILURE)
        {
            Log.i(TAG, "authentication failure.");

            if (isConnecting && !isCanceled)
            {
                isConnecting = false;
                currentState.setCurrentState(State.AUTHENTICATION_FAILURE);
                connectionCallback.onPasswordNeeded(WhyPassword.AUTHENTICATION_FAILURE);
            }
        }

        if (wifiConnectionStateType == WiFiConnectionStateType.CONNECTED)
        {
            Log.i(TAG, "Successfully connected, verifying mDNS.");
            // onSuccessfulConnection applies its own guard, so CONNECTED outside an attempt starts
            // no probe.
            onSuccessfulConnection();
        }
    }

    /**
     * Ignored unless an earlier connect stored selectedScanResult and no cancel followed. The flag
     * and state change at once on the caller's thread; the actual connect runs on the worker.
     */
    public void connectWithPassword(final String password)
    {
        //set up the wifi for new network including credentials
        if ((gpWifiManager != null)
                && (this.selectedScanResult != null)
                && (!isCanceled))
        {
            isConnecting = true;
            currentState.setCurrentState(State.CONNECTING_WITH_PASSWORD);
            workerThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    gpWifiManager.connectToWifi(selectedScanResult, password);
                }
            });
        }
    }

    /**
     * isConnecting is cleared before probing, so a second CONNECTED report does not start another
     * probe.
     */
    private void onSuccessfulConnection()
    {
        if (isConnecting && !isCanceled)
        {
            isConnecting = false;
            currentState.setCurrentState(State.CONNECTION_SUCCESSFUL);

            // Successful connection --> probe (dns-sd/bonjour)
            if (dnsSdProbe != null)
            {
                isProbing = true;
                dnsSdProbe.startProbing(this);
            }
            else if (nsdProbe != null)
            {
                isProbing = true;
                nsdProbe.startProbing(this);
            }
            currentState.setCurrentState(State.PROBING_NSD);
        }
    }

    /**
     * Only IDLE, CANCELED and TIMED_OUT count as idle; UNKNOWN, AUTH_FAIL, NEW_CONFIGURATION and
     * PROBING_SUCCESS all return false.
     */
    public boolean isPilotConnectorIdle()
    {
        String state = currentState.getCurrentState();
        Log.d(TAG, "Pilot state : " + state);

        switch (state)
        {

            case State.IDLE:
            case State.CONNECTION_CANCELED:
            case State.CONNECTION_TIMED_OUT:
                return true;

            default:
                return false;
        }
    }

    /**
     * Posted so it is ordered with cancels; a result that arrives after a cancel, or while no
     * probe runs, is dropped. Null data still reaches the callback and returns the state to IDLE.
     */
    @Override
    public void servicesDiscovered(final Bundle data)
    {
        workerThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isCanceled || !isProbing)
                    return;

                isProbing = false;
                connectionCallback.onMdnsServicesDiscovered(data);
                if (data == null) {
                    currentState.setCurrentState(State.IDLE);
                } else {
                    currentState.setCurrentState(State.PROBING_NSD_SUCCESSFUL);
                }
            }
        });
    }
}
