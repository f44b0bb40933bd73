/*
 * Talks to older cameras over HTTP: each request is a GET to the camera, and each binary reply is
 * decoded field by field with GoProProtocolParser. A session token is fetched lazily from
 * /bacpac/sd by getToken and cached in mToken, and most requests append it as "?t=". Status
 * queries go through sendGET, which rejects non-2xx statuses, and then read fields in the fixed
 * order of the reply layout; most of them return null on failure. Commands go through
 * sendCommandHttpResponse or sendCommandWithTimeout and count as successful when the reply's first
 * byte is zero, as decided by passFail.
 */
package com.torterex.wsdk.domain.camera.network.wifi;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.util.Pair;

import com.torterex.common.GPByteUtils;
import com.torterex.common.GPNumberUtil;
import com.torterex.common.GPTextUtil;
import com.torterex.common.Log;
import com.torterex.wsdk.domain.camera.CameraCapability;
import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.domain.camera.HttpResponse;
import com.torterex.wsdk.domain.camera.IHttpClient;
import com.torterex.wsdk.domain.camera.IHttpResponseHandler;
import com.torterex.wsdk.domain.camera.ParameterFlag;
import com.torterex.wsdk.domain.camera.constants.CameraModel;
import com.torterex.wsdk.domain.camera.constants.CameraModes;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.ICameraCommand;
import com.torterex.wsdk.domain.camera.response.StatusResponseException;
import com.torterex.wsdk.domain.camera.sender.CommandConfig;
import com.torterex.wsdk.view.PreviewWindow;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * A command sender for legacy cameras (Hero 3) with Wifi interface.
 */
public class LegacyCameraCommandSender extends HttpSenderBase {
    public static final String TAG = LegacyCameraCommandSender.class.getSimpleName();
    public static final boolean LOGGING_ENABLED = false;

    private final static String INDO_LTP_START_URL = "/gp/gpExec?p1=gpTsFeeder&a1=%22%22" +
                                                     "&c1=restart" +
                                                     "&p2=gpStream&a2=%22%22" +
                                                     "&c2=restart";

    private String mCameraAddress = null;

    /**
     * Shared result for a null command or any exception in sendCommandHttpResponse: failure with
     * status 0, which never occurs as a real HTTP status.
     */
    private static final Pair<Boolean, Number> RESPONSE_FAILED = new Pair<Boolean, Number>(false, 0);
    
    /**
     * Used in mCameraAddress and for the token fetch; getBackPackInfo builds its URL without it.
     */
    private final int mPort;
    
    private final IHttpClient mHttpClient;

    /*package*/ final static String MEDIA_DCIM_ROOT = "http://%1$s:8080/videos/DCIM";

    /*package*/ final static String MEDIA_DCIM_ROOT_HERO2 = "http://%1$s:8080/videos";

    /**
     * The Hero model number; 1 means Hero2, which uses a different DCIM root.
     */
    private int mModelNumber;

    /**
     * Session token for the camera, fetched once on first use.
     */
    private String mToken;

    LegacyCameraCommandSender(Context context, String ipAddress, int port, IHttpClient httpClient) {
        super(context, ipAddress);
        mHttpClient = httpClient;
        mPort = port;

        mCameraAddress = "http://" + ipAddress + ":" + port;
    }

    @Override
    public boolean isCommandSupported(final String command) {
        // Support depends only on the static Wi-Fi command set, not on the connected camera.
        return CommandConfig.getWifiSupportedCommands().contains(command);
    }

    @Override
    public boolean isCommandAvailable(final String command) {
        // Command availability without communicating with camera is not yet implemented.
        // Assuming all supported commands available
        return isCommandSupported(command);
    }

    @Override
    public <T> CameraCommandResult<T> process(ICameraCommand<T> command) {
        // The command runs itself with this sender passed in, so it decides which of the sender's
        // methods to use.
        return command.execute(this);
    }

    public <T> HttpResponse<T> send(final String urlFormat, final int connectTimeoutMillis, final int readTimeoutMillis, final IHttpResponseHandler<T> responseHandler)
            throws IOException {
        return mHttpClient.send(String.format(Locale.US, urlFormat, mIpAddress), connectTimeoutMillis, readTimeoutMillis, responseHandler);
    }

    public void setModelNumber(final int modelNumber){
        mModelNumber = modelNumber;
    }

    /**
     * Hero2 and Hero3 use a different root folder format.
     *
     * @return the format string of the DCIM_ROOT
     */
    public String getDCIMRootFormatString() {
        // Until setModelNumber is called, mModelNumber keeps the int default 0; the Hero2 root is
        // chosen only when it equals CameraModel.HERO_2.
        return mModelNumber == CameraModel.HERO_2 ?
                MEDIA_DCIM_ROOT_HERO2 :
                MEDIA_DCIM_ROOT;
    }

    /**
     * Get BackPack version, model, id, mac address, etc.
     */
    public BackPack getBackPackInfo() throws SocketTimeoutException, ConnectTimeoutException {

        byte[] response;
        BackPack bp = new BackPack();
        try {
            // No token and no port here: the request goes to the bare IP, so the HTTP default port
            // 80 is used.
            response = sendGET("http://" + mIpAddress + "/bacpac/cv");
        } catch (Exception e) {
            Log.d(TAG,"bacpac cv error: " + e.toString());
            // Timeouts are rethrown so callers can tell an unreachable camera apart from other
            // failures, which just return null.
            if (e instanceof SocketTimeoutException) {
                throw (SocketTimeoutException) e;
            }
            if (e instanceof ConnectTimeoutException) {
                throw (ConnectTimeoutException) e;
            }
            return null;
        }

        GoProProtocolParser parser = new GoProProtocolParser(response);
        // Every reply starts with a result code; any code other than RESULT_IS_OK makes the method
        // return null.
        byte resultCode = parser.extractResultCode();
        if (resultCode == GoProProtocolParser.RESULT_IS_OK) {
            // The parser reads sequentially, so this order must match the reply's byte layout;
            // reordering or skipping one read shifts every later field.
            bp.setVersion(parser.extractUnsignedByte());    
            bp.setModel(parser.extractUnsignedByte());
            bp.setId(parser.extractFixedLengthString(2));
            
            bp.setBootLoaderMajor(parser.extractUnsignedByte());
            bp.setBootLoaderMinor(parser.extractUnsignedByte());
            bp.setBootLoaderBuild(parser.extractUnsignedByte());
            
            bp.setRevision(parser.extractUnsignedByte());
            
            bp.setMajorversion(parser.extractUnsignedByte());
            bp.setMinorversion(parser.extractUnsignedByte());
            bp.setBuildversion(parser.extractUnsignedByte());
            
            // Six bytes are joined with an empty separator and lowercased before storing.
            String macAddress = GPByteUtils.toByteString(parser.extractBytes(6),"").toLowerCase();
            bp.setWifimac(macAddress);
            bp.setSSID(parser.extractString());
        } else {
            bp = null;
        }
        return bp;
    }

    /**
     * Get the BacPack status, including the battery level, WiFi mode, etc.
     * which is set by the Bacpac firmware.
     * @throws Exception 
     */
    public BacPacStatus getBacpacStatus() throws Exception {

        BacPacStatus bp = new BacPacStatus();

        byte[] response;
        try {
            // Unlike the other queries, any failure here reaches the caller as an exception
            // instead of a null result.
            response = sendGET(mCameraAddress + "/bacpac/se?t=" + getToken());
            hexDump(response, "BacPac SE");
        } catch (Exception e) {
            throw e;
        }
        // parse the various fields of the packet

        GoProProtocolParser parser = new GoProProtocolParser(response);
        byte resultCode = parser.extractResultCode();
        if (resultCode == GoProProtocolParser.RESULT_IS_OK) {
            // Fifteen unsigned bytes follow the result code, read in this fixed order.
            bp.setBacPacBattery(parser.extractUnsignedByte());
            bp.setWifiMode(parser.extractUnsignedByte());
            bp.setBlueToothMode(parser.extractUnsignedByte());
            bp.setRSSI(parser.extractUnsignedByte());
            bp.setShutterStatus(parser.extractUnsignedByte());
            bp.setAutoPowerOff(parser.extractUnsignedByte());
            bp.setBlueToothAudioChannel(parser.extractUnsignedByte());
            bp.setFileServer(parser.extractUnsignedByte());
            bp.setCameraPower(parser.extractUnsignedByte());
            bp.setCameraI2CError(parser.extractUnsignedByte());
            bp.setCameraReady(parser.extractUnsignedByte());
            bp.setCameraModel(parser.extractUnsignedByte());
            bp.setCameraProtocolVersion(parser.extractUnsignedByte());
            bp.setCameraAttached(parser.extractUnsignedByte());
            bp.setBOSSReady(parser.extractUnsignedByte());
        } else {
            bp = null;
        }

        return bp;
    }

    /**
     * Get firmware version, model, etc. which is set by the camera firmware.
     */
    public CamFields getCameraInfo() {

        CamFields cf = new CamFields();
        
        byte[] response;

        try {
            // Any request error is logged and gives null.
            response = sendGET(mCameraAddress + "/camera/cv?t=" + getToken());
        } catch (Exception e) {
            Log.d(GoProCamera.TAG, "Legacy camera info fail: "+ e.toString());
            return null;
        }
        
        // Extract the various fields
        GoProProtocolParser parser = new GoProProtocolParser(response);
        byte resultCode = parser.extractResultCode();
        if (resultCode == GoProProtocolParser.RESULT_IS_OK) {
            // Two bytes are followed by two strings; the string reads depend on the parser's
            // position after the bytes.
            cf.setProtocol(parser.extractUnsignedByte());   
            cf.setModel(parser.extractUnsignedByte());
            cf.setVersion(parser.extractString());
            cf.setCamname(parser.extractString());
        } else {
            cf = null;
        }

        return cf;
    }

    /**
     * Get the camera settings together with the extended settings from /camera/sx.
     *
     * @return response
     */
    public CamFields getCameraSettingsExtended() {

        CamFields result = null;
        byte[] response;

        try {
            // The sx reply begins with the same block as /camera/se, so the shared
            // getCameraSettings(parser) decodes it first, and the same parser then continues into
            // the extended fields.
            response = sendGET(mCameraAddress + "/camera/sx?t=" + getToken());
        } catch (Exception e) {
            return result;
        }

        GoProProtocolParser parser = new GoProProtocolParser(response);
        result = getCameraSettings(parser);

        // Null means the result code was not OK; no extended fields are read then.
        if (result != null) {
            Map<String, Number> settings = result.getSettingsBag();
                        
            // Extended fields, read in reply order directly after the last byte the base block
            // consumed.
            settings.put("camera/SS", parser.extractUnsignedByte());       settings.put("camera/BU", parser.extractUnsignedByte());
            settings.put("camera/CS", parser.extractUnsignedByte());
            settings.put("camera/WB", parser.extractUnsignedByte());          settings.put("camera/BR", parser.extractUnsignedByte());
            settings.put("camera/PN", parser.extractUnsignedByte());
            settings.put("camera/LO", parser.extractUnsignedByte());
            settings.put("camera/PS", parser.extractUnsignedByte());
            settings.put("camera/BX", parser.extractUnsignedByte());
            settings.put("camera/TS", parser.extractUnsignedByte());       
            settings.put("video_loop_counter", parser.extractInteger());
            settings.put("external_battery", parser.extractUnsignedByte());
            
            final byte THREE_D_CAMERA_INCOMPATIBLE = (byte)0x20;
            final byte THREE_D_CAMERA_READY = (byte)0x10;
            final byte THREE_D_CAMERA_BOMBIE_ATTACHED = (byte)0x08;
            final byte THREE_D_CAMERA_LCD_ATTACHED = (byte)0x04;
            final byte THREE_D_CAMERA_IS_BROADCASTING = (byte)0x02;
            final byte THREE_D_CAMERA_IS_UPLOADING = (byte)0x01;
            
            // Each flag is stored as its masked bit value, not 0/1: for bitField 0x12,
            // camera_3D_ready is 16, is_boradcasting is 2 and the rest are 0.
            byte bitField = parser.extractByte();
            settings.put(
                    "camera_3D_incompatible",
                    bitField & THREE_D_CAMERA_INCOMPATIBLE);
            settings.put(
                    "camera_3D_ready",
                    bitField & THREE_D_CAMERA_READY);
            settings.put(
                    "bombie_attached",
                    bitField & THREE_D_CAMERA_BOMBIE_ATTACHED);
            settings.put(
                    "lcd_attached",
                    bitField & THREE_D_CAMERA_LCD_ATTACHED);
            settings.put(
                    "is_boradcasting",
                    bitField & THREE_D_CAMERA_IS_BROADCASTING);
            settings.put(
                    "is_uploading",
                    bitField & THREE_D_CAMERA_IS_UPLOADING);

            settings.put("camera/LV", parser.extractUnsignedByte());
            settings.put("camera/LN", parser.extractUnsignedByte());
            settings.put("camera/LS", parser.extractUnsignedByte());
            settings.put("camera/VV", parser.extractUnsignedByte());
            settings.put("camera/FS", parser.extractUnsignedByte());
            
            final byte PHOTO_SHARPNESS_MASK             = 3;
            final byte PHOTO_SHARPNESS_POS              = 2;
            final byte PHOTO_GAIN_MASK                  = 3;
            final byte PHOTO_GAIN_POS                   = 0;
            final byte PHOTO_EV_COMP_MASK               = 3;
            final byte PHOTO_EV_COMP_POS                = 4;
            
            // Packed photo byte: bits 0-1 gain, bits 2-3 sharpness, bits 4-5 EV compensation
            // index; e.g. 0x1B (0001 1011) gives gain 3, sharpness 2 and EV index 1.
            bitField = parser.extractByte();
            int photoEvCompIndex = (bitField >> PHOTO_EV_COMP_POS) 
                                                            & PHOTO_EV_COMP_MASK;
            settings.put("camera/SP",     (bitField >> PHOTO_SHARPNESS_POS)  
                                                                                & PHOTO_SHARPNESS_MASK);
            settings.put("camera/GA",          (bitField >> PHOTO_GAIN_POS) 
                                                                                & PHOTO_GAIN_MASK);
            // This next value needs to make it to the UI
            result.setProtuneDefault(photoEvCompIndex == 0? true:false);    
            
            settings.put("camera/EV", parser.extractUnsignedByte());
        }
        return result;
    }

    /**
     * Get numerous fields related to camera setting and state
     */
    public CamFields getCameraSettings() {

        byte[] response;

        try {
            response = sendGET(mCameraAddress + "/camera/se?t=" + getToken());
        } catch (Exception e) {
            return null;
        }

        // A failed request gives null; decoding is shared with getCameraSettingsExtended.
        return getCameraSettings(new GoProProtocolParser(response));
    }
    
    /**
     * Consumes the base settings block from the parser's current position and leaves it just after
     * the last flag byte, so a caller can keep reading. Returns null when the result code is not
     * OK.
     */
    private CamFields getCameraSettings(final GoProProtocolParser parser) {
        
        CamFields cf = new CamFields();
        
        byte resultCode = parser.extractResultCode();
        if (resultCode == GoProProtocolParser.RESULT_IS_OK) {
            Map<String, Number> settings = new ArrayMap<String, Number>();
            cf.setSettingsBag(settings);
            
            // The mode goes onto CamFields itself rather than into the settings bag.
            cf.setMode(parser.extractUnsignedByte());
            settings.put("camera/MM", parser.extractUnsignedByte());
            settings.put("camera/DM", parser.extractUnsignedByte());
            settings.put("camera/EX", parser.extractUnsignedByte());
            settings.put("camera/TI", parser.extractUnsignedByte());
            settings.put("camera/AO", parser.extractUnsignedByte());
            settings.put("camera/FV", parser.extractUnsignedByte());
            settings.put("camera/PR", parser.extractUnsignedByte());
            settings.put("camera/VR", parser.extractUnsignedByte());
            settings.put("camera/AI", parser.extractUnsignedByte());
            settings.put("camera/PM", parser.extractUnsignedByte());
            settings.put("camera/PB", parser.extractInteger()); // playback position
            settings.put("camera/BS", parser.extractUnsignedByte());
            settings.put("camera/LB", parser.extractUnsignedByte());
            
            final byte LOCATE_ACTIVE_BIT                = 1 << 6;
            final byte PAL_VIDEO_BIT                    = 1 << 5;
            final byte ONSCREEN_DISPLAY_BIT             = 1 << 4;
            final byte ONEBUTTON_MODE_BIT               = 1 << 3;
            final byte UPSIDE_DOWN_ORIENTATION_BIT      = 1 << 2;
            final byte IS_LIVE_FEED_BIT                 = 1 << 1;
            final byte IS_PREVIEW_ACTIVE_BIT            = 1 << 0;
            // Masked values are stored unnormalized, e.g. bitfield 0x24 gives camera/VM 32 and
            // camera/UP 4; only the locate bit is turned into a boolean.
            byte bitfield = parser.extractByte();
            settings.put("camera/DS", bitfield & ONSCREEN_DISPLAY_BIT); //data values from bit 4
            settings.put("camera/OB", bitfield & ONEBUTTON_MODE_BIT);        //data values from bit 3
            settings.put("camera/UP", bitfield & UPSIDE_DOWN_ORIENTATION_BIT);   //data values from bit 2
            settings.put("is_live_feed", bitfield & IS_LIVE_FEED_BIT);             //data values from bit 1
            
            cf.setLocateOn((bitfield & LOCATE_ACTIVE_BIT) > 0);
            
            settings.put("camera/VM", bitfield & PAL_VIDEO_BIT);
            settings.put("is_preview_active", bitfield & IS_PREVIEW_ACTIVE_BIT);               //data values from bit '0'
            settings.put("camera/blx", parser.extractUnsignedByte()); 
            settings.put("camera/UM", parser.extractUnsignedByte());
            int photosAvailable = parser.extractShort();
            cf.setPhotosAvailable(photosAvailable);
            cf.setPhotosOncard(parser.extractShort());
            cf.setVideoAvailable(parser.extractShort());
            cf.setVideoOncard(parser.extractShort());
            
            // Playback position is taken back from the bag entry stored above rather than parsed
            // again.
            cf.setPlaybackPos((Long) settings.get("camera/PB"));
            
            // The shutter counts as on for any nonzero byte.
            cf.setShutterOn(parser.extractUnsignedByte() > 0);      //shutter byte
            
            final short IS_CAMERA_BUSY = 1;
            final short IS_CAMERA_PT = 2;
            final short IS_PREVIEW_AVAILABLE = 4;
            final short IS_SDERROR = 8;
            final short COLOR_ZONE_SHIFT = 7;
            final short LOWLIGHTENABLED = 64;
            final short IS_OTA_CANCELLED = 32;
            final short IS_OTA_STARTED = 16;
            // Second flags byte; e.g. 0x86 (134) gives camera busy false, camera/PT 2,
            // is_preview_available 4, camera/CO 1, and 0 for camera/LW, ota_cancelled and
            // camera/OM.
            short flags2 = parser.extractUnsignedByte();
            cf.setCameraBusy((flags2 & IS_CAMERA_BUSY) != 0);
            settings.put("camera/PT", flags2 & IS_CAMERA_PT);
            settings.put("is_preview_available", flags2 & IS_PREVIEW_AVAILABLE);
            settings.put("is_sderror", flags2 & IS_SDERROR);
            // camera/CO is the only flag here shifted down to 0 or 1; it comes from the top bit,
            // bit 7.
            settings.put("camera/CO", flags2 >> COLOR_ZONE_SHIFT & 1);

            settings.put("camera/LW", flags2 & LOWLIGHTENABLED);
            settings.put("ota_cancelled", flags2 & IS_OTA_CANCELLED);
            settings.put("camera/OM", flags2 & IS_OTA_STARTED);
        } else {
            cf = null;
        }
        return cf;
    }

    /*
     * Retrieve the secondary camera settings.
     */
    public Map<String, Number> getSecondaryCameraSettings() {
        byte[] response;

        try {
            response = sendGET(mCameraAddress + "/camera/xs?t=" + getToken());
        } catch (Exception e) {
            return null;
        }

        GoProProtocolParser parser = new GoProProtocolParser(response);
        Map<String, Number> result = null;

        byte resultCode = parser.extractResultCode();
        // A request failure or a non-OK result code gives null.
        if (resultCode == GoProProtocolParser.RESULT_IS_OK) {
            result = new ArrayMap<String, Number>();

            result.put("secondary_camera_battery_level",
                       parser.extractUnsignedByte());

            result.put("secondary_camera_available_photo_count",
                      parser.extractShort());

            result.put("secondary_camera_stored_photo_count",
                      parser.extractShort());

            result.put("secondary_camera_available_video_minutes",
                      parser.extractShort());

            result.put("secondary_camera_stored_video_count",
                       parser.extractShort());

            result.put("dual_hero_bacpac_major_version",
                      parser.extractUnsignedByte());

            result.put("dual_hero_bacpac_minor_version",
                       parser.extractUnsignedByte());

            final short IS_SDERROR = 1;
            // Only the low bit is kept, so this entry is 0 or 1.
            result.put("secondary_camera_is_sderror",
                       parser.extractUnsignedByte() & IS_SDERROR);
        }

        return result;
    }

    /**
     * Get session token for the camera, fetched from /bacpac/sd on first use.
     */
    /*package*/String getToken() {
        // Cached after the first success; a failed fetch leaves mToken null, so the next call
        // fetches again.
        if (mToken == null) {
            mToken = getBacPacPassword(mIpAddress, mPort, mHttpClient);
        }
        return mToken;
    }

    private static String getBacPacPassword(String ipAddress, int port, IHttpClient httpClient) {
        String token = null;
        try {
            // Uses the same 5000 ms timeout value as sendGET.
            Pair<byte[], Integer> response = httpClient.sendGETHttpResponse("http://" + ipAddress + ":"+ port + "/bacpac/sd", 5000);
            int httpCode = response.second;
            // Integer division keeps the hundreds digit: 200-299 pass, while e.g. 404 / 100 = 4
            // throws and ends in a null token.
            if (httpCode / 100 != 2) {
                throw new IOException("bacpac/sd HTTP error " + httpCode);
            }
            GoProProtocolParser parser = new GoProProtocolParser(response.first);
            // A first byte of zero means success; the token string follows it.
            boolean success = passFail(new byte[]{parser.extractByte()});
            if (success) {
                token = parser.extractString();
            }
        } catch (Exception e) {
            // the token stays null on failure
        }
        return token;
    }

    /**
     * get the Bacpac capabilities, capabilities also available in wifi mode
     * send command to /camera/cc
     */
    public EnumSet<CameraCapability> getCapabilities() {
        EnumSet<CameraCapability> capList = null;
        try {

            byte[] bt = sendGET(mCameraAddress + "/camera/cc?t=" + getToken());
            boolean pass = passFail(bt);
            if (pass) {
                // Parse the cameras capabilities list
                capList = CameraCapability.parseCapabilities(bt, 1);
                capList.add(CameraCapability.HAS_HLS);
                capList.add(CameraCapability.CLIPPING);
            }


        } catch (Exception e) {
            Log.w(TAG, "getCapabilities " + e.getMessage());
        }
        return capList;
    }

    /**
     * Sends the string provided as an HTTP command to the camera.
     *
     * @param command A GoPro protocol command
     * @param value The value that you want to set the camera setting to
     * @return if the command was successful
     */
    public boolean sendCommand(String command, int value) {
        // The value becomes "%" plus at least two lowercase hex digits: 10 gives "%0a", 255 gives
        // "%ff", 300 gives "%12c".
        return sendCommandHttpResponse(command, value).first;
    }

    public boolean sendCommand(String command, String value, ParameterFlag flag) {
        return sendCommand(command, value, flag, 5000);
    }

    public boolean sendCommand(String command, String value, ParameterFlag flag, int readTimeOut) {

        // FLAG_TWO_DIGIT turns the string into the same %xx hex form as the int overload, e.g.
        // "12" becomes "%0c". Other flags pass the value unchanged, and FLAG_PREPEND_LENGTH is
        // length-encoded later.
        final String convertedValue = flag == ParameterFlag.FLAG_TWO_DIGIT ? "%" + String.format("%02x", GPNumberUtil.tryParseInt(value, 0)) : value;
        return sendCommandHttpResponse(command, convertedValue, flag, readTimeOut).first;
    }
    
    public boolean sendCommand(String command) {
        return sendCommandWithTimeout(command, 5000);
    }
    
    public boolean sendCommandWithTimeout(String command, int readTimeout) {
        // Adding the slash lets "camera/SH" and "/camera/SH" build the same URL.
        if (!command.startsWith("/")) {
            command = "/" + command;
        }
        boolean result = false;

        try {
            // Unlike sendCommandHttpResponse, no "&p=" parameter is added; only the token is sent.
            final String url = mCameraAddress + command + "?t=" + getToken();
            Log.i(TAG, "Sending GET to: " + mCameraAddress + command);

            Pair<byte[], Integer> response = mHttpClient.sendGETHttpResponse(url, readTimeout);
            // Success depends only on the first body byte; the HTTP status is not checked here.
            result = passFail(response.first);
        } catch (Exception e) {
            // the command is reported as failed
        }

        return result;
    }

    /**
     * Sends the provided String value to the HTTP command 'camera/boss'
     * @return true if the string was sent successfully
     */
    public boolean sendToBoss(final String urlProtocolRoot) {
        return sendToBoss(urlProtocolRoot, 5000, 5000);
    }

    /**
     * Sends the provided String value to the HTTP command 'camera/boss' with connect and read timeout
     * @return true if the string was sent successfully
     */
    public boolean sendToBoss(final String urlProtocolRoot, int connectTimeout, int readTimeout) {
        boolean result;
        try {
            // True whenever the client returns without IOException or StatusResponseException;
            // other exceptions propagate to the caller.
            mHttpClient.sendToBoss(mIpAddress, urlProtocolRoot, connectTimeout, readTimeout);
            result = true;
        } catch (IOException | StatusResponseException e) {
            Log.d(PreviewWindow.TAG, "Hero3+ send " + INDO_LTP_START_URL + ", result: false");
            result = false;
        }
        return result;
    }

    /**
     * Sends the string provided as an HTTP command to the camera.
     *
     * @param command
     *            A HTTP request
     * @param value
     *            The value that you want to set the camera setting to
     * @return A boolean indicating if the command was successful and the HTTP response code
     */
    public Pair<Boolean,Number> sendCommandHttpResponse(String command, int value) {
        // Uses the same %xx hex encoding as sendCommand(String, int), sent with FLAG_NONE and a
        // 5000 ms read timeout.
        return sendCommandHttpResponse(command, "%" + String.format("%02x", value), ParameterFlag.FLAG_NONE);
    }

    public int getModeValue(CameraModes mode) {
        // Modes without a case keep -1.
        int returnValue = -1;
        switch (mode) {
            case Video:
                returnValue = LegacyHttpStatusUpdater.CameraMode.CAM_MODE_VIDEO;
                break;
            case Photo:
                returnValue = LegacyHttpStatusUpdater.CameraMode.CAM_MODE_PHOTO;
                break;
            case Burst:
                returnValue = LegacyHttpStatusUpdater.CameraMode.CAM_MODE_BURST;
                break;
            case ContinuousShot:// mapping continuous shot as photo
                // ContinuousShot and VideoPlusPhoto resolve by recursion to the Photo and Video
                // values.
                returnValue = getModeValue(CameraModes.Photo);
                break;
            case TimeLapse:
                returnValue = LegacyHttpStatusUpdater.CameraMode.CAM_MODE_TIMELAPSE;
                break;
            case SelfTimer:
                returnValue = LegacyHttpStatusUpdater.CameraMode.CAM_MODE_SELF_TIMER;
                break;
            case Playback:
                returnValue = LegacyHttpStatusUpdater.CameraMode.CAM_MODE_PLAYBACK;
                break;
            case Settings:
                returnValue = LegacyHttpStatusUpdater.CameraMode.CAM_MODE_SETTINGS;
                break;
            case VideoPlusPhoto: // mapping video+photo as video
                returnValue = getModeValue(CameraModes.Video);
                break;
            case DualHero: // mapping Dual Hero 
                returnValue = LegacyHttpStatusUpdater.CameraMode.CAM_MODE_DUAL_MODE;
                break;
        }
        return returnValue;
    }

    private Pair<Boolean, Number> sendCommandHttpResponse(String command, String value, ParameterFlag flag) {
        return sendCommandHttpResponse(command, value, flag, 5000);
    }

    private Pair<Boolean, Number> sendCommandHttpResponse(String command, String value, ParameterFlag flag, int readTimeOut) {
        Pair<Boolean,Number> result;
        if (command == null) {
            // A null command fails without any request.
            result = RESPONSE_FAILED;
        } else {
            if (!command.startsWith("/")) {
                command = "/" + command;
            }

            try {

                // Builds "<address><command>?t=<token>&p=<value>", e.g. command "camera/SH" with
                // value "%01" gives "<address>/camera/SH?t=<token>&p=%01".
                final StringBuilder builder = new StringBuilder() .append(mCameraAddress)
                        .append(command) .append("?t=").append(getToken()) .append("&p=");

                if (flag == ParameterFlag.FLAG_PREPEND_LENGTH) {
                    GPTextUtil.appendLengthEncodedString(builder, value);
                } else {
                    builder .append(value);
                }

                final String url = builder.toString();
                // The log omits the token and the parameter.
                Log.i(TAG, "Sending GET to: " + mCameraAddress + command);

                Pair<byte[], Integer> response = mHttpClient.sendGETHttpResponse(url, readTimeOut);
                boolean success = passFail(response.first);
                // Success comes from the first body byte; the second element carries the HTTP
                // status, which is not checked for 2xx here.
                result = new Pair<Boolean, Number>(success, response.second);
            } catch (Exception e) {
                Log.w(TAG, "Failed: " +command + e.toString());
                result = RESPONSE_FAILED;
            }
        }
        return result;
    }
    
    
    private void hexDump(byte[] response, String lbl) {
    }
    /**
     * A response passes when its first byte is zero.
     * @return Whether the command succeeded
     */
    private static boolean passFail(byte[] response) {
        boolean result = false;
        // A null or empty body counts as failure.
        if (response != null && response.length > 0) {
            result = (response[0]==0);
        }
        return result;
    }
    
    /**
     * Send a GET to the given link and return the response body,
     * throwing an IOException on a non-2xx HTTP status.
    */
    private byte[] sendGET(String Link) throws Exception{
        Pair<byte[], Integer> response;
        int httpCode;

        // All status queries share this fixed 5000 ms timeout.
        response = mHttpClient.sendGETHttpResponse(Link, 5000);
        httpCode = response.second;

        // Integer division keeps the hundreds digit: 204 / 100 = 2 passes, while 500 / 100 = 5
        // throws.
        if(httpCode/100 != 2) {
            throw new IOException("sendGET " + Link + " HTTP error " + httpCode);
        }

        return response.first;
    }
}
