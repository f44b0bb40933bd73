package com.torterex.passenger.wrapper;

import com.torterex.cloud.adapter.BaseCloudResponse;
import com.torterex.cloud.adapter.CloudResponse;
import com.torterex.cloud.adapter.deviceService.DeviceAdapter;
import com.torterex.cloud.adapter.deviceService.IDeviceAdapter;
import com.torterex.cloud.adapter.deviceService.model.LogEntry;
import com.torterex.cloud.domain.ResultKind;
import com.torterex.cloud.domain.TokenConstants;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;
import com.torterex.passenger.constant.JCSErrorEnum;
import com.torterex.passenger.listener.IJCSResponseListener;
import com.torterex.passenger.requestdispatcher.BaseRequest;
import com.torterex.passenger.requestdispatcher.DeviceRegisterRequest;
import com.torterex.passenger.requestdispatcher.UploadFileRequest;

import java.io.IOException;

import retrofit.RetrofitError;

/**
 * Sends the app's requests to the cloud device service through the cloud library's device
 * adapter: device registration (which gives the device token) and log file upload. The service's
 * base address is the system property passenger.cloudEndpoint; while it is not set there is no
 * instance.
 */
public class JCSManager {

    public static final String CLOUD_ENDPOINT_PROPERTY = "passenger.cloudEndpoint";

    private static JCSManager sInstance;

    private final IDeviceAdapter mDeviceAdapter;
    private volatile String mDeviceToken;

    private JCSManager() {
        mDeviceAdapter = new DeviceAdapter(null, null, false);
    }

    /**
     * @return the manager, or null while no cloud address is set
     */
    public static synchronized JCSManager getInstance() {
        if (sInstance == null) {
            String endpoint = System.getProperty(CLOUD_ENDPOINT_PROPERTY);
            if (endpoint == null) {
                return null;
            }
            TokenConstants.setBaseEndpoint(endpoint);
            sInstance = new JCSManager();
        }
        return sInstance;
    }

    /**
     * @return the token the last successful registration gave, null before one and after the cloud
     *         refused it
     */
    public String getDeviceToken() {
        return mDeviceToken;
    }

    /**
     * Sends the request on a background thread; the listener is called on that thread, with the
     * HTTP status code on failure.
     */
    public void makeRequest(final BaseRequest request, final IJCSResponseListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseCloudResponse response;
                    switch (request.getmRequestType()) {
                        case REGISTER_DEVICE:
                            CloudResponse<String> secrets = mDeviceAdapter.getDeviceSecrets(
                                    ((DeviceRegisterRequest) request).getDeviceSpecification());
                            if (secrets.getResult() == ResultKind.Success) {
                                mDeviceToken = secrets.getData();
                            }
                            response = secrets;
                            break;
                        case UPLOAD_FILE:
                            UploadFileRequest upload = (UploadFileRequest) request;
                            response = mDeviceAdapter.uploadLog(upload.getSerialNumber(),
                                    new LogEntry(upload.getFile(), "application/gzip"));
                            break;
                        default:
                            listener.onFailure(JCSErrorEnum.FAILED.getValue(), "unsupported request " + request.getmRequestType());
                            return;
                    }
                    if (response.getResult() == ResultKind.Success) {
                        listener.onSuccess();
                    } else {
                        listener.onFailure(response.getResponseCode(), String.valueOf(response.getResult()));
                    }
                } catch (UnauthorizedException e) {
                    mDeviceToken = null; // refused: the next upload registers the device again
                    RetrofitError cause = (RetrofitError) e.getCause();
                    listener.onFailure(cause.getResponse().getStatus(), cause.getMessage());
                } catch (IOException e) {
                    listener.onFailure(JCSErrorEnum.FAILED.getValue(), e.getMessage());
                }
            }
        }).start();
    }
}
