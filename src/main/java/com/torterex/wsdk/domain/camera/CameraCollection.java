/*
 * Keeps one process-wide list of known cameras behind a synchronized singleton. Callers add and
 * remove cameras, look one up by guid, or ask for the cameras whose radio on a given network is
 * connected. Reads hand back copies, so iterating them is not affected by later changes.
 */
package com.torterex.wsdk.domain.camera;

import android.text.TextUtils;

import com.torterex.common.Log;

import java.util.ArrayList;
import java.util.List;

public class CameraCollection
{
    private static final String TAG = CameraCollection.class.getSimpleName();

    private static final CameraCollection mInstance = new CameraCollection();
    private List<GoProCamera> mCameras = new ArrayList<>();

    private CameraCollection()
    {
    }

    public static CameraCollection getInstance()
    {
        return mInstance;
    }

    public synchronized List<GoProCamera> getCameras()
    {
        // Returns a copy so callers can iterate or modify it without holding the lock.
        return new ArrayList<>(mCameras);
    }

    public synchronized void add(GoProCamera camera)
    {
        Log.i(TAG, "Camera added: " + camera.getGuid());

        for (GoProCamera cam : mCameras)
        {
            Log.i(TAG, "Existing Camera: " + cam.getGuid());
        }

        // No guid check is made, so the same guid can be added twice, and get then returns the
        // earlier entry.
        mCameras.add(camera);
    }

    public synchronized boolean remove(GoProCamera camera)
    {
        Log.i(TAG, "Camera removed: " + camera.getGuid());
        return mCameras.remove(camera);
    }

    public synchronized GoProCamera get(String guid)
    {
        // A null or empty guid returns null without scanning.
        if(!TextUtils.isEmpty(guid))
        {
            for(GoProCamera camera : mCameras)
            {
                if(TextUtils.equals(guid, camera.getGuid()))
                {
                    return camera;
                }
            }
        }
        return null;
    }

    public List<GoProCamera> getConnectedCameras(GpNetworkType networkType)
    {
        ArrayList<GoProCamera> connectedCameras = new ArrayList<>();
        // Works on a snapshot, so this method needs no lock of its own.
        List<GoProCamera> cameras = getCameras();
        for(GoProCamera camera : cameras)
        {
            // radio state 2 means connected
            if(camera.getRadioInfo(networkType).getRadioState() == 2)
            {
                connectedCameras.add(camera);
            }
        }
        
        return connectedCameras;
    }
}
