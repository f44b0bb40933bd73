/*
 * Drives one screen that stacks a home layer over a flight HUD; the user drags the home layer up
 * to reveal the HUD and down to return to it. When the user swipes up, wifi scans and
 * GpPilotConnector look for a pilot network. After mDNS discovery succeeds, a NetworkManager TCP
 * session asks for video stream access, and once that is granted the code connects to the camera
 * on the current network and registers the observers that drive the HUD widgets. Gimbal pitch from
 * the vertical seek bar is streamed through GimbalPitchHandler over the same TCP manager, and
 * flight telemetry arrives through MetadataIO. Navigation work is queued through performAction
 * onto the handler of a retained headless fragment, so it reaches whichever activity instance is
 * current. The three ack status fields use 0 for granted and 1 for not granted; they gate the HUD
 * controls, and resetFlightView puts them all back to 1.
 */
package com.torterex.passenger.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torterex.passenger.R;
import com.torterex.passenger.appanalytic.AnalyticEventEnum;
import com.torterex.passenger.application.PassengerApplication;
import com.torterex.passenger.beans.SubSettingsMenuBean;
import com.torterex.passenger.camera.CustomCameraSettingStrings;
import com.torterex.passenger.camera.EncodingAnimation;
import com.torterex.passenger.camera.GpBaseCameraSettingsCreator;
import com.torterex.passenger.camera.GpCameraSettingsPollTask;
import com.torterex.passenger.camera.GpLivePreviewSetting;
import com.torterex.passenger.constant.AppConstant;
import com.torterex.passenger.constant.CommandEnum;
import com.torterex.passenger.constant.CustomToastBinderType;
import com.torterex.passenger.constant.CustomToastTypeEnum;
import com.torterex.passenger.constant.RequestType;
import com.torterex.passenger.constant.ServiceAccessType;
import com.torterex.passenger.constant.ServiceType;
import com.torterex.passenger.constant.WiFiConnectionStateType;
import com.torterex.passenger.customviews.CustomSpannableTextView;
import com.torterex.passenger.database.PassengerSharedPreference;
import com.torterex.passenger.dnssd.ProbedSdParcel;
import com.torterex.passenger.error.PassengerError;
import com.torterex.passenger.error.PilotErrorState;
import com.torterex.passenger.fragment.CameraSettingsModeFragment;
import com.torterex.passenger.fragment.CameraSettingsSubModeFragment;
import com.torterex.passenger.fragment.GpCameraDigitalZoomFragment;
import com.torterex.passenger.fragment.GpWifiFragment;
import com.torterex.passenger.fragment.HowToConnectFragment;
import com.torterex.passenger.fragment.InputPasswordFragment;
import com.torterex.passenger.fragment.LiveVideoPreviewFragment;
import com.torterex.passenger.fragment.MenuFragment;
import com.torterex.passenger.fragment.NoConnectionDescriptionFragment;
import com.torterex.passenger.handler.CustomMessageQueueHandler;
import com.torterex.passenger.listener.IToastListener;
import com.torterex.passenger.listener.RequestListener;
import com.torterex.passenger.listener.SessionStateListener;
import com.torterex.passenger.metadata.DroneBattery;
import com.torterex.passenger.metadata.DroneEventEnum;
import com.torterex.passenger.metadata.DroneGimbal;
import com.torterex.passenger.metadata.DronePositionalData;
import com.torterex.passenger.metadata.MetadataIO;
import com.torterex.passenger.network.GimbalPitchHandler;
import com.torterex.passenger.network.KeepAliveHandler;
import com.torterex.passenger.network.NetworkManager;
import com.torterex.passenger.parser.BaseParser;
import com.torterex.passenger.parser.GimbalPitchResponseParser;
import com.torterex.passenger.parser.ServiceAccessResponseParser;
import com.torterex.passenger.request.BaseRequest;
import com.torterex.passenger.request.GimbalTCPRequest;
import com.torterex.passenger.request.ServiceRequest;
import com.torterex.passenger.response.BaseResponse;
import com.torterex.passenger.response.CommandAndControlResponse;
import com.torterex.passenger.utils.AppUtils;
import com.torterex.passenger.utils.StringUtils;
import com.torterex.passenger.utils.Utils;
import com.torterex.passenger.utils.VideoBgUtil;
import com.torterex.passenger.utils.WiFiUtils;
import com.torterex.passenger.utils.animation.FlightHudAnimations;
import com.torterex.passenger.utils.loaderanimations.AnimationController;
import com.torterex.passenger.utils.ux.CustomAlertToast;
import com.torterex.passenger.views.FHJitManager;
import com.torterex.passenger.widget.CustomVerticalSeekBar;
import com.torterex.passenger.wifi.GPLocationManager;
import com.torterex.passenger.wifi.GPWifiManager;
import com.torterex.passenger.wifi.GpPilotConnector;
import com.torterex.passenger.wifi.OnWifiScanCompleteListener;
import com.torterex.passenger.wifi.OnWifiStateChangeListener;
import com.torterex.wsdk.domain.camera.CameraFacade;
import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.domain.camera.ICameraObserver;
import com.torterex.wsdk.domain.camera.connect.GpCameraConnector;
import com.torterex.wsdk.domain.camera.connect.model.GpConnectionResponse;
import com.torterex.wsdk.domain.camera.constants.CameraFields;
import com.torterex.wsdk.domain.camera.constants.CameraModes;
import com.torterex.wsdk.domain.camera.discover.contract.IConnectionListener;
import com.torterex.wsdk.domain.camera.discover.contract.IWifiPairingHelper;
import com.torterex.wsdk.domain.camera.setting.ISettingObserver;
import com.torterex.wsdk.domain.camera.setting.model.GoProSetting;
import com.torterex.wsdk.domain.camera.setting.model.SettingOption;
import com.torterex.wsdk.domain.camera.status.ExposureSelectUpdater;
import com.torterex.wsdk.internal.WsdkConfig;
import com.torterex.wsdk.service.C2Service;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * The activity implements the wifi, camera, metadata, location, seek bar and click callbacks
 * itself, so those events land directly on its fields. Callbacks that may come from background
 * threads push their view changes through runOnUiThread or uxHandler.
 */
public class HomeMenuActivity extends BaseActivity
        implements OnWifiStateChangeListener,
        IConnectionListener,
        ICameraObserver,
        View.OnClickListener,
        SeekBar.OnSeekBarChangeListener,
        VideoBgUtil.OnVideoBgUtilError,
        GpPilotConnector.PilotConnectionCallback,
        MetadataIO.MetadataReceiver,
        GPLocationManager.GPLocationUpdate {

    /**
     * Multiplier from radians to degrees for the gimbal pitch taken from metadata; for example,
     * 0.5 rad times this value gives about 28.65, which the HUD shows as "28.65".
     */
    private static final float RAD2DEG = 57.29600143432616210938f;
    private static final String VIDEO_BG_NAME = "videobg.mp4";

    /**
     * Bundle key that getCameraGuid uses for the camera GUID it hands to the camera settings
     * fragments.
     */
    private static final String EXTRA_CAMERA_GUID = "camera_guid";

    private static final String TAG = HomeMenuActivity.class.getSimpleName();

    /**
     * Drag handler shared by the home layer and, once the HUD is showing, by the flight parent and
     * root layouts. It moves mBaseFrameLayout vertically by editing its bottom and top margins.
     * The fields below keep their values across the events of one gesture.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        // Decided on ACTION_DOWN; MOVE and UP only act while it is true, and UP clears it again.
        boolean performSwipe = false;
        boolean isHomeScreenSwippingUP = false;
        // Raw screen Y where the finger first landed, used to test whether a drag from the HUD
        // began at the top edge.
        int firstPointOfContact;
        // Raw Y of the previous event, so each MOVE applies only the distance moved since the last
        // one.
        int prevY;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            boolean handled = true;
            // The gesture detector sees each event first, for taps and flings. When it reports an
            // event as consumed, the drag logic is skipped for that event. Its two overrides
            // return false, so taps and flings are not reported as consumed here.
            if (gestureDetector.onTouchEvent(motionEvent)) {
                Log.d(TAG, "Not a swipe gesture");
            } else {
                // isHome is recomputed on each event that reaches the drag logic: it is true while
                // the touched view is the home layer.
                isHome = view.getId() == R.id.layout_home_parent_fl;
                // Dragging up from home needs a connected pilot (the arrow flag); a drag that
                // starts from the HUD side is not gated by that flag.
                if (!isHome || getArrowAnimationEnabled()) {
                    // The same LayoutParams object is changed in place and then reapplied with
                    // setLayoutParams, which is what moves the layer.
                    RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) mBaseFrameLayout.getLayoutParams();

                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            prevY = (int) motionEvent.getRawY();
                            firstPointOfContact = (int) motionEvent.getRawY();
                            if (view.getId() == R.id.layout_home_parent_fl) {
                                // From home, a drag may start only when the back stack is empty,
                                // so it cannot move the layer while a menu or connection fragment
                                // covers it.
                                performSwipe = getFragmentManager().getBackStackEntryCount() == 0;
                                Log.d(TAG, "Action Down - on Y - " + prevY);
                                mBaseFrameLayout.setLayoutParams(par);
                            } else {
                                Log.d(TAG, "Action Down - Y - " + prevY);
                                // From the HUD, a drag starts only if the finger lands within 50
                                // px of the top of the screen and no fragment is open. For
                                // example, a touch at raw Y 30 starts the pull-down, while one at
                                // Y 200 is ignored.
                                performSwipe = getFragmentManager().getBackStackEntryCount() == 0 && firstPointOfContact <= 50;
                                if (performSwipe) {
                                    // The home layer is parked a full screen height above its rest
                                    // position and made visible, so pulling down brings it back
                                    // into view.
                                    par.bottomMargin = mScreenHeight;
                                    mBaseFrameLayout.setLayoutParams(par);
                                    mBaseFrameLayout.setVisibility(View.VISIBLE);

                                    if (mHeaderView.getVisibility() != View.VISIBLE)
                                        mHeaderView.setVisibility(View.VISIBLE);

                                    if (mSwipeView.getVisibility() != View.VISIBLE) {
                                        mSwipeView.setVisibility(View.VISIBLE);
                                    }

                                }
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (performSwipe) {
                                // Moving the finger up lowers raw Y and raises bottomMargin. For
                                // example, with prevY 800 and a new Y of 760, the margin grows by
                                // 40 and the layer lifts by 40 px.
                                par.bottomMargin -= (int) motionEvent.getRawY() - prevY;
                                if (view.getId() == R.id.layout_home_parent_fl) {
                                    // A drag from home is clamped at 0, so the layer cannot be
                                    // pushed below its resting place.
                                    if (par.bottomMargin < 0)
                                        par.bottomMargin = 0;
                                } else {
                                    // A drag from the HUD that overshoots past 0 snaps the layer
                                    // back to fully hidden, a full screen height up.
                                    if (par.bottomMargin < 0)
                                        par.bottomMargin = mScreenHeight;
                                }
                                // Setting topMargin to the negated bottomMargin shifts the layer
                                // rather than resizing it.
                                par.topMargin = -par.bottomMargin;
                                if (flLayoutShader != null) {
                                    // The shader fades in step with how far the layer has lifted.
                                    // For example, with a 1920 px screen and a bottomMargin of
                                    // 480, alpha is 1 - 0.25 = 0.75; at 1920 it reaches 0.
                                    float alpha = 1 - (float) par.bottomMargin / (float) mScreenHeight;
                                    flLayoutShader.setAlpha(alpha);
                                }
                                prevY = (int) motionEvent.getRawY();
                                mBaseFrameLayout.setLayoutParams(par);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            if (performSwipe) {

                                // On release the layer settles by which half of the screen it is
                                // in. With a 1920 px screen, a margin of 700 slides back down,
                                // while 1100 completes the slide up. A layer already at exactly 0
                                // or exactly the full height is not animated.
                                if (par.bottomMargin >= 0) {
                                    if (par.bottomMargin < mScreenHeight / 2) {

                                        if (par.bottomMargin != 0) {
                                            Log.d(TAG, "Sliding Down - Distance from bottom is " + par.bottomMargin);
                                            slideView(par.bottomMargin, false);
                                        }

                                    } else {

                                        if (par.bottomMargin != mScreenHeight) {
                                            Log.d(TAG, "Sliding Up - Distance from bottom is " + par.bottomMargin);
                                            slideView(par.bottomMargin, true);
                                        }
                                    }
                                }
                            }

                            isHomeScreenSwippingUP = false;
                            performSwipe = false;
                            break;

                        case MotionEvent.ACTION_CANCEL:
                            Log.d(TAG, "action cancel confirmed");
                            break;

                        default:
                            // Actions outside down, move, up and cancel are reported as unhandled,
                            // so the view system can pass them on.
                            handled = false;
                    }
                } else {
                    Log.d(TAG, "Arrow animation is not enabled. No connection to pilot found");
                }
            }
            return handled;
        }
    };

    /**
     * Main thread handler created in onCreate; background callbacks post their UI work to it.
     */
    private Handler uxHandler;
    private GPWifiManager gpWifiManager;
    /**
     * Gate for notifyStateChange. It is set true in onMdnsDiscoverySuccess and false in
     * resetFlightView, so wifi drops while searching or after teardown are not treated as a lost
     * pilot connection.
     */
    private boolean activateWifiStateChangeObserver;

    private RelativeLayout mParentLayout;
    private FrameLayout flLayoutShader;
    private FrameLayout mBaseFrameLayout;
    private RelativeLayout flightAlert;
    private TextureView mVideoTextureView;
    private ViewGroup mHeaderView, mSwipeView;

    private GestureDetector gestureDetector;
    /**
     * Full screen height in pixels; this is the distance the home layer travels between its rest
     * position and fully hidden.
     */
    private int mScreenHeight;
    private VideoBgUtil videoBgUtil;
    /**
     * Also serves as the pilot-connected flag: onPilotConnected sets it true, and teardown or a
     * denied request sets it false. It gates dragging from home and blocks a new search.
     */
    private boolean arrowAnimationEnabled;
    private boolean isHome;
    /**
     * Home layer margin saved in onPause while a drag is in progress. onResume uses it to finish a
     * slide that was left halfway; 0 means nothing is pending.
     */
    private int enabledHomeBottomMargin;

    /**
     * Shared error holder. Writers set the cause before queuing an error action, and
     * showConnectivityErrorView reads it to choose the message.
     */
    private PilotErrorState pilotErrorState;

    private GpPilotConnector pilotConnector;
    /**
     * Latest scan results. The scan listener replaces it, and launchWifiFragment uses it to decide
     * between the network list and the how-to screen.
     */
    private ArrayList<ScanResult> scanResults;

    private CustomVerticalSeekBar mSeekBarGimbal;
    private TextView mSeekBarGimbalAngle;
    private View mSeekBarGimbalContainer;

    private FHJitManager fhJitManager;
    private RelativeLayout flightRootLayout;
    private PassengerSharedPreference passengerSharedPreference;

    private ImageButton flightHudHomeButton;

    private CustomAlertToast mCustomAlertToast;
    private CustomAlertToast mCustomAlertToastDone;
    private CustomAlertToast mConnectedToKarmaToast;

    /**
     * Makes only the first onResumeFragments call start a search that may show the location
     * dialog.
     */
    private volatile boolean firstTime = true;
    /**
     * Set when back is pressed while the searching toast is up; that toast's completion callback
     * then moves the task to the back and clears the flag.
     */
    private boolean moveTaskToBack = false;

    private ViewGroup flightLayoutToastView;
    private View infoBarContainer;
    private View infoBar;
    /**
     * Changed only in slideView's animation end callback, so it reflects where the layers have
     * come to rest, not where a drag currently is.
     */
    private boolean mIsFlightHUDVisible;
    private Handler ltpRequestTimeoutHandler;
    /**
     * Timeout that tears the connection down when video access has not been granted within the
     * delay set by manageRequestTimeoutState.
     */
    private Runnable ltpRequestTimeoutRunnable;
    /**
     * Video stream access: 0 means granted, 1 means not granted. It starts at 1 and is set from
     * the pilot's replies and service updates.
     */
    private int ltpStreamControlAckStatus = 1;

    private TextView mAltitudeTextView;
    private TextView mSpeedTextView;
    private TextView mDistanceTv;
    private TextView mFlightTimeRemainingTextView;

    private GPLocationManager gpLocationManager;
    private boolean activityStopped;
    private MetadataIO metadataIO;
    private GimbalPitchHandler mGimbalPitchHandler;
    private KeepAliveHandler mKeepAliveHandler;

    private NetworkManager mTCPManager;
    /**
     * Token returned by startStatusUpdating; resetFlightView passes it back to stopStatusUpdating.
     */
    private String mRequesterGuid;

    private FlightHudAnimations hudAnimations;
    private View mCameraSettingDetailContainer;
    private CustomSpannableTextView mCameraSettingDetailTv;

    private GoProCamera goProCamera;
    private ImageView shutterView;
    private ImageView cameraSettingsView;
    /**
     * Gimbal and camera control use the same 0 and 1 convention. A CAMERA_AND_PITCH service update
     * sets both together, and resetRequestStatus clears both.
     */
    private int gimbalControlAckStatus = 1;
    private int cameraControlAckStatus = 1;

    /**
     * Last recorded shutter state, compared with the camera's state so that recording animations
     * run only when the state changes.
     */
    private boolean isCameraRecording;
    private ImageView recordingIconImageView;
    private TextView recordingAnimationTv;
    private EncodingAnimation encodingAnimation;
    /**
     * Toggled by a single tap on the HUD. While it is true, the HUD controls stay slid out and the
     * enable and disable helpers skip their slide animations.
     */
    private Boolean isMinimalView = false;
    /**
     * Static, so it outlives this instance. A non-null value counts as already connected in the
     * search and location-dialog guards; resetFlightView clears it.
     */
    private static ProbedSdParcel dnsSdParcel;
    /**
     * TCP port for the command and control session, taken from discovery or, if discovery reports
     * 0, from the saved preference.
     */
    private int cacTcpPort;

    /**
     * Keeps the "preview not available" JIT from being added again on each data change while it is
     * already showing.
     */
    private boolean isPreviewNotSupportedJitVisible;
    private CameraFacade cameraFacade;
    private GpCameraSettingsPollTask gpCameraSettingsPollTask;

    private String cameraGuid;

    private GpCameraDigitalZoomFragment cameraDigitalZoomFragment ;
    private CameraSettingsSubModeFragment cameraSettingsSubModeFragment;
    private CameraSettingsModeFragment cameraSettingsModeFragment;

    /**
     * Settings map rebuilt from the settings creator whenever settings change; fragments read it
     * through getCurrentCameraSettingsMap.
     */
    private HashMap<String, LinkedHashMap> modeSettingsHashMap;

    /**
     * Remaining camera connection attempts. findCamera decrements it, and success or reset puts it
     * back to 2. Starting from 2, the first attempt leaves 1, and a failure retries with 0 left; a
     * second failure reports the connection as lost, so there are two attempts in total.
     */
    private int maxCameraConnectionRetries;

    private GpCameraConnector mGpConnector;
    private GpBaseCameraSettingsCreator gpCameraSettingsCreator;

    /**
     * Handles the pilot's reply to the video access request. It runs on a worker thread, so every
     * view change is posted to the UI thread.
     */
    private final RequestListener mTCPLTPStreamControl = new RequestListener() {
        @WorkerThread
        @Override
        public void onSuccess(BaseResponse baseResponse) {
            if (baseResponse instanceof CommandAndControlResponse) {
                CommandAndControlResponse response = (CommandAndControlResponse) baseResponse;
                // The status is stored before the switch, so the timeout runnable and the search
                // guards see the pilot's answer even before the posted work runs.
                ltpStreamControlAckStatus = response.getCommandAndControlRequestStatus();
                switch (ltpStreamControlAckStatus) {
                    case 0:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                        /*
                        * remove pending callbacks as we have got response from pilot
                        */
                                Log.d(TAG, "removed ltpStreamControlAckStatus timeout handler call back");

                                // Cancelling the pending timeout stops it from tearing down the
                                // session that was just granted.
                                ltpRequestTimeoutHandler.removeCallbacks(ltpRequestTimeoutRunnable);
                                ltpRequestTimeoutHandler.removeCallbacks(null);
                                if (mKeepAliveHandler != null) {
                                    // Keep-alive traffic starts here, once access is granted;
                                    // makeServiceRequestConnection only creates the handler.
                                    mKeepAliveHandler.startKeepAliveHandler();
                                }
                                onPilotConnected();

                                // A camera connection starts only when no camera is attached yet,
                                // so a repeated grant does not reconnect.
                                if (goProCamera == null)
                                    findCamera();

                                if (mTCPManager != null) {
                                    Log.d(TAG, "Sending DEVICE_INFO_REQUEST to pilot");
                                    // Asks the pilot for its device info with no parser or
                                    // listener. The reply comes back through
                                    // sessionStateListener.onDeviceInfoResponseReceived.
                                    byte[] serviceRequestData = Utils.makeServiceRequest(CommandEnum.DEVICE_INFO_REQUEST.getCommandID(), Utils.uint16tIncrementCounter());
                                    makeCommonServiceRequest(serviceRequestData, null, null);
                                }

                            }
                        });
                        mPassengerAnalytic.saveEvent(System.currentTimeMillis(), AnalyticEventEnum.FLIGHT_FUD_LIVE_STREAMING_ACCESS_EVENT, "enable");
                        break;
                    // Access denied: the same teardown as the timeout runnable, then the
                    // no-connection screen with cause code 4.
                    case 1:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                        /*
                        * remove pending callbacks as we have got response from pilot
                        */
                                ltpRequestTimeoutHandler.removeCallbacks(ltpRequestTimeoutRunnable);
                                ltpRequestTimeoutHandler.removeCallbacks(null);
                                Log.i(TAG, "Remove all frags in back stack");
                                // Open fragments are closed first so the no-connection screen
                                // queued below is not stacked on top of them.
                                performAction(AppConstant.MSG_CLOSE_OPEN_FRAGMENTS);

                                Log.i(TAG, "animate and show home screen");
                                animatedShowFlightView();

                                setArrowAnimationEnabled(false);
                                resetFlightView();
                                pilotConnector.stopConnecting();
                                if (mCustomAlertToast != null && mCustomAlertToast.isShowing()) {
                                    mCustomAlertToast.dismissToast();
                                }
                                performAction(AppConstant.MSG_LAUNCH_NO_CONNECTION_FRAGMENT, 4);
                            }
                        });
                        mPassengerAnalytic.saveEvent(System.currentTimeMillis(), AnalyticEventEnum.FLIGHT_FUD_LIVE_STREAMING_ACCESS_EVENT, "disable");
                        break;
                    default:
                        Log.d(TAG, "pilot - Invalid response for mTCPLTPStreamControl");
                }
            }
        }

        @WorkerThread
        @Override
        public void onError(PassengerError error) {
            // The field is read once into a local, so the null check and the call use the same
            // reference even if another path clears mTCPManager in between. The field is then
            // nulled so the next request builds a fresh manager.
            NetworkManager tcpManager = mTCPManager;
            if (tcpManager != null) {
                tcpManager.stopConnection();
            }
            mTCPManager = null;
        }
    };

    /**
     * Given to every NetworkManager created here. It receives events the pilot sends on its own:
     * session end, service access changes and device info.
     */
    private SessionStateListener sessionStateListener = new SessionStateListener() {

        @Override
        public void onSessionEnd() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "Session end callback - stage clean up");
                    // The cause is recorded before the action is queued, so code that later reads
                    // pilotErrorState to pick the message finds this one.
                    pilotErrorState.setErrorState(PilotErrorState.PILOT_ENDED_THE_SESSION);
                    pilotConnector.stopConnecting();
                    if (mKeepAliveHandler != null) {
                        mKeepAliveHandler.stopKeepAliveHandler();
                    }
                    if (mCustomAlertToast != null && mCustomAlertToast.isShowing()) {
                        mCustomAlertToast.dismissToast();
                    }
                    performAction(AppConstant.PILOT_ENDED_THE_SESSION);
                }
            });
        }

        @Override
        public void onGimbalValuesUpdated(int toGimbalValue) {
            Log.d(TAG, "gimbal value to be updated " + toGimbalValue);
        }

        @Override
        public void onServiceUpdateReceived(ServiceType type, ServiceAccessType isServiceAccessible) {
            switch (type) {
                // One service covers both camera and gimbal, so both statuses change together and
                // the HUD buttons follow them.
                case CAMERA_AND_PITCH:
                    switch (isServiceAccessible) {
                        case OK:
                            cameraControlAckStatus = 0;
                            gimbalControlAckStatus = 0;
                            enableRequestViewOnUiThread();
                            String grantedMessage = getString(R.string.camera_and_pitch_granted);
                            updateJitViewOnUiThread(grantedMessage);
                            Log.d(TAG, "pilot - service update camera and pitch granted consumed");
                            break;
                        case KO:
                            cameraControlAckStatus = 1;
                            gimbalControlAckStatus = 1;
                            disableRequestViewOnUiThread();

                            String deniedMessage = getString(R.string.camera_and_pitch_denied);
                            updateJitViewOnUiThread(deniedMessage);
                            // When control is revoked while the camera settings fragment is open,
                            // the open fragments are closed and the HUD elements slide back in.
                            uxHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (cameraSettingsModeFragment != null && cameraSettingsModeFragment.isAdded()) {
                                        performAction(AppConstant.MSG_CLOSE_OPEN_FRAGMENTS);
                                        updateUiElements(false);
                                    }
                                }
                            });

                            Log.d(TAG, "pilot - service update camera and pitch revoked consumed");

                            break;
                        case INVALID:
                            Log.d(TAG, "pilot - INVALID Service CAMERA_AND_PITCH access update");
                            break;
                        default:
                            break;
                    }
                    break;
                // Video access changes here only update the status and analytics; the UI is not
                // touched on this path.
                case VIDEO:
                    switch (isServiceAccessible) {
                        case OK:
                            ltpStreamControlAckStatus = 0;
                            Log.d(TAG, "pilot - service update ltpStreamControlAckStatus ...>" + ltpStreamControlAckStatus);
                            mPassengerAnalytic.saveEvent(System.currentTimeMillis(), AnalyticEventEnum.FLIGHT_FUD_LIVE_STREAMING_ACCESS_EVENT, "enable");
                            break;
                        case KO:
                            // The log comes before the assignment, so it shows the previous
                            // status.
                            Log.d(TAG, "pilot - service update ltpStreamControlAckStatus ...>" + ltpStreamControlAckStatus);
                            ltpStreamControlAckStatus = 1;
                            mPassengerAnalytic.saveEvent(System.currentTimeMillis(), AnalyticEventEnum.FLIGHT_FUD_LIVE_STREAMING_ACCESS_EVENT, "disable");
                            break;
                        case INVALID:
                            Log.d(TAG, "pilot - INVALID Service VIDEO access update");
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onDeviceInfoResponseReceived(int model, int firmwareVersion, String buckhornAppVersion) {

            Log.d(TAG, "received device info response == model is " + model + " , firmware version is " + firmwareVersion + " , and buckhorn app version is " + buckhornAppVersion);
            passengerSharedPreference.setPilotModel(model);
            // The firmware version is stored as 0x followed by eight uppercase hex digits; for
            // example, 305419896 becomes "0x12345678".
            passengerSharedPreference.setPilotFirmwareVersion(String.format("0x%08X", firmwareVersion));
            passengerSharedPreference.setBuckhornAppVersion(buckhornAppVersion);
        }
    };

    /**
     * Listener for the gimbal pitch stream. On error it drops the TCP manager, so the next pitch
     * update builds a new connection.
     */
    private RequestListener mTCPGimbalPitchControl = new RequestListener() {
        @Override
        public void onSuccess(BaseResponse baseResponse) {
            Log.d(TAG, "received gimbal pitch response");
        }

        @Override
        public void onError(PassengerError error) {
            NetworkManager tcpManager = mTCPManager;
            if (tcpManager != null) {
                tcpManager.stopConnection();
            }
            mTCPManager = null;
        }
    };

    private final ExposureSelectUpdater.IExposureSelectListener iExposureSelectListener = new ExposureSelectUpdater.IExposureSelectListener() {
        @Override
        public void onExposureSelectionChanged(int i, int i1, int i2) {
            Log.i("exposure", "i1= " + i1 + " i2 =" + i2 + " i=" + i);
            // Only the first argument is kept, as the spot meter status used by the settings
            // creator.
            GpBaseCameraSettingsCreator.setSpotMeterStatus(i);
        }
    };

    /**
     * Receives the result of each camera poll. An unreachable camera is reported as a lost
     * connection. The flag is then cleared, and onDataChanged sets it back to true when camera
     * data arrives.
     */
    private final GpCameraSettingsPollTask.PollResultsCallback pollResultsCallback
            = new GpCameraSettingsPollTask.PollResultsCallback() {
        @Override
        public void getCameraPollStatus(boolean isCameraReachable) {
            Log.d(TAG, "polling - is camera responsive " + isCameraReachable);
            if (!isCameraReachable) {
                pilotErrorState.setErrorState(PilotErrorState.CONNECTION_LOST);
                performAction(AppConstant.CAMERA_NOT_RESPONDING);
            }
            gpCameraSettingsPollTask.setCameraReachability(false);
        }
    };

    /**
     * Registered with LocalBroadcastManager when the camera connects. Only the DISCONNECTED_ALL
     * action is treated as a lost connection.
     */
    private final BroadcastReceiver mDisconnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "camera wifi disconnected and action received is " + intent.getAction());
            if (intent.getAction().compareTo("gopro.intent.action.DISCONNECTED_ALL") == 0) {
                pilotErrorState.setErrorState(PilotErrorState.CONNECTION_LOST);
                performAction(AppConstant.HANDLE_CONNECTION_LOST_ERROR_STATE);
            }
        }
    };

    /**
     * Keeps the settings creator's cached values and the settings summary line in step with
     * changes reported by the camera.
     */
    private final ISettingObserver mSettingObserver = new ISettingObserver() {
        @Override
        public void onSelectedValueChanged(@NonNull String key, SettingOption oldValue) {
            if (goProCamera != null && gpCameraSettingsCreator != null && key != null) {
                GoProSetting goProSetting = goProCamera.findSetting(key);
                // The creator's cached value is updated before the summary is rebuilt, so the text
                // reflects the new selection.
                gpCameraSettingsCreator.updateSettingKeyValue(key, goProSetting.getSelectedOption());
                if (goProSetting.getKey() != null && !goProSetting.getKey().trim().equalsIgnoreCase("")) {
                    if (goProSetting.isVisible()) {
                        // While the SD card is missing, full or in error, the detail line holds
                        // the card error text from setTextDescriptionForShutterError, so it is not
                        // overwritten with settings.
                        if (cameraFacade.isSDMissing() || cameraFacade.isSDFull() || goProCamera.isSdError()) {
                            return;
                        }
                        Log.v(TAG, "set camera setting details from onSelectedValueChanged");
                        mCameraSettingDetailTv.setText(gpCameraSettingsCreator.getCameraSettingsDetails());

                    }
                }
            }
        }

        @Override
        public void onSettingOptionsChanged(@NonNull String key, @NonNull List<SettingOption> oldValue) {
            if (goProCamera != null && gpCameraSettingsCreator != null && key != null) {
                Log.d(TAG, "options changed for: " + goProCamera.findSetting(key));

                // A change to a setting's option list rebuilds the whole map, and an open mode
                // fragment is refreshed with it below.
                modeSettingsHashMap = gpCameraSettingsCreator.createCameraSettingMap();

                GoProSetting goProSetting = goProCamera.findSetting(key);
                if (goProSetting.getKey() != null && !goProSetting.getKey().trim().equalsIgnoreCase("")) {
                    if (goProSetting.isVisible()) {
                        if (!cameraFacade.isSDMissing() && !cameraFacade.isSDFull() && !goProCamera.isSdError()) {
                            Log.v(TAG, "set camera setting details from onSettingOptionsChanged");
                            mCameraSettingDetailTv.setText(gpCameraSettingsCreator.getCameraSettingsDetails());
                        }
                    }
                }

                if (cameraSettingsModeFragment != null && cameraSettingsModeFragment.isAdded()) {
                    cameraSettingsModeFragment.refreshListView(modeSettingsHashMap);
                }
            }
        }

        @Override
        public void onEnabledChanged(@NonNull String key, boolean oldValue) {
        }
    };

    /**
     * Receives scan results. It is registered in onStart and unregistered in onDestroy, and it is
     * synchronized so overlapping deliveries are handled one at a time.
     */
    private OnWifiScanCompleteListener wifiScanCompleteListener = new OnWifiScanCompleteListener() {
        @Override
        public synchronized void onScanComplete(ArrayList<ScanResult> results) {
            Log.i(TAG, "wifi scan results available");

            // activityStopped is set in onStop and cleared in onStart, so results that arrive
            // while stopped are dropped, including the list update.
            if (activityStopped) {
                Log.d(TAG, "no action could be performed as activity is paused");
                return;
            }
            scanResults = results;
            boolean isToastVisible = (mCustomAlertToast != null && mCustomAlertToast.isShowing());
            // Acts only while the searching toast is up and the connector is idle; other scans,
            // such as the one in onStart, just refresh scanResults. Zero results opens the how-to
            // screen, one connects directly, and two or more opens the network chooser.
            if (isToastVisible && pilotConnector.isPilotConnectorIdle()) {
                if (results.size() > 1) {
                    Log.d(TAG, "searching for karma, more than one pilot found");
                    mCustomAlertToast.dismissToast();
                    performAction(AppConstant.MSG_LAUNCH_WIFI_FRAGMENT, AppConstant.MORE_THAN_ONE_PILOT_FOUND);
                } else if (results.size() == 1) {
                    Log.d(TAG, "Searching for karma, single pilot found. Connecting without user input");
                    // State left from an earlier session is torn down before connecting to the
                    // single network found.
                    cleanOnExit();
                    pilotConnector.connect(results.get(0));
                } else {
                    Log.d(TAG, "searching for karma, no pilot found");
                    mCustomAlertToast.dismissToast();
                    performAction(AppConstant.MSG_LAUNCH_HOW_TO_CONNECT_FRAGMENT, AppConstant.NO_PILOT_WIFI_FOUND);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_menu_activity);
        mPassengerAnalytic.setStartUploadListener(this);
        Log.d(TAG, "lifecycle - onCreate");
        // The headless state fragment is added only on a fresh start. It retains its instance, so
        // after recreation the existing one is found again by its tag.
        if (savedInstanceState == null) {
            Fragment state = new HomeMenuActivityState();
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(state, HomeMenuActivityState.TAG);
            ft.commit();
        }
        mScreenHeight = AppUtils.getScreenHeight(this);
        passengerSharedPreference = PassengerSharedPreference.getInstance(this);
        uxHandler = new Handler();
        gpWifiManager = GPWifiManager.getInstance();
        gpWifiManager.registerObserver(this);
        // Wifi state changes are ignored until mDNS discovery succeeds.
        activateWifiStateChangeObserver(false);
        scanResults = new ArrayList<>();
        pilotConnector = new GpPilotConnector(this, this);
        pilotConnector.init();
        pilotErrorState = PilotErrorState.getInstance();
        // The detector is fed from mTouchListener, which passes it every event before the drag
        // handling.
        gestureDetector = new GestureDetector(this, new CustomGestureDetector());
        initializeHomeView();
        initializeFlightView();
    }

    /**
     * Binds the home layer views, the background video, the arrow animation and the three toasts,
     * and attaches the drag listener to the home layer.
     */
    private void initializeHomeView() {
        mVideoTextureView = (TextureView) findViewById(R.id.ctv_home);

        mHeaderView = (ViewGroup) findViewById(R.id.header_view);
        mSwipeView = (ViewGroup) findViewById(R.id.rl_home_swipe_layout);

        videoBgUtil = VideoBgUtil.getInstance();
        videoBgUtil.setErrorListener(this);

        AnimationController.getInstance().initArrowAnim(findViewById(R.id.rl_arrow_images_container));
        // The screen starts disconnected: the logo is dimmed and the arrows are stopped.
        setArrowAnimationEnabled(false);

        enabledHomeBottomMargin = 0;

        // Searching toast with a loader. Its isShowing state is used across the activity to mean
        // that a pilot search is in progress.
        mCustomAlertToast = new CustomAlertToast(this, AppConstant.CUSTOM_ALERT_DISMISS_TIME_FOR_SEARCHING, CustomToastTypeEnum.TEXT_WITH_INFINITE_LOADER, CustomToastBinderType.SHOW_IN_ACTIVITY);
        mCustomAlertToast.setToastCallBackListener(new IToastListener() {
            @Override
            public void onToastCompletion(int toastMessageId) {
                hideNavigationBar();
                // Completes a back press that was deferred until this toast finished.
                if (moveTaskToBack) {
                    moveTaskToBack(true);
                    moveTaskToBack = false;
                }
            }
        });

        mCustomAlertToastDone = new CustomAlertToast(this, AppConstant.CUSTOM_ALERT_DISMISS_TIME_FOR_NOTIFICATION, CustomToastBinderType.SHOW_IN_ACTIVITY);
        mCustomAlertToastDone.setToastCallBackListener(new IToastListener() {
            @Override
            public void onToastCompletion(int toastMessageId) {
                hideNavigationBar();
            }
        });

        mConnectedToKarmaToast = new CustomAlertToast(this, AppConstant.CUSTOM_ALERT_DISMISS_TIME_FOR_NOTIFICATION, CustomToastTypeEnum.TEXT_WITH_TICK_VIEW, CustomToastBinderType.SHOW_IN_ACTIVITY);
        mConnectedToKarmaToast.setToastCallBackListener(new IToastListener() {
            @Override
            public void onToastCompletion(int toastMessageId) {
                hideNavigationBar();
            }
        });
        mParentLayout = (RelativeLayout) findViewById(R.id.rl_flight_parent_layout);
        flLayoutShader = (FrameLayout) this.findViewById(R.id.fl_layout_flight_shader);

        mBaseFrameLayout = (FrameLayout) this.findViewById(R.id.layout_home_parent_fl);
        // At first only the home layer takes drags; the flight parent gets the listener after the
        // first slide up completes.
        mBaseFrameLayout.setOnTouchListener(mTouchListener);
        flightRootLayout = (RelativeLayout) findViewById(R.id.layout_flight_parent);

    }


    /**
     * Prepares the HUD in its disconnected state and creates the timeout runnable and the poll
     * task that the connection flow uses later.
     */
    private void initializeFlightView() {

        gpLocationManager = GPLocationManager.getInstance();
        gpLocationManager.subscribeLocationUpdate(this);
        metadataIO = new MetadataIO(this);
        // The metadata channel is set up here, prepared when the camera connects, torn down in
        // resetFlightView and destroyed in onDestroy.
        metadataIO.initChannel();
        hudAnimations = new FlightHudAnimations();
        infoBarContainer = findViewById(R.id.top_bar_rl_container);
        infoBar = findViewById(R.id.flight_info_bar);
        mAltitudeTextView = (TextView) findViewById(R.id.infoBar_altitude);
        mFlightTimeRemainingTextView = (TextView) findViewById(R.id.infoBar_remaining_flight_time_textView);
        mSpeedTextView = (TextView) findViewById(R.id.infoBar_speed);
        mDistanceTv = (TextView) findViewById(R.id.infoBar_distance);

        mSeekBarGimbalContainer = findViewById(R.id.vertical_seek_bar);
        mSeekBarGimbal = (CustomVerticalSeekBar) findViewById(R.id.seekBar_gimbal);
        mSeekBarGimbalAngle = (TextView) findViewById(R.id.tv_sb_middle_value);
        // setSplitTrack exists only from API 21, so it is guarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSeekBarGimbal.setSplitTrack(false);
        }
        // The gimbal, shutter and settings controls stay disabled and hidden until camera and
        // pitch control is granted.
        mSeekBarGimbal.setEnabled(false);
        mSeekBarGimbal.setVisibility(View.GONE);
        mSeekBarGimbalContainer.setVisibility(View.GONE);

        mCameraSettingDetailContainer = findViewById(R.id.camera_setting_detail_ll);
        mCameraSettingDetailTv = (CustomSpannableTextView) findViewById(R.id.camera_setting_detail_tv);
        mCameraSettingDetailTv.setVisibility(View.GONE);
        recordingAnimationTv = (TextView) findViewById(R.id.recording_animation_text);
        recordingAnimationTv.setText("");
        recordingAnimationTv.setVisibility(View.GONE);
        recordingIconImageView = (ImageView) findViewById(R.id.recording_icon);
        recordingIconImageView.setVisibility(View.GONE);
        encodingAnimation = new EncodingAnimation(recordingIconImageView, mCameraSettingDetailTv, recordingAnimationTv);

        mCameraSettingDetailContainer.setVisibility(View.GONE);
        cameraSettingsView = (ImageView) findViewById(R.id.button_camera_settings);
        cameraSettingsView.setEnabled(false);
        cameraSettingsView.setVisibility(View.GONE);

        shutterView = (ImageView) findViewById(R.id.button_shutter);
        shutterView.setEnabled(false);
        shutterView.setVisibility(View.GONE);

        flightLayoutToastView = (ViewGroup) findViewById(R.id.layout_flight_toast_view);

        fhJitManager = FHJitManager.getInstance();
        fhJitManager.initView(this);
        flightAlert = (RelativeLayout) findViewById(R.id.jit_alert);

        flightHudHomeButton = (ImageButton) findViewById(R.id.flight_hud_home_icon_button);

        // HUD listeners stay detached until a slide up completes; enableFlightHudSlide attaches
        // them.
        disableFlightHudSlide();

        maxCameraConnectionRetries = 2;

        isPreviewNotSupportedJitVisible = false;

        ltpRequestTimeoutHandler = new Handler();
        // Fires 20 s after a video access request is sent. It tears down only if access is still 1
        // at that moment; a grant also cancels it outright.
        ltpRequestTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (ltpStreamControlAckStatus == 1) {
                    Log.d(TAG, "ltp request access timeout - show critical error view");
                    Log.i(TAG, "Remove all frags in back stack");
                    resetFlightView();
                    setArrowAnimationEnabled(false);
                    pilotConnector.stopConnecting();
                    if (mCustomAlertToast != null && mCustomAlertToast.isShowing()) {
                        mCustomAlertToast.dismissToast();
                    }
                    performAction(AppConstant.MSG_CLOSE_OPEN_FRAGMENTS);
                    performAction(AppConstant.MSG_LAUNCH_NO_CONNECTION_FRAGMENT, 4);
                }
            }
        };

        // A single poll task is created here; the camera is handed to it on each successful
        // connection.
        gpCameraSettingsPollTask = new GpCameraSettingsPollTask(pollResultsCallback);

    }

    /**
     * Entry point for a pilot search. On a release string of exactly "6.0", wifi scanning waits
     * for location services; without them, behaviorType decides whether to show the
     * enable-location dialog or do nothing. Other release strings, including "6.0.1", go straight
     * to the search.
     */
    public synchronized void startSearchingForPilotsCompat(int behaviorType) {

        if (Build.VERSION.RELEASE.equals("6.0")) {
            if (!gpLocationManager.isLocationServiceAvailable()) {
                switch (behaviorType) {
                    /*
                     * 0 - no dialog, pilots are not searched for
                     * 1 - show a dialog that lets the user enable location
                     */
                    case AppConstant.SEARCHING_FOR_PILOT_COMPAT_DEFAULT_BEHAVIOR:
                        Log.d(TAG, "location services not available - and no dialog for user as well");
                        break;
                    case AppConstant.SEARCHING_FOR_PILOT_COMPAT_DO_SHOW_DIALOG_BEHAVIOR:
                        showLocationDialog();
                        break;
                }
            } else {
                dismissEnableLocationDialog();
                startSearchingForPilots();
            }
        } else {
            dismissEnableLocationDialog();
            startSearchingForPilots();
        }
    }

    /**
     * Uses the same guards as startSearchingForPilots, so the dialog never covers a status toast,
     * an existing connection or an open fragment.
     */
    private synchronized void showLocationDialog() {

        boolean atLeastToastStatusPresent = (mConnectedToKarmaToast != null && mConnectedToKarmaToast.isShowing());
        if (atLeastToastStatusPresent) {
            Log.d(TAG, "just connected with pilot - location dialog not needed anymore");
            return;
        }

        atLeastToastStatusPresent = (mCustomAlertToastDone != null && mCustomAlertToastDone.isShowing());
        if (atLeastToastStatusPresent) {
            Log.d(TAG, "pilot connection was lost or ended, and notification is visible." +
                    "wait for the notification to finish before allowing to show location dialog");
            return;
        }

        // Connected means the pilot flag is set, video access is granted, or a discovery result is
        // held.
        if (getArrowAnimationEnabled() || ltpStreamControlAckStatus == 0 || dnsSdParcel != null) {
            Log.d(TAG, "already connected - location dialog not necessary");
            return;
        }

        // The dialog is allowed only on a bare screen with nothing on the back stack and no
        // searching toast showing.
        if (getFragmentManager() == null || getFragmentManager().getBackStackEntryCount() == 0) {
            if (mCustomAlertToast != null && mCustomAlertToast.isShowing()) {
                Log.d(TAG, "searching for karma toast is showing, can't show location dialog");
            } else {
                Log.d(TAG, "location services not available - show dialog to user");
                showEnableLocationDialog();
            }
        } else {
            Log.d(TAG, "fragments already added into back stack, location dialog should not be shown");
        }
    }

    /**
     * Starts a search by showing the searching toast and a wifi scan; the scan listener then acts
     * because that toast is visible. The guards stop it after a fresh connection, during an error
     * notification, while connected, or under open fragments.
     */
    private synchronized void startSearchingForPilots() {

        boolean atLeastToastStatusPresent = (mConnectedToKarmaToast != null && mConnectedToKarmaToast.isShowing());
        if (atLeastToastStatusPresent) {
            Log.d(TAG, "just connected with pilot - mustn't start searching for karma");
            return;
        }

        atLeastToastStatusPresent = (mCustomAlertToastDone != null && mCustomAlertToastDone.isShowing());
        if (atLeastToastStatusPresent) {
            Log.d(TAG, "pilot connection was lost or ended, and notification is visible." +
                    "wait for the notification to finish before allowing to search for karma again");
            return;
        }

        if (getArrowAnimationEnabled() || ltpStreamControlAckStatus == 0 || dnsSdParcel != null) {
            Log.d(TAG, "already connected - can't start searching for karma toast");
            return;
        }


        if (getFragmentManager() == null || getFragmentManager().getBackStackEntryCount() == 0) {
            if (mCustomAlertToast != null && mCustomAlertToast.isShowing()) {
                Log.d(TAG, "searching for karma toast is showing, can't show duplicates");
            } else {
                // The toast must be showing before the scan, because the scan listener ignores
                // results unless it is visible.
                mCustomAlertToast.showToast(getResources().getString(R.string.serching_for_karma), false);
                mCustomAlertToast.setCancelable(false);

                boolean isWifiOn = gpWifiManager.isWifiEnabled();

                // When wifi is off, it is switched on and the scan waits 3000 ms; when it is on,
                // the scan starts at once.
                if (!isWifiOn) {
                    gpWifiManager.setWifiEnabled(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gpWifiManager.startScan();
                        }
                    }, 3000);
                } else {
                    gpWifiManager.startScan();

                }

            }

        } else {
            Log.d(TAG, "fragments already added into back stack, searching for karma toast can't be shown on them.");
        }

    }

    /**
     * Tears down everything tied to a pilot session. The wifi observer is switched off first, so
     * the disconnection that follows is not reported as a lost connection. Then the timeout,
     * metadata, preview, polling, keep-alive, gimbal stream and TCP session are stopped, the
     * statuses reset, the camera listeners removed, and the discovery result and retry count
     * cleared.
     */
    private void resetFlightView() {

        activateWifiStateChangeObserver(false);
        ltpRequestTimeoutHandler.removeCallbacks(ltpRequestTimeoutRunnable);
        ltpRequestTimeoutHandler.removeCallbacks(null);
        metadataIO.tearDownChannel();
        resetPreviewWindow();
        if (gpCameraSettingsPollTask != null) {
            gpCameraSettingsPollTask.stopPolling();
        }
        if (mKeepAliveHandler != null) {
            mKeepAliveHandler.stopKeepAliveHandler();
        }
        mKeepAliveHandler = null;

        if (mGimbalPitchHandler != null) {
            mGimbalPitchHandler.stopGimbalHandler();
        }
        // The handlers are nulled after stopping, so the next session builds new ones bound to its
        // own TCP manager.
        mGimbalPitchHandler = null;
        NetworkManager tcpManager = mTCPManager;
        if (tcpManager != null) {
            tcpManager.stopConnection();
        }

        mTCPManager = null;
        resetRequestStatus();
        resetTelemetryOnUi();

        // Camera listeners and the disconnect receiver are removed before finish, so no callbacks
        // arrive for a camera being closed. The receiver is registered only after a camera
        // connects.
        if (goProCamera != null) {
            goProCamera.stopStatusUpdating(mRequesterGuid);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mDisconnectReceiver);
            goProCamera.unregisterSettingObserver(mSettingObserver);
            goProCamera.unregisterObserver(this);
            goProCamera.unregisterExposureSelectListener(iExposureSelectListener);
            goProCamera.finish();
        }

        isPreviewNotSupportedJitVisible = false;
        // Hides any loading or busy toast that is still on the HUD.
        setFlightLayoutToast(CustomToastTypeEnum.NOTHING, AppConstant.NO_TOAST, false);
        goProCamera = null;
        cameraFacade = null;
        dnsSdParcel = null;
        maxCameraConnectionRetries = 2;
        isCameraRecording = false;

    }

    /**
     * Removes the live preview fragment, found by the tag preparePreviewWindow gives it, and
     * forgets the camera GUID.
     */
    private void resetPreviewWindow() {
        cameraGuid = null;
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag("LiveVideoPreviewFragment");
            if (fragment != null && fragment.isAdded()) {
                fragmentManager.beginTransaction().remove(fragment).commit();
                Log.d(TAG, "preview window control fragment removed");
            }
        }

    }

    /**
     * Queues a UI action on the retained state fragment's handler as what MSG_WHAT, arg1 action
     * and arg2 cause. Launches, home and search wait 100 ms; closing, popping, errors and the
     * preview wait 75 ms. When the state fragment cannot be found, or the action is not listed,
     * nothing is sent.
     */
    public void performAction(int action, int causeOfAction) {
        HomeMenuActivityState fragment =
                (HomeMenuActivityState) getFragmentManager().findFragmentByTag(HomeMenuActivityState.TAG);
        if (fragment != null) {
            switch (action) {
                case AppConstant.MSG_SHOW_HOME_VIEW:
                    fragment.handler.sendMessageDelayed(fragment.handler.obtainMessage(AppConstant.MSG_WHAT, AppConstant.MSG_SHOW_HOME_VIEW, causeOfAction), 100);
                    break;
                case AppConstant.MSG_LAUNCH_WIFI_FRAGMENT:
                    fragment.handler.sendMessageDelayed(fragment.handler.obtainMessage(AppConstant.MSG_WHAT, AppConstant.MSG_LAUNCH_WIFI_FRAGMENT, causeOfAction), 100);
                    break;
                case AppConstant.MSG_LAUNCH_HOW_TO_CONNECT_FRAGMENT:
                    fragment.handler.sendMessageDelayed(fragment.handler.obtainMessage(AppConstant.MSG_WHAT, AppConstant.MSG_LAUNCH_HOW_TO_CONNECT_FRAGMENT, causeOfAction), 100);
                    break;
                case AppConstant.MSG_LAUNCH_NO_CONNECTION_FRAGMENT:
                    fragment.handler.sendMessageDelayed(fragment.handler.obtainMessage(AppConstant.MSG_WHAT, AppConstant.MSG_LAUNCH_NO_CONNECTION_FRAGMENT, causeOfAction), 100);
                    break;
                case AppConstant.MSG_CLOSE_OPEN_FRAGMENTS:
                    fragment.handler.sendMessageDelayed(fragment.handler.obtainMessage(AppConstant.MSG_WHAT, AppConstant.MSG_CLOSE_OPEN_FRAGMENTS, causeOfAction), 75);
                    break;
                case AppConstant.MSG_POP_BACK_STACK_IMMEDIATE:
                    fragment.handler.sendMessageDelayed(fragment.handler.obtainMessage(AppConstant.MSG_WHAT, AppConstant.MSG_POP_BACK_STACK_IMMEDIATE, causeOfAction), 75);
                    break;
                case AppConstant.HANDLE_CONNECTION_LOST_ERROR_STATE:
                    fragment.handler.sendMessageDelayed(fragment.handler.obtainMessage(AppConstant.MSG_WHAT, AppConstant.HANDLE_CONNECTION_LOST_ERROR_STATE, causeOfAction), 75);
                    break;
                case AppConstant.PILOT_ENDED_THE_SESSION:
                    fragment.handler.sendMessageDelayed(fragment.handler.obtainMessage(AppConstant.MSG_WHAT, AppConstant.PILOT_ENDED_THE_SESSION, causeOfAction), 75);
                    break;
                case AppConstant.PREPARE_PREVIEW_WINDOW:
                    fragment.handler.sendMessageDelayed(fragment.handler.obtainMessage(AppConstant.MSG_WHAT, AppConstant.PREPARE_PREVIEW_WINDOW, causeOfAction), 75);
                    break;
                case AppConstant.MSG_POP_BACK_STACK:
                    fragment.handler.sendMessageDelayed(fragment.handler.obtainMessage(AppConstant.MSG_WHAT, AppConstant.MSG_POP_BACK_STACK, causeOfAction), 75);
                    break;
                case AppConstant.CAMERA_NOT_RESPONDING:
                    fragment.handler.sendMessageDelayed(fragment.handler.obtainMessage(AppConstant.MSG_WHAT, AppConstant.CAMERA_NOT_RESPONDING, causeOfAction), 75);
                    break;
                case AppConstant.INITIATE_SEARCH_FOR_PILOTS:
                    fragment.handler.sendMessageDelayed(fragment.handler.obtainMessage(AppConstant.MSG_WHAT, AppConstant.INITIATE_SEARCH_FOR_PILOTS, causeOfAction), 100);
                    break;
            }
        }

    }

    /**
     * Bundle variant used for the password screen: the bundle travels as the message object and
     * arg2 is 0.
     */
    public void performAction(int action, Bundle bundle) {
        HomeMenuActivityState fragment =
                (HomeMenuActivityState) getFragmentManager().findFragmentByTag(HomeMenuActivityState.TAG);
        if (fragment != null) {
            switch (action) {
                case AppConstant.OPEN_PASSWORD_FRAGMENT:
                    fragment.handler.sendMessageDelayed(fragment.handler.obtainMessage(AppConstant.MSG_WHAT, AppConstant.OPEN_PASSWORD_FRAGMENT, 0, bundle), 100);
                    break;
            }
        }
    }


    public void performAction(int action) {

        performAction(action, 0);

    }

    /**
     * Puts the three access statuses back to 1, closes the open JIT and hides the HUD controls.
     */
    private void resetRequestStatus() {

        Log.i(TAG, "CAC request status reset");
        ltpStreamControlAckStatus = 1;
        gimbalControlAckStatus = 1;
        cameraControlAckStatus = 1;
        /* closing existing jit being presented to user*/
        if (fhJitManager != null) {
            fhJitManager.closeJit();
        }

        disableRequestButtons();

    }

    private void resetHomeView() {

        Log.i(TAG, "reset home view by disabling arrow animation");

        setArrowAnimationEnabled(false);

    }


    /**
     * Closes fragments, then calls slideView with distance 0. That gives percentY 0 and a duration
     * of 0, so the end callback switches straight to the home state.
     */
    private void closeFlightHud() {

        Log.d(TAG, "closing flight hud");
        performAction(AppConstant.MSG_CLOSE_OPEN_FRAGMENTS);
        slideView(0, false);

    }

    @Override
    public void onConnectionStateUpdate() {
        // The connector reports state changes here, but no action is taken.
        Log.d(TAG, "Totally unnecessary status has turned flash into hulk. Stay Away.");
    }

    @Override
    public void onConnectionTimedOut() {
        // Posted to the main thread, and acted on only while the searching toast shows, so a
        // timeout that arrives after the search has ended changes nothing.
        uxHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean atLeastToastStatusPresent = (mCustomAlertToast != null && mCustomAlertToast.isShowing());
                if (atLeastToastStatusPresent) {
                    performAction(AppConstant.MSG_LAUNCH_HOW_TO_CONNECT_FRAGMENT, AppConstant.PILOT_CONNECTION_TIMED_OUT);
                    mCustomAlertToast.dismissToast();
                    pilotConnector.stopConnecting();
                }
            }
        });
    }

    @Override
    public void onMdnsServicesDiscovered(final Bundle bndl) {
        uxHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean atLeastToastStatusPresent = (mCustomAlertToast != null && mCustomAlertToast.isShowing());
                if (atLeastToastStatusPresent) {
                    // A null bundle means discovery found nothing usable, which leads to the
                    // no-connection screen.
                    if (bndl != null) {
                        onMdnsDiscoverySuccess(bndl);
                    } else {
                        performAction(AppConstant.MSG_LAUNCH_NO_CONNECTION_FRAGMENT, AppConstant.MDNS_DISCOVERY_FAILED);
                        mCustomAlertToast.dismissToast();
                        pilotConnector.stopConnecting();
                    }
                }
            }
        });
    }

    @Override
    public void onPasswordNeeded(GpPilotConnector.WhyPassword why) {
        uxHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean atLeastToastStatusPresent = (mCustomAlertToast != null && mCustomAlertToast.isShowing());
                if (atLeastToastStatusPresent) {
                    // A network that needs a password sends the user to the network chooser with
                    // PASSWORD_NEEDED as the cause.
                    performAction(AppConstant.MSG_LAUNCH_WIFI_FRAGMENT, AppConstant.PASSWORD_NEEDED);
                    mCustomAlertToast.dismissToast();
                    pilotConnector.stopConnecting();
                }
            }
        });
    }

    @Override
    public void onError() {

    }


    /**
     * Puts placeholder strings back into the four telemetry fields after a session ends.
     */
    private void resetTelemetryOnUi() {

        mDistanceTv.setText(getString(R.string.info_bar_distance_dummy_value));
        mAltitudeTextView.setText(getString(R.string.info_bar_altitude_dummy_value));
        mSpeedTextView.setText(getString(R.string.info_bar_speed_dummy_value));
        mFlightTimeRemainingTextView.setText(getString(R.string.flight_time_remaining_dummy_value));

    }


    private boolean isWifiStateChangeObserverActive() {
        return activateWifiStateChangeObserver;
    }

    private void activateWifiStateChangeObserver(boolean activateWifiStateChangeObserver) {
        this.activateWifiStateChangeObserver = activateWifiStateChangeObserver;
    }

    @Override
    public void onLocationProviderEnabled() {

        // Location updates are requested again when the provider comes back; on "6.0" the
        // enable-location dialog is also dismissed.
        gpLocationManager.requestForLocationUpdates(this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.RELEASE.equals("6.0"))
                    dismissEnableLocationDialog();
            }
        });
    }

    @Override
    public void onDeviceChangedLocation() {
        // Posted to the front of the queue so the distance is refreshed ahead of other queued UI
        // work.
        uxHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                locationUpdated();
            }
        });
    }

    @Override
    public void onLocationUpdateError(int reason) {
        // These four provider and version errors show N/A for distance; other reasons leave the
        // field as it is.
        switch (reason) {
            case GPLocationManager.LOCATION_UPDATE_START_DROID_6_0_VERSION_ERROR:
            case GPLocationManager.LOCATION_UPDATE_START_PROVIDER_DISABLED_ERROR:
            case GPLocationManager.LOCATION_PERMISSION_GRANTED_BUT_PROVIDER_DISABLED:
            case GPLocationManager.LOCATION_UPDATE_FAILED_PROVIDER_DISABLED:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDistanceTv.setText(String.format(Locale.getDefault(), "%s", getResources().getString(R.string.item_not_applicable)));
                    }
                });
                break;
        }
    }

    /**
     * Passes raw telemetry bytes to MetadataIO, which reports results back through the
     * MetadataReceiver methods below.
     */
    public void handleMetaData(byte[] arr) {
        metadataIO.process(arr);
    }

    @Override
    public void onDroneGimbalProgressChange(DroneGimbal droneGimbalData) {

        mSeekBarGimbalAngle.setText(String.format(Locale.getDefault(), "%.02f", (RAD2DEG * droneGimbalData.getGimbalPitchAngle())));

    }

    @Override
    public void onDroneLocationUpdate() {
        locationUpdated();
    }

    /**
     * Shows the distance between the drone and the phone, which needs both positions. Meters are
     * converted to feet and truncated; for example, 30.5 m is about 100.07 ft and shows as "100".
     * It is synchronized because both metadata and location callbacks call it.
     */
    private synchronized void locationUpdated() {

        if (gpLocationManager.getLastKnownLocation() != null) {
            if (metadataIO.getLastKnownDroneLocation().isDroneLocationAvailable()) {
                float distanceBetweenDroneAndPassenger = metadataIO.getLastKnownDroneLocation().getDroneLocation().distanceTo(gpLocationManager.getLastKnownLocation());
                if (distanceBetweenDroneAndPassenger < 0) {
                    mDistanceTv.setText(String.format(Locale.getDefault(), "%s", getResources().getString(R.string.item_not_applicable)));
                } else {
                    mDistanceTv.setText(String.format(Locale.getDefault(), "%d", (int) Utils.convertMeterToFeet(distanceBetweenDroneAndPassenger)));
                }
            } else {
                mDistanceTv.setText(String.format(Locale.getDefault(), "%s", getResources().getString(R.string.item_not_applicable)));
                Log.d(TAG, "metadata consumed - distance between drone and passenger : N/A");
            }
        } else {
            mDistanceTv.setText(String.format(Locale.getDefault(), "%s", getResources().getString(R.string.item_not_applicable)));
            Log.d(TAG, "metadata consumed - distance between drone and passenger : N/A");
        }
    }

    @Override
    public void onDroneBatteryChange(DroneBattery droneBattery) {
        int batteryTimeToEmpty = droneBattery.getBatteryTimeToEmpty();
        // Seconds left are shown as minutes and two-digit seconds; for example, 754 shows as
        // "12:34".
        mFlightTimeRemainingTextView.setText(String.format(Locale.getDefault(), "%d:%02d", batteryTimeToEmpty / 60, batteryTimeToEmpty % 60));
    }

    @Override
    public void onDroneChangedPosition(DronePositionalData dronePositionalData) {

        // Altitude goes from meters to feet and speed from m/s to mph, both truncated; for
        // example, 10 m/s is about 22.37 mph and shows as "22".
        mAltitudeTextView.setText(String.format(Locale.getDefault(), "%d", (int) Utils.convertMeterToFeet(dronePositionalData.getRelativeAltitude())));
        mSpeedTextView.setText(String.format(Locale.getDefault(), "%d", (int) Utils.meterPerSecondToMilesPerHour((float) dronePositionalData.getRootMeanSquareSpeed())));
    }

    @Override
    public void onDroneEvent(DroneEventEnum droneEventEnum) {
        // A camera detach or a camera that stops responding is handled like a lost connection.
        boolean isCameraError = (droneEventEnum == DroneEventEnum.CAMERA_DETACH || droneEventEnum == DroneEventEnum.CAMERA_NOT_RESPONDING);
        if (isCameraError) {
            Log.d(TAG, "Camera Error - " + (droneEventEnum == DroneEventEnum.CAMERA_DETACH ? "Camera Detached" : "Camera Not Responding"));
            pilotErrorState.setErrorState(PilotErrorState.CONNECTION_LOST);
            performAction(AppConstant.HANDLE_CONNECTION_LOST_ERROR_STATE);
        }
    }

    /**
     * On the HUD, a single tap toggles minimal view, sliding the info bar and the granted controls
     * out or back in.
     */
    private void handleConfirmedSingleTap() {
        hideNavigationBar();
        if (isFlightHudVisible()) {

            if (isMinimalView == false) {
                isMinimalView = true;
                updateUiElements(true);
            } else {
                isMinimalView = false;
                updateUiElements(false);
            }
        }
    }

    /**
     * Menu button handler. It is blocked while the error or connected toast is up. Otherwise it
     * cancels a running search, stops connecting, clears the back stack and opens the menu.
     */
    public void onClickMenu(View view) {

        boolean atLeastToastStatusPresent = (mCustomAlertToastDone != null && mCustomAlertToastDone.isShowing());
        if (atLeastToastStatusPresent) {
            Log.d(TAG, "Toast is showing, menu icon click not allowed");
            return;
        }

        atLeastToastStatusPresent = (mConnectedToKarmaToast != null && mConnectedToKarmaToast.isShowing());
        if (atLeastToastStatusPresent) {
            Log.d(TAG, "Connected to karma toast is showing, menu icon click not allowed");
            return;
        }

        atLeastToastStatusPresent = (mCustomAlertToast != null && mCustomAlertToast.isShowing());
        if (atLeastToastStatusPresent) {
            Log.d(TAG, "Searching for karma toast is showing, menu icon click allowed");
            mCustomAlertToast.dismissToast();
        }

        pilotConnector.stopConnecting();

        mHeaderView.setVisibility(View.GONE);
        mSwipeView.setVisibility(View.GONE);

        closeOpenFragments();
        Bundle bundle = new Bundle();
        bundle.putInt("menu_id", R.array.home_menus_ids);
        bundle.putString("menu_name", getString(R.string.settings_name_menu_text));
        launchMenuFragment(bundle);

    }

    public void launchWifiFragment(Bundle bundle) {

        // With no scan results there is nothing to list, so the how-to screen opens with
        // bind_utc_with_htc set and a new scan starts.
        if (scanResults.size() == 0) {
            bundle.putBoolean("bind_utc_with_htc", true);
            launchHowToConnectFragment(bundle);
            gpWifiManager.startScan();
        } else {
            Fragment wifiFragmentCheck = getFragmentManager().findFragmentByTag("GpWifiFragment");
            // An already added network list is reused rather than stacked a second time.
            if (wifiFragmentCheck != null && wifiFragmentCheck instanceof GpWifiFragment && wifiFragmentCheck.isAdded()) {
                // is already added, no need for launching a new one
            } else {

                mHeaderView.setVisibility(View.GONE);
                mSwipeView.setVisibility(View.GONE);
                GpWifiFragment wifiFragment = new GpWifiFragment();
                wifiFragment.setWifiScanList(scanResults);
                wifiFragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                // An open menu is hidden beneath the network list rather than removed, so back
                // brings it back.
                Fragment fragment = getFragmentManager().findFragmentByTag("MenuFragment");
                if (fragment instanceof MenuFragment) {
                    if (fragment.isAdded() || fragment.isVisible()) {
                        fragmentTransaction.hide(fragment);
                    }
                }
                fragmentTransaction.setCustomAnimations(R.animator.menu_in_left, 0, R.animator.menu_in_left, 0);
                fragmentTransaction.add(R.id.home_container, wifiFragment, "GpWifiFragment");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        }
    }

    private void launchMenuFragment(Bundle bundle) {
        mHeaderView.setVisibility(View.GONE);
        mSwipeView.setVisibility(View.GONE);
        MenuFragment menuFragment = new MenuFragment();
        menuFragment.setArguments(bundle);

        getFragmentManager().beginTransaction().add(R.id.home_container, menuFragment, "MenuFragment").addToBackStack(null).commit();

    }

    /**
     * Pops one back stack entry. If both the network list and the menu remain, the menu is hidden.
     * The header and swipe area reappear only when the stack is empty.
     */
    public void showHomeView() {

        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStackImmediate();
        }

        Fragment wifiFragment = getFragmentManager().findFragmentByTag("GpWifiFragment");
        Fragment menuFragment = getFragmentManager().findFragmentByTag("MenuFragment");

        if (wifiFragment != null && menuFragment != null && wifiFragment.isAdded() && menuFragment.isAdded()) {
            getFragmentManager().beginTransaction().hide(menuFragment).commit();
        }

        if (getFragmentManager().getBackStackEntryCount() == 0) {
            animatedShowFlightView();
        }
    }

    public void addDigitalZoomFragment(Bundle bundle) {
        // Zoom needs camera control. The fragment instance is reused between openings.
        if (cameraControlAckStatus == 1) {
            Log.d(TAG, "camera and pitch control not granted or revoked.");
            return;
        }
        if (cameraDigitalZoomFragment == null) {
            cameraDigitalZoomFragment = new GpCameraDigitalZoomFragment();
        }
        cameraDigitalZoomFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // cameraSettingsModeFragment is checked without a null test, so this is reached from
        // within the settings flow after addCameraSettingsModeFragment has created it.
        if (cameraSettingsModeFragment.isVisible()) {
            fragmentTransaction.hide(cameraSettingsModeFragment);
        }
        fragmentTransaction.add(R.id.flight_container, cameraDigitalZoomFragment, "GpCameraDigitalZoomFragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Opens a settings sub menu over the mode list, under the same control and instance rules as
     * the zoom screen.
     */
    public void addCameraSettingsSubModeFragment(Bundle bundle) {
        if (cameraControlAckStatus == 1) {
            Log.d(TAG, "camera and pitch control not granted or revoked.");
            return;
        }
        if (cameraSettingsSubModeFragment == null) {
            cameraSettingsSubModeFragment = new CameraSettingsSubModeFragment();
        }
        cameraSettingsSubModeFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        if (cameraSettingsModeFragment.isVisible()) {
            fragmentTransaction.hide(cameraSettingsModeFragment);
        }
        fragmentTransaction.add(R.id.flight_container, cameraSettingsSubModeFragment, "CameraSettingsSubModeFragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * A single mode fragment instance is kept, and it is not added again while it is already
     * attached.
     */
    private void addCameraSettingsModeFragment(Bundle bundle) {
        if (cameraControlAckStatus == 1) {
            Log.d(TAG, "camera and pitch control not granted or revoked.");
            return;
        }
        if (cameraSettingsModeFragment == null) {
            cameraSettingsModeFragment = new CameraSettingsModeFragment();
        }
        if (cameraSettingsModeFragment.isAdded()) {
            Log.d(TAG, "CameraSettingsModeFragment already added.");
        } else {
            cameraSettingsModeFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.flight_container, cameraSettingsModeFragment, "CameraSettingsModeFragment");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }

    }

    /**
     * Brings back the home header and swipe area, playing the slide-in animation only when the
     * swipe area was hidden.
     */
    private void animatedShowFlightView() {

        if (mSwipeView.getVisibility() != View.VISIBLE) {

            Animation mSlideInBottom = AnimationUtils.loadAnimation(this, R.anim.in_bottom);
            mSwipeView.startAnimation(mSlideInBottom);
        }

        if (mHeaderView.getVisibility() != View.VISIBLE) {
            mHeaderView.setVisibility(View.VISIBLE);
        }

        if (mSwipeView.getVisibility() != View.VISIBLE) {
            mSwipeView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {

        unregisterReceiver();

        cleanOnExit();
        // Both observer registrations are removed and wifi is switched off as the activity is
        // destroyed.
        gpWifiManager.unregisterObserver(wifiScanCompleteListener);
        gpWifiManager.unregisterObserver(this);
        gpWifiManager.setWifiEnabled(false);
        pilotConnector.unInit();
        metadataIO.destroyChannel();
        // Location updates are stopped only when a last known location exists; the subscription is
        // dropped either way.
        if(gpLocationManager.getLastKnownLocation() != null) {
            gpLocationManager.stopLocationUpdateRequests(this);
        }
        gpLocationManager.unsubscribeLocationUpdate(this);
        Log.d(TAG, "lifecycle - onDestroy");
        super.onDestroy();

    }

    /**
     * Saves the discovery result and picks the TCP port. A non-zero port is used and saved; 0
     * falls back to the saved value, so a parcel reporting 0 after an earlier 8080 uses 8080. It
     * then arms the wifi observer and requests video access.
     */
    public synchronized void onMdnsDiscoverySuccess(@NonNull Bundle bndl) {

        Log.i(TAG, "Mdns Discovery was a success");
        dnsSdParcel = bndl.getParcelable("com.torterex.passenger.services.discovered");
        if (dnsSdParcel != null) {
            if (dnsSdParcel.getCacServicePortNumber() != 0) {
                cacTcpPort = dnsSdParcel.getCacServicePortNumber();
                passengerSharedPreference.setCameraTcpPort(cacTcpPort);
            } else {
                cacTcpPort = passengerSharedPreference.getCameraTcpPort();
            }
        }

        Log.i(TAG, "tcp port found to be == " + cacTcpPort);

        Log.i(TAG, "register this as an observer in our wifi manager");
        activateWifiStateChangeObserver(true);

        askForLTPControl();

    }

    /**
     * Keeps the flag and the home screen look in step; every change of the flag goes through here.
     */
    private void setArrowAnimationEnabled(boolean arrowAnimationEnabled) {
        this.arrowAnimationEnabled = arrowAnimationEnabled;
        enableDisableHomeScreen(arrowAnimationEnabled);
    }

    private boolean getArrowAnimationEnabled() {
        return arrowAnimationEnabled;
    }

    private void enableDisableHomeScreen(boolean isEnableHome) {

        Log.d(TAG, "Update Home Screen, Is karma Connected:" + isEnableHome);
        if (mSwipeView != null) {
            ImageView mIVKarmaLogo = (ImageView) mSwipeView.findViewById(R.id.iv_karma_logo);
            // Disconnected: the logo is dimmed to 0.3 alpha and the arrows stop. Connected: full
            // alpha and the arrows animate.
            if (!isEnableHome) {
                mIVKarmaLogo.setAlpha(0.3f);
                AnimationController.getInstance().stopArrowAnimation(true);
            } else {
                mIVKarmaLogo.setAlpha(1f);
                AnimationController.getInstance().startArrowInAnimation();
            }
        }

    }

    public void launchHowToConnectFragment(Bundle mBundle) {

        // Skipped when the how-to screen or the password screen is already showing, to avoid
        // stacking duplicates.
        Fragment howToFragmentCheck = getFragmentManager().findFragmentByTag("HowToConnectFragment");
        if (howToFragmentCheck != null && howToFragmentCheck instanceof HowToConnectFragment && howToFragmentCheck.isAdded()) {
            // do not launch duplicates
        } else {
            Fragment inputPasswordFragment = getFragmentManager().findFragmentByTag("InputPasswordFragment");
            if (inputPasswordFragment != null && inputPasswordFragment instanceof InputPasswordFragment && inputPasswordFragment.isAdded()) {
                // view is already added
            } else {
                mHeaderView.setVisibility(View.GONE);
                mSwipeView.setVisibility(View.GONE);
                HowToConnectFragment howToConnectFragment = new HowToConnectFragment();
                mBundle.putString("application_package_name", getApplicationContext().getPackageName());
                howToConnectFragment.setArguments(mBundle);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                Fragment wifiFragment = getFragmentManager().findFragmentByTag("GpWifiFragment");
                Fragment menuFragment = getFragmentManager().findFragmentByTag("MenuFragment");
                // The network list takes priority: if it is visible it is hidden; otherwise a
                // visible menu is hidden instead.
                if (wifiFragment != null && wifiFragment instanceof GpWifiFragment && wifiFragment.isVisible()) {
                    fragmentTransaction.hide(wifiFragment);
                } else if (menuFragment != null && menuFragment instanceof MenuFragment && menuFragment.isVisible()) {
                    fragmentTransaction.hide(menuFragment);
                }
                fragmentTransaction.setCustomAnimations(0, 0, 0, 0)
                        .add(R.id.home_container, howToConnectFragment,
                                "HowToConnectFragment")
                        .addToBackStack(null).commit();
            }
        }

    }

    public void launchNoConnectionFragment(Bundle bundle) {

        boolean hasBackIcon = bundle.getBoolean("has_back_icon");
        // Without a back icon the whole stack is cleared, so this screen sits alone. With one, a
        // visible how-to screen is hidden beneath it, so back returns to it.
        if (!hasBackIcon) {
            while (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStackImmediate();
            }
        }
        mHeaderView.setVisibility(View.GONE);
        mSwipeView.setVisibility(View.GONE);
        NoConnectionDescriptionFragment noConnectionDescriptionFragment = new NoConnectionDescriptionFragment();
        noConnectionDescriptionFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        Fragment howToFragmentCheck = getFragmentManager().findFragmentByTag("HowToConnectFragment");
        if (howToFragmentCheck != null && howToFragmentCheck instanceof HowToConnectFragment) {
            if (howToFragmentCheck.isVisible()) {
                if (hasBackIcon)
                    fragmentTransaction.hide(howToFragmentCheck);
            }
        }
        fragmentTransaction.setCustomAnimations(0, 0, 0, 0).add(R.id.home_container,
                noConnectionDescriptionFragment,
                "NoConnectionFragment").addToBackStack(null).commit();

    }

    public void launchInputPasswordFragment(Bundle bundle) {

        Fragment howToFragmentCheck = getFragmentManager().findFragmentByTag("HowToConnectFragment");
        if (howToFragmentCheck != null && howToFragmentCheck instanceof HowToConnectFragment) {
            // An added how-to screen is popped first. This assumes it is the top back stack entry,
            // since popBackStackImmediate removes whatever is on top.
            if (howToFragmentCheck.isAdded() || howToFragmentCheck.isVisible()) {
                getFragmentManager().popBackStackImmediate();
            }
        }

        InputPasswordFragment inputPasswordFragment = new InputPasswordFragment();
        inputPasswordFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        Fragment fragment = getFragmentManager().findFragmentByTag("GpWifiFragment");
        // The network list is hidden under the password screen rather than removed.
        if (fragment instanceof GpWifiFragment) {
            if (fragment.isVisible()) {
                fragmentTransaction.hide(fragment);
            }
        }
        fragmentTransaction.setCustomAnimations(R.animator.menu_in_left, 0, 0, 0)
                .add(R.id.home_container, inputPasswordFragment, "InputPasswordFragment")
                .addToBackStack(null).commit();

    }

    public void updateWifiFragmentForPasswordAction(Bundle bundle) {
        Fragment fragment = getFragmentManager().findFragmentByTag("GpWifiFragment");
        if (fragment instanceof GpWifiFragment) {
            // Forwards the password result to the network list while it is attached.
            if (fragment.isAdded() || fragment.isVisible()) {
                ((GpWifiFragment) fragment).updateWith(bundle);
            }
        }
    }

    /**
     * With fragments stacked: a no-connection screen returns home, a shown menu handles its own
     * close, and on the HUD the topmost of zoom, sub mode and mode steps back. With nothing
     * stacked: the HUD closes, a search is cancelled, or the task moves to the back.
     */
    @Override
    public void onBackPressed() {

        Log.i(TAG, "Back pressed ");

        if (getFragmentManager().getBackStackEntryCount() > 0) {
            Log.i(TAG, "Back pressed " + getFragmentManager().getBackStackEntryCount());
            Fragment noConnectionFragment = getFragmentManager().findFragmentByTag("NoConnectionFragment");
            if (noConnectionFragment != null && noConnectionFragment instanceof NoConnectionDescriptionFragment) {
                showHomeView();
            } else {
                Fragment menuFragment = getFragmentManager().findFragmentByTag("MenuFragment");
                if (menuFragment != null && menuFragment instanceof MenuFragment && menuFragment.isAdded() && !menuFragment.isHidden()) {
                    ((MenuFragment) menuFragment).onRightSpaceTouch();
                } else {
                    if (!isFlightHudVisible()) {
                        showHomeView();
                    } else {
                        if (cameraDigitalZoomFragment != null && cameraDigitalZoomFragment.isVisible()) {
                            cameraDigitalZoomFragment.goBack();
                        } else if (cameraSettingsSubModeFragment != null && cameraSettingsSubModeFragment.isVisible()) {
                            cameraSettingsSubModeFragment.navigateToPreviousMenuAnim();
                        } else if (cameraSettingsModeFragment != null && cameraSettingsModeFragment.isVisible()) {
                            cameraSettingsModeFragment.navigateToPreviousMenuAnim();
                        }
                    }
                }
            }
        } else {

            if (isFlightHudVisible()) {
                closeFlightHud();
            } else {
                if (mCustomAlertToast != null && mCustomAlertToast.isShowing()) {
                    Log.d(TAG, "dismiss alert toast on back press");
                    // Moving to the back is deferred to the searching toast's completion callback,
                    // so the dismissal finishes first.
                    moveTaskToBack = true;
                    mCustomAlertToast.dismissToast();
                } else {
                    boolean movedToBack = moveTaskToBack(true);
                    Log.d(TAG, "moved task to back : " + movedToBack);
                }
            }
        }

    }

    @Override
    public synchronized void notifyStateChange(WiFiConnectionStateType state) {

        // Ignored until discovery succeeds and after teardown, and also while an error
        // notification is showing.
        if (!isWifiStateChangeObserverActive())
            return;

        Log.d(TAG, "Wifi state changed to : " + WiFiConnectionStateType.forValue(state.getStateTypeId()));

        boolean atLeastToastStatusPresent = (mCustomAlertToastDone != null && mCustomAlertToastDone.isShowing());
        if (atLeastToastStatusPresent) {
            return;
        }

        switch (state) {
            // These six disconnection states count as a lost pilot connection; other states are
            // ignored.
            case SSID_MISMATCH:
            case OTHER_ERROR_DISCONNECTION:
            case DHCP_FAIL_DISCONNECTION:
            case SUPPLICANT_CONNECTION_CHANGE_DISCONNECTION:
            case WIFI_STATE_DISABLED:
            case SELECTED_CONNECTION_MISMATCH:
                pilotErrorState.setErrorState(PilotErrorState.CONNECTION_LOST);
                performAction(AppConstant.HANDLE_CONNECTION_LOST_ERROR_STATE);
                break;
        }
    }

    public void handleConnectionLostErrorState() {

        Log.d(TAG, "handle wifi state change on connectivity error");

        showConnectivityErrorView();

    }

    /**
     * Shows the lost or ended session notification and resets to home. It is skipped while a
     * search or another notification is up, and it dismisses the connected toast. It acts only
     * when the stored error can be consumed.
     */
    public synchronized void showConnectivityErrorView() {

        boolean atLeastToastStatusPresent = (mCustomAlertToast != null && mCustomAlertToast.isShowing());
        if (atLeastToastStatusPresent) {
            Log.d(TAG, "Searching for karma toast is showing, can't show any other toast");
            return;
        }

        atLeastToastStatusPresent = (mCustomAlertToastDone != null && mCustomAlertToastDone.isShowing());
        if (atLeastToastStatusPresent) {
            Log.d(TAG, "Toast is already showing , can't show duplicates");
            return;
        }

        atLeastToastStatusPresent = (mConnectedToKarmaToast != null && mConnectedToKarmaToast.isShowing());
        if (atLeastToastStatusPresent) {
            Log.d(TAG, "Some issue has occurred, dismissing the connected to toast");
            mConnectedToKarmaToast.dismissToast();
        }

        int errorType = pilotErrorState.getErrorState().getErrorType();
        boolean canBeConsumed = pilotErrorState.getErrorState().canBeConsumed();
        String errorText = "";
        if (canBeConsumed) {

            switch (errorType) {
                case PilotErrorState.CONNECTION_LOST:
                    errorText = getResources().getString(R.string.wifi_please_check_your_settings);
                    mCustomAlertToastDone.setToastType(CustomToastTypeEnum.TEXT_WITH_CROSS_VIEW);
                    break;
                case PilotErrorState.PILOT_ENDED_THE_SESSION:
                    errorText = getResources().getString(R.string.session_ended_by_pilot);
                    mCustomAlertToastDone.setToastType(CustomToastTypeEnum.TEXT_ONLY);
                    break;
            }

            // Fragments are closed and the HUD is slid away before cleanOnExit tears down the
            // session, so the notification appears over the home view.
            closeOpenFragments();
            slideView(0, false);
            cleanOnExit();

            if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() == 0) {
                animatedShowFlightView();
            }

            mCustomAlertToastDone.showToast(errorText);
            mCustomAlertToastDone.setCancelable(false);

        }

    }


    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // The first resume may show the location dialog; later resumes search quietly.
        if (firstTime) {
            startSearchingForPilotsCompat(AppConstant.SEARCHING_FOR_PILOT_COMPAT_DO_SHOW_DIALOG_BEHAVIOR);
            firstTime = false;
        } else {
            startSearchingForPilotsCompat(AppConstant.SEARCHING_FOR_PILOT_COMPAT_DEFAULT_BEHAVIOR);
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        Log.d(TAG, "lifecycle - onResume");

        if (fhJitManager == null) {
            fhJitManager = FHJitManager.getInstance();
            fhJitManager.initView(this);
        }

        if (fhJitManager != null) {
            fhJitManager.onResume();
        }

        if (uxHandler == null) {
            uxHandler = new Handler(Looper.getMainLooper());
        }

        // The background video starts 250 ms after resume and is stopped in onPause.
        uxHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (videoBgUtil == null) {
                    videoBgUtil = VideoBgUtil.getInstance();
                    videoBgUtil.setErrorListener(HomeMenuActivity.this);
                }
                Log.d(TAG, "starting video player when resuming application from background");
                videoBgUtil.startVideoPlayer(HomeMenuActivity.this, mVideoTextureView, VIDEO_BG_NAME);
            }
        }, 250);


        // If the gimbal thumb was left off center, it is recentered, matching the zero pitch that
        // onPause sent.
        if (gimbalControlAckStatus == 0 && mSeekBarGimbal.getProgress() != getResources().getInteger(R.integer.seek_bar_gimbal_mid_value)) {
            Log.d(TAG, "onStopTrackingTouch");
            mSeekBarGimbal.setProgressAndThumb(getResources().getInteger(R.integer.seek_bar_gimbal_mid_value));
            Log.d(TAG, "UX update ... brought gimbal thumb back to Zero");

        }

        // Finishes a drag that was left halfway when the app paused. With a 1920 px screen, a
        // saved margin of 600 is below half and slides home down. A margin of 1200 calls
        // slideView(1920, true), whose percentY is 0 and duration 0, so the HUD is shown at once.
        if (getArrowAnimationEnabled() && (isHome || isFlightHudVisible())) {
            if (enabledHomeBottomMargin != 0 && enabledHomeBottomMargin != mScreenHeight) {
                if (enabledHomeBottomMargin > 0 && enabledHomeBottomMargin < mScreenHeight / 2) {
                    Log.d(TAG, "home screen hang mid way - closing Flight HUD automatically");
                    slideView(0, false);
                } else {
                    Log.d(TAG, "home screen hang mid way - sliding home view to see Flight HUD automatically");
                    slideView(mScreenHeight, true);
                }
            } else {
                Log.d(TAG, "home screen didn't hang mid way");
            }
        }
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "lifecycle - onPause");
        if (fhJitManager != null) {
            fhJitManager.onPause();
        }

        /*
        * stops and releases video media player associated with the app
        */
        if (videoBgUtil != null) {
            videoBgUtil.stopVideoPlayer();
        }
        // Sends a zero pitch when the thumb is off center, so the gimbal stops moving while the
        // app is in the background.
        if (gimbalControlAckStatus == 0 && mSeekBarGimbal.getProgress() != getResources().getInteger(R.integer.seek_bar_gimbal_mid_value)) {
            Log.d(TAG, "Gimbal value : 0 enqueued to be send.");
            updateGimbalPitchData(0);
            if (mGimbalPitchHandler != null) {
                mGimbalPitchHandler.stopGimbalHandler();
            }
        }

        // Saves how far the home layer is lifted, so onResume can settle it.
        if (getArrowAnimationEnabled() && (isHome || isFlightHudVisible())) {
            RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) mBaseFrameLayout.getLayoutParams();
            enabledHomeBottomMargin = par.bottomMargin;
        }

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        // Passes permission results to the location manager, which made the request.
        gpLocationManager.onRequestLocationPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStop() {
        // Makes scan results ignored until onStart clears the flag.
        activityStopped = true;
        Log.d(TAG, "lifecycle - onStop");
        gpLocationManager.stopLocationUpdateRequests(this);
        super.onStop();
    }

    private boolean isFlightHudVisible() {
        return mIsFlightHUDVisible;
    }

    /**
     * Animates the home layer over the rest of its travel and then commits the state in the end
     * callback. Sliding up from a 1200 px margin on a 1920 px screen gives percentY -(1 - 0.625) =
     * -0.375. Sliding down from 600 gives 0.3125.
     */
    private void slideView(float yDeltaToAnimate, boolean isSlideUp) {

        float percentY;
        if (isSlideUp)
            percentY = -(1 - yDeltaToAnimate / mScreenHeight);
        else
            percentY = yDeltaToAnimate / mScreenHeight;

        Animation slide = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, percentY);

        // Duration scales with the distance left, using the absolute value, so a short remaining
        // slide takes less time.
        int animDuration = (int) (AppConstant.HOME_TO_FLIGHT_ANIM_DURATION * percentY);
        if (animDuration < 0)
            animDuration = -animDuration;

        slide.setDuration(animDuration);
        // Fill-after holds the final position until the end callback resets the margins and clears
        // the animation.
        slide.setFillAfter(true);
        slide.setFillEnabled(true);

        mBaseFrameLayout.startAnimation(slide);

        // The animation runs during later frames, so a listener attached right after
        // startAnimation still receives onAnimationEnd.
        slide.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                Log.d(TAG, "on sliding animation end - slide - " + isSlideUp + " is flight hud visible - " + isFlightHudVisible());

                if (isSlideUp) {

                    Log.d(TAG, "inside Slide up completely");

                    // Fully up: the home layer is hidden, the shader made transparent, and its
                    // drag listener removed.
                    mBaseFrameLayout.setVisibility(View.GONE);
                    flLayoutShader.setAlpha(0f);
                    if (mBaseFrameLayout != null) {
                        mBaseFrameLayout.setOnTouchListener(null);
                    }

                    enableFlightHudSlide();

                    // The first arrival on the HUD moves the drag listener to the flight parent
                    // and flips the visibility flags.
                    if (!isFlightHudVisible()) {
                        Log.d(TAG, "Slide Up from Home");
                        // Slide up from home screen
                        if (mParentLayout != null) {
                            mParentLayout.setOnTouchListener(mTouchListener);
                        }
                        mIsFlightHUDVisible = true;
                        isHome = false;
                        mPassengerAnalytic.saveEvent(System.currentTimeMillis(), AnalyticEventEnum.HOME_NAVIGATION_SWIPE_EVENT, "UP");
                    }

                } else {


                    if (mBaseFrameLayout.getVisibility() == View.GONE) {
                        mBaseFrameLayout.setVisibility(View.VISIBLE);
                    }
                    if (mBaseFrameLayout != null) {
                        mBaseFrameLayout.setOnTouchListener(mTouchListener);
                    }



                    // Arriving home from the HUD detaches the HUD controls. If the thumb is off
                    // center, the gimbal is recentered and sent a zero pitch.
                    if (isFlightHudVisible()) {
                        Log.d(TAG, "Slide Down from Flight HUD");

                        disableFlightHudSlide();

                        // Slide down from Flight HUD
                        mIsFlightHUDVisible = false;
                        isHome = true;

                        if (gimbalControlAckStatus == 0 && mSeekBarGimbal.getProgress() != getResources().getInteger(R.integer.seek_bar_gimbal_mid_value)) {
                            Log.d(TAG, "onStopTrackingTouch");
                            mSeekBarGimbal.setProgressAndThumb(getResources().getInteger(R.integer.seek_bar_gimbal_mid_value));
                            Log.d(TAG, "UX update ... brought gimbal thumb back to Zero");
                            Log.d(TAG, "Gimbal value : 0 enqueued to be send.");
                            updateGimbalPitchData(0);
                            if (mGimbalPitchHandler != null) {
                                mGimbalPitchHandler.stopGimbalHandler();
                            }
                        }
                        mPassengerAnalytic.saveEvent(System.currentTimeMillis(), AnalyticEventEnum.HOME_NAVIGATION_SWIPE_EVENT, "DOWN");
                    }

                }
                // Margins go back to 0 because the layer's state is now carried by visibility and
                // the flags rather than by its offset.
                RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) mBaseFrameLayout.getLayoutParams();
                par.bottomMargin = 0;
                par.topMargin = 0;

                mBaseFrameLayout.setAlpha(1f);
                mBaseFrameLayout.setLayoutParams(par);
                mBaseFrameLayout.clearAnimation();
            }

        });
    }

    /**
     * Feeds taps and swipe-up flings from the touch listener; both overrides return false.
     */
    private class CustomGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.d(TAG, "single tap detected");
            HomeMenuActivity.this.handleConfirmedSingleTap();
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {

            Log.d(TAG, "on fling detected");

            // A fling that ends more than 100 px above where it began counts as a swipe up; for
            // example, from Y 900 to Y 700 is 200 px and starts a search when on home.
            boolean isSwipeUpValid = e1.getY() - e2.getY() > 100;
            try {
                if (isSwipeUpValid && isHome) {
                    Log.d(TAG, "start searching for pilots and show searching toast as it was a valid swipe up gesture for search");
                    startSearchingForPilotsCompat(AppConstant.SEARCHING_FOR_PILOT_COMPAT_DO_SHOW_DIALOG_BEHAVIOR);
                }

            } catch (Exception e) {
                Log.d(TAG, " Exception: " + e.getMessage());
            }
            return false;
        }
    }

    @Override
    protected void onStart() {

        super.onStart();
        Log.d(TAG, "lifecycle - onStart");
        activityStopped = false;

        // The scan listener is registered on each start and a scan is kicked off.
        gpWifiManager.registerObserver(wifiScanCompleteListener);
        gpWifiManager.startScan();

        gpLocationManager.requestForLocationUpdates(this);
        // Rebuilds the facade if a camera is still attached but the facade was cleared.
        if (cameraFacade == null && goProCamera != null) {
            cameraFacade = new CameraFacade(this, goProCamera);
        }
    }

    @Override
    public void onConnectionStatusChanged(int status) {
        Log.d(TAG, "onConnectionStatusChanged for camera with new status being - " + status);
    }

    @Override
    public void onWifiPairingNeeded(IWifiPairingHelper pairingHelper, int cameraApState) {

    }

    /**
     * Called by the camera on data changes. It marks the camera reachable for the poll task, then
     * posts up to three UI updates: preview and busy state (skipped when only battery or time
     * changed), shutter state, and, for GeneralExtended changes, the settings views.
     */
    @Override
    public void onDataChanged(final GoProCamera camera, final CameraFacade facade, EnumSet<CameraFields> enumSet) {

        gpCameraSettingsPollTask.setCameraReachability(true);

        if (!(camera == null || facade == null || enumSet == null)) {

            final EnumSet<CameraFields> changedFields = enumSet;
            if (!facade.isOnlyBatteryOrTimeChanged(changedFields)) {
                boolean isPostSuccessful = uxHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Preview state matters only when video access is granted and the camera
                        // reports it is ready for preview.
                        if (ltpStreamControlAckStatus == 0 && facade.isCameraReadyForPreview()) {
                            Log.d(TAG, "(WSDK) camera's live preview state : isPreviewOn: " + camera.isPreviewOn() + " isPreviewAvailable: "
                                    + camera.isPreviewAvailable() + " isPreviewSupported: " + camera.isPreviewSupported());
                            if (!GpLivePreviewSetting.isPreviewSupported(camera)) {
                                Log.d(TAG, "(WSDK) preview is not supported for current camera settings");


                                // The not-supported JIT is added once and cleared when preview
                                // becomes supported again.
                                if (!isPreviewNotSupportedJitVisible) {
                                    isPreviewNotSupportedJitVisible = true;
                                    String previewNotSupported = getResources().getString(R.string.live_preview_not_available_jit_text);
                                    fhJitManager.addJit(previewNotSupported, FHJitManager.CloseType.CLOSABLE);
                                    fhJitManager.bindJitViewTo(flightAlert);
                                    setFlightLayoutToast(CustomToastTypeEnum.NOTHING, AppConstant.NO_TOAST, false);
                                }

                                // While preview is unsupported, a busy camera shows a busy toast;
                                // otherwise the toast is hidden.
                                if (camera.isCameraBusy()) {
                                    Log.d(TAG, "(WSDK) camera is busy");
                                    setFlightLayoutToast(CustomToastTypeEnum.TEXT_ONLY, AppConstant.CAMERA_BUSY_TOAST, true);
                                } else {
                                    Log.d(TAG, "(WSDK) camera is not busy");
                                    setFlightLayoutToast(CustomToastTypeEnum.NOTHING, AppConstant.NO_TOAST, false);
                                }

                            } else {
                                Log.d(TAG, "(WSDK) and preview is supported as well");

                                if (isPreviewNotSupportedJitVisible) {
                                    isPreviewNotSupportedJitVisible = false;
                                    fhJitManager.closeJit();
                                }

                                Log.d(TAG, "(WSDK) camera is not busy");
                                setFlightLayoutToast(CustomToastTypeEnum.NOTHING, AppConstant.NO_TOAST, false);

                            }
                        }
                    }
                });

                Log.d(TAG, "(WSDK) did ux handler send toast messages - " + (isPostSuccessful ? "YES" : "NO"));

            }


            boolean isPostSuccessful = uxHandler.post(new Runnable() {
                @Override
                public void run() {

                    // With camera control, shutter availability and the recording animation follow
                    // the camera. Without it, only a change from recording to stopped is shown, so
                    // the HUD does not stay stuck in its recording look.
                    if (cameraControlAckStatus == 0) {
                        Log.d(TAG, "(WSDK) data changed called when camera controls were available");
                        onShutterError(facade.isSDMissing() || facade.isSDFull() || camera.isSdError());
                        setTextDescriptionForShutterError();

                        Log.d(TAG, "(WSDK) camera shutter is " + (facade.isShutterOn() ? "ON" : "OFF"));
                        updateRecordingAnimation(facade.isShutterOn());
                    } else if (cameraControlAckStatus == 1) {
                        Log.d(TAG, "(WSDK) data changed called when camera controls were not available");
                        if (isCameraRecording && !facade.isShutterOn()) {
                            Log.d(TAG, "(WSDK) data changed called when camera controls were not available - stop encoding");
                            isCameraRecording = false;
                            // If no encoder has been chosen yet, one is picked from the current
                            // mode before stopping.
                            if (encodingAnimation.getEncoder() == null) {
                                setEncodingType();
                            }
                            encodingAnimation.stopEncoding();
                            cameraSettingsView.setEnabled(true);
                            // And shutter not recording icon is set ..
                            shutterView.setImageDrawable(ContextCompat.getDrawable(HomeMenuActivity.this, R.drawable.bt_shutter_not_recording));
                            refreshCameraImageView(camera.getMode().toString());

                        }
                    }
                }
            });

            Log.d(TAG, "(WSDK) did ux handler send shutter operation messages - " + (isPostSuccessful ? "YES" : "NO"));

            if (changedFields.contains(CameraFields.GeneralExtended)) {

                isPostSuccessful = uxHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gpCameraSettingsCreator == null) {
                            return;
                        }
                        CameraModes mode = camera.getMode();

                        CameraModes.ModeGroup modeGroup = camera.getModeGroup(mode);

                        // Settings views are refreshed only for the video, photo and multishot
                        // mode groups.
                        if (modeGroup == CameraModes.ModeGroup.Video || modeGroup == CameraModes.ModeGroup.Photo || modeGroup == CameraModes.ModeGroup.Multishot) {
                            Log.d(TAG, "(WSDK) General Extended");
                            modeSettingsHashMap = gpCameraSettingsCreator.createCameraSettingMap();
                            // The saved zoom slider margin is reset to 0 when settings change.
                            PassengerApplication.get().saveDigitalZoomProgressBottomMargin(0);
                            if (cameraDigitalZoomFragment != null && cameraDigitalZoomFragment.isAdded()) {
                                cameraDigitalZoomFragment.postUpdate();
                            }

                            if (cameraSettingsModeFragment != null && cameraSettingsModeFragment.isAdded()) {
                                cameraSettingsModeFragment.refreshListView(modeSettingsHashMap);
                            }
                            if (mCameraSettingDetailTv != null && !facade.isSDMissing() && !facade.isSDFull() && !camera.isSdError()) {
                                mCameraSettingDetailTv.setText(gpCameraSettingsCreator.getCameraSettingsDetails());
                            }
                            // The mode icon is left alone while recording and refreshed once
                            // capture stops.
                            if (!facade.isShutterOn()) {
                                refreshCameraImageView(camera.getMode().toString());
                            }

                        }
                    }
                });

                Log.d(TAG, "(WSDK) did ux handler send general extended camera change messages - " + (isPostSuccessful ? "YES" : "NO"));

            }


        } else {
            Log.d(TAG, "(WSDK) abort data change as " + ((camera == null) ? "Camera : NULL" : (facade == null) ? "Camera : OKAY, Facade : NULL" : "Camera : OKAY, Facade : OKAY, ChangedFields : NULL"));
        }

    }

    /**
     * Each attempt uses a new connector, counts down the remaining tries and shows the loading
     * preview toast before connecting in the background.
     */
    private void findCamera() {

        mGpConnector = createConnectorWithCustomDisplayString();
        Log.d(TAG, "(WSDK)find camera - connection try no. == " + maxCameraConnectionRetries);
        maxCameraConnectionRetries--;
        setFlightLayoutToast(CustomToastTypeEnum.TEXT_WITH_INFINITE_LOADER, AppConstant.LOADING_PREVIEW_TOAST, true);
        connectWithCameraWifi();

    }

    private GpCameraConnector createConnectorWithCustomDisplayString() {

        return new GpCameraConnector(this, new CustomCameraSettingStrings(this));

    }

    /**
     * Blocking connect on the current network. An interrupt yields null; other exceptions go to
     * the caller.
     */
    private GpConnectionResponse connect() throws Exception {

        GpConnectionResponse connectionResponse;
        try {
            Log.d(TAG, "(WSDK)Connect to camera wifi");
            connectionResponse = mGpConnector.connectOnCurrentWifiNetwork(this);
        } catch (InterruptedException e) {
            Log.w(TAG, "(WSDK)Interrupted Exception while connecting to camera");
            Log.w(TAG, e);
            connectionResponse = null;
        }
        return connectionResponse;

    }

    private void connectWithCameraWifi() {

        // Connects off the main thread. An exception reports a lost connection through uxHandler
        // unless the activity is finishing. A null result then ends onPostExecute with nothing
        // more to do.
        new AsyncTask<Void, Void, GpConnectionResponse>() {
            @Override
            protected GpConnectionResponse doInBackground(Void... params) {
                Log.d(TAG, "(WSDK)doInBackground ... connect to camera");
                GpConnectionResponse connectionResponse;
                try {
                    connectionResponse = connect();
                } catch (Exception e) {
                    e.printStackTrace();
                    uxHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                Log.i(TAG, "connectWithCameraWifi");

                                setFlightLayoutToast(CustomToastTypeEnum.NOTHING, AppConstant.NO_TOAST, false);
                                pilotErrorState.setErrorState(PilotErrorState.CONNECTION_LOST);
                                performAction(AppConstant.HANDLE_CONNECTION_LOST_ERROR_STATE);
                            }
                        }
                    });

                    return null;
                }
                return connectionResponse;
            }

            @Override
            protected void onPostExecute(GpConnectionResponse gpConnectionResponse) {


                if (gpConnectionResponse == null) {
                    Log.i(TAG, "(WSDK)gpConnectionResponse == null");
                } else {
                    if (gpConnectionResponse.isSuccess()) {
                        // Success path: keep the screen on, prepare the library and metadata
                        // channel, attach the camera and facade, show preview and controls,
                        // register observers, start status updates and polling, build the settings
                        // map and text, then refresh the distance.
                        if (getWindow() != null) {
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                        WsdkConfig.prepareWSDKConfiguration();
                        metadataIO.prepareChannel();
                        goProCamera = gpConnectionResponse.getCamera();
                        cameraFacade = new CameraFacade(HomeMenuActivity.this, goProCamera);
                        cameraGuid = goProCamera.getGuid();
                        addCameraToView();
                        // The disconnect receiver is registered here and removed in
                        // resetFlightView.
                        LocalBroadcastManager.getInstance(HomeMenuActivity.this).registerReceiver(mDisconnectReceiver, new IntentFilter("gopro.intent.action.DISCONNECTED_ALL"));
                        goProCamera.registerSettingObserver(mSettingObserver);
                        goProCamera.registerObserver(HomeMenuActivity.this);
                        goProCamera.registerExposureSelectListener(iExposureSelectListener);
                        mRequesterGuid = goProCamera.startStatusUpdating();
                        gpCameraSettingsPollTask.setGoProCamera(goProCamera);
                        gpCameraSettingsPollTask.startPolling();
                        gpCameraSettingsCreator = new GpBaseCameraSettingsCreator(goProCamera,HomeMenuActivity.this);
                        gpCameraSettingsCreator.initialize();
                        modeSettingsHashMap = gpCameraSettingsCreator.createCameraSettingMap();
                        mCameraSettingDetailTv.setText(gpCameraSettingsCreator.getCameraSettingsDetails());
                        recordingAnimationTv.setText("");
                        locationUpdated();
                        // Success gives the next session its full two attempts again.
                        maxCameraConnectionRetries = 2;

                        Log.d(TAG, "(WSDK)Discovery successful and finally connected to camera with GUID: " + goProCamera.getGuid()
                                + " Model String: " + goProCamera.getModelString() + " Version String : " + goProCamera.getCameraVersion()
                                + " Version Object : " + goProCamera.getCameraVersionObj().toString());

                    } else {
                        Log.d(TAG, "(WSDK)Camera connect error: " + gpConnectionResponse.getErrorMessage());
                        // Another attempt is made while tries remain; after the last one the
                        // connection is reported as lost.
                        if (maxCameraConnectionRetries > 0) {
                            findCamera();
                        } else {
                            if (!isFinishing()) {
                                setFlightLayoutToast(CustomToastTypeEnum.NOTHING, AppConstant.NO_TOAST, false);

                                pilotErrorState.setErrorState(PilotErrorState.CONNECTION_LOST);
                                performAction(AppConstant.HANDLE_CONNECTION_LOST_ERROR_STATE);
                            }
                        }
                    }
                }
            }
        }.execute();


    }

    /**
     * Shows preview and controls for a newly attached camera. This covers access that was granted
     * before the camera connected, since the service update only enables controls when it arrives.
     */
    private void addCameraToView() {
        if (goProCamera != null) {
            Log.d(TAG, "Adding camera to UX");
            if (ltpStreamControlAckStatus == 0) {
                performAction(AppConstant.PREPARE_PREVIEW_WINDOW);
                Log.d(TAG, "(WSDK)camera preview added and resumed called");
            }
            if (cameraControlAckStatus == 0) {
                /*
                 * Show camera settings button
                 * */
                cameraSettingsView.setEnabled(true);
                Log.d(TAG, "Interestingly, while adding camera, camera control was already there. Refreshing camera control UX");
                refreshCameraImageView(goProCamera.getMode().toString());
                // Show shutter button
                if (cameraFacade == null) {
                    if (goProCamera == null) {
                        Log.d(TAG, "Couldn't instantiate camera facade, as gopro camera was null");
                        return;
                    }
                    cameraFacade = new CameraFacade(this, goProCamera);
                }
                // A missing, full or failing card leaves the shutter dimmed and disabled.
                if (cameraFacade.isSDMissing() || cameraFacade.isSDFull() || goProCamera.isSdError()) {
                    Log.d(TAG, "camera shutter has been disabled. Reason: is sd missing == " + cameraFacade.isSDMissing() + " or is sd full == " + cameraFacade.isSDFull());
                    shutterView.setEnabled(false);
                    shutterView.setAlpha(0.3f);
                } else {
                    Log.d(TAG, "camera shutter view is now enabled");
                    shutterView.setEnabled(true);
                    shutterView.setAlpha(1f);
                }
            }
        }

    }

    /**
     * The fragment gets the tag resetPreviewWindow searches for. It uses cameraGuid, which the
     * camera connection sets before queuing this.
     */
    public void preparePreviewWindow() {
        LiveVideoPreviewFragment liveVideoPreviewFragment = LiveVideoPreviewFragment.newInstance(cameraGuid);
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.animator.menu_in_left, R.animator.menu_out_left, 0, R.animator.menu_out_left)
                .add(R.id.preview_window_container, liveVideoPreviewFragment, "LiveVideoPreviewFragment")
                .commit();
    }

    private void askForLTPControl() {

        try {
            startLTPControlRequest();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the pilot for video access when an IP and SSID exist, access is still 1, and discovery
     * found exactly three services. It disables controls, arms the 20 s timeout, opens the TCP
     * session if needed, and after SERVICE_ACCESS_DURATION sends the VIDEO access request with the
     * device model. If access is already granted, it connects the camera when none is attached and
     * a web service port is known.
     */
    private void startLTPControlRequest() throws InterruptedException {

        String ipAddress = WiFiUtils.getConnectedIPAddress(this);
        if (!StringUtils.IsNotNullOrEmpty(ipAddress)) {
            Log.d(TAG, "IP Address Unavailable");
        } else {
            if (ltpStreamControlAckStatus == 1 && StringUtils.IsNotNullOrEmpty(WiFiUtils.getConnectedNetworkSSID()) && dnsSdParcel != null && dnsSdParcel.getnumberOfServicesDiscovered() == 3) {
                Log.d(TAG, "pilot - Initiate ask for ltp control");
                disableRequestButtons();
                manageRequestTimeoutState();

                if (mTCPManager == null) {
                    BaseRequest serviceRequest = makeTCPServiceRequest();
                    makeServiceRequestConnection(serviceRequest);
                }

                uxHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final ServiceAccessResponseParser mAcknowledgementCommandParser = new ServiceAccessResponseParser();
                        byte[] serviceRequestData = Utils.makeServiceRequest(CommandEnum.SERVICE_ACCESS_REQUEST.getCommandID(),
                                Utils.uint16tIncrementCounter(), 52, ServiceType.VIDEO.getServiceTypeId(), Build.MODEL);
                        makeCommonServiceRequest(serviceRequestData, mAcknowledgementCommandParser, mTCPLTPStreamControl);
                    }
                }, AppConstant.SERVICE_ACCESS_DURATION);
            }

            if (ltpStreamControlAckStatus == 0) {
                Log.d(TAG, "pilot - Already had been given ltp control");
                if (goProCamera == null && dnsSdParcel != null && dnsSdParcel.getWebServicePortNumber() != 0) {
                    findCamera();
                }
            }
        }
    }

    /**
     * Reads the manager once. Without a manager the command is dropped; otherwise it is queued
     * with its parser and listener.
     */
    private void requestForServiceAccess(byte[] serviceRequestData, BaseParser baseParser, RequestListener listener) {
        NetworkManager tcpManager = mTCPManager;
        if (tcpManager != null) {
            Log.d(TAG, "pilot - sending command == " + CommandEnum.forValue(Utils.byteArrayToInt(serviceRequestData)) + " to network manager");
            tcpManager.updateData(serviceRequestData, baseParser, listener);
        }
    }

    private void makeCommonServiceRequest(byte[] serviceRequestData, BaseParser baseParser, RequestListener listener) {
        // Null command data is not sent.
        if (serviceRequestData == null) {
            Log.d(TAG, "command data to be sent to pilot is null; abort.");
        } else {
            requestForServiceAccess(serviceRequestData, baseParser, listener);
        }
    }

    /**
     * Creates the TCP manager and keep-alive handler once each per session; the keep-alive handler
     * starts only when access is granted. An empty IP shows an error toast instead.
     */
    private void makeServiceRequestConnection(BaseRequest baseRequest) {
        String ipAddress = baseRequest.getmServerIP();

        if (!StringUtils.IsNotNullOrEmpty(ipAddress)) {
            Toast.makeText(this, getString(R.string.error_message_getting_ip_address), Toast.LENGTH_SHORT).show();
        } else {

            if (mTCPManager == null) {
                mTCPManager = new NetworkManager(baseRequest, sessionStateListener);
            }

            if (mKeepAliveHandler == null) {
                mKeepAliveHandler = new KeepAliveHandler(mTCPManager);
            }
        }
    }

    /**
     * Uses cacTcpPort, so discovery has to set the port before this request is built.
     */
    private ServiceRequest makeTCPServiceRequest() {
        String ipAddress = WiFiUtils.getConnectedIPAddress(this);
        ServiceRequest serviceRequest = new ServiceRequest();
        serviceRequest.setmContext(this);
        serviceRequest.setmPortNumber(cacTcpPort);
        serviceRequest.setmRequestType(RequestType.TCP_REQUEST);
        serviceRequest.setmServerIP(ipAddress);
        return serviceRequest;
    }

    /*
     * launching home view
     */
    private void onPilotConnected() {

        // Runs on the first video grant: closes fragments, ends the search, shows the home
        // controls, marks the pilot connected and shows the connected toast with the network name.
        Log.i(TAG, "Remove all frags in back stack");
        performAction(AppConstant.MSG_CLOSE_OPEN_FRAGMENTS);

        pilotConnector.stopConnecting();
        if (mCustomAlertToast != null && mCustomAlertToast.isShowing()) {
            mCustomAlertToast.dismissToast();
        }

        Log.i(TAG, "animate and show home screen");
        animatedShowFlightView();

        setArrowAnimationEnabled(true);
        String connectedSsId;
        // The current SSID comes from WiFiUtils, falling back to the wifi manager when that is
        // empty.
        if (StringUtils.IsNotNullOrEmpty(WiFiUtils.getConnectedNetworkSSID())) {
            connectedSsId = WiFiUtils.getConnectedNetworkSSID();
        } else {
            connectedSsId = gpWifiManager.getConnectedNetworkSsId();
        }

        String toastMessage = String.format(Locale.getDefault(), "%s", getResources().getString(R.string.connected_to_iron_bird) + " " + connectedSsId);

        mConnectedToKarmaToast.showToast(toastMessage);
        mConnectedToKarmaToast.setCancelable(false);

    }

    private void manageRequestTimeoutState() {
        Log.i(TAG, "manageRequestTimeoutState");
        // 20000 ms after the request, the timeout runnable checks whether access was granted.
        ltpRequestTimeoutHandler.postDelayed(ltpRequestTimeoutRunnable, 20000L);
    }

    /**
     * These listeners are attached only while the HUD is showing; the extra enabled and visible
     * checks ignore taps on hidden or dimmed buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_shutter:
                if (shutterView.isEnabled() && shutterView.getVisibility() == View.VISIBLE) {
                    performShutter();
                }
                break;
            case R.id.button_camera_settings:
                if (cameraSettingsView.isEnabled() && cameraSettingsView.getVisibility() == View.VISIBLE) {
                    cameraSettingsOnClick();
                }
                break;
            case R.id.flight_hud_home_icon_button:
                closeFlightHud();
                break;
        }
    }

    /**
     * Full reset: lets the screen sleep again, tears down the session and marks home as
     * disconnected.
     */
    public void cleanOnExit() {
        resetAcquiredWakeLock();
        resetFlightView();
        resetHomeView();
    }

    private void resetAcquiredWakeLock() {
        if (getWindow() != null) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Acts only when the shutter state changes. On start it closes settings, swaps the shutter
     * icon, locks the settings button and starts the encoding animation. On stop it reverses
     * these.
     */
    private void updateRecordingAnimation(boolean isShutterOn) {
        if (isShutterOn) {
            if (!isCameraRecording) {
                isCameraRecording = true;
                if (cameraSettingsModeFragment != null && cameraSettingsModeFragment.isAdded()) {
                    performAction(AppConstant.MSG_CLOSE_OPEN_FRAGMENTS);
                    updateUiElements(false);
                }
                shutterView.setImageDrawable(ContextCompat.getDrawable(HomeMenuActivity.this, R.drawable.bt_shutter_recording));
                cameraSettingsView.setEnabled(false);
                setEncodingType();
                encodingAnimation.startEncoding();
            }

        } else {
            if (isCameraRecording) {
                isCameraRecording = false;
                encodingAnimation.stopEncoding();
                cameraSettingsView.setEnabled(true);
                shutterView.setImageDrawable(ContextCompat.getDrawable(HomeMenuActivity.this, R.drawable.bt_shutter_not_recording));
                if (goProCamera != null) {
                    refreshCameraImageView(goProCamera.getMode().toString());
                }
            }
        }

        // The timer text is refreshed only while the recording label is shown in place of the
        // detail text.
        if (recordingAnimationTv.getVisibility() == View.VISIBLE && mCameraSettingDetailTv.getVisibility() == View.GONE) {
            updateTextView();
        }

    }

    /**
     * Picks the recording animation style from the camera mode; modes not listed keep the previous
     * style.
     */
    private void setEncodingType() {
        CameraModes mode = goProCamera.getMode();
        switch (mode) {
            case Video:
            case VideoPlusPhoto:
            case VideoTimeLapse:
            case Looping:
            case NightLapse:
            case TimeLapse:
            case ContinuousShot:
                encodingAnimation.setEncoder(EncodingAnimation.EncodingType.SLOW_ENCODING);
                break;
            case Photo:
            case Night:
                encodingAnimation.setEncoder(EncodingAnimation.EncodingType.ONE_SHOT_ENCODING);
                break;
            case Burst:
                encodingAnimation.setEncoder(EncodingAnimation.EncodingType.FAST_ENCODING);
                break;
        }
    }

    private void updateTextView() {
        String timerValue = gpCameraSettingsCreator.getCustomisedContentOnCard();
        // The card value replaces the label unless it equals the default timer string while the
        // label already has text, so an empty label still gets the default.
        if (StringUtils.IsNotNullOrEmpty(timerValue) && (!timerValue.equalsIgnoreCase(getString(R.string.default_timer_value)) || recordingAnimationTv.getText().length() == 0)) {
            recordingAnimationTv.setText(timerValue);
            Log.d(TAG, "Content on card: " + timerValue);
        }
    }

    private void refreshCameraImageView(String selectedSettingName) {
        if (StringUtils.IsNotNullOrEmpty(selectedSettingName)) {
            setImage(selectedSettingName);
        }
    }

    /**
     * Matches the mode name in lowercase, so "VideoTimeLapse" becomes "videotimelapse"; unmatched
     * names leave the icon unchanged.
     */
    private void setImage(String selectedSettingName) {
        String displayNameLowerCase = selectedSettingName.toLowerCase();
        switch (displayNameLowerCase) {
            case "video":
                cameraSettingsView.setImageDrawable(ContextCompat.getDrawable(HomeMenuActivity.this, R.drawable.bt_mode_video_selector));
                break;
            case "photo":
                cameraSettingsView.setImageDrawable(ContextCompat.getDrawable(HomeMenuActivity.this, R.drawable.bt_mode_photo_selector));
                break;
            case "multishot":
                cameraSettingsView.setImageDrawable(ContextCompat.getDrawable(HomeMenuActivity.this, R.drawable.bt_mode_burst_selector));
                break;
            case "videoplusphoto":
                cameraSettingsView.setImageDrawable(ContextCompat.getDrawable(HomeMenuActivity.this, R.drawable.bt_mode_video_and_photo_selector));
                break;
            case "videotimelapse":
                cameraSettingsView.setImageDrawable(ContextCompat.getDrawable(HomeMenuActivity.this, R.drawable.bt_mode_photo_time_lapse_selector));
                break;
            case "looping":
                cameraSettingsView.setImageDrawable(ContextCompat.getDrawable(HomeMenuActivity.this, R.drawable.bt_mode_looping_selector));
                break;
            case "continuousshot":
                cameraSettingsView.setImageDrawable(ContextCompat.getDrawable(HomeMenuActivity.this, R.drawable.bt_mode_continuous_shot_selector));
                break;
            case "night":
                cameraSettingsView.setImageDrawable(ContextCompat.getDrawable(HomeMenuActivity.this, R.drawable.bt_mode_photo_night_selector));
                break;
            case "burst":
                cameraSettingsView.setImageDrawable(ContextCompat.getDrawable(HomeMenuActivity.this, R.drawable.bt_mode_burst_selector));
                break;
            case "timelapse":
                cameraSettingsView.setImageDrawable(ContextCompat.getDrawable(HomeMenuActivity.this, R.drawable.bt_mode_burst_time_lapse_selector));
                break;
            case "nightlapse":
                cameraSettingsView.setImageDrawable(ContextCompat.getDrawable(HomeMenuActivity.this, R.drawable.bt_mode_burst_night_lapse_selector));
                break;
        }
    }

    private void cameraSettingsOnClick() {
        String ipAddress = WiFiUtils.getConnectedIPAddress(this);
        if (!StringUtils.IsNotNullOrEmpty(ipAddress)) {
            Toast.makeText(this, getResources().getString(R.string.error_message_getting_ip_address), Toast.LENGTH_SHORT).show();
        } else {
            // Opening settings disables the shutter, passes the camera GUID bundle and switches
            // the HUD to minimal view.
            if (cameraControlAckStatus == 0 && goProCamera != null) {
                shutterView.setEnabled(false);
                addCameraSettingsModeFragment(getCameraGuid());
                updateUiElements(true);
                mPassengerAnalytic.saveEvent(System.currentTimeMillis(), AnalyticEventEnum.FLIGHT_HUD_CAMERA_SETTINGS_TAP_EVENT, "Camera Settings");
            }
        }

    }

    private void performShutter() {
        if (cameraFacade != null && goProCamera != null && cameraFacade.isShutterAvailable()) {
            // The shutter is toggled through a service intent. Recording state comes back later
            // through onDataChanged, and the settings button is locked when the service was
            // resolved.
            ComponentName componentName = startService(C2Service.newToggleShutterCommand(this, goProCamera.getGuid()));
            Log.d(TAG, "perform shutter start service component name description : " + (componentName == null ? "is null" : componentName.toString()));
            if (componentName != null && StringUtils.IsNotNullOrEmpty(componentName.getPackageName()) && StringUtils.IsNotNullOrEmpty(componentName.getClassName())) {
                cameraSettingsView.setEnabled(false);
            }
            mPassengerAnalytic.saveEvent(System.currentTimeMillis(), AnalyticEventEnum.FLIGHT_HUD_CAPTURE_BUTTON_TAP_EVENT, "Capture");
        }
    }

    private void updateJitViewOnUiThread(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fhJitManager.addJit(message, FHJitManager.CloseType.AUTO_DISMISS);
                fhJitManager.bindJitViewTo(flightAlert);
            }
        });
    }

    private void enableRequestViewOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                enableRequestButtons();
            }
        });
    }

    /**
     * Detaches every HUD listener so a hidden HUD takes no touches or clicks.
     */
    private void disableFlightHudSlide() {

        if (flightRootLayout != null) {
            flightRootLayout.setOnTouchListener(null);
            flightRootLayout.setEnabled(false);
            mSeekBarGimbal.setOnSeekBarChangeListener(null);
            flightHudHomeButton.setOnClickListener(null);
            cameraSettingsView.setOnClickListener(null);
            shutterView.setOnClickListener(null);
        }
    }

    private void disableRequestViewOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                disableRequestButtons();
            }
        });
    }

    /**
     * Attaches the HUD listeners once the HUD is showing and closes any fragments left open.
     */
    private void enableFlightHudSlide() {

        if (flightRootLayout != null && mTouchListener != null) {
            flightRootLayout.setOnTouchListener(mTouchListener);
            flightRootLayout.setEnabled(true);
            mSeekBarGimbal.setOnSeekBarChangeListener(this);
            flightHudHomeButton.setOnClickListener(this);
            cameraSettingsView.setOnClickListener(this);
            shutterView.setOnClickListener(this);
        }
        performAction(AppConstant.MSG_CLOSE_OPEN_FRAGMENTS);
    }

    /**
     * Pops synchronously until the stack is empty, so the caller can rely on it being empty
     * afterwards.
     */
    public void closeOpenFragments() {
        while (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStackImmediate();
        }
    }

    /**
     * Acts only with an empty back stack. The info bar always moves; the camera controls and
     * gimbal move only when their control is granted.
     */
    public void updateUiElements(boolean isMinUiVisible) {
        Log.d(TAG, "update ui elements");
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            if (isMinUiVisible) {
                hudAnimations.slideOutFromTop(infoBarContainer, infoBar.getHeight());
                if (cameraControlAckStatus == 0) {
                    hudAnimations.slideOutFromBottom(cameraSettingsView);
                    hudAnimations.slideOutFromRightToLeft(shutterView);
                    hudAnimations.slideObjectOutFromBottom(mCameraSettingDetailContainer);
                }
                if (gimbalControlAckStatus == 0) {
                    hudAnimations.slideOutFromLeftToRight(mSeekBarGimbalContainer);
                }

            } else {
                hudAnimations.slideInFromTop(infoBarContainer, infoBar.getHeight());
                if (cameraControlAckStatus == 0) {
                    hudAnimations.slideUpFromBottom(cameraSettingsView);
                    hudAnimations.slideInFromRightToLeft(shutterView);
                    hudAnimations.slideObjectUpFromBottom(mCameraSettingDetailContainer);
                }
                if (gimbalControlAckStatus == 0) {
                    hudAnimations.slideInFromLeftToRight(mSeekBarGimbalContainer);
                }
            }
        }
    }

    private void enableRequestButtons() {

        enableCameraControlButtons();
        enableGimbalSeekBar();

    }

    /**
     * Enables the settings button unless recording, sets the shutter from the card state, and
     * shows either the detail text or the recording indicators.
     */
    private void enableCameraControlButtons() {
        if (isMinimalView == false) {
            hudAnimations.slideUpFromBottom(cameraSettingsView);
        }

        if (goProCamera != null) {
            if (!isCameraRecording) {
                cameraSettingsView.setEnabled(true);
            } else {
                cameraSettingsView.setEnabled(false);
            }
            refreshCameraImageView(goProCamera.getMode().toString());
        }

        if (cameraFacade != null && goProCamera != null) {
            if (!cameraFacade.isSDMissing() && !cameraFacade.isSDFull() && !goProCamera.isSdError()) {
                shutterView.setEnabled(true);
                shutterView.setAlpha(1f);
            } else {
                shutterView.setEnabled(false);
                shutterView.setAlpha(0.3f);
                setTextDescriptionForShutterError();
            }
        }

        if (isMinimalView == false) {
            hudAnimations.slideInFromRightToLeft(shutterView);
            hudAnimations.slideObjectUpFromBottom(mCameraSettingDetailContainer);
        }
        if (!isCameraRecording) {
            mCameraSettingDetailTv.setVisibility(View.VISIBLE);
            recordingAnimationTv.setVisibility(View.GONE);
            recordingIconImageView.setVisibility(View.GONE);
            recordingIconImageView.clearAnimation();
        } else {
            if (isCameraRecording) {
                recordingAnimationTv.setVisibility(View.VISIBLE);
                recordingIconImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Disables shutter and settings; in minimal view, where nothing slides, the detail and
     * recording views are hidden directly.
     */
    private void disableCameraControlButtons() {

        shutterView.setEnabled(false);
        cameraSettingsView.setEnabled(false);
        if (isMinimalView == false) {
            hudAnimations.slideOutFromRightToLeft(shutterView);
            hudAnimations.slideOutFromBottom(cameraSettingsView);
            hudAnimations.slideObjectOutFromBottom(mCameraSettingDetailContainer);
        } else {
            mCameraSettingDetailTv.setVisibility(View.GONE);
            recordingAnimationTv.setVisibility(View.GONE);
            recordingIconImageView.setVisibility(View.GONE);
            recordingIconImageView.clearAnimation();
        }
    }

    private void enableGimbalSeekBar() {
        if (isMinimalView == false) {
            hudAnimations.slideInFromLeftToRight(mSeekBarGimbalContainer);
        }
        mSeekBarGimbal.setEnabled(true);
        mSeekBarGimbal.setVisibility(View.VISIBLE);
    }

    /**
     * Sends a final zero pitch if the thumb is off center, then locks the bar at its midpoint.
     */
    private void disableGimbalSeekBar() {
        if (mSeekBarGimbal.getProgress() != getResources().getInteger(R.integer.seek_bar_gimbal_mid_value)) {
            Log.d(TAG, "Gimbal value : 0 enqueued to be send.");
            updateGimbalPitchData(0);
            if (mGimbalPitchHandler != null) {
                mGimbalPitchHandler.stopGimbalHandler();
            }
        }
        mSeekBarGimbal.setEnabled(false);
        mSeekBarGimbal.setProgressAndThumb(getResources().getInteger(R.integer.seek_bar_gimbal_mid_value));
        if (isMinimalView == false) {
            hudAnimations.slideOutFromLeftToRight(mSeekBarGimbalContainer);
        } else {
            mSeekBarGimbal.setVisibility(View.GONE);
        }
    }

    private void disableRequestButtons() {

        disableCameraControlButtons();
        disableGimbalSeekBar();

    }

    /**
     * Shows the HUD toast only when an update is requested and it is hidden, and fades it out only
     * when no update is requested and it is visible. A second request to show keeps the first
     * text.
     */
    private void setFlightLayoutToast(CustomToastTypeEnum toastType, int customMessageId, boolean isUpdateRequired) {

        if (flightLayoutToastView != null) {

            TextView toastMessage = (TextView) flightLayoutToastView.findViewById(R.id.tv_toast_message);

            final ViewGroup alertProgress = (ViewGroup) flightLayoutToastView.findViewById(R.id.alert_progress);
            View connectedToKarmaTickView = flightLayoutToastView.findViewById(R.id.connected_to_karma_tick_iv);
            connectedToKarmaTickView.setVisibility(View.GONE);
            String toastText = "";

            if (isUpdateRequired && flightLayoutToastView.getVisibility() != View.VISIBLE) {

                switch (customMessageId) {

                    case AppConstant.LOADING_PREVIEW_TOAST:
                        toastText = getResources().getString(R.string.loading_preview_text);
                        break;

                    case AppConstant.SEARCHING_FOR_KARMA_TOAST:
                        toastText = "";
                        break;

                    case AppConstant.CAMERA_BUSY_TOAST:
                        toastText = getString(R.string.camera_busy_text);
                        break;
                }

                switch (toastType) {

                    case TEXT_ONLY:

                        alertProgress.setVisibility(View.GONE);
                        flightLayoutToastView.setVisibility(View.VISIBLE);
                        // The width limit follows the trimmed text length; for example, a
                        // 15-character message gets a maximum of 15 ems.
                        toastMessage.setMaxEms(toastText.trim().length());
                        toastMessage.setText(toastText);
                        toastMessage.setVisibility(View.VISIBLE);

                        break;

                    case TEXT_WITH_INFINITE_LOADER:

                        // Show the loader with text unless the done toast is showing.
                        boolean isDoneToastHidden = (mCustomAlertToastDone != null && !mCustomAlertToastDone.isShowing());
                        if (isDoneToastHidden) {
                            flightLayoutToastView.setVisibility(View.VISIBLE);
                            alertProgress.setVisibility(View.VISIBLE);
                            toastMessage.setVisibility(View.VISIBLE);
                            toastMessage.setMaxEms(toastText.trim().length());
                            toastMessage.setText(toastText);
                        }
                        break;
                }

            } else if (!isUpdateRequired && flightLayoutToastView.getVisibility() == View.VISIBLE) {

                // No toast is required, we need to hide the shown toast

                Animation fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
                fadeOut.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (alertProgress.getVisibility() != View.GONE) {
                            alertProgress.setVisibility(View.GONE);
                        }
                        if (toastMessage.getVisibility() != View.GONE) {
                            toastMessage.setVisibility(View.GONE);
                        }
                        if (toastMessage.getVisibility() != View.GONE) {
                            toastMessage.setVisibility(View.GONE);
                        }
                        if (flightLayoutToastView.getVisibility() != View.GONE) {
                            flightLayoutToastView.setVisibility(View.GONE);
                        }
                        flightLayoutToastView.clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                // The fade starts only when no animation is running, so repeated hide requests do
                // not restart it.
                if (flightLayoutToastView.getAnimation() == null) {
                    flightLayoutToastView.startAnimation(fadeOut);
                }

            }


        }

    }

    /**
     * Card error text has a fixed priority: missing, then full, then error. It expects
     * cameraFacade to be set.
     */
    private void setTextDescriptionForShutterError() {

        if (cameraFacade.isSDMissing()) {
            mCameraSettingDetailTv.setText(R.string.no_sd_card_error_text);

            Log.d(TAG, "camera shutter has been disabled. Reason: is sd missing == " + cameraFacade.isSDMissing());
        } else if (cameraFacade.isSDFull()) {
            mCameraSettingDetailTv.setText(R.string.sdcard_full_error_text);

            Log.d(TAG, "camera shutter has been disabled. Reason: sd full == " + cameraFacade.isSDFull());
        } else if (goProCamera.isSdError()) {
            mCameraSettingDetailTv.setText(R.string.sd_card_error_text);

        }

    }

    /**
     * Dims and disables the shutter on a card error, or restores it with the icon that matches the
     * recording state.
     */
    private void onShutterError(boolean isError) {

        if (cameraFacade != null && goProCamera != null && shutterView != null) {
            if (isError) {
                shutterView.setEnabled(false);
                shutterView.setAlpha(0.3f);
                if (!isMinimalView) {
                    shutterView.setVisibility(View.VISIBLE);
                }
            } else {
                shutterView.setEnabled(true);
                shutterView.setAlpha(1f);
                if (!isMinimalView) {
                    shutterView.setVisibility(View.VISIBLE);
                }
                if (!isCameraRecording) {
                    shutterView.setImageDrawable(ContextCompat.getDrawable(HomeMenuActivity.this, R.drawable.bt_shutter_not_recording));
                } else {
                    shutterView.setImageDrawable(ContextCompat.getDrawable(HomeMenuActivity.this, R.drawable.bt_shutter_recording));
                }
            }
        }
    }

    /**
     * Handles user moves only, with an IP and gimbal control present. The sent value is the offset
     * from the bar's mid value, with offsets of 1 to 9 either way rounded to plus or minus 1. If
     * the mid value were 100, progress 105 would send 1 and progress 130 would send 30.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.seekBar_gimbal:
                if (!fromUser) {
                    Log.d(TAG, "Gimbal change was not from user, skipping");
                    return;
                }

                String ipAddress = WiFiUtils.getConnectedIPAddress(this);
                if (!StringUtils.IsNotNullOrEmpty(ipAddress)) {
                    Log.d(TAG, "IP Address Unavailable");
                    return;

                }

                if (gimbalControlAckStatus == 1) {
                    Log.d(TAG, "Gimbal control unavailable");
                    return;
                }

                if (gimbalControlAckStatus == 0) {
                    int mActualProgress = progress - getResources().getInteger(R.integer.seek_bar_gimbal_mid_value);
                    if (mActualProgress > 0 && mActualProgress < 10) {
                        mActualProgress = 1;
                    } else if (mActualProgress < 0 && mActualProgress > -10) {
                        mActualProgress = -1;
                    }

                    Log.d(TAG, "Change from user. Gimbal value : " + mActualProgress + " enqueued to be send.");

                    updateGimbalPitchData(mActualProgress);

                    mPassengerAnalytic.saveEvent(System.currentTimeMillis(), AnalyticEventEnum.FLIGHT_HUD_GIMBAL_SLIDER_MOVE_EVENT, "Slider Changed");

                }
                break;
            default:
                Log.d(TAG, "SeekBar ID invalid");
                break;
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.d(TAG, "onStartTrackingTouch");
    }

    /**
     * On release the thumb springs back to center. If gimbal control is held, a zero pitch is sent
     * and the stream handler stopped.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.d(TAG, "onStopTrackingTouch");
        mSeekBarGimbal.setProgressAndThumb(getResources().getInteger(R.integer.seek_bar_gimbal_mid_value));
        Log.d(TAG, "UX update ... brought gimbal thumb back to Zero");

        if (gimbalControlAckStatus == 1) {
            Log.d(TAG, "Gimbal control unavailable. No path available to send the ending zero.");
        } else {
            Log.d(TAG, "Gimbal value : 0 enqueued to be send.");
            updateGimbalPitchData(0);
            if (mGimbalPitchHandler != null) {
                mGimbalPitchHandler.stopGimbalHandler();
            }
        }
    }

    /**
     * Sends through an existing handler. Otherwise createGimbalPitch builds the manager or
     * handler, and the value of that call is not forwarded; later updates are.
     */
    private synchronized void updateGimbalPitchData(int value) {
        if (mGimbalPitchHandler != null && mTCPManager != null) {
            mGimbalPitchHandler.update(value);
        } else {
            createGimbalPitch(makeGimbalPitchTCPRequest(), mTCPGimbalPitchControl, new GimbalPitchResponseParser());
        }
    }

    /**
     * Without a manager it creates one and drops any old handler. With a manager but no handler,
     * it creates and starts a handler bound to it.
     */
    private void createGimbalPitch(BaseRequest baseRequest, RequestListener listener, BaseParser baseParser) {
        String ipAddress = baseRequest.getmServerIP();
        if (!StringUtils.IsNotNullOrEmpty(ipAddress)) {
            Toast.makeText(this, getResources().getString(R.string.error_message_getting_ip_address), Toast.LENGTH_SHORT).show();
        } else {
            if (mTCPManager == null) {
                if (mGimbalPitchHandler != null) {
                    mGimbalPitchHandler.stopGimbalHandler();
                }
                mGimbalPitchHandler = null;
                mTCPManager = new NetworkManager(baseRequest, sessionStateListener);
            } else {
                if (mGimbalPitchHandler == null) {
                    mGimbalPitchHandler = new GimbalPitchHandler(mTCPManager, listener, baseParser);
                    mGimbalPitchHandler.startGimbalHandler();
                }
            }
        }
    }

    /**
     * Built like the service request, using the same IP lookup and cacTcpPort.
     */
    private GimbalTCPRequest makeGimbalPitchTCPRequest() {
        String ipAddress = WiFiUtils.getConnectedIPAddress(this);
        GimbalTCPRequest gimbalTCPRequest = new GimbalTCPRequest();
        gimbalTCPRequest.setmContext(this);
        gimbalTCPRequest.setmPortNumber(cacTcpPort);
        gimbalTCPRequest.setmRequestType(RequestType.TCP_REQUEST);
        gimbalTCPRequest.setmServerIP(ipAddress);
        return gimbalTCPRequest;
    }

    public  ArrayList<SubSettingsMenuBean> createSubMenuBean(String key) {
        return gpCameraSettingsCreator.createSubMenuBean(key);
    }

    /**
     * Returns the GUID bundle for the settings fragments, holding null when no camera is attached.
     */
    public Bundle getCameraGuid() {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CAMERA_GUID, goProCamera != null ? goProCamera.getGuid() : null);
        return bundle;
    }

    public HashMap<String, LinkedHashMap> getCurrentCameraSettingsMap() {
        return modeSettingsHashMap;
    }

    public String getCurrentModeKey() {
        // Without a settings creator, a fixed unknown-group key is returned instead.
        return gpCameraSettingsCreator == null ? "GPCAMERA_GROUP_UNKNOWN" : gpCameraSettingsCreator.getCurrentModeKey();
    }


    /**
     * Headless retained fragment that owns the message handler performAction posts to. The handler
     * is bound to the current activity on resume, paused on pause and unbound on destroy.
     */
    public static final class HomeMenuActivityState extends Fragment {

        public static final String TAG = "HomeMenuActivityState";
        public CustomMessageQueueHandler handler = new CustomMessageQueueHandler();


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Log.d(TAG, "lifecycle - onCreate");
            /* HomeMenuActivityState instance should persist device configuration change */
            setRetainInstance(true);

        }

        @Override
        public void onResume() {
            super.onResume();
            Log.d(TAG, "lifecycle - onResume");
            // Rebinding on each resume points the handler at the new activity instance after
            // recreation.
            handler.setActivity(getActivity());
            handler.resume();

        }

        @Override
        public void onPause() {
            super.onPause();
            Log.d(TAG, "lifecycle - onPause");
            handler.pause();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            Log.d(TAG, "lifecycle - onDestroy");
            handler.setActivity(null);
        }

    }

}
