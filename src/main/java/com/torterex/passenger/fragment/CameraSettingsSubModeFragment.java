/*
 * Shows the options of one camera setting, or the mode and sub-mode lists, as an animated menu,
 * and sends the chosen option to the camera. After the view is created, initializeVariables wires
 * the views and listeners, resolves the camera from the host activity's bundle and builds the
 * option beans for settingKey. onStartFragment then fills the header name and description and
 * installs the adapter wrapped in an AnimationAdapter. Picking a row sends a mode, mode-group or
 * setting-option command as a C2Service intent, logs an analytics event and plays the out
 * animation, whose last row pops the back stack through HomeMenuActivity. While the list is
 * enabled, a tap or horizontal swipe on empty space starts the same back navigation.
 */
package com.torterex.passenger.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torterex.passenger.R;
import com.torterex.passenger.activity.HomeMenuActivity;
import com.torterex.passenger.adapter.GpMenuBaseAdapter;
import com.torterex.passenger.adapter.SubModeMenuAdapter;
import com.torterex.passenger.adapter.animation.AnimationAdapter;
import com.torterex.passenger.appanalytic.AnalyticEventEnum;
import com.torterex.passenger.appanalytic.PassengerAnalytic;
import com.torterex.passenger.beans.SubSettingsMenuBean;
import com.torterex.passenger.camera.GpBaseCameraSettingsCreator;
import com.torterex.passenger.camera.GpCameraMemory;
import com.torterex.passenger.constant.AppConstant;
import com.torterex.passenger.constant.CustomToastBinderType;
import com.torterex.passenger.constant.CustomToastTypeEnum;
import com.torterex.passenger.listener.IMenuAnimListener;
import com.torterex.passenger.utils.AppUtils;
import com.torterex.passenger.utils.StringUtils;
import com.torterex.passenger.utils.loaderanimations.AnimationController;
import com.torterex.passenger.utils.ux.CustomAlertToast;
import com.torterex.wsdk.domain.camera.CameraCollection;
import com.torterex.wsdk.domain.camera.CameraFacade;
import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.domain.camera.constants.CameraModes;
import com.torterex.wsdk.domain.camera.setting.model.GoProSetting;
import com.torterex.wsdk.domain.camera.setting.model.SettingOption;
import com.torterex.wsdk.service.C2Service;

import java.util.ArrayList;

/**
 * This class is responsible for camera settings menu list display and
 * navigation handling
 */

public class CameraSettingsSubModeFragment extends Fragment implements GpMenuBaseAdapter.MenuItemTouchCallback {
    /**
     * Bundle key under which the host activity's camera bundle holds the id that setCameraData
     * looks up in CameraCollection.
     */
    private static final String ARG_CAMERA_GUID = "camera_guid";
    private static final String TAG = CameraSettingsSubModeFragment.class.getSimpleName();

    /**
     * Resolved in setCameraData; when it is null, onStartFragment leaves the header name and
     * description unset.
     */
    protected GoProCamera mGoProCamera;
    /**
     * Built together with mGoProCamera in setCameraData, from the same activity and camera.
     */
    protected CameraFacade mCameraFacade;

    /**
     * Kept from onAttach and used for string lookups, analytics and the low-space toast in
     * sendChangeSettingCommand.
     */
    private Activity mActivity;
    /**
     * The activity's fragment manager, set in initializeVariables; the gesture handlers navigate
     * back only while its back stack has at least one entry.
     */
    private FragmentManager fragmentManager;
    private ListView subModesListView;
    private View fragmentView;
    private TextView settingsNameText, settingsDescriptionText;
    /**
     * Receives touches from the empty view and from the adapter's negative-area callback, and only
     * while the list is enabled; a confirmed single tap or a mostly horizontal swipe starts back
     * navigation.
     */
    final GestureDetector gestureDetector;
    /**
     * Magnitude of the header's end offset in startMenuHeaderAnim; the direction and in/out flags
     * pick its sign.
     */
    private final int MENU_HEADER_TRANSISITION_ANIMATION_DISTANCE = 200;
    /**
     * Number of rows the AnimationAdapter animates; set by AppUtils in initializeVariables before
     * the runnable posted by setMenuAdapter reads it.
     */
    private int itemsToAnimate = 0;

    /**
     * Read from the "com.subsetting.key" argument; "com.mode.key" and "com.submode.key" select the
     * mode lists, and any other value is a camera setting key.
     */
    private String settingKey;
    private SubModeMenuAdapter subModeMenuAdapter;
    private AnimationAdapter mAnimationAdapter;

    /**
     * Built by the host activity from settingKey; it stays null when the key is empty, and
     * closeMenuFragment then pops the back stack at once.
     */
    private ArrayList<SubSettingsMenuBean> subSettingMenuBeanList;

    /**
     * Passed to the AnimationAdapter and, on close, to the last visible row's animation; only the
     * end of the out animation has an effect.
     */
    private IMenuAnimListener iMenuAnimListener = new IMenuAnimListener() {

        @Override
        public void onMenuInAnimEnd() {

        }

        @Override
        public void onMenuOutAnimEnd() {
            Log.d("TAG","Close Menu Anim End, dismiss menu fragment");
            // The out animation can finish after the fragment is detached or while the activity is
            // finishing, so the pop is skipped in those cases rather than run on a missing
            // activity.
            if (null == getActivity() || getActivity().isFinishing() || null == getFragmentManager() || !isAdded()) {
                return;
            }
            ((HomeMenuActivity) getActivity()).performAction(AppConstant.MSG_POP_BACK_STACK);
        }
    };

    public CameraSettingsSubModeFragment() {
        // Created in the constructor so the final field is set before any touch can reach
        // onMenuItemNegativeAreaTouch or the empty view.
        gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            // Returning true on down keeps the detector tracking the gesture, so the later
            // single-tap and fling callbacks can fire.
            public boolean onDown(MotionEvent event) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                // Disabling the list first blocks item clicks and further gesture handling while
                // the out animation runs, because both touch paths check isEnabled.
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    subModesListView.setEnabled(false);
                    navigateToPreviousMenuAnim();
                }
                return super.onSingleTapConfirmed(event);
            }

            @Override
            public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
                boolean isFlingEvent;
                Log.d(TAG, "on fling");
                // Horizontal travel over 25 either way counts as a fling; x from 100 to 70 moves
                // 30 and qualifies, 100 to 80 moves 20 and does not.
                if (event1.getX() - event2.getX() > 25
                        || event2.getX() - event1.getX() > 25) {
                    isFlingEvent = true;
                } else {
                    isFlingEvent = false;
                }
                // Any exception raised in the checks below is logged, and the event is still
                // passed on to the base listener.
                try {
                    // Vertical travel over 25 rejects the gesture even when it is horizontal
                    // enough; a drag with dx 40 and dy 30 returns false without navigating.
                    if (Math.abs(event1.getY() - event2.getY()) > 25) {
                        return false;
                    }

                    if (isFlingEvent && fragmentManager.getBackStackEntryCount() > 0) {
                        Log.d(TAG, "consume fling motion event");
                        subModesListView.setEnabled(false);
                        navigateToPreviousMenuAnim();
                    }
                } catch (Exception e) {
                    Log.d(TAG, " Exception: " + e.getMessage());
                }
                return super.onFling(event1, event2, velocityX, velocityY);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // settingKey is read here so that it is already set when onViewCreated builds the bean
        // list and the header texts.
        fragmentView = inflater.inflate(R.layout.fragment_camera_settings_menu, container, false);
        if (getArguments() != null) {
            settingKey = getArguments().getString("com.subsetting.key");
        }
        Log.d(TAG, "setting key is " + settingKey);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeVariables();
        onStartFragment();
    }

    /**
     * Fills the header, creates the option adapter and starts the header's entry animation; the
     * list adapter itself is attached later by the posted runnable in setMenuAdapter.
     */
    private void onStartFragment() {
        if (mGoProCamera != null) {
            setSettingNameText(findSettingDisplayName(mGoProCamera, settingKey));
            setSettingDescriptionText(generateSettingDescriptionFor(mGoProCamera, settingKey));
        }
        // The bean list may be null here when settingKey was empty during initializeVariables.
        subModeMenuAdapter = new SubModeMenuAdapter(getActivity(), subSettingMenuBeanList, this);
        setMenuAdapter(AppConstant.MENU_DIRECTION_RIGHT_TO_LEFT, subModeMenuAdapter);
        // Entry from the right: isAnimateLtoR false with isMenuIn true gives an end offset of
        // +200.
        startMenuHeaderAnim(false, true);
        subModesListView.setOnItemClickListener(new MenuItemClickListener());

        // Notifies the inner adapter; the AnimationAdapter that wraps it is not yet attached until
        // the posted runnable runs.
        subModeMenuAdapter.notifyDataSetChanged();
    }

    /**
     * @param settingDescriptionText, application specific description text, read from XML.
     */
    private void setSettingDescriptionText(String settingDescriptionText) {
        // The description text can carry HTML markup, which StringUtils.fromHtmlCompat converts;
        // nothing is set if the view was not found.
        if (settingsDescriptionText != null)
            settingsDescriptionText.setText(StringUtils.fromHtmlCompat(settingDescriptionText));
    }

    private void setMenuAdapter(final int menuDirection, final SubModeMenuAdapter adapter) {
        Log.d("TAG", "Set menu Adapter");
        // Posting defers attaching the adapter to a later message on the current thread's looper,
        // which is the main thread when this runs from onViewCreated.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // The AnimationAdapter decorates SubModeMenuAdapter; MenuItemClickListener unwraps
                // it again with getDecoratedBaseAdapter to read the clicked bean.
                mAnimationAdapter = new AnimationAdapter(adapter, itemsToAnimate);
                mAnimationAdapter.setMenuDirection(menuDirection);
                mAnimationAdapter.setMenuAnimListener(iMenuAnimListener);
                mAnimationAdapter.setAbsListView(subModesListView);
                subModesListView.setAdapter(mAnimationAdapter);
            }
        });

    }

    /**
     * Picks the header label for settingKey: fixed resources for the two mode keys and for several
     * numeric keys, a camera-name switch for keys "13", "28" and "17", and otherwise the setting's
     * own display name. When a camera-name switch matches no case, the result stays empty.
     */
    private String findSettingDisplayName(@NonNull GoProCamera mGoProCamera, @NonNull String settingKey) {
        String settingDisplayName = "";

        if (settingKey.equalsIgnoreCase("com.mode.key")) {
            settingDisplayName = getActivity().getResources().getString(R.string.camera_settings_mode_display_name);
        } else if (settingKey.equalsIgnoreCase("com.submode.key")) {
            settingDisplayName = getActivity().getResources().getString(R.string.camera_settings_capture_mode_display_name);
        } else if (settingKey.equalsIgnoreCase("3")) {
            settingDisplayName = getActivity().getResources().getString(R.string.VIDEO_FPS_SETTING_NAME);
        } else if (settingKey.equalsIgnoreCase("4")) {
            settingDisplayName = getActivity().getResources().getString(R.string.field_of_view_settings_name);

        } else if (settingKey.equalsIgnoreCase("13")) {

            // For key "13" the label depends on the name returned by GpBaseCameraSettingsCreator;
            // a name outside both groups leaves the label empty.
            switch (GpBaseCameraSettingsCreator.getCameraName(mGoProCamera)) {
                case "HERO 4":
                case "HERO 5":
                    settingDisplayName = getActivity().getResources().getString(R.string.VIDEO_PROTUNE_ISO);
                    break;
                case "HERO 6":
                case "HERO X":
                    settingDisplayName = getActivity().getResources().getString(R.string.PROTUNE_ISO_MAX_SETTINGS_NAME);
            }
        } else if (settingKey.equalsIgnoreCase("39") || (settingKey.equalsIgnoreCase("26")
                || settingKey.equalsIgnoreCase("15"))) {
            settingDisplayName = getActivity().getResources().getString(R.string.PROTUNE_EV_SETTINGS_NAME);

        } else if (settingKey.equalsIgnoreCase("28") || settingKey.equalsIgnoreCase("17")) {
            // For "28" and "17" the first listed camera name takes the setting's own display name,
            // the other three use the field-of-view label, and any other name leaves the label
            // empty.
            switch (GpBaseCameraSettingsCreator.getCameraName(mGoProCamera)) {
                case "HERO 4":
                    settingDisplayName = mGoProCamera.findSetting(settingKey).getDisplayName();
                    break;
                case "HERO 5":
                case "HERO 6":
                case "HERO X":
                    settingDisplayName = getActivity().getResources().getString(R.string.field_of_view_settings_name);
                    break;
            }
        } else if (settingKey.equalsIgnoreCase("37") || settingKey.equalsIgnoreCase("24")) {
            settingDisplayName = getActivity().getResources().getString(R.string.PROTUNE_ISO_MAX_SETTINGS_NAME);
        } else if (settingKey.equalsIgnoreCase("102") || settingKey.equalsIgnoreCase("76")
                || settingKey.equalsIgnoreCase("75")) {
            settingDisplayName = getActivity().getResources().getString(R.string.PROTUNE_ISO_MIN_SETTINGS_NAME);
        } else {
            // Every key not matched above takes its label from the camera's own setting model
            // found by findSetting.
            settingDisplayName = mGoProCamera.findSetting(settingKey).getDisplayName();
        }
        return settingDisplayName;
    }

    /**
     * The two mode keys map to fixed description resources; every other key is looked up on the
     * camera and handed to the overload below.
     */
    private String generateSettingDescriptionFor(@NonNull GoProCamera goProCamera, @NonNull String settingKey) {
        String settingDescription = "";

        if (settingKey.equalsIgnoreCase("com.mode.key")) {
            settingDescription = mActivity.getString(R.string.camera_settings_mode_description_text);
        } else if (settingKey.equalsIgnoreCase("com.submode.key")) {
            settingDescription = mActivity.getString(R.string.camera_settings_capture_mode_description_text);
        } else {
            GoProSetting goProSetting = goProCamera.findSetting(settingKey);
            settingDescription = generateSettingDescriptionFor(goProSetting);
        }
        return settingDescription;
    }


    /**
     * Maps a setting's key to a description resource; keys that are not listed, and the three in
     * the empty-text case, give "", so the header then shows no description.
     */
    private String generateSettingDescriptionFor(GoProSetting goProSetting) {

        String settingDescription = "";

        // Several keys share a text, such as "35", "22" and "11" all giving the white balance
        // description.
        switch (goProSetting.getKey()) {

            case "28":
            case "17":
                settingDescription = mActivity.getString(R.string.camera_megapixel_description);
                break;
            case "2":
                settingDescription = mActivity.getString(R.string.camera_resolution_description);
                break;
            case "3":
                settingDescription = mActivity.getString(R.string.camera_video_fps_description_text);
                break;
            case "4":
                settingDescription = mActivity.getString(R.string.camera_video_fov_description_text);
                break;
            case "35":
            case "22":
            case "11":
                settingDescription = mActivity.getString(R.string.camera_settings_white_balance_description_text);
                break;
            case "36":
            case "23":
            case "12":
                settingDescription = mActivity.getString(R.string.camera_settings_protune_description_text);
                break;
            case "31":
            case "19":
            case "73":
                settingDescription = mActivity.getString(R.string.camera_settings_exposure_description_text);
                break;
            case "37":
            case "24":
                settingDescription = mActivity.getString(R.string.camera_settings_protune_iso_maximum_text);
                break;
            case "102":
            case "76":
            case "75":
                settingDescription = mActivity.getString(R.string.camera_settings_protune_iso_minimum_text);
                break;
            // Key "13" depends on the camera name as in findSettingDisplayName, except that an
            // unlisted name falls back to the sharpness text instead of empty.
            case "13":
                switch (GpBaseCameraSettingsCreator.getCameraName(mGoProCamera)) {
                    case "HERO 4":
                    case "HERO 5":
                        settingDescription = mActivity.getString(R.string.camera_settings_protune_iso_limit_text);
                        break;
                    case "HERO 6":
                    case "HERO X":
                        settingDescription = mActivity.getString(R.string.camera_settings_protune_iso_maximum_text);
                        break;
                    default:
                        settingDescription = mActivity.getString(R.string.camera_settings_protune_shaprness_text);
                        break;
                }
                break;

            case "38":
            case "14":
            case "25":
                settingDescription = mActivity.getString(R.string.camera_settings_protune_shaprness_text);
                break;
            case "39":
            case "15":
            case "26":
                settingDescription = mActivity.getString(R.string.camera_settings_ev_comp_text);
                break;
            // These three keys are listed only to give an explicitly empty description.
            case "33":
            case "20":
            case "9":
                settingDescription = "";
                break;
            case "29":
                settingDescription = mActivity.getString(R.string.camera_settings_multi_shot_burst_rate_text);
                break;
            case "32":
            case "5":
            case "30":
            case "18":
            case "6":
            case "7":
                settingDescription = mActivity.getString(R.string.camera_settings_interval_text);
                break;
            default:
                break;
        }

        return settingDescription;
    }

    /**
     * Binds the views from fragmentView, registers every listener and loads the camera and the
     * bean list; it casts the host to HomeMenuActivity and so requires that host.
     */
    private void initializeVariables() {
        subModesListView = (ListView) fragmentView.findViewById(R.id.list);
        settingsNameText = (TextView) fragmentView.findViewById(R.id.text_settings_name);
        settingsDescriptionText = (TextView) fragmentView.findViewById(R.id.text_settings_description);
        // The description view is forced visible whatever the layout declares.
        settingsDescriptionText.setVisibility(View.VISIBLE);
        RelativeLayout emptyView = (RelativeLayout) fragmentView.findViewById(R.id.empty_view);
        subModesListView.setOnItemClickListener(new MenuItemClickListener());
        // Long clicks are consumed and touches are passed through, so scrolling and ordinary item
        // clicks keep working.
        subModesListView.setOnItemLongClickListener(new MenuItemLongClickListner());
        subModesListView.setOnTouchListener(new MenuTouchListener());
        subModesListView.setEnabled(true);
        // Touches on empty space below the rows feed the gesture detector through
        // NegativeAreaTouchListener.
        emptyView.setOnTouchListener(new NegativeAreaTouchListener());
        fragmentManager = getActivity().getFragmentManager();
        // The host activity supplies a bundle that holds the camera id under ARG_CAMERA_GUID.
        Bundle cameraDataBundle = ((HomeMenuActivity) getActivity()).getCameraGuid();
        setCameraData(cameraDataBundle);
        // The bean list is built only for a non-empty key; otherwise it stays null and the adapter
        // receives null.
        if (StringUtils.IsNotNullOrEmpty(settingKey)) {
            subSettingMenuBeanList = ((HomeMenuActivity) getActivity()).createSubMenuBean(settingKey);
        } else {
            Log.d(TAG, "setting options empty - during init");
        }
        // Set here, before the runnable posted by setMenuAdapter reads it.
        itemsToAnimate = AppUtils.getNumberOfItemsForMenuAnimation(getActivity());
    }

    /**
     * Looks the camera up by the id in the bundle and replaces both camera fields;
     * initializeVariables calls it with the host's bundle.
     */
    public void setCameraData(@NonNull Bundle bundle) {
        String cameraId = bundle.getString(ARG_CAMERA_GUID);
        mGoProCamera = CameraCollection.getInstance().get(cameraId);
        mCameraFacade = new CameraFacade(getActivity(), mGoProCamera);
    }

    /**
     * @param settingsName, display name of the setting.
     */
    private void setSettingNameText(String settingsName) {
        // Guards against a layout without the name view, matching setSettingDescriptionText.
        if (settingsNameText != null) {
            settingsNameText.setText(settingsName);
        }
    }

    @Override
    public void onMenuItemNegativeAreaTouch(MotionEvent motionEvent) {
        if (subModesListView.isEnabled()) {
            gestureDetector.onTouchEvent(motionEvent);
        }
    }


    /**
     * After selecting from menu item create a change setting command based on the context.
     */
    private void sendChangeSettingCommand(Context context, SubSettingsMenuBean menuItem) {
        String selectedMode = menuItem.getSettingOption().getDisplayName();
        Log.d(TAG, "send change setting command for setting option - " + selectedMode);

        CameraModes cameraMode = null;
        CameraModes.ModeGroup cameraModeGroup = null;
        // Matches the display name in lowercase, so "VideoTimeLapse" becomes "videotimelapse"; an
        // unlisted name leaves cameraMode null and takes the setting-option path below.
        switch (selectedMode.toLowerCase()) {
            case "video":
                cameraMode = CameraModes.Video;
                // A mode group is fetched only in the mode list, so "Photo" under "com.mode.key"
                // sends a mode-group command, while under "com.submode.key" it sends a plain mode
                // command.
                if (settingKey.equalsIgnoreCase("com.mode.key")) {
                    PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_SETTINGS_MODE, "53_0");
                    cameraModeGroup = mGoProCamera.getModeGroup(cameraMode);
                } else if (settingKey.equalsIgnoreCase("com.submode.key")) {
                    PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_VIDEO_SETTINGS_SUBMODE, "1_0");
                }
                break;
            case "photo":
                cameraMode = CameraModes.Photo;
                if (settingKey.equalsIgnoreCase("com.mode.key")) {
                    PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_SETTINGS_MODE, "53_1");
                    cameraModeGroup = mGoProCamera.getModeGroup(cameraMode);
                } else if (settingKey.equalsIgnoreCase("com.submode.key")) {
                    PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_PHOTO_SETTINGS_SUBMODE, "16_0");
                }
                break;
            // "multishot" maps to NightLapse and always fetches its mode group, so it sends a
            // mode-group command whatever settingKey is.
            case "multishot":
                cameraMode = CameraModes.NightLapse;
                cameraModeGroup = mGoProCamera.getModeGroup(cameraMode);
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_SETTINGS_MODE, "53_2");
                break;
            case "videoplusphoto":
                cameraMode = CameraModes.VideoPlusPhoto;
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_VIDEO_SETTINGS_SUBMODE, "1_2");
                break;
            case "videotimelapse":
                cameraMode = CameraModes.VideoTimeLapse;
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_VIDEO_SETTINGS_SUBMODE, "1_1");
                break;
            case "looping":
                cameraMode = CameraModes.Looping;
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_VIDEO_SETTINGS_SUBMODE, "1_3");
                break;
            case "continuousshot":

                cameraMode = CameraModes.ContinuousShot;
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_PHOTO_SETTINGS_SUBMODE, "16_1");
                break;
            case "night":
                cameraMode = CameraModes.Night;
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_PHOTO_SETTINGS_SUBMODE, "16_2");
                break;
            case "burst":
                cameraMode = CameraModes.Burst;
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_MULTI_SHOT_SETTINGS_SUBMODE, "27_0");
                break;
            case "timelapse":
                cameraMode = CameraModes.TimeLapse;
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_MULTI_SHOT_SETTINGS_SUBMODE, "27_1");
                break;
            case "nightlapse":
                cameraMode = CameraModes.NightLapse;
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_MULTI_SHOT_SETTINGS_SUBMODE, "27_2");
                break;
            default:
                break;
        }
        // A mode group, when one was fetched, takes precedence over the plain mode.
        if (cameraMode != null) {

            if (cameraModeGroup == null) {
                getActivity().startService(C2Service.newSetModeCommand(context, mGoProCamera.getGuid(), cameraMode));
            } else {
                getActivity().startService(C2Service.newSetModeGroupCommand(context, mGoProCamera.getGuid(), cameraModeGroup));
            }
        } else {
            // Setting path: the setting is looked up by the fragment's key, not by the row.
            GoProSetting goProSetting = mGoProCamera.findSetting(settingKey);
            // Only key "6" gets the storage check, using a key made of the setting key and the
            // option value; an option value of "3" gives "6_3".
            if (goProSetting != null && goProSetting.getKey() != null && goProSetting.getKey().equalsIgnoreCase("6")) {

                String settingAndOptionAsKey = goProSetting.getKey() + "_" + menuItem.getSettingOption().getValue();
                if (!GpCameraMemory.canChangeLoopingInterval(mGoProCamera, settingAndOptionAsKey)) {
                    // not enough space for the chosen interval: fall back to the first option
                    menuItem.setSettingOption(goProSetting.findOption(0));
                    // The option in the bean is replaced before the command is built, so the
                    // command and the analytics event below both carry option 0, and the toast
                    // appears only while mActivity is set.
                    if (mActivity != null) {
                        CustomAlertToast customToast = new CustomAlertToast(mActivity, 2000, CustomToastTypeEnum.TEXT_ONLY, CustomToastBinderType.SHOW_IN_APPLICATION);
                        customToast.showToast(mActivity.getResources().getString(R.string.not_enough_space_sd_card), false);
                    }
                }
            }
            // The command carries the row's current option, and the "setting_key" extra added
            // below carries the fragment's key.
            Intent cameraCommand = C2Service.newSetSettingOptionCommand(context, mGoProCamera.getGuid(), menuItem.getSettingOption());
            if (goProSetting != null && goProSetting.getKey() != null) {
                // An event is logged only when the setting and its key exist; the command is sent
                // in either case.
                logCameraSettingEvent(goProSetting, menuItem.getSettingOption());
            }
            cameraCommand.putExtra("setting_key", settingKey);
            getActivity().startService(cameraCommand);
        }
    }


    /**
     * Sets the header's end offset from the two flags: left-to-right in gives -200, left-to-right
     * out gives +200, right-to-left in gives +200, and right-to-left out gives -200.
     */
    private void startMenuHeaderAnim(boolean isAnimateLtoR, boolean isMenuIn) {
        int endPos = -MENU_HEADER_TRANSISITION_ANIMATION_DISTANCE;
        if (isAnimateLtoR) {
            if (!isMenuIn) {
                endPos = MENU_HEADER_TRANSISITION_ANIMATION_DISTANCE;
            }
        } else {
            if (isMenuIn) {
                endPos = MENU_HEADER_TRANSISITION_ANIMATION_DISTANCE;
            }
        }
        Log.d(TAG, "Is Menu LtoR-> " + isAnimateLtoR + ",\t IsMenuIn-> " + isMenuIn + ",\tendPos-> " + endPos);
        // The name and the description get the third argument 0 and 1 and share the same end
        // offset.
        AnimationController.getInstance().menuHeaderAnimation(isMenuIn, settingsNameText, 0, endPos);
        AnimationController.getInstance().menuHeaderAnimation(isMenuIn, settingsDescriptionText, 1, endPos);
    }

    /**
     * Starts the exit animation on each visible row; with isCallback true, only the last row
     * carries iMenuAnimListener, whose end pops the back stack.
     */
    private void closeMenuFragment(boolean isCallback, boolean isMenuOutAnim) {
        Log.d(TAG, "Close Opened Menu");


        // Returns before any animation if the fragment is detached or the views were never bound.
        if (!isAdded() || subModesListView == null) {
            Log.e(TAG, "Menu List is NULL");
            return;
        }

        // With no options the back stack pops at once; the loop below still runs over whatever
        // rows are visible.
        if (subSettingMenuBeanList == null || subSettingMenuBeanList.isEmpty()) {
            getFragmentManager().popBackStack();
            Log.d(TAG, "setting options null/empty - pop back stack");
        }

        int animCounter = 0;
        View itemView;
        IMenuAnimListener menuAnimListener = null;
        int firstVisibleItem = subModesListView.getFirstVisiblePosition();
        int lastVisibleItem = subModesListView.getLastVisiblePosition();
        // This is one less than the number of rows shown, so the loop below uses <=; with first 2
        // and last 6 the count is 4 and i runs from 0 to 4, covering five rows.
        int visibleItemCount = lastVisibleItem - firstVisibleItem;
        Log.d(TAG, "First Visible Item :" + firstVisibleItem + ", \t Last Visible Item:" + lastVisibleItem);
        for (int i = 0; i <= visibleItemCount; i++) {
            // getChildAt counts visible children from 0, not adapter positions, so i 0 is the
            // first visible row.
            itemView = subModesListView.getChildAt(i);
            Log.d(TAG, "Start Out Anim for item at position:" + i + ", itemView: " + itemView);

            // Attach only 1 animationListener to the last list item.
            if (i == visibleItemCount && isCallback) {
                menuAnimListener = iMenuAnimListener;
            }
            // animCounter advances in step with i and gives each row its place in the sequence.
            AnimationController.getInstance().menuItemAnimation(isMenuOutAnim, false, itemView, animCounter, menuAnimListener);
            animCounter++;
        }
    }

    /**
     * Plays the row exit with the pop callback, then moves the header left to right out, which
     * gives an end offset of +200.
     */
    public void navigateToPreviousMenuAnim() {
        Log.d(TAG, "navigateToPreviousMenuAnim");
        closeMenuFragment(true, false);
        startMenuHeaderAnim(true, false);
    }

    /**
     * Returning true consumes the long press, so it does nothing and no click follows it.
     */
    private class MenuItemLongClickListner implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            return true;
        }
    }

    /**
     * Handles a row tap only while the AnimationAdapter set by setMenuAdapter is attached; the
     * list is disabled first so repeated taps can't send more commands during the exit.
     */
    private class MenuItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent.getAdapter() != null && parent.getAdapter() instanceof AnimationAdapter) {
                subModesListView.setEnabled(false);
                AnimationAdapter animationAdapter = (AnimationAdapter) parent.getAdapter();
                // The clicked position is used unchanged on the decorated adapter to fetch the
                // bean.
                SubModeMenuAdapter listAdapter = (SubModeMenuAdapter) animationAdapter.getDecoratedBaseAdapter();
                // The command is sent before the exit animation starts, so it goes out even if the
                // fragment is popped soon after.
                sendChangeSettingCommand(view.getContext(), listAdapter.getItem(position));
                navigateToPreviousMenuAnim();
            }
        }
    }

    /**
     * Returning false leaves every touch to the list's own scrolling and click handling.
     */
    private class MenuTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    }

    /**
     * Consumes every touch on the empty view, so nothing beneath it receives them, and feeds the
     * detector only while the list is enabled.
     */
    private class NegativeAreaTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (v.getId()) {
                case R.id.empty_view:
                    if (subModesListView.isEnabled()) {
                        gestureDetector.onTouchEvent(event);
                    }
                    return true;
            }
            return false;
        }
    }

    /**
     * Logs the chosen option as an event name made of the key and the option value, so key "17"
     * with value "1" gives "17_1". Keys "2" and "3" pick their event from the camera's current
     * mode, and unlisted keys or modes log nothing.
     */
    private void logCameraSettingEvent(final GoProSetting setting, final SettingOption option) {
        final String screenName = setting.getKey() + "_" + option.getValue();
        switch (setting.getKey()) {
            case "18":
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_PHOTO_SETTINGS_SUBMODE_CONTINUOUS_INTERVAL, screenName);
                break;
            case "17":
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_PHOTO_SETTINGS_MEGA_PIXEL, screenName);
                break;
            case "20":
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_PHOTO_SETTINGS_SPOT_METER, screenName);
                break;
            case "21":
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_PHOTO_SETTINGS_PROTUNE, screenName);
                break;
            case "22":
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_PHOTO_SETTINGS_WHITE_BALANCE, screenName);
                break;
            case "23":
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_PHOTO_SETTINGS_COLOR, screenName);
                break;
            case "24":
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_PHOTO_SETTINGS_ISO_LIMIT, screenName);
                break;
            case "25":
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_PHOTO_SETTINGS_SHARPNESS, screenName);
                break;
            case "26":
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_PHOTO_SETTINGS_EV_COMP, screenName);
                break;
            case "2":
                // The mode check is skipped when no camera was resolved, and nothing is logged for
                // either key then.
                if (mGoProCamera != null) {
                    switch (mGoProCamera.getMode()) {
                        case VideoTimeLapse:
                            PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_VIDEO_SETTINGS_T_LAPSE_VIDEO_RESOLUTION, screenName);
                            break;
                        case Video:
                            PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_VIDEO_SETTINGS_RESOLUTION, screenName);
                            break;
                        case VideoPlusPhoto:
                            PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_VIDEO_SETTINGS_VIDEO_PLUS_PHOTO_RESOLUTION, screenName);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case "3":
                if (mGoProCamera != null) {
                    switch (mGoProCamera.getMode()) {
                        case Video:
                            PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_VIDEO_SETTINGS_FPS, screenName);
                            break;
                        case VideoPlusPhoto:
                            PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_VIDEO_SETTINGS_VIDEO_PLUS_PHOTO_FPS, screenName);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case "4":
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_VIDEO_SETTINGS_FOV, screenName);
                break;
            case "8":
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_VIDEO_SETTINGS_LOW_LIGHT, screenName);
                break;
            case "9":
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_VIDEO_SETTINGS_SPOT_METER, screenName);
                break;
            case "10":
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_VIDEO_SETTINGS_PROTUNE, screenName);
                break;
            case "11":
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_VIDEO_SETTINGS_WHITE_BALANCE, screenName);
                break;
            case "12":
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_VIDEO_SETTINGS_COLOR, screenName);
                break;
            case "13":
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_VIDEO_SETTINGS_ISO_LIMIT, screenName);
                break;
            case "14":
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_VIDEO_SETTINGS_SHARPNESS, screenName);
                break;
            case "7":
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_VIDEO_SETTINGS_VIDEO_PLUS_PHOTO_INTERVAL, screenName);
                break;
            case "5":
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_VIDEO_SETTINGS_T_LAPSE_VIDEO_INTERVAL, screenName);
                break;
            case "6":
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_VIDEO_SETTINGS_LOOPING_INTERVAL, screenName);
                break;
            case "28":
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_MULTI_SHOT_SETTINGS_MEGA_PIXEL, screenName);
                break;
            case "29":
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_MULTI_SHOT_SETTINGS_BURST_RATE, screenName);
                break;
            case "30":
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_MULTI_SHOT_SETTINGS_T_LAPSE_RATE, screenName);
                break;
            case "31":
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_MULTI_SHOT_SETTINGS_NIGHT_LAPSE_SHUTTER, screenName);
                break;
            case "32":
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_MULTI_SHOT_SETTINGS_NIGHT_LAPSE_RATE, screenName);
                break;
            case "34":
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_MULTI_SHOT_SETTINGS_PROTUNE, screenName);
                break;
            case "33":
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_MULTI_SHOT_SETTINGS_SPOT_METER, screenName);
                break;
            case "36":
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_MULTI_SHOT_SETTINGS_COLOR, screenName);
                break;
            case "37":
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_MULTI_SHOT_SETTINGS_ISO_LIMIT, screenName);
                break;
            case "38":
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_MULTI_SHOT_SETTINGS_SHARPNESS, screenName);
                break;
            case "35":
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_MULTI_SHOT_SETTINGS_WHITE_BALANCE, screenName);
                break;
            case "39":
                PassengerAnalytic.getInstance(mActivity).saveEvent(System.currentTimeMillis(), AnalyticEventEnum.CAMERA_MULTI_SHOT_SETTINGS_EV_COMP, screenName);
                break;
            default:
                break;
        }
    }


}
