/*
 * Declares hooks that take a camera and a command, with the post-execute hook also taking the
 * command result; every body is empty, and the constructor keeps nothing.
 */
package com.torterex.wsdk.domain.camera;

import android.content.Context;

import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.ICameraCommand;

class CameraEvents
{
    public CameraEvents(final Context appContext)
    {
    }

    void onCommandPreExecute(GoProCamera camera, ICameraCommand command)
    {
    }

    void onCommandPostExecute(GoProCamera camera, ICameraCommand command, CameraCommandResult result)
    {
    }
}
