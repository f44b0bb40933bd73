/*
 * Reads the camera's access-point SSID and password over BLE as two GATT reads on the same
 * service, then packages them in a WifiConfig. Each read waits for its own result and falls back
 * to a sentinel constant when the camera returns no bytes. The command succeeds only when neither
 * value equals its sentinel, though the WifiConfig is returned either way. Only the BLE execute is
 * overridden here.
 */
package com.torterex.wsdk.domain.camera.operation.setting;

import com.torterex.wsdk.domain.camera.network.ble.BleCommandSender;
import com.torterex.wsdk.domain.camera.network.ble.BleConstants;
import com.torterex.wsdk.domain.camera.network.ble.BleGattReadAndWaitRequest;
import com.torterex.wsdk.domain.camera.network.ble.BleGattResult;
import com.torterex.wsdk.domain.camera.network.ble.Wireless20Device;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.setting.model.WifiConfig;

public class GetWifiConfigCommand extends CameraCommandBase {
    public static final String INVALID_PWD = "";
    public static final String INVALID_SSID = "";

    @Override
    public String getCommandKey() {
        return "GPCAMERA_GET_WIFI_CONFIG";
    }

    /**
     * This command is valid only on Wireless 2.0 devices
     */
    @Override
    public CameraCommandResult<WifiConfig> execute(BleCommandSender sender) {
        CameraCommandResult result;
        Wireless20Device device = sender.getDevice();

        // Without a Wireless 2.0 device there is nothing to read from, so FAIL is returned and no
        // GATT request is built.
        if (device == null) {
            result = CameraCommandResult.FAIL;
        } else {
            String ssid = getApSsid(device);
            String pwd = getApPwd(device);
            result = new CameraCommandResult(!INVALID_SSID.equals(ssid) && !INVALID_PWD.equals(pwd), new WifiConfig(ssid, pwd));
        }
        return result;
    }

    /**
     * Static and public, so it can be called without an instance of the command; it issues a
     * blocking read of the SSID characteristic and turns the bytes into a String with the platform
     * default charset.
     */
    public static String getApSsid(Wireless20Device device) {
        BleGattReadAndWaitRequest request;

        request = new BleGattReadAndWaitRequest("getApSsid");
        request.setUUID(BleConstants.BleServices.GoProAP.getUuid(), BleConstants.GoProAPChars.SSID.getUuid());
        BleGattResult<byte[]> gattResult = device.executeRequestAndWait(request);

        byte[] result = gattResult.getResultData();
        if (result == null || result.length == 0)
            return INVALID_SSID;

        return new String(result);
    }

    private String getApPwd(Wireless20Device bleDevice) {
        BleGattReadAndWaitRequest request;
        request = new BleGattReadAndWaitRequest("getApPwd");
        request.setUUID(BleConstants.BleServices.GoProAP.getUuid(), BleConstants.GoProAPChars.Password.getUuid());

        BleGattResult<byte[]> gattResult = bleDevice.executeRequestAndWait(request);

        byte[] result = gattResult.getResultData();
        // A null or zero-length read maps to the sentinel, which is what makes execute report
        // failure.
        if (result == null || result.length == 0)
            return INVALID_PWD;

        return new String(result);
    }
}
