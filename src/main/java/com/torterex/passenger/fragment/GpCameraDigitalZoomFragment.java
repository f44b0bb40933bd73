/*
 * Shows a digital zoom control for the camera whose GUID arrives in the fragment arguments. The
 * first level is a vertical seek bar with a percentage label that follows the thumb. The second
 * level is a list of field-of-view setting options. Releasing the slider posts the chosen level to
 * a background HandlerThread, which applies it through the camera's ZoomFeature. Picking an option
 * starts a service command, and postUpdate rebuilds the menu data and redraws. currentScreenLevel
 * decides whether goBack returns to the slider or pops the fragment, and the label's bottom margin
 * is persisted through the application object.
 */
package com.torterex.passenger.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.torterex.passenger.R;
import com.torterex.passenger.activity.HomeMenuActivity;
import com.torterex.passenger.adapter.GpMenuBaseAdapter;
import com.torterex.passenger.adapter.SubModeMenuAdapter;
import com.torterex.passenger.application.PassengerApplication;
import com.torterex.passenger.beans.SubSettingsMenuBean;
import com.torterex.passenger.customviews.CustomFontTextView;
import com.torterex.passenger.customviews.SelectableTextView;
import com.torterex.passenger.utils.ErrorJitTaskManager;
import com.torterex.passenger.utils.StringUtils;
import com.torterex.passenger.widget.DigitalZoomVerticalSeekBar;
import com.torterex.wsdk.domain.camera.CameraCollection;
import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.domain.camera.features.ZoomFeature;
import com.torterex.wsdk.service.C2Service;

import java.util.ArrayList;
import java.util.Locale;

/**
 * This class will be initialized through a bundle containing camera GUID
 */
public class GpCameraDigitalZoomFragment extends Fragment implements View.OnTouchListener, AdapterView.OnItemClickListener,
        View.OnClickListener, DigitalZoomVerticalSeekBar.OnSeekBarChangeCustomListener, ZoomFeature.ZoomUpdateListener, GpMenuBaseAdapter.MenuItemTouchCallback {

  private static final String TAG = GpCameraDigitalZoomFragment.class.getSimpleName();

  /**
   * Argument constants
   */
  private static final String ARG_CAMERA_GUID = "camera_guid";

  /**
   * camera model instance corresponding to the GUID contained in the bundle creating this fragment
   */
  private GoProCamera goProCamera;

  /**
   * Built by the host activity from settingKey. refreshViews and onTouchWhenDisabled read element
   * 0's selected name, so the list needs at least one entry before any refresh.
   */
  private ArrayList<SubSettingsMenuBean> subSettingMenuBeanList;

  private CustomFontTextView currentZoomLevelTv;
  private SelectableTextView currentFovSettingOptionValueTv;
  private ImageView zoomPlusPlaceholderIv, zoomMinusPlaceholderIv;
  private DigitalZoomVerticalSeekBar digitalZoomCvsb;
  private RelativeLayout zoomSliderContainer, fovSettingOptionsContainer, negativeSpaceLayout;
  private ListView fovSettingOptionsLv;
  private SubModeMenuAdapter subModeMenuAdapter;
  private GestureDetector gestureDetector;
  /**
   * oldBottomMargin holds the thumb position last used to place the zoom label. currentScreenLevel
   * holds FROM_FIRST_LEVEL while the slider shows and FROM_SECOND_LEVEL while the options list
   * shows.
   */
  private int oldBottomMargin, currentScreenLevel;
  /**
   * The same constants are passed to refreshViews as fromWhere. Only FROM_FIRST_LEVEL selects the
   * user alignment path; any other value, including the 0 from onResume, selects the system path.
   */
  private static final int FROM_FIRST_LEVEL = 1, FROM_SECOND_LEVEL = 2;

  private ErrorJitTaskManager errorJitTaskManager;
  /**
   * Created and started in onCreate and quit in onDestroy; zoom commands run on this thread
   * instead of the UI thread.
   */
  private HandlerThread workerThread;
  private Handler workerThreadHandler;

  // camera zoom characteristics feature
  private ZoomFeature zoomFeature;

  private String settingKey;

  private Activity parentActivity;

  /**
   * The cast assumes the host context is an Activity. parentActivity must be set here before
   * onCreate builds the error manager from it.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // store the parent activity instance into a local instance
    this.parentActivity = (Activity) context;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // store the parent activity instance into a local instance
    this.parentActivity = activity;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // The thread must be started before getLooper is called, so the Handler binds to a running
    // looper.
    super.onCreate(savedInstanceState);

    workerThread = new HandlerThread("camera_zoom");
    workerThread.start();
    workerThreadHandler = new Handler(workerThread.getLooper());

    errorJitTaskManager = new ErrorJitTaskManager(parentActivity);

    // process bundle arguments
    setFragmentData(getArguments());
  }

  /**
   * Needs non-null arguments and throws if the GUID is missing. The camera lookup and ZoomFeature
   * cast assume CameraCollection knows this GUID and the camera offers the feature, and the menu
   * call requires a HomeMenuActivity host.
   */
  private void setFragmentData(@NonNull Bundle bundle) {

    String cameraGuid = bundle.getString(ARG_CAMERA_GUID);
    settingKey = bundle.getString("com.subsetting.key");

    if (cameraGuid == null) {
      throw new NullPointerException("Camera Guid can not be null");
    }

    goProCamera = CameraCollection.getInstance().get(cameraGuid);
    subSettingMenuBeanList = ((HomeMenuActivity) getActivity()).createSubMenuBean(settingKey);

    // starting on first level of the digital zoom fragment layer
    currentScreenLevel = FROM_FIRST_LEVEL;

    // retrieve camera features
    zoomFeature = (ZoomFeature) goProCamera.getCameraFeature(ZoomFeature.class);

    // attach the observer instance to the feature update event (firing with every digital zoom change)
    zoomFeature.registerListener(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_gp_camera_digital_zoom_layout, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The error view is bound before any showJit or hideJitView call can reach it.
    errorJitTaskManager.initJitView(view);

    // set description text content
    CustomFontTextView descriptionHeaderTv = (CustomFontTextView) view.findViewById(R.id.digital_zoom_setting_description_tv);

    descriptionHeaderTv.setText(StringUtils.fromHtmlCompat(parentActivity.getResources().getString(R.string.camera_video_fov_description_text)));

    currentFovSettingOptionValueTv = (SelectableTextView) view.findViewById(R.id.tv_digital_setting_option_value);
    digitalZoomCvsb = (DigitalZoomVerticalSeekBar) view.findViewById(R.id.cvs_digital_zoom_slider);
    digitalZoomCvsb.setOnSeekBarChangeListener(this);

    // setSplitTrack exists only from API 21, hence the version guard.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      digitalZoomCvsb.setSplitTrack(false);
    }

    currentZoomLevelTv = (CustomFontTextView) view.findViewById(R.id.current_zoom_value_tv);

    zoomSliderContainer = (RelativeLayout) view.findViewById(R.id.rl_digital_zoom_first_level_container);
    fovSettingOptionsContainer = (RelativeLayout) view.findViewById(R.id.rl_digital_zoom_second_level_container);

    zoomPlusPlaceholderIv = (ImageView) view.findViewById(R.id.iv_digital_zoom_slider_container_top_image);
    zoomMinusPlaceholderIv = (ImageView) view.findViewById(R.id.iv_digital_zoom_slider_container_bottom_image);

    RelativeLayout settingOptionSelectorRl = (RelativeLayout) view.findViewById(R.id.rl_digital_zoom_setting_option_container);
    settingOptionSelectorRl.setOnClickListener(this);

    negativeSpaceLayout = (RelativeLayout) view.findViewById(R.id.rl_menu_digital_zoom_close_layout);
    negativeSpaceLayout.setOnTouchListener(this);
    // Touches outside the menu, forwarded from onTouch, feed this detector so a confirmed single
    // tap closes the current level.
    gestureDetector = new GestureDetector(parentActivity, simpleOnGestureListener);

    fovSettingOptionsLv = (ListView) view.findViewById(R.id.lv_digital_zoom_setting_options_list);
    fovSettingOptionsLv.setOnItemClickListener(this);

    subModeMenuAdapter = new SubModeMenuAdapter(parentActivity, subSettingMenuBeanList, this);
    fovSettingOptionsLv.setAdapter(subModeMenuAdapter);

    zoomFeature.registerListener(this);
  }

  /**
   * Writes the selected option name and zoom percentage, for example level 35 gives "35 %". When
   * zoom is active, the slider is enabled, moved to the current level, shows its thumb and the
   * icons are fully opaque. Otherwise the slider is disabled at 0, the thumb becomes invisible and
   * the icons drop to alpha 100 of 255. FROM_FIRST_LEVEL maps to notFromUser false; every other
   * fromWhere maps to true.
   */
  private synchronized void refreshViews(int fromWhere) {

    currentFovSettingOptionValueTv.setText(subSettingMenuBeanList.get(0).getSelectedSettingName());

    currentZoomLevelTv.setText(String.format(Locale.getDefault(), "%d %%", zoomFeature.getCurrentZoomLevel()));

    if (zoomFeature.isZoomActive()) {
      digitalZoomCvsb.setEnabled(true);

      // refresh seek bar based on current digital zoom percentage
      digitalZoomCvsb.setProgressAndThumb(zoomFeature.getCurrentZoomLevel(), fromWhere);
      digitalZoomCvsb.getThumb().setAlpha(255);

      // refresh Icons opacity
      zoomPlusPlaceholderIv.setImageAlpha(255);
      zoomMinusPlaceholderIv.setImageAlpha(255);

      alignProgressTextWithThumb(digitalZoomCvsb.getProgress(), (fromWhere == FROM_FIRST_LEVEL ? false : true));
    } else {
      digitalZoomCvsb.setEnabled(false);

      // reset seek bar as digital zoom is not active
      digitalZoomCvsb.setProgressAndThumb(0, fromWhere);
      digitalZoomCvsb.getThumb().setAlpha(0);

      alignProgressTextWithThumb(0, (fromWhere == FROM_FIRST_LEVEL ? false : true));

      // refresh Icons opacity
      zoomPlusPlaceholderIv.setImageAlpha(100);
      zoomMinusPlaceholderIv.setImageAlpha(100);
    }
  }

  /**
   * Sets the label's bottom margin from the thumb's horizontal center, shifted by half the thumb
   * offset. Values at or below the offset clamp to offset/2. With offset 40, a center of 200 gives
   * 180 and a center of 30 gives 20.
   */
  private synchronized void alignProgressTextWithThumb(int progress, boolean notFromUser) {

    RelativeLayout.LayoutParams progressTextLayoutParams = (RelativeLayout.LayoutParams) currentZoomLevelTv.getLayoutParams();
    Rect thumbRect = digitalZoomCvsb.getThumb().getBounds();

    Log.d(TAG, "thumb offset : " + digitalZoomCvsb.getThumbOffset() + "centerX of thumb : " + thumbRect.centerX() + " and is change from user? " + (notFromUser ? "No" : "Yes"));

    // User path. A center at or below offset/2 is treated as not yet laid out: progress 0 still
    // uses the center, otherwise the last stored oldBottomMargin is reused. A larger center is
    // stored in oldBottomMargin and used.
    if (!notFromUser) {
      if (thumbRect.centerX() <= digitalZoomCvsb.getThumbOffset() / 2) {
        if (progress == 0) {
          Log.d(TAG, "updating progress tv for progress 0 and centerX less than half of thumb offset");
          progressTextLayoutParams.bottomMargin = thumbRect.centerX() > digitalZoomCvsb.getThumbOffset() ? thumbRect.centerX() - (digitalZoomCvsb.getThumbOffset() / 2) : digitalZoomCvsb.getThumbOffset() / 2;
        } else {
          Log.d(TAG, "updating progress tv for progress non zero and centerX less than half of thumb offset");
          progressTextLayoutParams.bottomMargin = oldBottomMargin > digitalZoomCvsb.getThumbOffset() ? oldBottomMargin - (digitalZoomCvsb.getThumbOffset() / 2) : digitalZoomCvsb.getThumbOffset() / 2;
        }
      } else {
        Log.d(TAG, "updating progress tv for centerX greater than half of thumb offset");
        oldBottomMargin = thumbRect.centerX();
        progressTextLayoutParams.bottomMargin = thumbRect.centerX() > digitalZoomCvsb.getThumbOffset() ? thumbRect.centerX() - (digitalZoomCvsb.getThumbOffset() / 2) : digitalZoomCvsb.getThumbOffset() / 2;
      }
    } else {
      // System path: starts from the persisted margin and replaces it only when progress is
      // positive and the thumb center is further along. With saved 150, progress 20 and center
      // 120, 150 is kept, giving 130 at offset 40. The result is saved again.
      Log.d(TAG, "updating progress tv for update from system, ignoring existing centerX");
      oldBottomMargin = getMargin();
      if (progress > 0 && thumbRect.centerX() > oldBottomMargin) {
        oldBottomMargin = thumbRect.centerX();
      }
      progressTextLayoutParams.bottomMargin = oldBottomMargin > digitalZoomCvsb.getThumbOffset() ? oldBottomMargin - (digitalZoomCvsb.getThumbOffset() / 2) : digitalZoomCvsb.getThumbOffset() / 2;
      saveMargin(oldBottomMargin);
    }

    Log.d(TAG, "bottom margin of progress text view after centerX updates : " + progressTextLayoutParams.bottomMargin);

    // Reassigning the params and requesting layout makes the new margin take effect.
    currentZoomLevelTv.setLayoutParams(progressTextLayoutParams);
    currentZoomLevelTv.requestLayout();
  }

  /**
   * Kept in the application object so the margin outlives this fragment's views.
   */
  private int getMargin() {
    return PassengerApplication.get().getDigitalZoomProgressBottomMargin();
  }

  private void saveMargin(int margin) {
    PassengerApplication.get().saveDigitalZoomProgressBottomMargin(margin);
  }

  @Override
  public void onResume() {
    super.onResume();

    // Posted 200 ms later on the main looper, where onResume runs. isAdded guards against the
    // fragment being removed before the runnable fires. Passing 0 takes the system alignment path.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        if (isAdded()) {
          refreshViews(0);
        }
      }
    }, 200);
  }

  @Override
  public void onDestroyView() {
    errorJitTaskManager.destroy();
    // Stores the last thumb-based margin for the next view. Unregistering stops zoom callbacks
    // from reaching views about to be destroyed.
    saveMargin(oldBottomMargin);
    zoomFeature.unregisterListener(this);
    super.onDestroyView();
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    boolean consumed;

    // Only the space outside the menu is consumed and passed to the gesture detector; other views
    // keep their normal handling.
    switch (view.getId()) {
      case R.id.rl_menu_digital_zoom_close_layout:
        gestureDetector.onTouchEvent(motionEvent);
        consumed = true;
        break;
      default:
        consumed = false;
    }

    return consumed;
  }

  @Override
  public void onMenuItemNegativeAreaTouch(MotionEvent event) {
  }

  /**
   * Simplified listener to execute actions on the pop up/dialog screen
   */
  private final GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
    @Override
    public boolean onDown(MotionEvent e) {
      return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
      boolean consumed;

      // Whichever level is visible is disabled against further taps before goBack either returns
      // to the slider or pops the fragment.
      if (zoomSliderContainer.getVisibility() == View.VISIBLE) {
        zoomSliderContainer.setEnabled(false);
        goBack();
        consumed = true;
      } else if (fovSettingOptionsContainer.getVisibility() == View.VISIBLE) {
        fovSettingOptionsContainer.setEnabled(false);
        goBack();
        consumed = true;
      } else {
        consumed = super.onSingleTapConfirmed(e);
      }

      return consumed;
    }
  };

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    // Only reacts to the options adapter. The chosen option is sent to the camera, then goBack
    // returns from the list to the slider because the list is the second level.
    if (adapterView.getAdapter() != null && adapterView.getAdapter() instanceof SubModeMenuAdapter) {

      SubModeMenuAdapter adapter = (SubModeMenuAdapter) adapterView.getAdapter();
      changeSetting(view.getContext(), adapter.getItem(position));

      goBack();
    }
  }

  /**
   * First level: disables touch targets and pops this fragment immediately. Second level: swaps
   * back to the slider and refreshes with FROM_FIRST_LEVEL, so the label is placed from the live
   * thumb bounds.
   */
  public void goBack() {

    switch (currentScreenLevel) {
      case FROM_FIRST_LEVEL:
        zoomSliderContainer.setEnabled(false);
        negativeSpaceLayout.setEnabled(false);
        parentActivity.getFragmentManager().popBackStackImmediate();
        break;
      case FROM_SECOND_LEVEL:
        fovSettingOptionsContainer.setVisibility(View.GONE);
        zoomSliderContainer.setVisibility(View.VISIBLE);
        refreshViews(FROM_FIRST_LEVEL);
        currentScreenLevel = FROM_FIRST_LEVEL;
        break;
    }
  }

  /**
   * Builds a set-setting command for this camera's GUID and the chosen option, tagged with
   * settingKey, and starts it as a service without waiting for a result.
   */
  private void changeSetting(Context context, SubSettingsMenuBean settingOption) {
    Intent intent = C2Service.newSetSettingOptionCommand(context, goProCamera.getGuid(), settingOption.getSettingOption());
    intent.putExtra("setting_key", settingKey);
    parentActivity.startService(intent);
  }

  @Override
  public void onClick(View view) {

    // Opening the options list clears any error message and records the second level, so goBack
    // and taps outside lead back to the slider.
    switch (view.getId()) {
      case R.id.rl_digital_zoom_setting_option_container:
        // hide error layout
        errorJitTaskManager.hideJitView();

        zoomSliderContainer.setVisibility(View.GONE);
        fovSettingOptionsContainer.setVisibility(View.VISIBLE);
        fovSettingOptionsLv.setEnabled(true);
        currentScreenLevel = FROM_SECOND_LEVEL;
        break;
    }
  }

  @Override
  public void onDestroy() {

    // Clean up resources.
    Log.d(TAG, "fragment destroyed - quit workers");
    // Pending zoom posts are removed first. quitSafely then lets an already running command finish
    // before the looper stops.
    workerThreadHandler.removeCallbacksAndMessages(null);
    workerThread.quitSafely();

    super.onDestroy();
  }

  /**
   * fromUser is an int code: 1 for a drag, 0 for an init update, anything else for a system
   * update. Only code 0 moves and rewrites the label here; drag results are applied in
   * onStopTrackingTouch.
   */
  @Override
  public void onProgressChanged(final SeekBar seekBar, int progress, int fromUser) {

    if (workerThreadHandler != null && zoomFeature != null && isAdded()) {
      if (fromUser == 1) {
          Log.d(TAG, "zoom level changed by user");
      } else if (fromUser == 0) {
          Log.d(TAG, "zoom level changed by init update");
          alignProgressTextWithThumb(progress, true);
          currentZoomLevelTv.setText(String.format(Locale.getDefault(), "%d %%", progress));
      } else {
          Log.d(TAG, "zoom level changed by system update");
      }
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {

      Log.d(TAG, "starting to ask for zoom on camera");

  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {

    // The runnable reads the progress when it runs on the worker thread, not when posted. The
    // label is then aligned along the user path and shows the released value.
    if (workerThreadHandler != null && zoomFeature != null && isAdded()) {
      Log.d(TAG, "zoom level changed by one point touch");
      workerThreadHandler.post(new Runnable() {
        @Override
        public void run() {
          zoomFeature.changeZoomLevel(digitalZoomCvsb.getProgress());
        }
      });
      // align the progress idicator of the seekbar if the progress changed by touch/drag
      alignProgressTextWithThumb(digitalZoomCvsb.getProgress(), false);
      currentZoomLevelTv.setText(String.format(Locale.getDefault(), "%d %%", digitalZoomCvsb.getProgress()));
    }
  }

  @Override
  public void onTouchWhenDisabled(SeekBar seekBar) {
    Log.d(TAG, "zoom seek bar received touch when disabled");

    // Explains why the slider is disabled, naming the currently selected option from the first
    // menu bean.
    if (!zoomFeature.isZoomActive()) {
      errorJitTaskManager.showJit(String.format(Locale.getDefault(), parentActivity.getString(R.string.zoom_not_available_text), subSettingMenuBeanList.get(0).getSelectedSettingName()), false);
    }

  }

  /**
   * Rebuilds the options from the host activity and refreshes with FROM_SECOND_LEVEL, so the label
   * is placed along the system path from the persisted margin.
   */
  public void postUpdate() {

    if (goProCamera != null && isAdded()) {
      Log.d(TAG, "refresh fragment as updates received from system");
      subSettingMenuBeanList = ((HomeMenuActivity) getActivity()).createSubMenuBean(settingKey);
      subModeMenuAdapter.updateData(subSettingMenuBeanList);
      refreshViews(FROM_SECOND_LEVEL);
    }
  }

  @Override
  public void onZoomActiveChanged(boolean isActive) {
    // Only the change to active is handled. The error view is hidden through runOnUiThread because
    // this callback comes from the zoom feature rather than from a view event.
    if (zoomFeature != null && isAdded() && isActive) {
      parentActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Log.d(TAG, "hide error jit as zoom active has changed and is now available");
          errorJitTaskManager.hideJitView();
        }
      });
    }
  }

  @Override
  public void onZoomLevelChanged(int newLevel) {
    // Only logs the new level; no view is changed by this callback.
    if (zoomFeature != null && isAdded()) {
      Log.d(TAG, "zoom level changed callback update from update listener");
    }
  }
}
