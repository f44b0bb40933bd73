/*
 * Base for HTTP command senders that talk to a camera at a fixed IP address. Construction asks
 * ConnectivityManagerHelper for the Wi-Fi network right away. restartCommandSender asks for it
 * again. finish releases it and is final, so subclasses cannot skip the release.
 */
package com.torterex.wsdk.domain.camera.network.wifi;

import android.content.Context;

import com.torterex.wsdk.domain.camera.network.ConnectivityManagerHelper;
import com.torterex.wsdk.domain.camera.sender.ICameraCommandSender;

public abstract class HttpSenderBase implements ICameraCommandSender {

    private final ConnectivityManagerHelper mConnectivityManagerHelper;

    protected final String mIpAddress;

    protected HttpSenderBase(Context context, String ipAddress) {
        this.mIpAddress = ipAddress;
        mConnectivityManagerHelper = ConnectivityManagerHelper.getInstance(context);
        // Called from the constructor, so a subclass override runs before the subclass's own
        // fields are set.
        restartCommandSender();
    }

    @Override
    public void restartCommandSender() {
        mConnectivityManagerHelper.requestWifiNetwork();
    }

    @Override
    public final void finish() {
        mConnectivityManagerHelper.releaseWifiNetwork();
    }

    public String getIpAddress() {
        return mIpAddress;
    }
}
