/*
 * Deprecated IntentService that switches a camera's live preview on or off, picked by op code and
 * camera guid, and then tells an optional ResultReceiver RESULT_START or RESULT_STOP with a null
 * bundle. If the guid matches no camera in CameraCollection or the op code is neither start nor
 * stop, nothing happens and no result is sent.
 */
package com.torterex.wsdk.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.ResultReceiver;

import com.torterex.wsdk.domain.camera.CameraCollection;
import com.torterex.wsdk.domain.camera.GoProCamera;

@Deprecated
public class PreviewService extends IntentService {

    public static final String TAG = PreviewService.class.getSimpleName();

    public static final int OP_PREVIEW_START = 1;
    public static final int OP_PREVIEW_STOP = 2;

    /**
     * Result codes delivered to the ResultReceiver, one for each op code.
     */
    public static final int RESULT_START = 5;
    public static final int RESULT_STOP = 6;

    public static final String EXTRA_OP_CODE = "extra_op_code";
    public static final String EXTRA_CAMERA_GUID_STRING = "extra_guid";

    public static final String EXTRA_RESPONSE_LTP_START_RESULT = "ltp_start_result";

    /**
     * Extra expecting a Parcelable extra of type {@link android.os.ResultReceiver}
     */
    public static final String EXTRA_RESULT_RECEIVER = "result_receiver";

    public PreviewService() {
        super("GoPro Preview Service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The null check covers a null intent, which is possible when the service is restarted.
        if (intent != null) {
            // A missing op code reads as -1 and matches neither case.
            final int opCode = intent.getIntExtra(EXTRA_OP_CODE, -1);
            final ResultReceiver receiver = intent.getParcelableExtra(EXTRA_RESULT_RECEIVER);
            final String guid = intent.getStringExtra(EXTRA_CAMERA_GUID_STRING);
            final GoProCamera camera = CameraCollection.getInstance().get(guid);

            if (camera != null) {
                switch (opCode) {
                    case OP_PREVIEW_START:
                        camera.getControlGateway().setPreviewEnabled(camera, true);

                        if (receiver != null) {
                            // The result is sent right after setPreviewEnabled returns, and its
                            // success is not checked.
                            receiver.send(RESULT_START, null);
                        }

                        break;
                    case OP_PREVIEW_STOP:
                        camera.getControlGateway().setPreviewEnabled(camera, false);

                        if (receiver != null) {
                            receiver.send(RESULT_STOP, null);
                        }

                        break;
                }
            }
        }
    }
}
