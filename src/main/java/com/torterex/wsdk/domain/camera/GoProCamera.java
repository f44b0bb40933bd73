/*
 * Holds the live state of one connected camera. Fixed identity, capability, setting and command
 * data are copied from a CameraDefinition at construction, after null setting collections are
 * replaced with empty ones. Volatile status, setting, battery and radio values are written by
 * callers through the setters, updateSettings and updateStatusField. Commands pass through
 * process, which refuses them after finish or when the bouncer rejects them before the injected
 * sender runs them. Changes reach ICameraObserver instances on a private handler thread, setting
 * observers on the main looper, feature observers directly, and threshold crossings as local
 * broadcasts.
 */
package com.torterex.wsdk.domain.camera;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.torterex.common.SafeStateObservable;
import com.torterex.wsdk.domain.camera.connect.model.CameraDefinition;
import com.torterex.wsdk.domain.camera.constants.CameraFields;
import com.torterex.wsdk.domain.camera.constants.CameraModel;
import com.torterex.wsdk.domain.camera.constants.CameraModes;
import com.torterex.wsdk.domain.camera.constants.SdCardStatus;
import com.torterex.wsdk.domain.camera.features.CameraFeatureManager;
import com.torterex.wsdk.domain.camera.features.ExposureSelectFeature;
import com.torterex.wsdk.domain.camera.features.contract.CameraFeature;
import com.torterex.wsdk.domain.camera.network.wifi.CameraNetworkMonitorImpl;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.ICameraCommand;
import com.torterex.wsdk.domain.camera.operation.IpAddressLookupCommand;
import com.torterex.wsdk.domain.camera.operation.control.GpControlGateway;
import com.torterex.wsdk.domain.camera.operation.media.GpMediaGateway;
import com.torterex.wsdk.domain.camera.operation.setting.GpSettingGateway;
import com.torterex.wsdk.domain.camera.operation.setup.GpSetupGateway;
import com.torterex.wsdk.domain.camera.operation.setup.model.CameraHardwareInfo;
import com.torterex.wsdk.domain.camera.sender.ICameraCommandSender;
import com.torterex.wsdk.domain.camera.setting.ISettingObserver;
import com.torterex.wsdk.domain.camera.setting.model.GoProSetting;
import com.torterex.wsdk.domain.camera.setting.model.GpCommand;
import com.torterex.wsdk.domain.camera.setting.model.SettingBlackList;
import com.torterex.wsdk.domain.camera.setting.model.SettingOption;
import com.torterex.wsdk.domain.camera.setting.model.SettingSection;
import com.torterex.wsdk.domain.camera.setting.parser.SettingParser;
import com.torterex.wsdk.domain.camera.status.ExposureSelectUpdater;
import com.torterex.wsdk.domain.camera.status.GpRadioInfo;
import com.torterex.wsdk.domain.camera.status.ICameraStatusCommand;
import com.torterex.wsdk.domain.camera.status.IRadioInfoState;
import com.torterex.wsdk.domain.camera.status.IStatusUpdater;
import com.torterex.wsdk.domain.camera.status.StandardStatusCommand;
import com.torterex.wsdk.domain.contract.ICameraNetworkMonitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Equality and hashing depend only on the guid, so two instances built from definitions with the
 * same guid count as the same camera in sets, maps and CameraCollection lookups.
 */
public class GoProCamera extends SafeStateObservable<ICameraObserver> implements
        ICameraCommandSender, IRadioInfoState {
    public static final String TAG = GoProCamera.class.getSimpleName();
    /**
     * Set once by finish and never cleared. It is volatile so process and registerForStatus,
     * running on other threads, see the flag and refuse new work.
     */
    private volatile boolean mIsFinished = false;

    private volatile boolean mCameraBusy;

    private volatile CameraModes mMode = CameraModes.Unknown;

    private volatile long mPlaybackPosition = 0;
    private volatile long mMultiShotCountdown = 0;

    /**
     * Stays -1 until setRemainingSpace stores a value, so -1 means no reading has been received
     * yet.
     */
    private volatile long mRemainingSpace = -1;

    private volatile long mPhotosOnCard;
    private volatile long mPhotosAvailable;
    private volatile long mVideoOnCard;
    private volatile long mVideoAvailable;

    private volatile SdCardStatus mSdCardStatus = SdCardStatus.OK;
    private final boolean mSecondarySdSupported = false;
    private volatile SdCardStatus mSecondarySdCardStatus = SdCardStatus.OK;

    private volatile boolean mIsProtuneDefaultVideo = false;
    private volatile boolean mIsProtuneDefaultPhoto = false;
    private volatile boolean mIsProtuneDefaultMultishot = false;

    private volatile boolean mLocateOn = false;
    private volatile boolean mIsInOtaMode = false;
    private volatile boolean mIsLoopingOn = false;

    private volatile boolean mShutterOn;
    /**
     * Starts true while mCameraReady starts false; registerObserver adds CameraReady to its first
     * snapshot only once mCameraReady has been set.
     */
    private volatile boolean mCameraOn = true;
    private volatile boolean mCameraAttached = false;
    private volatile boolean mCameraReady = false;
    private volatile boolean mBOSSReady = false;
    private volatile boolean mPreviewSupported = true;
    private volatile int mBacPacBatteryLevel = 0;
    /**
     * -1 until setCameraBatteryLevel runs. getCameraBatteryLevel does not return this field
     * directly but goes through mCameraBatteryHelper; getCameraBatteryLevelRaw returns it
     * unchanged.
     */
    private volatile int mCameraBatteryLevel = -1;
    /**
     * A negative value means fine-grained levels are unsupported:
     * isBatteryLevelFineGrainedSupported turns true only after a non-negative value is stored.
     */
    private volatile int mCameraBatteryLevelFineGrained = -1;
    private volatile int mWifiLevel = 0;
    /**
     * Both pair-status fields start at -1, so the first setter call with any other value reports a
     * change.
     */
    private volatile int mWirelessPairStatusType = -1;
    private volatile int mWirelessPairStatusState = -1;
    private volatile Date mCameraTime = new Date();
    /**
     * Never null: the constructor and setBluetoothAddress store "" for a null or empty address.
     */
    private volatile String mBluetoothAddress = "";

    /**
     * Each threshold uses two preallocated state objects and a field pointing at the current one.
     * Calling update on the current state may move the field to the other object and broadcast
     * that object's action, so a broadcast goes out only when the threshold is crossed, not on
     * every reading.
     */
    private final CameraLowThresholdState mLowBatteryState = new LowBatteryState();
    private final CameraLowThresholdState mOkayBatteryState = new OkayBatteryState();
    private CameraLowThresholdState mBatteryState = mOkayBatteryState;

    private final CameraLowThresholdState mSecondaryLowBatteryState = new SecondaryLowBatteryState();
    private final CameraLowThresholdState mSecondaryOkayBatteryState = new SecondaryOkayBatteryState();
    private CameraLowThresholdState mSecondaryBatteryState = mSecondaryOkayBatteryState;

    private final CameraLowThresholdState mLowWifiState = new LowWifiState();
    private final CameraLowThresholdState mOkayWifiState = new OkayWifiState();
    private CameraLowThresholdState mWifiState = mOkayWifiState;

    /**
     * Starts null; setWlanSSID compares with TextUtils.equals, so storing null first reports no
     * change.
     */
    private volatile String mWlanSSID;

    private final CameraBatteryHelper mCameraBatteryHelper;

    private final Context mContext;

    /**
     * Tokens handed out by startStatusUpdating. Standard status polling stays registered while at
     * least one token remains. The set is backed by a ConcurrentHashMap so tokens can be added and
     * removed from different threads.
     */
    private Set<String> mTimers = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    /**
     * Both maps are ConcurrentHashMaps and reject null keys and values. mExtendedSettings is keyed
     * by the setting id as received in updateSettings or setBooleanSetting; mCurrentStatuses is
     * keyed by the status id given to updateStatusField. Neither map is ever cleared or pruned
     * here.
     */
    private Map<String, Number> mExtendedSettings = new ConcurrentHashMap<>();
    private Map<String, Number> mCurrentStatuses = new ConcurrentHashMap<>();

    /**
     * Consulted by process before each command; it judges the command key against the camera state
     * exposed by mCameraFacade.
     */
    private final CommandBouncerDefault mBouncer = new CommandBouncerDefault();

    private final IpAddressLookupCommand mIpAddressLookupCommand = new IpAddressLookupCommand();

    private int mAnalyticsReady = 0;

    private final IStatusUpdater mStatusUpdaterManager;

    private final ICameraCommandSender mCommandSenderManager;

    private final IRadioInfoState mRadioInfoStates;

    private final ICameraModeMapper mCameraModeMapper;

    private final String mGuid;

    private final Collection<SettingSection> mSettingsSections;

    private final Collection<GoProSetting> mSettingFlatList;

    private final List<SettingBlackList> mFilters;

    /**
     * Union of every status key that any blacklist filter depends on. It is built once in the
     * constructor, and updateStatusField uses it to decide whether a status change must recompute
     * blacklists.
     */
    private final HashSet<String> mFilterStatusConditions;

    /**
     * Translates a command id into its URL; getCommandUrl falls back to the id itself when no
     * entry exists.
     */
    private final Map<String, String> mCommandUrlsById;

    private final EnumSet<CameraModes> mModes;

    private final EnumSet<CameraCapability> mCameraCapabilities;

    private final Map<String, GpCommand> mCommands;

    private final long mPreviewStreamBufferingThresholdUs;

    private final String mName;

    private final String mBacPacSSID;

    private final String mWifiMacAddress;

    private final boolean mHasDefaultWifiPassword;

    private final String mCameraSerialNumber;

    private final String mCameraVersion;

    private final GpVersion mCameraVersionGP;

    private final String mModelString;

    private final int mModel;

    private final String mWiFiFwVersion;

    private final HandlerThread mHandlerThread;

    private final Handler mHandler;

    /**
     * Translates a setting id into the key used by the setting objects and the settings map.
     * findSetting, getSettingUrl and the per-mode readers look ids up here first, and ids without
     * an entry are used unchanged. When the definition has no legacy map, an empty ArrayMap makes
     * every id pass through as is.
     */
    private final Map<String, String> mOverrideSettingUrlsById;

    private final CameraFacade mCameraFacade;

    private final GpControlGateway mControlGateway;

    private final GpMediaGateway mMediaGateway;

    private final GpSettingGateway mSettingGateway;

    private final GpSetupGateway mSetupGateway;

    private final ICameraStatusCommand mStandardStatus;

    private final List<CameraFeature> mCameraFeatures;

    /**
     * Keyed by each feature's simple class name, so getCameraFeature matches on simple name only.
     * If two feature classes shared a simple name, the later one in mCameraFeatures would replace
     * the earlier.
     */
    private final ArrayMap<String, CameraFeature> mCameraFeatureMap;

    private final CameraEvents mCommandEvents;

    /**
     * Construction order matters. The handler thread starts first, and the definition is validated
     * before any of its collections are copied. The facade, gateways, status command, battery
     * helper and features all receive this camera before the constructor finishes, so they must
     * not rely on fields assigned after their own creation.
     */
    public GoProCamera(@NonNull Context context, @NonNull ICameraCommandSender commandSenderManager,
            @NonNull IStatusUpdater pollingManager, @NonNull IRadioInfoState radioInfo,
            @NonNull CameraDefinition definition, @NonNull ICameraNetworkMonitor cameraNetworkMonitor) {
        // The random UUID makes each camera's handler thread name unique. The thread runs until
        // finish quits it.
        mHandlerThread = new HandlerThread("GoProCameraDataChangedThread_" + UUID.randomUUID());
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());

        // Validation mutates the given definition, filling a null Settings object and its null
        // lists and command map with empty ones. This keeps the ArrayList and HashMap copies below
        // from receiving null. Modes and capabilities are not defaulted here.
        CameraDefinition validatedDefinition = validateCameraDefinition(definition);

        mGuid = validatedDefinition.getCameraGuid();

        // Only the application context is kept, because the camera outlives any single component;
        // it is used for the facade, status command and local broadcasts.
        mContext = context.getApplicationContext();

        mCameraBatteryHelper = new CameraBatteryHelper(this);

        mStatusUpdaterManager = pollingManager;
        mCommandSenderManager = commandSenderManager;
        mRadioInfoStates = radioInfo;

        mCameraModeMapper = validatedDefinition.getCameraModeMapper();

        // Each list and map is copied and then wrapped unmodifiable, so later changes to the
        // definition's collections do not change the camera. The setting and command objects
        // inside are shared, not copied.
        mSettingsSections = Collections.unmodifiableCollection(new ArrayList<>(validatedDefinition.Settings.SettingSections));
        mSettingFlatList = Collections.unmodifiableCollection(new ArrayList<>(validatedDefinition.Settings.SettingsFlatList));
        mFilters = Collections.unmodifiableList(new ArrayList<>(validatedDefinition.Settings.Filters));

        mFilterStatusConditions= new HashSet<>();

        // Collects only the keys of each filter's status conditions; their required values stay
        // inside the filters and are checked by syncBlackLists.
        for(SettingBlackList filter : mFilters) {
            mFilterStatusConditions.addAll(filter.getStatusConditions().keySet());
        }

        mCommandUrlsById = Collections.unmodifiableMap(new HashMap<>(validatedDefinition.getCommandMap()));
        // EnumSet.copyOf on a plain collection throws IllegalArgumentException when the collection
        // is empty. The definition's Modes and capabilities must therefore be non-empty or already
        // be EnumSets.
        mModes = EnumSet.copyOf(validatedDefinition.Settings.Modes);
        mCameraCapabilities = EnumSet.copyOf(validatedDefinition.getCapabilities());
        mCommands = Collections.unmodifiableMap(new HashMap<>(validatedDefinition.Settings.Commands));

        mPreviewStreamBufferingThresholdUs = validatedDefinition.getBufferingThreshold();

        final CameraHardwareInfo cameraInfo = validatedDefinition.getCameraInfo();

        // Both the deprecated name and the SSID come from the hardware info's SSID.
        mName = cameraInfo.getSsid();
        mBacPacSSID = cameraInfo.getSsid();
        mWifiMacAddress = cameraInfo.getWifiMacAddress();
        mHasDefaultWifiPassword = cameraInfo.isDefaultCredentials();
        // Routed through the setter so a null or empty address is stored as "".
        setBluetoothAddress(cameraInfo.BluetoothAddress);

        // A missing serial is stored as "", so getCameraSerialNumber never returns null.
        String serial = cameraInfo.getSerial();
        if (null == serial) {
            serial = "";
        }
        mCameraSerialNumber = serial;

        String version = cameraInfo.getFirmwareVersion();
        // The stored version string becomes "" when missing, but the raw value, possibly null, is
        // what gets parsed.
        mCameraVersion = (null == version) ? "" : version;

        CameraDefinition.VersionParseResult parseResults = CameraDefinition.parseCameraVersion(version);
        // When parsing gives no result, getCameraVersionObj returns null and getModelString
        // returns "".
        if (parseResults != null) {
            mCameraVersionGP = parseResults.gpVersion;
            mModelString = parseResults.modelString;
        } else {
            mCameraVersionGP = null;
            mModelString = "";
        }
        mModel = cameraInfo.getModelNumber();
        mWiFiFwVersion = cameraInfo.getWifiFirmwareVersion();

        if(null != validatedDefinition.getLegacySettingMap()) {
            mOverrideSettingUrlsById = validatedDefinition.getLegacySettingMap();
        }
        else {
            mOverrideSettingUrlsById = new ArrayMap<>();
        }


        mCameraFacade = new CameraFacade(mContext, this);

        mControlGateway = new GpControlGateway(this, mCameraModeMapper);
        mMediaGateway = new GpMediaGateway(this);
        mSettingGateway = new GpSettingGateway(this);
        mSetupGateway = new GpSetupGateway(this);

        mStandardStatus = new StandardStatusCommand(mContext, this, mCameraModeMapper, cameraNetworkMonitor);

        // The feature list depends on what CameraFeatureManager decides this camera supports, so
        // any feature lookup may return null.
        mCameraFeatures = new CameraFeatureManager().createSupportedCameraFeatures(this);

        mCameraFeatureMap = new ArrayMap<>();

        // Later features with the same simple class name overwrite earlier entries here, while
        // mCameraFeatures keeps them all.
        for(CameraFeature camerafeature : mCameraFeatures) {
            mCameraFeatureMap.put(camerafeature.getClass().getSimpleName(), camerafeature);
        }

        mCommandEvents = new CameraEvents(context.getApplicationContext());
    }

    /**
     * Convenience overload that builds a CameraNetworkMonitorImpl from the given context for the
     * status command.
     */
    public GoProCamera(@NonNull Context context, @NonNull ICameraCommandSender commandSenderManager,
            @NonNull IStatusUpdater pollingManager, @NonNull IRadioInfoState radioInfo,
            @NonNull CameraDefinition definition) {
        this(context, commandSenderManager, pollingManager, radioInfo, definition,
                new CameraNetworkMonitorImpl(context));
    }

    /**
     * Radio queries and toggles are passed unchanged to the injected IRadioInfoState.
     */
    @Override
    public EnumSet<GpNetworkType> getSupportedRadios() {
        return mRadioInfoStates.getSupportedRadios();
    }

    @Override
    public GpRadioInfo getRadioInfo(GpNetworkType networkType) {
        return mRadioInfoStates.getRadioInfo(networkType);
    }

    @Override
    public boolean setRadioEnabled(GpNetworkType networkType, boolean isEnabled) {
        return mRadioInfoStates.setRadioEnabled(networkType, isEnabled);
    }

    @NonNull
    public Set<CameraModes> getCameraModes() {
        return mModes;
    }

    /**
     * Mode grouping comes entirely from the definition's mode mapper.
     */
    public CameraModes.ModeGroup getModeGroup(CameraModes mode) {
        return mCameraModeMapper.getModeGroup(mode);
    }

    /**
     * register an observer for data change
     *
     * @param ob observer for data change
     */
    @Deprecated
    public void registerObserver(CameraObserver ob) {
        registerObserver(new CameraObserverAdapter(ob));
    }

    /**
     * After adding the observer, this sends it a single onDataChanged with a baseline field set on
     * a one-off background thread. That gives the new observer a snapshot without waiting for the
     * next change. This first callback can run concurrently with ones posted by notifyObservers.
     */
    @Override
    public void registerObserver(final ICameraObserver ob) {
        super.registerObserver(ob);

        // A cached pool is created for this single task. Calling shutdown right after submit still
        // lets the submitted task run, and then the pool's thread can end instead of lingering.
        ExecutorService newCachedThreadPool = Executors.newCachedThreadPool();
        newCachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                final EnumSet<CameraFields> changedFields = EnumSet.of(
                        CameraFields.BatteryLevelsAndTime, CameraFields.Mode, CameraFields.General,
                        CameraFields.GeneralExtended, CameraFields.CameraPower);

                // CameraReady is added only when readiness was already reported, so observers do
                // not read it as a transition to ready.
                if(isCameraReady()) {
                    changedFields.add(CameraFields.CameraReady);
                }

                ob.onDataChanged(GoProCamera.this, mCameraFacade, changedFields);
            }
        });
        newCachedThreadPool.shutdown();
    }

    /**
     * unregister an observer for data change
     */
    @Deprecated
    public void unregisterObserver(CameraObserver ob) {
        unregisterObserver(new CameraObserverAdapter(ob));
    }

    @Override
    public void unregisterObserver(ICameraObserver ob) {
        super.unregisterObserver(ob);
    }

    /**
     * Checks run in this order: the finished flag, then the bouncer, then the injected sender. The
     * first two produce a result that carries only a message, and in those cases nothing reaches
     * the camera.
     */
    @Override
    public <T> CameraCommandResult<T> process(ICameraCommand<T> command) {
        CameraCommandResult<T> result;
        if (mIsFinished) {
            result = new CameraCommandResult<>("Already called #finish on this GoProCamera. " + "Can't send commands from a finished GoProCamera.");
        } else {
            // The bouncer judges the command key against the current state exposed by the facade,
            // so a command can be refused when the camera's current state disallows it.
            CommandBouncerDefault.BouncerResult bounceResult = mBouncer.analyze(command.getCommandKey(), mCameraFacade);
            if (bounceResult.IsBounced) {
                Log.i(TAG, "Command not sent, reason: " + bounceResult.Message);
                result = new CameraCommandResult<T>(bounceResult.Message);
            } else {
                result = mCommandSenderManager.process(command);
            }
        }
        return result;
    }

    @Override
    public void restartCommandSender() {
    }

    /**
     * Replaces a null Settings object and its null collections with empty ones and returns the
     * same definition instance. It does not touch Modes, capabilities or the command map read
     * separately by the constructor.
     */
    private static final CameraDefinition validateCameraDefinition(CameraDefinition cameraDefinition) {
        SettingParser.SettingParseResults settings = cameraDefinition.Settings;
        if (settings == null) {
            settings = new SettingParser.SettingParseResults();
            cameraDefinition.Settings = settings;
        }
        if (settings.SettingsFlatList == null) {
            settings.SettingsFlatList = new ArrayList<GoProSetting>();
        }
        if (settings.SettingSections == null) {
            settings.SettingSections = new ArrayList<SettingSection>();
        }
        if (settings.Filters == null) {
            settings.Filters = new ArrayList<SettingBlackList>();
        }
        if (settings.Commands == null) {
            settings.Commands = new ArrayMap<String, GpCommand>();
        }

        return cameraDefinition;
    }

    /**
     * Returns "" and registers nothing once the camera is finished. Otherwise each call registers
     * the standard status command again and records a new random token. Example: two calls return
     * tokens A and B; stopping A leaves polling on, and stopping B then unregisters it.
     */
    @CheckResult(suggest = "save result to pass to #stopStatusUpdating")
    public String startStatusUpdating() {
        String timerGuid = "";
        if (registerForStatus(mStandardStatus)) {
            timerGuid = UUID.randomUUID().toString();
            Log.d(TAG, "start polling guid, " + timerGuid);
            mTimers.add(timerGuid);
        }

        return timerGuid;
    }

    /**
     * stop polling data from the camera
     */
    public void stopStatusUpdating(String guid) {
        Log.i(TAG, "stop polling guid, " + guid);
        if (!TextUtils.isEmpty(guid)) {
            mTimers.remove(guid);
            if (mTimers.isEmpty()) {
                mStatusUpdaterManager.unregisterStatus(mStandardStatus, true);
            }
        }
    }

    /**
     * A null observer is ignored. One wrapper bound to the main looper is registered on every
     * setting and every command, so callbacks always arrive on the main thread no matter which
     * thread changes a setting.
     */
    public void registerSettingObserver(ISettingObserver settingObserver) {
        if (settingObserver == null) {
            return;
        }

        Handler handler = new Handler(Looper.getMainLooper());
        ISettingObserver runOnHandler = new RunObserverOnHandler(settingObserver, handler);

        for (GoProSetting setting : mSettingFlatList) {
            setting.registerObserver(runOnHandler);
        }

        Collection<GpCommand> commands = mCommands.values();
        for (GpCommand command : commands) {
            command.registerObserver(runOnHandler);
        }
    }

    public void unregisterSettingObserver(ISettingObserver settingObserver) {
        if (settingObserver == null) {
            return;
        }

        // The wrapper built here has no handler. RunObserverOnHandler equality compares only the
        // wrapped observer, so it still matches the main-looper wrapper registered earlier.
        ISettingObserver runOnHandler = new RunObserverOnHandler(settingObserver, null);

        for (GoProSetting setting : mSettingFlatList) {
            try {
                setting.unregisterObserver(runOnHandler);
            } catch (IllegalStateException exception) {
                // do nothing, this just means that the setting is not registered
            }
        }
        Collection<GpCommand> commands = mCommands.values();
        for (GpCommand command : commands) {
            try {
                command.unregisterObserver(runOnHandler);
            } catch (IllegalStateException exception) {
                // do nothing, this just means that the setting is not registered
            }
        }
    }

    /**
     * Looks up by simple class name and returns null when this camera has no such feature. Passing
     * a null class throws NullPointerException.
     */
    public CameraFeature getCameraFeature(Class cameraFeatureClass) {
        return mCameraFeatureMap.get(cameraFeatureClass.getSimpleName());
    }

    List<CameraFeature> getSupportedCameraFeatures() {
        return mCameraFeatures;
    }

    /**
     * Does nothing when the camera lacks an ExposureSelectFeature. The unregister method builds a
     * fresh wrapper, which equals the registered one when both wrap the same listener.
     */
    public void registerExposureSelectListener(ExposureSelectUpdater.IExposureSelectListener listener) {
        ExposureSelectFeature selectFeature = (ExposureSelectFeature)getCameraFeature(ExposureSelectFeature.class);
        if (selectFeature != null) {
            selectFeature.registerObserver(new ExposureSelectListenerWrapper(listener));
        }
    }

    public void unregisterExposureSelectListener(ExposureSelectUpdater.IExposureSelectListener listener) {
        ExposureSelectFeature selectFeature = (ExposureSelectFeature)getCameraFeature(ExposureSelectFeature.class);
        if (selectFeature != null) {
            selectFeature.unregisterObserver(new ExposureSelectListenerWrapper(listener));
        }
    }

    /**
     * Adapts the updater's listener interface to the feature's listener interface. Only equals is
     * overridden, so matching during unregister relies on the feature's observer list comparing
     * with equals.
     */
    private static class ExposureSelectListenerWrapper implements ExposureSelectFeature.IExposureSelectListener {

        private ExposureSelectUpdater.IExposureSelectListener mObserver;

        public ExposureSelectListenerWrapper(ExposureSelectUpdater.IExposureSelectListener observer) {
            this.mObserver = observer;
        }

        @Override
        public void onExposureSelectionChanged(int metering, int exposureControl, int yuvRange) {
            mObserver.onExposureSelectionChanged(metering, exposureControl, yuvRange);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            ExposureSelectListenerWrapper other = (ExposureSelectListenerWrapper)obj;
            if (mObserver == null) {
                if (other.mObserver != null) {
                    return false;
                }
            } else if (!mObserver.equals(other.mObserver)) {
                return false;
            }
            return true;
        }
    }

    void unregisterForStatus(ICameraStatusCommand updateStatus) {
        mStatusUpdaterManager.unregisterStatus(updateStatus, true);
    }

    /**
     * Returns false without registering once finished. startStatusUpdating relies on this and
     * hands out no token in that case.
     */
    boolean registerForStatus(ICameraStatusCommand updateStatus) {
        boolean registered = false;
        if (mIsFinished) {
            Log.d(TAG, "camera finished, status updating not permitted");
        } else {
            mStatusUpdaterManager.registerStatus(updateStatus);
            registered = true;
        }
        return registered;
    }

    /**
     * please call finish when done with the camera
     */
    @Override
    public void finish() {
        mIsFinished = true;
        Log.v(TAG, "gopro camera: finish");

        mStatusUpdaterManager.finish();

        mCommandSenderManager.finish();

        CameraCollection.getInstance().remove(this);

        mHandlerThread.quit();
    }

    public GpControlGateway getControlGateway() {
        return mControlGateway;
    }

    public GpMediaGateway getMediaGateway() {
        return mMediaGateway;
    }

    public GpSettingGateway getSettingGateway() {
        return mSettingGateway;
    }

    public GpSetupGateway getSetupGateway() {
        return mSetupGateway;
    }

    public Collection<SettingSection> getSettingsSections() {
        return mSettingsSections;
    }

    /**
     * Maps the id through the override table and then scans the flat list. Returns null when no
     * setting has the mapped key.
     */
    public GoProSetting findSetting(String id) {
        String realid = getSettingUrl(id);
        return findSettingHelper(realid);
    }

    public GpCommand findCommand(String id) {
        return mCommands.get(id);
    }

    /**
     * Example: with an entry mapping "X" to "Y", getCommandUrl("X") returns "Y", while an unmapped
     * "Z" returns "Z" itself.
     */
    public String getCommandUrl(String id) {
        return mCommandUrlsById.containsKey(id) ? mCommandUrlsById.get(id) : id;
    }

    /*package*/
    String getSettingUrl(String id) {
        return mOverrideSettingUrlsById.containsKey(id) ? mOverrideSettingUrlsById.get(id) : id;
    }

    /**
     * Linear scan with null-safe key comparison. With duplicate keys the first setting in the list
     * wins, and null is returned when none match.
     */
    private GoProSetting findSettingHelper(String id) {
        for (GoProSetting gp : mSettingFlatList) {
            if (TextUtils.equals(gp.getKey(), id)) {
                return gp;
            }
        }
        return null;
    }

    /*package*/
    String getSettingSelectedText(String operation) {
        GoProSetting setting = findSetting(operation);
        return (null == setting) ? "" : setting.getSelectedName();
    }

    /*package*/
    int getSettingSelectedValue(String operation) {
        GoProSetting setting = findSetting(operation);
        return (null == setting) ? 0 : setting.getSelectedValue();
    }

    /*package*/
    List<SettingBlackList> getFilters() {
        return mFilters;
    }

    /**
     * Unlike findSetting, the key is used as given, without override translation. An unknown key
     * is ignored.
     */
    public void updateSettingValue(String key, int newValue) {
        GoProSetting gp = findSettingHelper(key);
        if (null != gp) {
            gp.setSelectedValue(newValue);
        }
    }

    /*package*/
    void updateBlackLists() {
        if (null != mFilters) {
            for (GoProSetting gpSetting : mSettingFlatList) {
                ArrayList<SettingOption> oldBlacklists = gpSetting.getOptions();
                for (SettingBlackList filterArray : mFilters) {
                    filterArray.syncBlackLists(gpSetting, mExtendedSettings, mCurrentStatuses);
                }
                ArrayList<SettingOption> newBlacklists = gpSetting.getOptions();

                if (!oldBlacklists.equals(newBlacklists)) {
                    // Notify for `gpSetting` only once, after processing all filters.
                    gpSetting.notifyOptionsChanged();
                    gpSetting.checkVisibility();
                }
            }
        }
    }

    public String getBacPacSSID() {
        return mBacPacSSID;
    }

    public String getWifiMacAddress() {
        return mWifiMacAddress;
    }

    @Nullable
    public String getBluetoothAddress() {
        return mBluetoothAddress;
    }

    public int getModel() {
        return mModel;
    }

    public String getModelString() {
        return mModelString;
    }

    public String getWiFiFwVersion() {
        return mWiFiFwVersion;
    }

    public String getGuid() {
        return mGuid;
    }

    public boolean isCameraBusy() {
        return mCameraBusy;
    }

    /**
     * Reads a stored extended setting, not a status, so it is false until updateSettings or
     * setBooleanSetting has stored a positive value.
     */
    public boolean isPreviewAvailable() {
        return getBooleanSetting("is_preview_available");
    }

    public boolean isPreviewSupported() {
        return mPreviewSupported;
    }

    public boolean isCameraOn() {
        return mCameraOn;
    }

    public boolean isCameraReady() {
        return mCameraReady;
    }

    public boolean isBOSSReady() {
        return mBOSSReady;
    }

    public boolean isCameraAttached() {
        return mCameraAttached;
    }

    public void setCameraAttached(boolean isSameSsid) {
        mCameraAttached = isSameSsid;
    }

    public boolean hasDefaultWifiPassword() {
        return mHasDefaultWifiPassword;
    }

    public boolean isShutterOn() {
        return mShutterOn;
    }

    /**
     * The mode group comes from the current mode through the mapper. Each of the three groups
     * reads its own setting id translated by getSettingUrl, and any other group gives false.
     */
    public boolean isSpotMeterOn() {
        return isSpotMeterOn(mCameraModeMapper.getModeGroup(mMode));
    }

    public boolean isSpotMeterOn(CameraModes.ModeGroup group) {
        boolean isOn;
        switch (group) {
            case Video:
                isOn = getBooleanSetting(getSettingUrl("9"));
                break;
            case Photo:
                isOn = getBooleanSetting(getSettingUrl("20"));
                break;
            case Multishot:
                isOn = getBooleanSetting(getSettingUrl("33"));
                break;
            default:
                isOn = false;
                break;
        }
        return isOn;
    }

    public int getBacPacBatteryLevel() {
        return mBacPacBatteryLevel;
    }

    /**
     * Goes through the battery helper rather than returning mCameraBatteryLevel directly, so the
     * value may differ from getCameraBatteryLevelRaw.
     */
    public int getCameraBatteryLevel() {
        return mCameraBatteryHelper.getCameraBatteryLevel();
    }

    public int getCameraBatteryLevelFineGrained() {
        return mCameraBatteryLevelFineGrained;
    }

    public int getCameraBatteryLevelRaw() {
        return mCameraBatteryLevel;
    }

    public int getWifiLevel() {
        return mWifiLevel;
    }

    /**
     * Reads the current status map, not the settings map; an absent status counts as false.
     */
    public boolean isCameraHot() {
        return getBooleanStatus("6");
    }

    int getPort() {
        return 80;
    }

    /**
     * Runs the lookup synchronously through the injected sender, bypassing the finished and
     * bouncer checks in process. It returns whatever data the result carries.
     */
    public String getIpAddress() {
        CameraCommandResult<String> result = mCommandSenderManager.process(mIpAddressLookupCommand);
        String ipAddress = result.getData();

        return ipAddress;
    }

    /**
     * Get the BAC PAC SSID.
     *
     * @return The current SSID.
     * @deprecated Use {@link com.torterex.wsdk.domain.camera.GoProCamera#getBacPacSSID()} instead.
     */
    @Deprecated
    public String getName() {
        return mName;
    }

    public Date getCameraTime() {
        return mCameraTime;
    }

    public CameraModes getMode() {
        return mMode;
    }

    public void setMode(@NonNull CameraModes mode) {
        mMode = mode;
    }

    public long getPhotosOnCard() {
        return mPhotosOnCard;
    }

    public long getPhotosAvailable() {
        return mPhotosAvailable;
    }

    public long getVideoOnCard() {
        return mVideoOnCard;
    }

    public long getVideoAvailable() {
        return mVideoAvailable;
    }

    /**
     * On a Hero5 model in Burst mode the Multishot group is used instead of asking the mapper for
     * the group.
     */
    public boolean isProtuneOn() {
        if (CameraModel.isHero5(getModel()) && mMode == CameraModes.Burst) {
            return isProtuneOn(CameraModes.ModeGroup.Multishot);
        } else {
            return isProtuneOn(mCameraModeMapper.getModeGroup(mMode));
        }
    }

    /**
     * Each group reads its own setting id translated by getSettingUrl; groups other than Video,
     * Photo and Multishot give false.
     */
    public boolean isProtuneOn(@NonNull CameraModes.ModeGroup group) {
        boolean isOn;
        switch (group) {
            case Video:
                isOn = getBooleanSetting(getSettingUrl("10"));
                break;
            case Photo:
                isOn = getBooleanSetting(getSettingUrl("21"));
                break;
            case Multishot:
                isOn = getBooleanSetting(getSettingUrl("34"));
                break;
            default:
                isOn = false;
                break;
        }
        return isOn;
    }

    public boolean isLocateOn() {
        return mLocateOn;
    }

    public void setLocateOn(boolean locate) {
        mLocateOn = locate;
    }

    public String getCameraVersion() {
        return mCameraVersion;
    }

    public String getCameraSerialNumber() {
        return mCameraSerialNumber;
    }

    public GpVersion getCameraVersionObj() {
        return mCameraVersionGP;
    }

    /**
     * The stored long is narrowed to int, so values beyond the int range wrap.
     */
    public int getPlayBackPosition() {
        return (int) mPlaybackPosition;
    }

    public int getMultiShotCountdown() {
        return (int) mMultiShotCountdown;
    }

    public long getRemainingSpace() {
        return mRemainingSpace;
    }

    public void setRemainingSpace(long space) {
        mRemainingSpace = space;
    }

    public boolean isPreviewOn() {
        return getBooleanSetting("is_preview_active");
    }

    /**
     * A known setting that is currently hidden always reads false. Otherwise the result is true
     * only when the stored value is above 0, and missing keys read false. The setting lookup
     * translates the id, but the map lookup uses the id as passed.
     */
    private boolean getBooleanSetting(String operation) {
        GoProSetting setting = findSetting(operation);
        if(setting != null && !setting.isVisible()) {
            return false;
        }
        return mExtendedSettings.containsKey(operation) && (mExtendedSettings.get(operation) != null)
                && mExtendedSettings.get(operation).intValue() > 0;
    }

    /**
     * Writes straight into the settings map without notifying setting objects, observers or
     * blacklists.
     */
    public void setBooleanSetting(String operation, boolean on) {
        mExtendedSettings.put(operation, (on ? 1 : 0));
    }

    /*package*/
    int getIntSetting(String operation) {
        GoProSetting setting = findSetting(operation);
        if(setting != null && !setting.isVisible()) {
            return -1;
        }

        if (mExtendedSettings.containsKey(operation)) {
            return mExtendedSettings.get(operation).intValue();
        } else {
            return -1;
        }
    }

    /** @deprecated Use {@link com.torterex.wsdk.domain.camera.GoProCamera#getPrimarySdCardStatus} instead. */
    @Deprecated
    public boolean isSdError() {
        return SdCardStatus.Error == getPrimarySdCardStatus();
    }

    /** @deprecated Use {@link com.torterex.wsdk.domain.camera.GoProCamera#getPrimarySdCardStatus} instead. */
    @Deprecated
    public boolean isSdMissing() {
        return SdCardStatus.Missing == getPrimarySdCardStatus();
    }

    /** @deprecated Use {@link com.torterex.wsdk.domain.camera.GoProCamera#getPrimarySdCardStatus} instead. */
    @Deprecated
    public boolean isSdFull() {
        return SdCardStatus.Full == getPrimarySdCardStatus();
    }

    /** @deprecated Use {@link com.torterex.wsdk.domain.camera.GoProCamera#getPrimarySdCardStatus} instead. */
    @Deprecated
    public boolean isSdBusy() {
        return SdCardStatus.Busy == getPrimarySdCardStatus();
    }

    public SdCardStatus getPrimarySdCardStatus() {
        return mSdCardStatus;
    }

    public void setSdCardStatus(@NonNull SdCardStatus status) {
        mSdCardStatus = status;
    }

    /**
     * Decided by model number alone; the mSecondarySdSupported field is not consulted.
     */
    public boolean isSecondarySdSupported() {
        return CameraModel.FUSION == mModel;
    }

    public SdCardStatus getSecondarySdCardStatus() {
        return mSecondarySdCardStatus;
    }

    public void setSecondarySdCardStatus(@NonNull SdCardStatus status) {
        mSecondarySdCardStatus = status;
    }

    public boolean isProtuneDefaultVideo() {
        return mIsProtuneDefaultVideo;
    }

    public boolean isProtuneDefaultPhoto() {
        return mIsProtuneDefaultPhoto;
    }

    public boolean isProtuneDefaultMultishot() {
        return mIsProtuneDefaultMultishot;
    }

    public void setIsProtuneDefaultVideo(boolean isDefault) {
        mIsProtuneDefaultVideo = isDefault;
    }

    public void setIsProtuneDefaultPhoto(boolean isDefault) {
        mIsProtuneDefaultPhoto = isDefault;
    }

    public void setIsProtuneDefaultMultishot(boolean isDefault) {
        mIsProtuneDefaultMultishot = isDefault;
    }

    /**
     * @deprecated Use {@link com.torterex.wsdk.domain.camera.GoProCamera#isProtuneCustom(CameraModes.ModeGroup)} with {@link CameraModes.ModeGroup#Video} instead.
     */
    @Deprecated
    public boolean isProtuneCustom() {
        return isProtuneCustom(CameraModes.ModeGroup.Video);
    }

    /**
     * The inverse of the stored default flags. Those flags start false, so the three groups read
     * as custom until a setter marks them default, and other groups read false.
     */
    public boolean isProtuneCustom(CameraModes.ModeGroup modeGroup) {
        switch (modeGroup) {
            case Video:
                return !isProtuneDefaultVideo();
            case Photo:
                return !isProtuneDefaultPhoto();
            case Multishot:
                return !isProtuneDefaultMultishot();
            default:
                return false;
        }
    }

    public boolean isCameraRollSupported() {
        return mCameraCapabilities.contains(CameraCapability.CAMERA_ROLL);
    }

    public boolean isOtaSupported() {
        return mCameraCapabilities.contains(CameraCapability.OTA_UPDATABLE);
    }

    public boolean isPairingSupported() {
        return mCameraCapabilities.contains(CameraCapability.PAIRABLE);
    }

    public boolean isOtaCancelled() {
        return getBooleanSetting("ota_cancelled");
    }

    public boolean isLtpSupported() {
        return mCameraCapabilities.contains(CameraCapability.HAS_LTP);
    }

    public boolean isHlsSupported() {
        return mCameraCapabilities.contains(CameraCapability.HAS_HLS);
    }

    @Deprecated
    public boolean is3dReady() {
        return getBooleanSetting("camera_3D_ready");
    }

    @Deprecated
    public boolean is3dCamerasIncompatible() {
        return getBooleanSetting("camera_3D_incompatible");
    }

    public boolean isHilightSupported() {
        return mCommandSenderManager.isCommandSupported("GPCAMERA_TAG_MOMENT");
    }

    public boolean isPhotoHilightSupported() {
        return mCommandSenderManager.isCommandSupported("GPCAMERA_HILIGHT_ADD_PHOTO_MOMENT");
    }

    public boolean isHilightDuringPlaybackSupported() {
        return mCommandSenderManager.isCommandSupported("GPCAMERA_HILIGHT_ADD_VIDEO_PLAYBACK_MOMENT");
    }

    /**
     * Stays false until a non-negative fine-grained level has been stored.
     */
    public boolean isBatteryLevelFineGrainedSupported() {
        return mCameraBatteryLevelFineGrained >= 0;
    }

    public boolean isClippingSupported() {
        return mCameraCapabilities.contains(CameraCapability.CLIPPING);
    }

    public boolean isVariableLengthLTPSupported() {
        return mCameraCapabilities.contains(CameraCapability.VARIABLE_LENGTH_LTP);
    }

    /**
     * Reads -1 when the value was never received or its setting is hidden.
     * SecondaryLowBatteryState compares this same value against its threshold.
     */
    public int getSecondaryCameraBatteryLevel() {
        return getIntSetting("secondary_camera_battery_level");
    }

    /**
     * @deprecated Get the number of photos available for this secondary camera module.
     */
    @Deprecated
    public int getSecondaryCameraAvailablePhotoCount() {
        return getIntSetting("secondary_camera_available_photo_count");
    }

    /**
     * @deprecated Get the number of photos stored for this secondary camera module.
     */
    @Deprecated
    public int getSecondaryCameraStoredPhotoCount() {
        return getIntSetting("secondary_camera_stored_photo_count");
    }

    /**
     * @deprecated Get the number of video minutes available for this secondary camera module.
     */
    @Deprecated
    public int getSecondaryCameraAvailableVideoMinutes() {
        return getIntSetting("secondary_camera_available_video_minutes");
    }

    /**
     * @deprecated Get the number of video stored for this secondary camera module.
     */
    @Deprecated
    public int getSecondaryCameraStoredVideoCount() {
        return getIntSetting("secondary_camera_stored_video_count");
    }

    /**
     * Get the dual Hero Bac Pac version.
     *
     * @return The dual Hero bac pac firmware version.
     */
    @Deprecated
    public GpVersion getDualHeroBacPacVersion() {
        // Components missing from the settings map become -1, and the third component is always 0.
        return new GpVersion(
                getIntSetting("dual_hero_bacpac_major_version"),
                getIntSetting("dual_hero_bacpac_minor_version"),
                0);
    }

    /**
     * Hidden or missing settings read -1, so all three white-balance checks return false in those
     * cases.
     */
    public boolean isVideoWhiteBalanceCustom() {
        return (getIntSetting(getSettingUrl("11")) > 0);
    }

    public boolean isPhotoWhiteBalanceCustom() {
        return (getIntSetting(getSettingUrl("22")) > 0);
    }

    public boolean isMultiShotWhiteBalanceCustom() {
        return (getIntSetting(getSettingUrl("35")) > 0);
    }

    public boolean isImageStabilizationOn() {
        return getBooleanSetting(getSettingUrl("78"));
    }

    public boolean isGpsOn() {
        return getBooleanSetting("83");
    }

    public boolean isGpsLocked() {
        return getBooleanStatus("68");
    }

    public boolean isProtuneAudioOn() {
        return getBooleanSetting(getSettingUrl("79"));
    }

    public boolean isPhotoHdrOn() {
        return getBooleanSetting(getSettingUrl("100"));
    }

    /**
     * The setting is read twice: once as an int for the debug log and once as a boolean for the
     * result.
     */
    public boolean isPhotoWdrOn() {
        Log.d(TAG, "wdr on = " + getIntSetting(getSettingUrl("77")));
        return getBooleanSetting(getSettingUrl("77"));
    }

    public boolean isPhotoRawOn() {
        return getBooleanSetting(getSettingUrl("82"));
    }

    public boolean isLoopingOn() {
        return mIsLoopingOn;
    }

    public void setIsLoopingOn(boolean isOn) {
        mIsLoopingOn = isOn;
    }

    public boolean isLowLightOn() {
        return getBooleanSetting(getSettingUrl("8"));
    }

    /**
     * True for exactly five modes; any other mode, including Unknown, gives false.
     */
    public boolean isVideoModeEnabled() {
        return (getMode() == CameraModes.Video ||
                getMode() == CameraModes.VideoPlusPhoto ||
                getMode() == CameraModes.VideoTimeLapse ||
                getMode() == CameraModes.Looping ||
                getMode() == CameraModes.DualHero);
    }

    /**
     * Reads the status map with 0 as the default for a missing entry.
     */
    public int getHiLightCount() {
        return getIntStatus("58", 0);
    }

    public int getAnalyticsReady() {
        return mAnalyticsReady;
    }

    /**
     * These change-reporting setters store the value and return true only when it differs from the
     * current one, so callers can skip notifying when nothing changed.
     */
    public boolean setAnalyticsReady(int analyticsReady) {
        boolean changed;
        if (mAnalyticsReady == analyticsReady) {
            changed = false;
        } else {
            mAnalyticsReady = analyticsReady;
            changed = true;
        }

        return changed;
    }

    public boolean setWirelessPairStatusState(int status) {
        boolean changed;
        if (mWirelessPairStatusState == status) {
            changed = false;
        } else {
            mWirelessPairStatusState = status;
            changed = true;
        }

        return changed;
    }

    int getWirelessPairStatusState() {
        return mWirelessPairStatusState;
    }

    public boolean setWirelessPairStatusType(int type) {
        boolean changed;
        if (mWirelessPairStatusType == type) {
            changed = false;
        } else {
            mWirelessPairStatusType = type;
            changed = true;
        }

        return changed;
    }

    int getWirelessPairStatusType() {
        return mWirelessPairStatusType;
    }

    /**
     * The comparison is null-safe. Example: with "cam" stored, setWlanSSID("cam") returns false,
     * while setWlanSSID(null) stores null and returns true.
     */
    public boolean setWlanSSID(String name) {
        boolean changed = !TextUtils.equals(mWlanSSID, name);
        mWlanSSID = !changed ? mWlanSSID : name;

        return changed;
    }

    String getWlanSSID() {
        return mWlanSSID;
    }

    /**
     * Returns a HashMap copy, so callers can read or modify it without affecting the stored
     * values.
     */
    public HashMap<String, Number> getExtendedSettings() {
        synchronized (mExtendedSettings) {
            return new HashMap<>(mExtendedSettings);
        }
    }

    HashMap<String, Number> getStatuses() {
        synchronized (mCurrentStatuses) {
            return new HashMap<>(mCurrentStatuses);
        }
    }

    /**
     * The value is stored first. If it is new, the result is reset and becomes true only when some
     * status-observing feature reports a change or the key is a blacklist condition. Example: a
     * changed status that no feature handles and no filter lists is stored but returns false.
     */
    public boolean updateStatusField(String operation, int newValue, EnumSet<CameraFields> changedFields) {
        boolean changed = updateCurrentStatusValue(operation, newValue);

        if(changed) {
            changed = false;

            // Every status-observing feature is offered the change even after one has already
            // reported true, so each one can add its own fields to changedFields.
            List<CameraFeature> cameraFeatures = getSupportedCameraFeatures();

            for (CameraFeature cameraFeature : cameraFeatures) {
                if(cameraFeature.observesStatusChanges()) {
                    if (cameraFeature.processStatusChanged(operation, newValue, changedFields)) {
                        changed = true;
                    }
                }
            }

            if (mFilterStatusConditions.contains(operation)) {
                updateBlackLists();
                changed = true;
            }
        }

        return changed;
    }

    /**
     * A key seen for the first time always counts as changed. The second check reads the map only
     * when the key exists, so get never returns null here. Example: absent becomes 5 and returns
     * true; a later 5 returns false.
     */
    private boolean updateCurrentStatusValue(String operation, int newValue) {

        boolean statusChanged = false;
        statusChanged |= !mCurrentStatuses.containsKey(operation);
        statusChanged |= !statusChanged && (mCurrentStatuses.get(operation).intValue() != newValue);

        if (statusChanged) {
            mCurrentStatuses.put(operation, newValue);
            return true;
        }

        return false;
    }

    /**
     * True when at least one filter has a status condition; the set is fixed after construction.
     */
    public boolean hasBlacklistsForStatusChange() {
       return mFilterStatusConditions.size() > 0;
    }

    /**
     * Merges a batch of setting values into the stored settings and returns true only when an
     * ordinary setting or camera/OM changed. A key seen for the first time is stored as received. For
     * keys listed by isBooleanSetting, later values are clamped to 0 or 1 before comparing: with 1
     * stored, an incoming 2 counts as no change, while an incoming 0 stores 0. Unchanged entries
     * are skipped, so observers and blacklists are not touched for them.
     */
    public boolean updateSettings(Map<String, Number> settings, EnumSet<CameraFields> changedFields) {
        boolean changed = false;

        for (String operation : settings.keySet()) {
            boolean valueChanged = false;

            valueChanged |= !mExtendedSettings.containsKey(operation);

            // A null value for a key in the incoming map throws NullPointerException here.
            int newValue = settings.get(operation).intValue();

            if (!valueChanged) {
                if (isBooleanSetting(operation)) {
                    newValue = (newValue > 0) ? 1 : 0;
                }
                valueChanged |= (mExtendedSettings.get(operation).intValue() != newValue);
            }

            if (!valueChanged) {
                continue;
            }

            // The log shows the previous value because it runs before the put.
            Log.d(TAG, "updateSettings: setting changed: " + operation + " from " + mExtendedSettings.get(operation) + " to " + newValue);
            mExtendedSettings.put(operation, newValue);

            // These six ids are stored in the settings map but not pushed into setting objects,
            // and they do not set changed.
            if (("43".equals(operation)) || ("42".equals(operation)) || ("41".equals(operation))
                    || ("44".equals(operation)) || ("46".equals(operation)) || ("45".equals(operation))) {
                continue;
            } else if (operation.equals("camera/blx")) {
                setCameraBatteryLevel(newValue);
                changedFields.add(CameraFields.BatteryLevelsAndTime);
            } else if (operation.equals("camera/OM")) {
                setIsInOtaMode(newValue > 0);
                changed = true;
            } else if (operation.equals("ota_cancelled")) {
                changedFields.add(CameraFields.OtaCancelled);
            } else if (operation.equals("secondary_camera_battery_level")) {
                mSecondaryBatteryState.update();
                updateSettingValue(operation, newValue);
            } else {
                // Any other key updates its matching setting object, if one exists, and marks the
                // batch as changed.
                updateSettingValue(operation, newValue);
                changed = true;
            }
        }

        // Done once per batch, not once per key. Blacklists are recomputed first so the visibility
        // used by the reset-command checks reflects the new options.
        if (changed) {
            updateBlackLists();

            handleResetProtuneCommand("GPCAMERA_VIDEO_PROTUNE_RESET_TO_DEFAULT", "10");
            handleResetProtuneCommand("GPCAMERA_PHOTO_PROTUNE_RESET_TO_DEFAULT", "21");
            handleResetProtuneCommand("GPCAMERA_MULTISHOT_PROTUNE_RESET_TO_DEFAULT", "34");
        }

        return changed;
    }

    /**
     * The command becomes visible only when its setting is visible and has a selected value above
     * 0. A missing command or setting leaves visibility untouched.
     */
    private void handleResetProtuneCommand(String commandKey, String settingKey) {
        GpCommand command = findCommand(commandKey);
        if (command != null) {
            GoProSetting setting = findSetting(settingKey);
            if (setting != null) {
                boolean customProtune = (setting.getSelectedValue() > 0) && setting.isVisible();
                command.setVisibility(customProtune);
            }
        }
    }

    /**
     * Despite the annotation, null is handled: TextUtils.isEmpty treats it as empty and "" is
     * stored.
     */
    public void setBluetoothAddress(@NonNull String address) {
        if (TextUtils.isEmpty(address)) {
            mBluetoothAddress = "";
        } else {
            mBluetoothAddress = address;
        }
    }

    public boolean isInOtaMode() {
        return mIsInOtaMode;
    }

    public void setIsInOtaMode(boolean isOtaMode) {
        mIsInOtaMode = isOtaMode;
    }

    public void setCameraOn(boolean cameraOn) {
        this.mCameraOn = cameraOn;
    }

    public void setCameraReady(boolean cameraReady) {
        this.mCameraReady = cameraReady;
    }

    public void setPreviewSupported(boolean previewSupported) {
        this.mPreviewSupported = previewSupported;
    }

    public void setBOSSReady(boolean bOSSReady) {
        this.mBOSSReady = bOSSReady;
    }

    public void setCameraBusy(boolean cameraBusy) {
        this.mCameraBusy = cameraBusy;
    }

    public void setShutterOn(boolean shutterOn) {
        this.mShutterOn = shutterOn;
    }

    public void setBacPacBatteryLevel(int bacPacBatteryLevel) {
        mBacPacBatteryLevel = bacPacBatteryLevel;
    }

    /**
     * The threshold state's update runs on every call, but a broadcast goes out only when the low
     * or okay state actually flips.
     */
    public void setCameraBatteryLevel(int batteryLevel) {
        mCameraBatteryLevel = batteryLevel;
        mBatteryState.update();
    }

    public void setCameraBatteryLevelFineGrained(int cameraBatteryLevelFineGrained) {
        this.mCameraBatteryLevelFineGrained = cameraBatteryLevelFineGrained;
    }

    /**
     * The threshold state is checked only when the level changes, so repeating a value cannot
     * trigger a broadcast.
     */
    public void setWifiLevel(int wifiLevel) {
        if (mWifiLevel != wifiLevel) {
            mWifiLevel = wifiLevel;
            mWifiState.update();
        }
    }

    public void setPlayBackPosition(long playBackPosition) {
        this.mPlaybackPosition = playBackPosition;
    }

    public void setMultiShotCountdown(long multiShotCountdown) {
        this.mMultiShotCountdown = multiShotCountdown;
    }

    public void setPhotosOnCard(long photosOnCard) {
        this.mPhotosOnCard = photosOnCard;
    }

    public void setPhotosAvailable(long photosAvailable) {
        this.mPhotosAvailable = photosAvailable;
    }

    public void setVideoOnCard(long videoOnCard) {
        this.mVideoOnCard = videoOnCard;
    }

    public void setVideoAvailable(long videoAvailable) {
        this.mVideoAvailable = videoAvailable;
    }

    public void setCameraTime(Date cameraTime) {
        this.mCameraTime = cameraTime;
    }

    public long getPreviewStreamBufferingThresholdUs() {
        return mPreviewStreamBufferingThresholdUs;
    }

    /**
     * Callbacks run later on this camera's handler thread. The observer list is copied under the
     * lock so observers can register or unregister during a callback. The same changedFields
     * instance is handed to every observer, so the caller must not modify it after this call.
     */
    public void notifyObservers(final EnumSet<CameraFields> changedFields) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<ICameraObserver> observers;

                synchronized (mObservers) {
                    observers = new ArrayList<>(mObservers);
                }

                for (ICameraObserver ob : observers) {
                    ob.onDataChanged(GoProCamera.this, mCameraFacade, changedFields);
                }
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread, unlike notifyObservers.
     */
    public void notifyStatusObservers() {
        List<CameraFeature> cameraFeatureList = getSupportedCameraFeatures();
        for (CameraFeature cameraFeature : cameraFeatureList) {
            if (cameraFeature.observesStatusChanges()) {
                cameraFeature.notifyStatusObservers();
            }
        }
    }

    @Override
    public boolean isCommandSupported(String operation) {
        return mCommandSenderManager.isCommandSupported(operation);
    }

    @Override
    public boolean isCommandAvailable(String operation) {
        return mCommandSenderManager.isCommandAvailable(operation);
    }

    @Deprecated
    public boolean isObserver(CameraObserver ob) {
        return isObserver(new CameraObserverAdapter(ob));
    }

    /**
     * Locks mObservers, the collection inherited from SafeStateObservable, as notifyObservers does
     * when copying it.
     */
    public boolean isObserver(ICameraObserver ob) {
        synchronized (mObservers) {
            return mObservers.contains(ob);
        }
    }

    /**
     * Matches case-insensitively. updateSettings uses this only for keys already stored, clamping
     * their incoming values to 0 or 1.
     */
    private boolean isBooleanSetting(String operation) {
        return (operation.equalsIgnoreCase("camera_3D_incompatible")
                || operation.equalsIgnoreCase("camera_3D_ready")
                || operation.equalsIgnoreCase("bombie_attached")
                || operation.equalsIgnoreCase("camera/BR")
                || operation.equalsIgnoreCase("is_boradcasting")
                || operation.equalsIgnoreCase("camera/UP")
                || operation.equalsIgnoreCase("camera/OM")
                || operation.equalsIgnoreCase("lcd_attached")
                || operation.equalsIgnoreCase("camera/LL")
                || operation.equalsIgnoreCase("camera/LW")
                || operation.equalsIgnoreCase("camera/VM")
                || operation.equalsIgnoreCase("camera/DS")
                || operation.equalsIgnoreCase("ota_cancelled")
                || operation.equalsIgnoreCase("is_preview_available")
                || operation.equalsIgnoreCase("is_protune_custom")
                || operation.equalsIgnoreCase("camera/PT")
                || operation.equalsIgnoreCase("is_sderror")
                || operation.equalsIgnoreCase("secondary_camera_is_sderror")
                || operation.equalsIgnoreCase("bacpac/SH")
                || operation.equalsIgnoreCase("camera/EX")
                || operation.equalsIgnoreCase("is_uploading"));
    }

    /**
     * Broadcasts the action of the state just entered, within this app's process only, through
     * LocalBroadcastManager.
     */
    private void onCameraThresholdStateChange(CameraLowThresholdState state) {
        final Intent batteryStateChange = new Intent(state.getAction());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(batteryStateChange);
    }

    /**
     * Hashes only the guid, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mGuid == null) ? 0 : mGuid.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        GoProCamera other = (GoProCamera) obj;
        if (mGuid == null) {
            if (other.mGuid != null) {
                return false;
            }
        } else if (!mGuid.equals(other.mGuid)) {
            return false;
        }
        return true;
    }

    /**
     * Absent statuses read false, and any value above 0 reads true.
     */
    public boolean getBooleanStatus(String operation) {
        return mCurrentStatuses.containsKey(operation) && mCurrentStatuses.get(operation).intValue() >
                0;
    }

    public int getIntStatus(String operation, int defaultValue) {
        return mCurrentStatuses.containsKey(operation) ? mCurrentStatuses.get(operation).intValue() : defaultValue;
    }

    /**
     * Two-state threshold contract. isLow tells which side the state represents, update may switch
     * the owning field to the opposite state, and getAction names the broadcast sent on entry.
     */
    private interface CameraLowThresholdState {
        boolean isLow();

        void update();

        String getAction();
    }

    /**
     * Leaves the low state once the helper-reported level reaches 2. Entering low is decided by
     * the helper's isCameraBatteryLow, so the two directions use different tests.
     */
    private class LowBatteryState implements CameraLowThresholdState {

        @Override
        public boolean isLow() {
            return true;
        }

        @Override
        public void update() {
            if (getCameraBatteryLevel() >= 2) {
                mBatteryState = mOkayBatteryState;
                onCameraThresholdStateChange(mBatteryState);
            }
        }

        @Override
        public String getAction() {
            return "gopro.intent.action.BATTERY_LOW";
        }
    }

    private class OkayBatteryState implements CameraLowThresholdState {

        @Override
        public boolean isLow() {
            return false;
        }

        @Override
        public void update() {
            if (mCameraBatteryHelper.isCameraBatteryLow()) {
                mBatteryState = mLowBatteryState;
                onCameraThresholdStateChange(mBatteryState);
            }
        }

        @Override
        public String getAction() {
            return "gopro.intent.action.BATTERY_OKAY";
        }
    }

    /**
     * Reads the secondary level from the settings map, where a missing or hidden value is -1 and
     * so keeps the state low.
     */
    private class SecondaryLowBatteryState implements CameraLowThresholdState {

        @Override
        public boolean isLow() {
            return true;
        }

        @Override
        public void update() {
            if (getSecondaryCameraBatteryLevel() >= 2) {
                mSecondaryBatteryState = mSecondaryOkayBatteryState;
                onCameraThresholdStateChange(mSecondaryBatteryState);
            }
        }

        @Override
        public String getAction() {
            return "gopro.intent.action.SECONDARY_BATTERY_LOW";
        }
    }

    /**
     * Entering the low state is decided by the helper's isSecondaryCameraBatteryLow.
     */
    private class SecondaryOkayBatteryState implements CameraLowThresholdState {

        @Override
        public boolean isLow() {
            return false;
        }

        @Override
        public void update() {
            if (mCameraBatteryHelper.isSecondaryCameraBatteryLow()) {
                mSecondaryBatteryState = mSecondaryLowBatteryState;
                onCameraThresholdStateChange(mSecondaryBatteryState);
            }
        }

        @Override
        public String getAction() {
            return "gopro.intent.action.SECONDARY_BATTERY_OKAY";
        }
    }

    /**
     * Together with OkayWifiState this forms hysteresis. Okay turns low at level 1 or below, and
     * low turns okay at 3 or above. Example: 3, then 2 stays okay, then 1 turns low, then 2 stays
     * low, then 3 turns okay again.
     */
    private class LowWifiState implements CameraLowThresholdState {

        @Override
        public boolean isLow() {
            return true;
        }

        @Override
        public void update() {
            if (getWifiLevel() >= 3) {
                mWifiState = mOkayWifiState;
                onCameraThresholdStateChange(mWifiState);
            }
        }

        @Override
        public String getAction() {
            return "gopro.intent.action.WIFI_LOW";
        }
    }

    private class OkayWifiState implements CameraLowThresholdState {

        @Override
        public boolean isLow() {
            return false;
        }

        @Override
        public void update() {
            if (getWifiLevel() <= 1) {
                mWifiState = mLowWifiState;
                onCameraThresholdStateChange(mWifiState);
            }
        }

        @Override
        public String getAction() {
            return "gopro.intent.action.WIFI_OKAY";
        }
    }

    /**
     * Each setting callback is reposted to the given handler, so the wrapped observer runs on that
     * handler's thread. Equality and hashing use only the wrapped observer and ignore the handler,
     * which lets unregisterSettingObserver match with a handler-less instance.
     */
    private static class RunObserverOnHandler implements ISettingObserver {
        private final ISettingObserver mObserver;
        private final Handler mHandler;

        public RunObserverOnHandler(ISettingObserver observer, Handler handler) {
            mObserver = observer;
            mHandler = handler;
        }

        @Override
        public void onSelectedValueChanged(final String settingKey, final SettingOption selectedValue) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mObserver.onSelectedValueChanged(settingKey, selectedValue);
                }
            });
        }

        @Override
        public void onEnabledChanged(final String settingKey, final boolean isEnabled) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mObserver.onEnabledChanged(settingKey, isEnabled);
                }
            });
        }

        @Override
        public void onSettingOptionsChanged(final String settingKey, final List<SettingOption> newOptions) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mObserver.onSettingOptionsChanged(settingKey, newOptions);
                }
            });

        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((mObserver == null) ? 0 : mObserver.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            RunObserverOnHandler other = (RunObserverOnHandler) obj;
            if (mObserver == null) {
                if (other.mObserver != null) {
                    return false;
                }
            } else if (!mObserver.equals(other.mObserver)) {
                return false;
            }
            return true;
        }
    }
}
