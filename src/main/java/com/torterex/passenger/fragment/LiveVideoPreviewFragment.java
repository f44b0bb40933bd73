/*
 * Shows the live preview of one camera, looked up by the GUID given to newInstance, in a
 * PreviewWindow that is resumed and paused along with the fragment. The fragment registers itself
 * as the window's metadata consumer and passes received metadata bytes to the host when the host
 * is a HomeMenuActivity.
 */
package com.torterex.passenger.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torterex.media.player.contract.IMetaDataConsumer;
import com.torterex.passenger.R;
import com.torterex.passenger.activity.HomeMenuActivity;
import com.torterex.wsdk.domain.camera.CameraCollection;
import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.view.PreviewWindow;

public class LiveVideoPreviewFragment extends Fragment implements IMetaDataConsumer {
    private static final String TAG = LiveVideoPreviewFragment.class.getSimpleName();
    private PreviewWindow mPreviewWindow;
    private GoProCamera mGoProCamera;
    private String cameraGuid;
    private Activity parentActivity;
    private static final String ARG_CAMERA_GUID = "camera_guid";

    // returns a new LiveVideoPreviewFragment object
    public static LiveVideoPreviewFragment newInstance(String cameraGuid) {
        // Storing the GUID in the arguments lets onCreate read it again when the system recreates
        // the fragment; a fragment created without this factory has no arguments for onCreate to
        // read.
        LiveVideoPreviewFragment fragment = new LiveVideoPreviewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CAMERA_GUID, cameraGuid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "preview window control fragment attached");
        parentActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lookup can return null when the collection holds no camera for this GUID; onResume
        // tries again.
        cameraGuid = getArguments().getString(ARG_CAMERA_GUID);
        mGoProCamera = CameraCollection.getInstance().get(cameraGuid);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflateView = inflater.inflate(R.layout.live_video_preview_window, container, false);

        mPreviewWindow = (PreviewWindow) inflateView.findViewById(R.id.preview_window);
        mPreviewWindow.setAspectRatioStrategy(1);

        return inflateView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Looks the camera up again in case it was not in the collection at onCreate; if it is
        // still missing, the preview is not started.
        if (mGoProCamera == null) {
            Log.d(TAG, "trying to resume live video, but gopro camera was null");
            mGoProCamera = CameraCollection.getInstance().get(cameraGuid);
            Log.d(TAG, "asking for a new camera object");
        }
        if (mGoProCamera != null) {
            Log.d(TAG, "live video resumed");
            mPreviewWindow.setCamera(mGoProCamera, null, this);
            mPreviewWindow.onResume();
        }
    }

    @Override
    public void onPause() {
        // Pauses the window only under the same non-null camera condition that onResume uses to
        // start it.
        if (mGoProCamera != null) {
            Log.d(TAG, "live video paused");
            mPreviewWindow.onPause();
        }
        super.onPause();
    }

    @Override
    public void handleMetaData(final byte[] bytes) {
        if (parentActivity != null && (parentActivity instanceof HomeMenuActivity)) {
            ((HomeMenuActivity) parentActivity).handleMetaData(bytes);
        }
    }

}
