/*
 * Polls a legacy HTTP camera over Wi-Fi on one background thread and folds each reply into a
 * GoProCamera. doStart creates the executor and starts UpdateCameraState, which runs every
 * registered poll task in turn until doStop shuts the executor down. fetchState reads the BacPac
 * status first and stops there if that read fails or the camera is off. Otherwise it picks a
 * strategy by camera model, and the strategy fetches the settings and passes them to the
 * synchronized update methods. Each update step adds what it changed to one EnumSet, and
 * fetchState sends that set to the camera's observers once, in a finally block.
 */
package com.torterex.wsdk.domain.camera.network.wifi;

import android.content.Context;
import android.os.SystemClock;

import com.torterex.common.Log;
import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.domain.camera.GpNetworkType;
import com.torterex.wsdk.domain.camera.IDisconnectionMonitor;
import com.torterex.wsdk.domain.camera.SettingHelper;
import com.torterex.wsdk.domain.camera.constants.CameraFields;
import com.torterex.wsdk.domain.camera.constants.CameraModel;
import com.torterex.wsdk.domain.camera.constants.CameraModes;
import com.torterex.wsdk.domain.camera.constants.SdCardStatus;
import com.torterex.wsdk.domain.camera.status.ICameraStatusCommand;
import com.torterex.wsdk.domain.camera.status.StatusUpdaterBase;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Class responsible for polling the legacy HTTP camera state.
 */
public class LegacyHttpStatusUpdater extends StatusUpdaterBase
{
	public static final String TAG = LegacyHttpStatusUpdater.class.getSimpleName();
    /**
     * Sentinel photos-on-card count that marks the SD card as missing; isSDMissing compares
     * against it exactly, so 0xfffe or 0x10000 count as a card being present.
     */
    private static final long SD_MISSING = 0xffff;
    private static final double MAGIC_NUMBER = 6667.667;
    /**
     * Used only to derive remaining space as MAGIC_OFFSET + photosAvailable * MAGIC_NUMBER,
     * truncated to long: 10 photos gives 12288 + 66676.67 = 78964.
     */
    private static final int MAGIC_OFFSET = 12 * 1024;

	private final String mNetworkIdentifier;

    private ScheduledExecutorService mPollExecutor;
    /**
     * Read and cleared only by updateFieldsExtended, so the Hero2 strategy path never consumes it.
     */
    private boolean mIsFirstSettingsCall = true;
    private final LegacyCameraCommandSender mConnection;

    /**
     * One instance of each strategy is created and reused on every poll, so any state a strategy
     * holds lasts for the life of this updater.
     */
    private final CameraStatusStrategy mHero2Strategy = new Hero2CameraStatus();
    private final CameraStatusStrategy mMavericksStrategy = new MavericksCameraStatus();
    private final CameraStatusStrategy mIndonesiaStrategy = new IndonesiaCameraStatus();

    /**
     * A copy-on-write list lets tasks be added or removed from other threads while the poll thread
     * iterates; a running pass keeps its snapshot, so a change takes effect on the next pass.
     */
    private final List<Callable<Void>> mPollTasks = new CopyOnWriteArrayList<>();



    /**
     * The ssid is both handed to the base class and kept locally for getNetworkId.
     */
    LegacyHttpStatusUpdater(Context context, String ssid, IDisconnectionMonitor disconnectionMonitor, LegacyCameraCommandSender commandSender, boolean shouldUpdatePolling)
    {
        super(context,disconnectionMonitor, GpNetworkType.WIFI, ssid, shouldUpdatePolling);
        mConnection = commandSender;
    	mNetworkIdentifier = ssid;
    }
    
    @Override
    public String getNetworkId() 
    {
		return mNetworkIdentifier;
	}

	/**
	 * Only status id 1 is reported as supported; every other id returns false.
	 */
	@Override
    public boolean supportsStatus(int id)
    {
        return id == 1;
    }

    /**
     * The command registers with this updater before the base class records it, and
     * unregisterStatus undoes the two steps in reverse order.
     */
    @Override
    public void registerStatus(ICameraStatusCommand update)
    {
    	update.register(this);
        super.registerStatus(update);
    }

    @Override
    public void unregisterStatus(ICameraStatusCommand update, boolean stopMonitorOnEmptyRegister)
    {
        super.unregisterStatus(update,stopMonitorOnEmptyRegister);
        update.unregister(this);
    }

    @Override
    protected void doStart()
    {
        // The executor is created lazily here because doStop nulls it, so a start after a stop
        // builds a fresh one.
        checkForExecutorCreation();
        mPollExecutor.schedule(new UpdateCameraState(), 0, TimeUnit.MILLISECONDS);
    }
    
    @Override
    protected void doStop()
    {
        if (mPollExecutor != null)
        {
            Log.i(TAG, "shutdown polling");
            // shutdownNow interrupts a running pass; UpdateCameraState checks the interrupt flag
            // and the shutdown state before rescheduling, so the loop ends instead of queueing
            // another run.
            mPollExecutor.shutdownNow();
            mPollExecutor = null;
        }
    }

    public void addPollTask(Callable<Void> task)
    {
        mPollTasks.add(task);
    }

    public void removePollTask(Callable<Void> task)
    {
        mPollTasks.remove(task);
    }

    /**
     * Self-rescheduling poll loop. The next run starts 500 ms after this one finishes, so slow
     * tasks stretch the interval. A task that throws is logged, and polling goes on.
     */
    private class UpdateCameraState implements Runnable
    {
        @Override
        public void run()
        {
            try
            {
                // A task that throws ends the whole pass, so the tasks after it in the list are
                // skipped until the next run.
                for(Callable<Void> task : mPollTasks)
                {
                    task.call();
                }
            }
            catch (Throwable t)
            {
                Log.e(TAG, "poll fail", t);
            }
            // All three checks must hold to reschedule; a null or shut-down executor means doStop
            // has run, and scheduling on a shut-down executor would be rejected.
            if(!Thread.currentThread().isInterrupted() && mPollExecutor != null && !mPollExecutor.isShutdown())
            {
                mPollExecutor.schedule(this, 500L, TimeUnit.MILLISECONDS);
            }
        }
    }


    private static boolean isSDMissing(long photosOnCard)
    {
        return photosOnCard == LegacyHttpStatusUpdater.SD_MISSING;
    }

    /**
     * Full only when both counts are exactly zero; 0 photos with 5 videos left is not full.
     */
    private static boolean isSDFull(long photosAvailable, long videosAvailable)
    {
        return photosAvailable == 0 && videosAvailable == 0;
    }

    /**
     * Translate the legacy camera mode into a {@link CameraModes}
     *
     * @param cam The GoProCamera
     * @param mode The mode
     * @return CameraModes
     */
    private CameraModes parseMode(GoProCamera cam, int mode)
    {
        CameraModes retMode;
        // Raw values without a constant, such as 6, fall to the default and become Unknown. Video
        // and photo also depend on the camera's current settings via SettingHelper, so the same
        // raw value can map to different modes.
        switch(mode)
        {
            case LegacyHttpStatusUpdater.CameraMode.CAM_MODE_VIDEO:
                retMode = SettingHelper.isPhotoPlusVideoEnabled(cam) ? CameraModes.VideoPlusPhoto : CameraModes.Video;
                break;
            case LegacyHttpStatusUpdater.CameraMode.CAM_MODE_PHOTO:
                retMode = SettingHelper.isContinuousShotEnabled(cam) ? CameraModes.ContinuousShot : CameraModes.Photo;
                break;
            case LegacyHttpStatusUpdater.CameraMode.CAM_MODE_BURST:
                retMode = CameraModes.Burst;
                break;
            case LegacyHttpStatusUpdater.CameraMode.CAM_MODE_TIMELAPSE:
                retMode = CameraModes.TimeLapse;
                break;
            case LegacyHttpStatusUpdater.CameraMode.CAM_MODE_SELF_TIMER:
                retMode = CameraModes.SelfTimer;
                break;
            case LegacyHttpStatusUpdater.CameraMode.CAM_MODE_PLAYBACK:
                retMode = CameraModes.Playback;
                break;
            case LegacyHttpStatusUpdater.CameraMode.CAM_MODE_SETTINGS:
                retMode = CameraModes.Settings;
                break;
            case LegacyHttpStatusUpdater.CameraMode.CAM_MODE_DUAL_MODE:
                retMode = CameraModes.DualHero;
                break;
            case LegacyHttpStatusUpdater.CameraMode.CAM_MODE_UNKNOWN:
            default:
                retMode = CameraModes.Unknown;
                break;
        }

        return retMode;
    }

    private static int legacyPlaybackPositionToSeconds(long legacyPlaybackPosition)
    {
        // Hours, minutes and seconds sit in the top three bytes, and the low byte is not used:
        // 0x01020300 gives 1*3600 + 2*60 + 3 = 3723 seconds.
        final int timer = (int) legacyPlaybackPosition;
        final int hours = (timer & 0xFF000000) >> 24;
        final int minutes = (timer & 0x00FF0000) >> 16;
        final int seconds = (timer & 0x0000FF00) >> 8;
        return (hours * 60 * 60) + (minutes * 60) + seconds;
    }

    /**
     * Updates the camera from the BacPac status and records what changed
     *
     * @param infoBag The BacPac status received from the camera
     * @param changedFields The field containing the list of changed fields
     */
    private synchronized void updateFields(GoProCamera camera, BacPacStatus infoBag, EnumSet<CameraFields> changedFields)
    {
        // A null status leaves the camera unchanged, so fetchState's later isCameraOn check sees
        // the previous power state.
        if(infoBag != null)
        {
            boolean changed = false;

            if(infoBag.isCameraAttached() != camera.isCameraAttached())
            {
                camera.setCameraAttached(infoBag.isCameraAttached());
                changed = true;
            }

            if (camera.getWifiLevel() != infoBag.getRSSI())
            {
                camera.setWifiLevel(infoBag.getRSSI());
                changed = true;
            }

            boolean cameraPowerOn = infoBag.isCameraPowerOn();
            if(cameraPowerOn != camera.isCameraOn())
            {
                Log.d(TAG, String.format("Camera Power changed from %s to %s", camera.isCameraOn(), cameraPowerOn));
                camera.setCameraOn(cameraPowerOn);
                // A power-off also clears the attached, ready, BOSS-ready and locate flags and
                // resets the preview settings, so the ready comparisons below run against these
                // cleared values.
                if (!cameraPowerOn)
                {
                    camera.setCameraAttached(false);
                    camera.setBOSSReady(false);
                    camera.setCameraReady(false);
                    camera.setBooleanSetting("is_preview_active", false);
                    camera.setBooleanSetting("is_preview_available", true);
                    camera.setLocateOn(false);
                }
                changed = true;
            }

            // If a general field has changed, notify that too
            if (changed)
            {
                Log.d(TAG,"bacpac fields changed");
                changedFields.add(CameraFields.CameraPower);
            }

            // The flag is reset so that CameraPower and CameraReady are reported independently; a
            // power change alone does not mark CameraReady.
            changed = false;

            // And separately listen for camera started
            if (infoBag.isCameraReady() != camera.isCameraReady())
            {
                camera.setCameraReady(infoBag.isCameraReady());
                changed = true;
            }
            if (infoBag.isBOSSReady() != camera.isBOSSReady())
            {
                camera.setBOSSReady(infoBag.isBOSSReady());
                changed = true;
            }
            if (changed)
                changedFields.add(CameraFields.CameraReady);

            // The BacPac battery level is reported under BatteryLevelsAndTime, separately from the
            // power and ready groups.
            int battery = infoBag.getBacPacBattery();
            if(camera.getBacPacBatteryLevel() != battery)
            {
                camera.setBacPacBatteryLevel(battery);
                changedFields.add(CameraFields.BatteryLevelsAndTime);
            }
        }
    }

    /**
     * Updates the camera from the general camera settings and records what changed
     *
     * @param infoBag The camera settings received from the camera
     * @param changedFields The field containing the list of changed fields
     */
    private synchronized void updateGeneralFields(GoProCamera camera, CamFields infoBag, EnumSet<CameraFields> changedFields)
    {
        // The settings bag is applied before parseMode, so the camera handed to SettingHelper
        // already holds this poll's settings.
        boolean changed = camera.updateSettings(infoBag.getSettingsBag(), changedFields);

        // Mode
        CameraModes mode = parseMode(camera,infoBag.getMode());
        if(camera.getMode() != mode)
        {
            camera.setMode(mode);
            changedFields.add(CameraFields.Mode);
            changed = true;
        }

        // handle busy flag
        if (infoBag.getSettingsBag().containsKey("is_preview_available"))
        {
            // Busy is the inverse of is_preview_available; when that key is absent, the busy flag
            // keeps its old value.
            boolean isAvailable = infoBag.getSettingsBag().get("is_preview_available").intValue() > 0;
            boolean busy = !isAvailable;
            if (busy != camera.isCameraBusy())
            {
                camera.setCameraBusy(busy);
                changed = true;
            }
        }

        if (camera.isLocateOn() != infoBag.isLocateOn())
        {
            camera.setLocateOn(infoBag.isLocateOn());
            changed = true;
        }

        boolean shutterOn = infoBag.isShutterOn();
        // This needs the mode and busy flag updated above: in Burst, a camera that reports busy
        // counts as shutter on even when the shutter flag is off.
        if (camera.getMode() == CameraModes.Burst)
        {
            // In burst mode a busy camera counts as shutter on
            shutterOn = shutterOn || camera.isCameraBusy();
        }
        if (camera.isShutterOn() != shutterOn)
        {
            camera.setShutterOn(shutterOn);
            changed = true;
        }

        // Set the SD card status from this poll's counts
        camera.setSdCardStatus(isSDFull(infoBag.getPhotosAvailable(), infoBag.getVideoAvailable()) ? SdCardStatus.Full
                : isSDMissing(infoBag.getPhotosOncard()) ? SdCardStatus.Missing : SdCardStatus.OK);

        // Update the photos on SD Card
        if(camera.getPhotosOnCard() != infoBag.getPhotosOncard())
        {
            camera.setPhotosOnCard(infoBag.getPhotosOncard());
            // The SD status was already set from this poll's counts just above; a count that
            // changes to the sentinel here sets Missing again, after the Full check, so Missing is
            // the result on that poll.
            if(isSDMissing(camera.getPhotosOnCard()))
                camera.setSdCardStatus(SdCardStatus.Missing);
            changed = true;
        }

        // If the Photos Left changed, notify
        if (camera.getPhotosAvailable() != infoBag.getPhotosAvailable())
        {
            camera.setPhotosAvailable(infoBag.getPhotosAvailable());
            if(isSDFull(camera.getPhotosAvailable(), camera.getVideoAvailable()))
                camera.setSdCardStatus(SdCardStatus.Full);
            // Recomputed only when the photos-left count changes, so a change to the video count
            // alone leaves the remaining space as it was.
            long remainingSpace = (long)(MAGIC_OFFSET + camera.getPhotosAvailable() * MAGIC_NUMBER);
            camera.setRemainingSpace(remainingSpace);
            changed = true;
        }

        if (camera.getVideoAvailable() != infoBag.getVideoAvailable())
        {
            camera.setVideoAvailable(infoBag.getVideoAvailable());
            if(isSDFull(camera.getPhotosAvailable(), camera.getVideoAvailable()))
                camera.setSdCardStatus(SdCardStatus.Full);
            changed = true;
        }

        if(camera.getVideoOnCard() != infoBag.getVideoOncard())
        {
            camera.setVideoOnCard(infoBag.getVideoOncard());
            changed = true;
        }

        // A general change marks both General and GeneralExtended, so observers of either group
        // refresh.
        if(changed)
        {
            changedFields.add(CameraFields.General);
            changedFields.add(CameraFields.GeneralExtended);
        }
    }

    /**
     * Updates the camera from the extended camera settings and records what changed
     *
     * @param infoBag The camera settings received from the camera
     * @param changedFields The field containing the list of changed fields
     */
    private synchronized void updateFieldsExtended(GoProCamera camera, CamFields infoBag, EnumSet<CameraFields> changedFields)
    {
        // Update the general fields
        updateGeneralFields(camera, infoBag, changedFields);

        Map<String,Number> settings =  infoBag.getSettingsBag();
        boolean changed = camera.updateSettings(settings, changedFields);

        // Protune
        if(camera.isProtuneDefaultVideo() != infoBag.isProtuneDefault())
        {
            camera.setIsProtuneDefaultVideo(infoBag.isProtuneDefault());
            changed = true;
        }
        // Photo and multishot Protune defaults are forced to true, so they report a change only on
        // the first extended poll, or after something else sets them false.
        if(!camera.isProtuneDefaultPhoto())
        {
            camera.setIsProtuneDefaultPhoto(true);
            changed = true;
        }
        if(!camera.isProtuneDefaultMultishot())
        {
            camera.setIsProtuneDefaultMultishot(true);
            changed = true;
        }

        // Looping is on when the camera/LO setting is above zero; on a mismatch the stored flag is
        // flipped, which here equals setting it to the reported value.
        if(camera.isLoopingOn() != (settings.get("camera/LO").intValue() > 0))
        {
            camera.setIsLoopingOn(!camera.isLoopingOn());
            changed = true;
        }

        // The decoded playback position is stored both as the playback position and as the
        // multishot countdown, and both update only when the seconds value changes.
        int playBackPosition = legacyPlaybackPositionToSeconds(infoBag.getPlaybackPos());
        if(camera.getPlayBackPosition() != playBackPosition)
        {
            camera.setPlayBackPosition(playBackPosition);
            camera.setMultiShotCountdown(playBackPosition);
            changed = true;
        }

        // Only the first extended update checks OTA mode, so OtaReconnectFailed can be reported at
        // most once per updater.
        if (mIsFirstSettingsCall)
        {
            // this is the first time this method is called;
            // being in OTA mode now means the OTA may have failed during reconnect
            if (camera.isInOtaMode())
                changedFields.add(CameraFields.OtaReconnectFailed);
        }

        if(changed)
        {
            changedFields.add(CameraFields.GeneralExtended);
        }
        mIsFirstSettingsCall = false;
    }

    /**
     * Updates the camera from the secondary camera settings and records what changed
     *
     * @param infoBag The secondary camera settings received from the camera
     * @param changedFields The field containing the list of changed fields
     */
    private synchronized void updateSecondaryCameraSettings(GoProCamera camera, Map<String,Number> infoBag, EnumSet<CameraFields> changedFields)
    {
        // Secondary settings add GeneralExtended on top of whatever fields updateSettings itself
        // records.
        boolean changed = camera.updateSettings(infoBag, changedFields);

        if(changed)
        {
            changedFields.add(CameraFields.GeneralExtended);
        }

    }

    private void checkForExecutorCreation()
    {
        // One named single-thread scheduler, so poll passes never overlap and the update methods
        // run on that thread.
        if (mPollExecutor == null)
        {
            mPollExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable target) {
                    return new Thread(target, "gp_status_poll_legacy");
                }
            });
        }
    }

    public interface CameraStatusStrategy
    {
        void getCameraSettings(GoProCamera cam, EnumSet<CameraFields> changedFields);
    }

    private CameraStatusStrategy updateCameraStatusStrategy(int modelNumber)
    {
        // HERO_2 uses the basic settings request and the three HERO_3 models use the extended one.
        // Any other model number, including 5, gets the Indonesia strategy.
        switch(modelNumber)
        {
            case CameraModel.HERO_2:
                return mHero2Strategy;
            case CameraModel.HERO_3_SHORES:
            case CameraModel.HERO_3_BLACKS:
            case CameraModel.HERO_3_TODOS:
                return mMavericksStrategy;
            case 5:
            default:
                return mIndonesiaStrategy;
        }
    }

    public class Hero2CameraStatus implements CameraStatusStrategy
    {
        @Override
        public void getCameraSettings(GoProCamera cam, EnumSet<CameraFields> changedFields)
        {
            CamFields camSettings;
            try
            {
                // A null reply or a thrown exception leaves the camera untouched for this pass,
                // and the exception is logged rather than passed on, so fetchState still notifies
                // what the BacPac step changed.
                if ((camSettings = mConnection.getCameraSettings()) == null)
                    return;
            }
            catch (Exception e)
            {
                Log.w(TAG, "FAIL: Camera Settings not received", e);
                return;
            }
            updateGeneralFields(cam, camSettings, changedFields);
        }
    }

    public class MavericksCameraStatus implements CameraStatusStrategy
    {
        @Override
        public void getCameraSettings(GoProCamera cam, EnumSet<CameraFields> changedFields)
        {
            CamFields camSettings;
            try
            {
                // Same failure handling as the Hero2 strategy, but the reply goes through
                // updateFieldsExtended, which also runs the general update.
                if ((camSettings = mConnection.getCameraSettingsExtended()) == null)
                    return;
            }
            catch (Exception e)
            {
                Log.w(TAG, "FAIL: Camera Settings not received", e);
                return;
            }
            updateFieldsExtended(cam, camSettings, changedFields);
        }
    }

    public class IndonesiaCameraStatus implements CameraStatusStrategy
    {
        private boolean mFirstUpdate = true;

        @Override
        public void getCameraSettings(GoProCamera cam, EnumSet<CameraFields> changedFields)
        {
            // Runs the full extended update first, then asks for secondary settings only when the
            // camera reports 3D ready. A failed secondary read returns with the primary changes
            // already in changedFields.
            mMavericksStrategy.getCameraSettings(cam, changedFields);

            if(cam.is3dReady())
            {
                Map<String,Number> settings;
                try
                {
                    if ((settings= mConnection.getSecondaryCameraSettings()) == null)
                        return;
                }
                catch (Exception e)
                {
                    Log.w(TAG, "FAIL: Secondary Camera Settings not received", e);
                    return;
                }
                updateSecondaryCameraSettings(cam,settings,changedFields);
                if (mFirstUpdate)
                {
                    mFirstUpdate = false;
                }
            }
        }
    }

    /**
     * Raw mode numbers from the legacy settings reply; 6 has no constant, so parseMode maps it to
     * Unknown.
     */
    public static class CameraMode
    {
        public static final int CAM_MODE_VIDEO = 0;
        public static final int CAM_MODE_PHOTO = 1;
        public static final int CAM_MODE_BURST = 2;
        public static final int CAM_MODE_TIMELAPSE = 3;
        public static final int CAM_MODE_SELF_TIMER = 4;
        public static final int CAM_MODE_PLAYBACK = 5;
        public static final int CAM_MODE_SETTINGS = 7;
        public static final int CAM_MODE_DUAL_MODE = 8;
        public static final int CAM_MODE_UNKNOWN = -1;
    }

    /**
     * Call order matters: the BacPac status decides whether the camera is on, and only then are
     * the settings requested. Preview support is set to true on every call before any request is
     * made.
     */
    public void fetchState(GoProCamera cam)
    {
        EnumSet<CameraFields> changedFields = EnumSet.noneOf(CameraFields.class);

        // Default preview to yes since we are not getting information saying otherwise
        cam.setPreviewSupported(true);

        try
        {
            try
            {
                updateFields(cam, mConnection.getBacpacStatus(),changedFields);
                // SystemClock.sleep waits out the full 10 ms even if the poll thread is
                // interrupted, and it sits inside the try, so the next request starts only after
                // this delay.
                SystemClock.sleep(10);
            }
            catch (Exception e)
            {
               	Log.w(TAG, "FAIL: BacPac Status not received", e);
                return;
            }

            // With the camera off, no settings are requested; a power-off found on this poll is
            // still sent to observers by the finally block.
            if (!cam.isCameraOn())
                return;

            updateCameraStatusStrategy(cam.getModel()).getCameraSettings(cam,changedFields);
        }
        finally
        {
            // Running in finally means partial changes are notified even after an early return,
            // and an empty set sends nothing.
            if (changedFields.size() > 0)
            {
                cam.notifyObservers(changedFields);
            }
        }
    }
}
