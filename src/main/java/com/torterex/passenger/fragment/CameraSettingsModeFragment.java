/*
 * Shows the camera's mode-and-settings list inside the home menu activity and routes taps on it.
 * Once the activity exists, a ModeMenuAdapter is built from the activity's settings map for the
 * current mode key. On the next main-loop pass it is wrapped in an AnimationAdapter, while the
 * header slides in. Toggle rows send a flipped option to the camera or flip the spot meter; the
 * protune reset row opens a confirm dialog; other rows animate out and then ask the activity for a
 * sub-menu or zoom fragment. Taps or horizontal swipes on the empty area play the reverse
 * animation, whose final item callback pops the back stack.
 */
package com.torterex.passenger.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torterex.passenger.R;
import com.torterex.passenger.activity.HomeMenuActivity;
import com.torterex.passenger.adapter.GpMenuBaseAdapter;
import com.torterex.passenger.adapter.ModeMenuAdapter;
import com.torterex.passenger.adapter.animation.AnimationAdapter;
import com.torterex.passenger.beans.SettingsMenuBean;
import com.torterex.passenger.camera.GpBaseCameraSettingsCreator;
import com.torterex.passenger.constant.AppConstant;
import com.torterex.passenger.customviews.CustomFontButton;
import com.torterex.passenger.listener.IMenuAnimListener;
import com.torterex.passenger.listener.IMenuListener;
import com.torterex.passenger.utils.AppUtils;
import com.torterex.passenger.utils.loaderanimations.AnimationController;
import com.torterex.wsdk.domain.camera.CameraCollection;
import com.torterex.wsdk.domain.camera.CameraFacade;
import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.domain.camera.constants.CameraModes;
import com.torterex.wsdk.domain.camera.features.ZoomFeature;
import com.torterex.wsdk.domain.camera.setting.model.SettingOption;
import com.torterex.wsdk.domain.camera.setting.model.WidgetType;
import com.torterex.wsdk.service.C2Service;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This class handles Camera Mode Settings
 * menu in Home Screen
 */

public class CameraSettingsModeFragment extends Fragment implements GpMenuBaseAdapter.MenuItemTouchCallback {

    /**
     * Key under which setCameraData reads the camera GUID from the arguments bundle, so the
     * arguments must carry it before the view is created.
     */
    private static final String ARG_CAMERA_GUID = "camera_guid";
    private static final String TAG = CameraSettingsModeFragment.class.getName();
    /**
     * Signed end position for the header slide; startMenuHeaderAnim uses either plus or minus this
     * value, starting from 0.
     */
    private final int MENU_HEADER_TRANSISITION_ANIMATION_DISTANCE = 200;
    protected CameraFacade mCameraFacade;
    protected GoProCamera mGoProCamera;
    private View fragmentView;
    private Dialog mCustomDialog;
    private ModeMenuAdapter mMenuAdapter;
    private IMenuListener mMenuListener;
    private TextView mSettingsNameText;
    private ListView mList;
    /**
     * Set by the delayed navigation runnable once the activity has been asked for a sub-menu.
     * onHiddenChanged replays the in-animation and re-enables the list only while this is true,
     * then clears it. onDestroyView also clears it.
     */
    private boolean subModeFragmentAdded = false;
    /**
     * Created in initializeVariables on the thread running onCreateView; it carries the delayed
     * sub-menu navigation posted from the item click listener.
     */
    private Handler mMenuAnimationHandler;
    private Runnable mMenuAnimationRunnable;
    // Animation Adapter for List View
    private AnimationAdapter mAnimationAdapter;
    /**
     * Value from AppUtils handed to each AnimationAdapter created in setMenuAdapter.
     */
    private int itemsToAnimate = 0;    //number of items to animation adapter
    private FragmentManager fragmentManager;
    private String cameraName;
    // Animation Callbacks
    private IMenuAnimListener iMenuAnimListener = new IMenuAnimListener() {
        @Override
        public void onMenuInAnimEnd() {
        }

        // Reached from the last visible row's out-animation when closeMenuFragment runs with
        // isCallback true, which only navigateToPreviousMenuAnim requests. The same listener is
        // also given to the AnimationAdapter.
        @Override
        public void onMenuOutAnimEnd() {
            Log.d("TAG", "Close Menu Anim End, dismiss menu fragment");
            // The checks skip the pop when the animation ends after the fragment was removed or
            // while the activity is finishing; the cast requires the host to be HomeMenuActivity.
            if (getActivity() != null && !getActivity().isFinishing() && fragmentManager != null && isAdded()) {
                ((HomeMenuActivity) getActivity()).performAction(AppConstant.MSG_POP_BACK_STACK);
            }
        }
    };
    /**
     * Fed only by the empty-area listener and onMenuItemNegativeAreaTouch, and only while mList is
     * enabled. A confirmed single tap and a mostly horizontal fling both go back one menu when the
     * back stack has entries.
     */
    final GestureDetector gestureDetector = new GestureDetector (getActivity (), new GestureDetector.SimpleOnGestureListener () {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true for the down event keeps GestureDetector tracking the gesture, so
            // single-tap and fling can still be reported later.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            Log.d(TAG, "single tap confirmed ");
            // With an empty back stack the tap does nothing. Otherwise the list is disabled first,
            // so further touches are ignored while the exit animation plays.
            if (fragmentManager.getBackStackEntryCount() > 0) {
                mList.setEnabled(false);
                navigateToPreviousMenuAnim();
            }
            return super.onSingleTapConfirmed(event);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Threshold in the event coordinates, in pixels. Example: x going from 100 to 70
            // differs by 30 > 25, so swipeX is true; if y also moved by 30 the gesture is
            // rejected.
            final int SWIPE_MIN_DISTANCE = 25;
            boolean result = false;

            Log.d(TAG, "on fling");
            try {
                boolean swipeX = false;
                // Either horizontal direction counts as a swipe; only the distance matters,
                // velocity is not checked.
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE) {
                    swipeX = true;
                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE) {
                    swipeX = true;
                }

                // Too much vertical movement: not handled as a fling
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MIN_DISTANCE) {
                    // result is still false here, so an overly vertical gesture is reported as not
                    // handled and does not navigate.
                    return result;
                }

                if (swipeX && fragmentManager.getBackStackEntryCount() > 0) {
                    Log.d(TAG, "consume fling motion event");
                    mList.setEnabled(false);
                    navigateToPreviousMenuAnim();
                }
            } catch (Exception e) {
                // Any exception is only logged; execution continues to the super call below.
                Log.d(TAG, " Exception: " + e.getMessage());
            }

            // The SimpleOnGestureListener default returns false, so the fling is reported as not
            // consumed even when navigation started.
            result = super.onFling(e1, e2, velocityX, velocityY);
            return result;
        }

    });

    /**
     * The framework needs a public no-argument constructor to recreate the fragment; data arrives
     * through the arguments bundle instead.
     */
    public CameraSettingsModeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the framework attaches the returned view
        // itself.
        fragmentView = inflater.inflate(R.layout.fragment_camera_settings_menu, container, false);
        // Must run after fragmentView is assigned, since every lookup in initializeVariables goes
        // through it.
        initializeVariables();
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Deferred to here because onStartFragment needs the host activity's settings map as well
        // as the list found in onCreateView.
        onStartFragment();
    }

    /**
     * use this method to initialize variable
     */
    private void initializeVariables() {
        mList = (ListView) fragmentView.findViewById(R.id.list);
        mSettingsNameText = (TextView) fragmentView.findViewById(R.id.text_settings_name);
        // The description line is not used by this menu, so it is removed from layout.
        fragmentView.findViewById(R.id.text_settings_description).setVisibility(View.GONE);
        RelativeLayout emptyView = (RelativeLayout) fragmentView.findViewById(R.id.empty_view);

        mList.setOnItemClickListener(new MenuItemClickListener());
        // MenuTouchListener returns false, so the list keeps its own scroll and click handling.
        mList.setOnTouchListener(new MenuTouchListener());
        mList.setEnabled(true);

        // Touches on the area outside the rows go to the gesture detector for back navigation.
        emptyView.setOnTouchListener(new NegativeAreaTouchListener());

        // Kept for the back stack count checked before navigating back and in onMenuOutAnimEnd.
        fragmentManager = getActivity().getFragmentManager();

        // set camera data passed to fragment
        setCameraData(getArguments());

        mMenuAnimationHandler = new Handler();
        // The count depends on the activity, so it is read once per view creation.
        itemsToAnimate = AppUtils.getNumberOfItemsForMenuAnimation(getActivity());
    }

    public void setCameraData(@NonNull Bundle bundle) {

        String cameraGuid = bundle.getString(ARG_CAMERA_GUID);

        // Later code calls methods on mGoProCamera directly, so the GUID must name a camera
        // present in the shared collection.
        mGoProCamera = CameraCollection.getInstance().get(cameraGuid);
        mCameraFacade = new CameraFacade(getActivity(), mGoProCamera);

        // Cached here and compared later in the delayed navigation runnable.
        cameraName = GpBaseCameraSettingsCreator.getCameraName(mGoProCamera);
    }

    private void setSettingNameText(String text) {
        // Guards calls that arrive before onCreateView has found the header view.
        if (mSettingsNameText != null) {
            mSettingsNameText.setText(text);
        }
    }

    //call after activity created successfully
    private void onStartFragment() {
        HashMap<String, LinkedHashMap> map = null;
        if (getActivity() != null && getActivity() instanceof HomeMenuActivity) {
            map = ((HomeMenuActivity) getActivity()).getCurrentCameraSettingsMap();
        }
        // Without a HomeMenuActivity host or its map, the adapter starts with an empty
        // LinkedHashMap and the header text is left unchanged.
        if (map != null) {
            mMenuAdapter = new ModeMenuAdapter(getActivity(), map.get(getCurrentModeKey()), this);
            setSettingNameText(getActivity().getResources().getString(R.string.cameras_modes_and_settings_header_text));
        } else {
            mMenuAdapter = new ModeMenuAdapter(getActivity(), new LinkedHashMap<String, SettingsMenuBean>(), this);
        }

        // The first display uses right-to-left item animation.
        setMenuAdapter(AppConstant.MENU_DIRECTION_RIGHT_TO_LEFT, mMenuAdapter);

        // With (false, true) endPos becomes +200, the in-slide for the header.
        startMenuHeaderAnim(false, true);

        mList.setOnItemClickListener(new MenuItemClickListener());

        mMenuAdapter.notifyDataSetChanged();
    }

    //set menu adapter to animation adapter
    private void setMenuAdapter(final int menuDirection, final ModeMenuAdapter adapter) {
        Log.d("TAG", "Set menu Adapter");
        // The posted runnable runs on a later pass of the main loop, so mAnimationAdapter stays
        // null, and the list has no adapter, until it runs.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mAnimationAdapter = new AnimationAdapter(adapter, itemsToAnimate);
                mAnimationAdapter.setMenuDirection(menuDirection);
                mAnimationAdapter.setMenuAnimListener(iMenuAnimListener);
                mAnimationAdapter.setAbsListView(mList);
                mList.setAdapter(mAnimationAdapter);
            }
        });
    }

    @Override
    public void onMenuItemNegativeAreaTouch(MotionEvent event) {
        // This fragment passes itself to ModeMenuAdapter as the touch callback, and those events
        // share the empty area's detector and enabled-state guard.
        if (mList.isEnabled()) {
            gestureDetector.onTouchEvent(event);
        }
    }

    /*
    Check whether Zoom Feature Supported or not
     */
    private boolean isZoomFeatureSupported() {
        ZoomFeature zoomFeature = (ZoomFeature) mGoProCamera.getCameraFeature(ZoomFeature.class);
        // A missing feature object counts as unsupported, the same as a feature that reports no
        // support.
        return zoomFeature != null && zoomFeature.isFeatureSupported();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a return from forward navigation replays the rows, using no callback and
        // left-to-right, and re-enables the list disabled by the click.
        if (!hidden && subModeFragmentAdded) {
            subModeFragmentAdded = false;
            refreshCurrentMenuWith(false, true);
            mList.setEnabled(true);
            // With (true, true) endPos is -200.
            startMenuHeaderAnim(true, true);
        }
    }

    /*
    Refresh ListView from LinkedHashMap
    @param
    map - LinkedHashMap to be set in Adapter Data
     */
    public void refreshListView(HashMap<String, LinkedHashMap> map) {
        setSettingNameText(getActivity().getResources().getString(R.string.cameras_modes_and_settings_header_text));
        // Requires mMenuAdapter from onStartFragment; the old data is cleared before the new
        // mode's map is set.
        mMenuAdapter.getmData().clear();
        mMenuAdapter.setmData(map.get(getCurrentModeKey()));
        mMenuAdapter.notifyDataSetChanged();
    }

    @NonNull
    private String getCurrentModeKey() {
        // Falls back to a fixed group key when the host is not HomeMenuActivity.
        return (getActivity() != null
                && getActivity() instanceof HomeMenuActivity ? ((HomeMenuActivity) getActivity()).getCurrentModeKey() :
                "GPCAMERA_GROUP_UNKNOWN");
    }

    /*
    Show dialog for reset protune method
     */
    private void onActionResetProtune(final CameraModes.ModeGroup modeGroup) {
        mCustomDialog = new Dialog(getActivity(), R.style.NoTitleBarTheme);
        mCustomDialog.setContentView(R.layout.dialog_protune_reset);
        CustomFontButton resetButton = (CustomFontButton) mCustomDialog.findViewById(R.id.btn_dialog_positive);
        CustomFontButton cancelButton = (CustomFontButton) mCustomDialog.findViewById(R.id.btn_dialog_negative);

        // Called after setContentView so the window exists with its content before flags and
        // layout are changed.
        setDialogProperties();

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reset runs in the background, so the dialog closes without waiting for the
                // camera; both buttons re-enable the list that the item click disabled.
                resetProtune(modeGroup);
                mCustomDialog.dismiss();
                mList.setEnabled(true);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCustomDialog.cancel();
                mList.setEnabled(true);
            }
        });
        mCustomDialog.show();
    }

    /*
    Reset Protune Settings with protuneID
	@param
	protuneId -> e.g. "multi.shot.protune" | "video.protune" | "photo.protune"
     */
    private void resetProtune(String protuneId) {
        // An empty id is only logged. Ids other than the three cases below match no branch and do
        // nothing.
        if (protuneId.equalsIgnoreCase("")) {
            Log.d(TAG, "unable to reset protune for null id");
        } else {
            switch (protuneId) {
                case "multi.shot.protune":
                    // In video time-lapse mode the multi-shot protune row resets the Video group
                    // instead of Multishot.
                    if (mGoProCamera.getMode() == CameraModes.VideoTimeLapse) {
                        onActionResetProtune(CameraModes.ModeGroup.Video);
                    } else {
                        onActionResetProtune(CameraModes.ModeGroup.Multishot);
                    }
                    break;
                case "video.protune":
                    onActionResetProtune(CameraModes.ModeGroup.Video);
                    break;
                case "photo.protune":
                    // In Burst mode the photo protune row resets the Multishot group instead of
                    // Photo.
                    if (mGoProCamera.getMode() == CameraModes.Burst) {
                        onActionResetProtune(CameraModes.ModeGroup.Multishot);
                    } else {
                        onActionResetProtune(CameraModes.ModeGroup.Photo);
                    }
                    break;
            }
        }
    }

    /*
    Reset Protune Settings
     */
    private void resetProtune(final CameraModes.ModeGroup modeGroup) {
        // The camera call runs off the main thread; nothing is reported back to the UI when it
        // finishes.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                mGoProCamera.getSettingGateway().resetProtuneToDefault(modeGroup);
                return null;
            }
        }.execute();
    }

    private void toggleSpotMeter(final int value) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // A value of 0 sends zeros for the two extra arguments; any other value sends 50
                // and 50.
                if (value == 0) {
                    mGoProCamera.getControlGateway().setExposureSelect(value, 0, 0);
                } else {
                    mGoProCamera.getControlGateway().setExposureSelect(value, 50, 50);
                }
                return null;
            }
        }.execute();
    }

    /*
    Start menu header animation. End position depends on the animation direction
	@param
	isAnimateLtoR - Animate left to right
	isMenuIn - true - menu in | false - menu out animation
     */
    private void startMenuHeaderAnim(boolean isAnimateLtoR, boolean isMenuIn) {
        // Trace: the start is -200. Left-to-right with menu out gives +200, right-to-left with
        // menu in gives +200, and the other two cases keep -200. The animation runs from 0 to
        // endPos.
        int endPos = -1 * MENU_HEADER_TRANSISITION_ANIMATION_DISTANCE;
        if (isAnimateLtoR) {
            if (!isMenuIn)
                endPos = MENU_HEADER_TRANSISITION_ANIMATION_DISTANCE;
        } else {
            if (isMenuIn)
                endPos = MENU_HEADER_TRANSISITION_ANIMATION_DISTANCE;
        }
        Log.d(TAG, "Is Menu LtoR-> " + isAnimateLtoR + ",\t IsMenuIn-> " + isMenuIn + ",\tendPos-> " + endPos);
        AnimationController.getInstance().menuHeaderAnimation(isMenuIn, mSettingsNameText, 0, endPos);
    }

    /*
    Close currently Opened Menu
	@param
	isCallback - menu out animation callback
	isMenuOutAnim - true - menu out
					false - menu in
	 */
    private void closeMenuFragment(boolean isCallback, boolean isMenuOutAnim) {
        Log.d(TAG, "Close Opened Menu");
        if (isAdded() && mList != null) {
            int itemCounter = 0;
            IMenuAnimListener menuAnimListener = null;
            // The visible range maps to child indexes from 0, so i walks every attached row view.
            int firstVisibleItem = mList.getFirstVisiblePosition();
            int lastVisibleItem = mList.getLastVisiblePosition();
            // Example: first 3 and last 7 give 4, so the loop runs for children 0 to 4, five rows.
            // With no children the last position is one less than the first, and the loop never
            // runs.
            int totalVisibleItems = lastVisibleItem - firstVisibleItem;
            Log.d(TAG, "First Visible Item :" + firstVisibleItem + ", \t Last Visible Item:" + lastVisibleItem);
            for (int i = 0; i <= totalVisibleItems; i++) {
                View view = mList.getChildAt(i);
                Log.d(TAG, "Start Out Anim for item at position:" + i + ", itemView: " + view);
                // Only the last row gets the listener, so onMenuOutAnimEnd fires once, after the
                // final row's animation.
                if (i == totalVisibleItems && isCallback) {
                    menuAnimListener = iMenuAnimListener;
                }
                // itemCounter always equals i here and is passed as the row's index within the
                // visible set.
                AnimationController.getInstance().menuItemAnimation(isMenuOutAnim, false, view, itemCounter, menuAnimListener);
                itemCounter++;
            }
        } else {
            Log.e(TAG, "Menu List is NULL");
        }
    }

    /*
    Animate the currently visible menu items
	@param
	isCallback - menu callback
	isMenuLtoR - true if menu left to right animation
	 */
    private void refreshCurrentMenuWith(boolean isCallback, boolean isMenuLtoR) {
        // Same walk over visible children as closeMenuFragment, but it passes true as the second
        // flag and isMenuLtoR as the first.
        if (isAdded() && mList != null) {
            int itemCounter = 0;
            IMenuAnimListener menuAnimListener = null;
            int firstVisibleItem = mList.getFirstVisiblePosition();
            int lastVisibleItem = mList.getLastVisiblePosition();
            int totalVisibleItems = lastVisibleItem - firstVisibleItem;
            Log.d(TAG, "First Visible Item :" + firstVisibleItem + ", \t Last Visible Item:" + lastVisibleItem);
            for (int i = 0; i <= totalVisibleItems; i++) {
                View view = mList.getChildAt(i);
                Log.d(TAG, "Start Out Anim for item at position:" + i + ", itemView: " + view);
                if (i == totalVisibleItems && isCallback) {
                    menuAnimListener = iMenuAnimListener;
                }
                AnimationController.getInstance().menuItemAnimation(isMenuLtoR, true, view, itemCounter, menuAnimListener);
                itemCounter++;
            }
        } else {
            Log.e(TAG, "Menu List is NULL");
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelled here so the protune dialog does not outlive the fragment's view.
        if (mCustomDialog != null && mCustomDialog.isShowing()) {
            mCustomDialog.cancel();
        }
        // Cleared so a later show without forward navigation does not replay the refresh
        // animation.
        subModeFragmentAdded = false;
        Log.d(TAG, "update ui elements - on destroy view");
        ((HomeMenuActivity) getActivity()).updateUiElements(false);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mMenuAnimationRunnable != null && mMenuAnimationHandler != null) {
            mMenuAnimationHandler.removeCallbacks(mMenuAnimationRunnable);
            mMenuAnimationHandler.removeCallbacksAndMessages(null);
        }
    }

    /*
    Navigate to previous Menu in HomeMenuActivity
     */
    public void navigateToPreviousMenuAnim() {
        // Back navigation: rows run with the callback that pops the back stack, and the header
        // gets (true, false), so endPos is +200.
        final boolean isMenuClosedAnim = false;
        Log.d(TAG, "navigateToPreviousMenuAnim");
        closeMenuFragment(true, isMenuClosedAnim);

        final boolean isLeftToRightAnim = true;
        startMenuHeaderAnim(isLeftToRightAnim, isMenuClosedAnim);
    }

    /*
    Navigate to Next Menu in HomeMenuActivity
     */
    private void navigateToNextMenuAnim() {
        Log.d(TAG, "navigateToNextMenuAnim");
        // Forward navigation: no pop callback, because the delayed runnable adds the next
        // fragment. The header gets (false, false), so endPos is -200.
        final boolean isMenuClosedAnim = true;
        closeMenuFragment(false, isMenuClosedAnim);

        final boolean isLeftToRightAnim = false;
        startMenuHeaderAnim(isLeftToRightAnim, !isMenuClosedAnim);
    }

    @SuppressLint("InlinedApi")
    private void setDialogProperties() {
        Window window = mCustomDialog.getWindow();
        // Without a window the properties are skipped, but the dialog is still shown by the
        // caller.
        if (window == null) {
            Log.d(TAG, "dialog properties not set for window was not available");
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The immersive and fullscreen flags keep the system bars hidden while the dialog is up.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        //transparent background..
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the dialog do not cancel it, so the list stays disabled until a button
        // or another cancel closes it.
        mCustomDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = window.getAttributes();
        window.getAttributes().gravity = Gravity.CENTER_HORIZONTAL;
        window.setAttributes(params);
    }

    /*
    Touch Listeners
     */
    private class MenuItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            // Only acts when the list's adapter is the AnimationAdapter from setMenuAdapter; the
            // wrapped adapter is cast to ModeMenuAdapter to read the row entry at the clicked
            // position.
            if (adapterView.getAdapter() != null && adapterView.getAdapter() instanceof AnimationAdapter) {
                // Disable list view
                mList.setEnabled(false);

                // Get Animation Adapter
                AnimationAdapter animationAdapter = (AnimationAdapter) adapterView.getAdapter();
                ModeMenuAdapter menuAdapter = (ModeMenuAdapter) animationAdapter.getDecoratedBaseAdapter();
                Map.Entry<String, SettingsMenuBean> menuMapItem = menuAdapter.getItem(position);
                // Toggle rows change the setting in place without leaving the menu; each toggle
                // branch re-enables the list before returning.
                if (menuMapItem.getValue().getSettingWidgetType() == WidgetType.Toggle) {
                    if (menuMapItem.getValue().getSettingSelectedName().equalsIgnoreCase(getActivity().getString(R.string.item_not_applicable))) {
                        // if setting is not supported for camera then do nothing
                        mList.setEnabled(true);
                    } else {
                        //Toggle System
                        SettingOption settingOption = menuMapItem.getValue().getSettingSelectedOption();

                        //Invert the current toggle value
                        int toggleValue = (settingOption.getValue() == 0) ? 1 : 0;        //Toggle value based on current setting

                        SettingOption option = new SettingOption();
                        option.setValue(toggleValue);
                        // The display name flips against the off string; any name other than off
                        // becomes off.
                        option.setDisplayName(settingOption.getDisplayName().equalsIgnoreCase(getActivity().getString(R.string.camera_setting_off)) ?
                                getActivity().getString(R.string.camera_setting_on) : getActivity().getString(R.string.camera_setting_off));//Toggle DisplayName based on current setting
                        option.setOperation(settingOption.getOperation());
                        option.setType(WidgetType.Toggle);

                        // On HERO 5 these settings toggle the spot meter
                        if (GpBaseCameraSettingsCreator.getCameraName(mGoProCamera).equals("HERO 5") &&
                                (menuMapItem.getValue().getSettingsId().equalsIgnoreCase("9") ||
                                        menuMapItem.getValue().getSettingsId().equalsIgnoreCase("33") ||
                                        menuMapItem.getValue().getSettingsId().equalsIgnoreCase("20"))) {
                            // Reads the spot meter state held by the settings creator. If it is 0
                            // the meter is turned on with 1, otherwise it is turned off with 0;
                            // the built option is not sent in this case.
                            if (GpBaseCameraSettingsCreator.getSpotMeterStatus() == 0) {
                                toggleSpotMeter(1);
                            } else {
                                toggleSpotMeter(0);
                            }
                        } else {
                            //Set selected setting's value to camera
                            Intent changeSetting = C2Service.newSetSettingOptionCommand(view.getContext(), mGoProCamera.getGuid(), option);
                            getActivity().startService(changeSetting);
                        }
                        // Enable List view for further use
                        mList.setEnabled(true);
                    }

                } else {
                    if (menuMapItem.getValue().getSettingsId().equalsIgnoreCase("com.protune.reset.key")) {
                        // The row's selected setting id picks the protune group; the list stays
                        // disabled until a dialog button is pressed.
                        resetProtune(menuMapItem.getValue().getSelectedSettingID());
                    } else {
                        // Navigate to Sub Menu
                        navigateToNextMenuAnim();

                        // Copied to a final local so the delayed runnable can use it.
                        final String settingId = menuMapItem.getValue().getSettingsId();
                        // Delayed by MENU_ANIMATION_TIME so the rows and header finish animating
                        // out before the activity adds the next fragment.
                        mMenuAnimationHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // The fragment may be removed during the delay, so nothing is
                                // added unless it is still attached.
                                if (isAdded()) {
                                    // The zoom screen is chosen only when the setting id is in
                                    // fovSettingOptions, the camera exists, the cached name
                                    // matches, and zoom is supported; any other row opens the
                                    // generic sub-mode fragment.
                                    if (GpBaseCameraSettingsCreator.fovSettingOptions.contains(settingId) && mGoProCamera != null
                                            && (cameraName.equalsIgnoreCase("HERO 6") && isZoomFeatureSupported())) {
                                        // Go for Digital Zoom Fragment
                                        Bundle bundle = ((HomeMenuActivity) getActivity()).getCameraGuid();
                                        // The setting id is added to the bundle the activity
                                        // returns from getCameraGuid, under the same key the
                                        // sub-mode path uses.
                                        bundle.putString("com.subsetting.key", settingId);
                                        ((HomeMenuActivity) getActivity()).addDigitalZoomFragment(bundle);
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("com.subsetting.key", settingId);
                                        ((HomeMenuActivity) getActivity()).addCameraSettingsSubModeFragment(bundle);
                                    }
                                    // Marks forward navigation so onHiddenChanged replays the rows
                                    // when this menu is shown again.
                                    subModeFragmentAdded = true;
                                }
                            }
                        }, AppConstant.MENU_ANIMATION_TIME);
                    }
                }
            }
        }
    }

    private class MenuTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Never consumes, leaving scrolling and item clicks to the ListView.
            return false;
        }
    }

    private class NegativeAreaTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean flag = false;
            // Only touches on the empty view are consumed. It returns true for them even while the
            // list is disabled, so the rest of the gesture keeps arriving here.
            switch (v.getId()) {
                case R.id.empty_view:
                    if (mList.isEnabled()) {
                        gestureDetector.onTouchEvent(event);
                    }
                    flag = true;
                    break;
            }
            return flag;
        }
    }
}
