/*
 * Shows one level of the app's menu at a time as an animated list, with a header above it whose
 * text slides vertically with each change. onAttach keeps the activity as context and, if it
 * implements IMenuListener, as the close listener. onActivityCreated then builds the shared state,
 * runs initUI and opens the menu named by the "menu_id" and "menu_name" arguments. Item taps are
 * routed by group id, and taps or flings on the header or close area go back to the parent menu or
 * exit. menuDataList always holds the shown menu, and the list's enabled flag acts as a lock while
 * animations run. Navigation posts its second half after AppConstant.MENU_ANIMATION_TIME, and
 * onDetach cancels any pending post.
 */
package com.torterex.passenger.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torterex.passenger.R;
import com.torterex.passenger.activity.HomeMenuActivity;
import com.torterex.passenger.adapter.MenuAdapter;
import com.torterex.passenger.adapter.animation.AnimationAdapter;
import com.torterex.passenger.appanalytic.AnalyticEventEnum;
import com.torterex.passenger.appanalytic.PassengerAnalytic;
import com.torterex.passenger.beans.MenuData;
import com.torterex.passenger.constant.AppConstant;
import com.torterex.passenger.listener.IMenuAnimListener;
import com.torterex.passenger.listener.IMenuListener;
import com.torterex.passenger.utils.AppUtils;
import com.torterex.passenger.utils.MenuCreator;
import com.torterex.passenger.utils.loaderanimations.AnimationController;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu Fragment for Passenger App.
 */
public class MenuFragment extends Fragment {

    private static final String TAG = MenuFragment.class.getSimpleName();
    // All menus that need to display in the menu
    private List<MenuData> menuDataList;
    // Context of the attached activity
    private Context mContext;
    // ListView that hold the menu
    private ListView mMenuListView;
    // Interface Callback to Listen which menu is clicked
    private IMenuListener mMenuListener;
    /**
     * Item count handed to every AnimationAdapter; it is set in onActivityCreated before any
     * adapter is built.
     */
    private int itemsToAnimate;
    /**
     * Vertical travel of the header animation; startMenuHeaderAnim picks its sign, so yEnd is
     * either -200 or 200.
     */
    private int MENU_HEADER_TRANSISITION_ANIMATION_DISTANCE = 200;
    /**
     * Adapter currently on the list; setMenuAdapter replaces it on each menu change.
     */
    private AnimationAdapter mAnimationAdapter;
    /**
     * Handler and runnable for the delayed second half of a menu change; they are kept as fields
     * so onDetach can remove a pending run.
     */
    private Handler mMenuAnimationHandler;
    private Runnable mMenuAnimationRunnable;
    private PassengerAnalytic mPassengerAnalytic;
    private TextView mMenuName;
    /**
     * Passed to every AnimationAdapter, and by closeMenuFragment to the last visible item's
     * animation when exit() runs.
     */
    private IMenuAnimListener iMenuAnimListener = new IMenuAnimListener() {
        @Override
        public void onMenuInAnimEnd() {

        }

        @Override
        public void onMenuOutAnimEnd() {

            // When the exit animation ends, the activity is put back to its home view and told to
            // start the pilot search, and then the listener closes the fragment.
            Log.d("TAG", "Close Menu Anim End, dismiss menu fragment");
            // The fragment may be detached by the time the animation ends, so this check skips
            // the activity calls.
            if (getActivity() != null) {
                ((HomeMenuActivity) getActivity()).performAction(AppConstant.MSG_SHOW_HOME_VIEW);
                ((HomeMenuActivity) getActivity()).performAction(AppConstant.INITIATE_SEARCH_FOR_PILOTS);
            }


            // mMenuListener stays null when the host activity does not implement IMenuListener.
            if (null != mMenuListener) {
                //close menu fragment
                mMenuListener.onMenuClose();
            }
        }
    };
    private TextView menuSettingsNameView;
    private TextView menuSubSettingsNameView;
    private Gestures gestures;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept as the context for every MenuAdapter built later.
        mContext = activity;
        if (activity instanceof IMenuListener) {
            mMenuListener = (IMenuListener) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_menu, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters here: onStartFragment needs menuDataList and the header views, so the list
        // and initUI must come first, and the handler must exist before any navigation posts to
        // it.
        super.onActivityCreated(savedInstanceState);

        mPassengerAnalytic = PassengerAnalytic.getInstance(getActivity());
        // Analytics are turned on before any click handler calls saveEvent.
        mPassengerAnalytic.setIsAnalyticsEnable(true);
        menuDataList = new ArrayList<MenuData>();
        itemsToAnimate = 4;
        mMenuAnimationHandler = new Handler();
        initUI();
        onStartFragment();
    }

    /**
     * Looks up the header, sub-header and list views and attaches one touch listener type to both
     * the header and the close layout; nothing happens if the view has not been created.
     */
    public void initUI() {
        View view = getView();
        if (view != null) {
            gestures = new Gestures();
            menuSettingsNameView = (TextView) getView().findViewById(R.id.tv_menu_settings_name);
            menuSettingsNameView.setOnTouchListener(new NegativeAreaTouchListener());
            menuSubSettingsNameView = (TextView) getView().findViewById(R.id.tv_menu_sub_settings_name);
            // The sub-header stays hidden until a menu titled with the About string is shown.
            menuSubSettingsNameView.setVisibility(View.INVISIBLE);
            mMenuListView = (ListView) getView().findViewById(R.id.lv_menu_list);

            // Same id as menuSettingsNameView, so mMenuName and menuSettingsNameView refer to one
            // TextView, and both setText and the header animation act on it.
            mMenuName = (TextView) view.findViewById(R.id.tv_menu_settings_name);

            ViewGroup mCloseView = (ViewGroup) getView().findViewById(R.id.rl_menu_close_layout);
            mCloseView.setOnTouchListener(new NegativeAreaTouchListener());
        }
    }

    /**
     * Back navigation is decided from the first item's parent id. An empty list does nothing, a
     * parent id other than -1 loads that parent menu, and -1 animates the whole menu out through
     * exit().
     */
    public void onRightSpaceTouch() {
        if (menuDataList.size() != 0) {
            MenuData currentMenu = menuDataList.get(0);
            int parentId = currentMenu.getParentId();
            // -1 means the current menu has no parent menu
            if (parentId != -1) {
                navigateToPreviousMenuAnim(parentId);
            } else {
                //Exit menu from this state
                exit();
            }
        }
    }

    /**
     * Requires arguments holding "menu_id" (an array resource id) and "menu_name".
     */
    public void onStartFragment() {
        // 1. get the menu to open
        int id = getArguments().getInt("menu_id");

        //2. Set the menu name
        setMenuSettingsName(id);

        //3. Add the menu name
        String name = getArguments().getString("menu_name");
        // Because mMenuName is the same view as menuSettingsNameView, this name replaces the text
        // that setMenuSettingsName has just set.
        mMenuName.setText(name);

        // 4. get all menu's items in the SpecificMenu
        menuDataList.clear();
        // The click listener and onRightSpaceTouch read this field by position, so each later
        // navigation that reassigns it changes what a click means.
        menuDataList = MenuCreator.getInstance(getActivity()).getCurrentMenuData(id);

        // 5. Now set the above data using MenuAdapter
        MenuAdapter menuAdapter = new MenuAdapter(mContext, menuDataList);
        // The adapter is installed in a posted runnable, so the list fills after this method
        // returns.
        setMenuAdapter(AppConstant.MENU_DIRECTION_LEFT_TO_RIGHT, menuAdapter);

        //6. Apply effects to the menu - animate this menu in and hide the previous header
        startMenuHeaderAnim(true, true);

        // 7. set button listener on menu click
        mMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only positions that have an entry in the current menuDataList are handled.
                if (menuDataList.size() > position) {
                    // The list is disabled at once so repeat taps are ignored; each click path, or
                    // onResume or onHiddenChanged, enables it again.
                    mMenuListView.setEnabled(false);
                    MenuData menuData = menuDataList.get(position);
                    int group = menuData.getGroupId();

                    // Group ids are array resource ids; a group matching neither case leaves the
                    // list disabled.
                    switch (group) {
                        case R.array.home_menus_ids:
                            handleHomeMenuClick(menuData, view);
                            break;
                        case R.array.about_menus_ids:
                            handleAboutMenuClick(menuData);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Maps the array id of a menu to its header string; any other id leaves the header text
     * unchanged.
     */
    private void setMenuSettingsName(int which) {
        switch (which) {
            case R.array.about_menus_ids:
                menuSettingsNameView.setText(R.string.settings_name_about_text);
                break;
            case R.array.home_menus_ids:
                menuSettingsNameView.setText(R.string.settings_name_menu_text);
                break;
            default:
                break;
        }
    }

    private void handleAboutMenuClick(MenuData menuData) {
        // About items keep this fragment on screen, so the list is enabled before the page opens.
        mMenuListView.setEnabled(true);
        switch (menuData.getId()) {
            case "terms_of_use":
                openWebPage("https://acme.example/legal/terms");
                break;
            case "license_info":
                openWebPage("https://acme.example/legal/mobileeula");
                mPassengerAnalytic.saveEvent(System.currentTimeMillis(), AnalyticEventEnum.HOME_MENU_CLICK_ABOUT_EVENT, "License Agreement");
                break;
            case "privacy_policy_info":
                openWebPage("https://acme.example/legal/privacy-policy?embedded=1");
                mPassengerAnalytic.saveEvent(System.currentTimeMillis(), AnalyticEventEnum.HOME_MENU_CLICK_ABOUT_EVENT, "Privacy Policy");
                break;
            default:
                break;
        }
    }

    /**
     * The connect item hands control to the activity and leaves the list disabled until onResume
     * or onHiddenChanged. The About item enables the list and slides to the About menu. The two
     * web items keep it disabled unless openWebPage finds no handler.
     */
    private void handleHomeMenuClick(MenuData menuData, final View view) {
        switch (menuData.getId()) {
            case "connect_item":
                Log.i("Check", "click connect");
                ((HomeMenuActivity) getActivity()).performAction(AppConstant.MSG_LAUNCH_WIFI_FRAGMENT, AppConstant.FROM_MENU_ITEM);
                mPassengerAnalytic.saveEvent(System.currentTimeMillis(), AnalyticEventEnum.HOME_MENU_CLICK_CONNECT_EVENT, "Connection List Screen");
                break;
            case "about_item":
                mMenuListView.setEnabled(true);
                navigateToNextMenuAnim();
                break;
            case "care_item":
                openWebPage("https://shop.acme.example/care");
                break;
            case "shop_item":
                openWebPage("https://shop.acme.example/");
                mPassengerAnalytic.saveEvent(System.currentTimeMillis(), AnalyticEventEnum.HOME_MENU_CLICK_SHOP_EVENT, "Acme products Web-link");
                break;
            default:
                break;
        }


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Undoes the click lock when the fragment is shown again after being hidden.
        if (!hidden && !mMenuListView.isEnabled()) {
            mMenuListView.setEnabled(true);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mMenuListView.isEnabled()) {
            mMenuListView.setEnabled(true);
        }
        // The sub-header is refreshed with the version name on each resume, which also replaces
        // any text the long press set.
        menuSubSettingsNameView.setText(AppUtils.getApplicationVersionName(menuSubSettingsNameView.getContext()));
    }

    /**
     * Old items animate out without the close callback, so the fragment stays. The list stays
     * disabled until the parent menu comes in 350 ms later.
     */
    private void navigateToPreviousMenuAnim(int parentId) {
        Log.d(TAG, "navigateToPreviousMenuAnim");
        // menuDataList is replaced now, before the delayed runnable reads its first entry for the
        // header name.
        menuDataList = MenuCreator.getInstance(getActivity()).getCurrentMenuData(parentId);
        MenuAdapter menuAdapter = new MenuAdapter(mContext, menuDataList);
        int menuDirection = AppConstant.MENU_DIRECTION_RIGHT_TO_LEFT;
        // closeMenuFragment enables the list on its last item, so the list is disabled again only
        // after it.
        closeMenuFragment(false, true);
        mMenuListView.setEnabled(false);
        startMenuHeaderAnim(false, false);
        startMenuHandlerForSecondAnimation(menuDirection, false, menuAdapter);
    }

    private void navigateToNextMenuAnim() {
        // Forward navigation always goes to the About menu, the only target reached from
        // handleHomeMenuClick.
        menuDataList = MenuCreator.getInstance(getActivity()).getCurrentMenuData(R.array.about_menus_ids);
        final MenuAdapter menuAdapter = new MenuAdapter(mContext, menuDataList);
        final int menuDirection = AppConstant.MENU_DIRECTION_LEFT_TO_RIGHT;
        // Passes false as the out-animation flag, where back navigation passes true.
        closeMenuFragment(false, false);
        mMenuListView.setEnabled(false);
        // With left-to-right and out, the header moves to +200.
        startMenuHeaderAnim(true, false);
        startMenuHandlerForSecondAnimation(menuDirection, true, menuAdapter);
    }

    /**
     * After MENU_ANIMATION_TIME the runnable installs the new adapter, sets the header from the
     * first entry of the replaced menuDataList, and animates the header in from the same
     * direction. It does nothing if the fragment has been removed or hidden meanwhile.
     */
    private void startMenuHandlerForSecondAnimation(final int menuDirection, final boolean isNavigateToNext, final MenuAdapter adapter) {
        mMenuAnimationRunnable = new Runnable() {
            @Override
            public void run() {
                if (isAdded() && !isHidden()) {
                    // set the new adapter and start the new menu
                    setMenuAdapter(menuDirection, adapter);

                    String name = menuDataList.get(0).getMenuName();
                    mMenuName.setText(name);
                    // The sub-header with the version name shows only when the new header text
                    // equals the About string.
                    if (name.equals(getActivity().getString(R.string.settings_name_about_text))) {
                        String applicationVersion = AppUtils.getApplicationVersionName(getActivity());
                        menuSubSettingsNameView.setVisibility(View.VISIBLE);
                        menuSubSettingsNameView.setText(applicationVersion);
                    } else {
                        menuSubSettingsNameView.setVisibility(View.INVISIBLE);
                    }
                    // now open this menu
                    if (isNavigateToNext) {
                        startMenuHeaderAnim(true, true);
                    } else {
                        startMenuHeaderAnim(false, true);
                    }
                }
            }

        };
        // Only the latest runnable is kept, so onDetach can cancel just that one.
        mMenuAnimationHandler.postDelayed(mMenuAnimationRunnable,
                AppConstant.MENU_ANIMATION_TIME);
    }

    private void setMenuAdapter(final int menuDirection, final MenuAdapter adapter) {
        Log.d("TAG", "Set menu Adapter");
        // The work is posted to the calling thread's looper, so it runs after the current message.
        // Enabling the list at the end lifts the lock set by the click and navigation paths.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mAnimationAdapter = new AnimationAdapter(adapter, itemsToAnimate);
                mAnimationAdapter.setMenuDirection(menuDirection);
                mAnimationAdapter.setMenuAnimListener(iMenuAnimListener);
                mAnimationAdapter.setAbsListView(mMenuListView);

                mMenuListView.setAdapter(mAnimationAdapter);
                mMenuListView.setEnabled(true);
            }
        });
    }

    /**
     * yEnd depends on both flags. For example, (true, true) gives -200, (false, true) gives 200,
     * (true, false) gives 200 and (false, false) gives -200, so an in move always ends opposite to
     * the matching out move. The call does nothing while the fragment is not added or is hidden.
     */
    private void startMenuHeaderAnim(boolean isAnimateLtoR, boolean isMenuIn) {

        if (isAdded() && !isHidden()) {
            // Pick the header end position from the direction and in/out state
            int yEnd;
            if (isAnimateLtoR) {
                if (isMenuIn) {
                    yEnd = -(MENU_HEADER_TRANSISITION_ANIMATION_DISTANCE);
                } else {
                    yEnd = MENU_HEADER_TRANSISITION_ANIMATION_DISTANCE;
                }
            } else {
                if (isMenuIn) {
                    yEnd = MENU_HEADER_TRANSISITION_ANIMATION_DISTANCE;
                } else {
                    yEnd = -(MENU_HEADER_TRANSISITION_ANIMATION_DISTANCE);
                }
            }
            Log.d(TAG, "Is Menu LtoR-> " + isAnimateLtoR + ",\t IsMenuIn-> " + isMenuIn + ",\tendPos-> " + yEnd);


            AnimationController.getInstance().menuHeaderAnimation(isMenuIn, mMenuName, 0, yEnd);

            // Both header lines get the same end position.
            AnimationController.getInstance().menuHeaderAnimation(isMenuIn, menuSubSettingsNameView, 1, yEnd);
        } else {
            Log.e(TAG, "fragment is not added or is already hidden");
        }
    }


    /**
     * Animates every visible row. Child index i runs from 0 to last minus first visible position;
     * for example, first 2 and last 5 give children 0 to 3. Only the last child's animation gets a
     * listener, and only when isCallback is true; otherwise the list is enabled at that point, and
     * the earlier children get a null listener.
     */
    private void closeMenuFragment(boolean isCallback, boolean isMenuOutAnim) {
        Log.d(TAG, "Close Opened Menu");
        if (isAdded() && !isHidden() && mMenuListView != null) {
            int itemCount = 0;
            int i = 0;
            IMenuAnimListener menuAnimListener = null;
            int firstVisibleItem = mMenuListView.getFirstVisiblePosition();
            int lastVisibleItem = mMenuListView.getLastVisiblePosition();
            int totalVisibleItems = lastVisibleItem - firstVisibleItem;
            Log.d(TAG, "First Visible Item :" + firstVisibleItem + ", \t Last Visible Item:" + lastVisibleItem);
            // set out animation for each visible item in the menu
            for (i = 0; i <= totalVisibleItems; i++) {
                View itemView = mMenuListView.getChildAt(i);
                Log.d(TAG, "Start Out Anim for item at position:" + i + ", itemView: " + itemView);
                if (i == totalVisibleItems) {
                    // on the last item, attach the listener or re-enable the list
                    if (isCallback) {
                        menuAnimListener = iMenuAnimListener;
                    } else {
                        mMenuListView.setEnabled(true);
                    }
                }
                // itemCount always equals i here, counting up from 0.
                AnimationController.getInstance().menuItemAnimation(isMenuOutAnim, false, itemView, itemCount, menuAnimListener);
                itemCount++;
            }
        } else {
            Log.e(TAG, "Menu List is NULL");
        }

    }

    /**
     * With isCallback true, the last item's animation ends in onMenuOutAnimEnd, which returns to
     * the home view and closes the fragment; the header moves out to -200.
     */
    private void exit() {
        closeMenuFragment(true, true);
        startMenuHeaderAnim(false, false);
    }

    @Override
    public void onDetach() {
        // Removes a pending second-half runnable so it cannot touch views after detach.
        if (mMenuAnimationRunnable != null && mMenuAnimationHandler != null) {
            mMenuAnimationHandler.removeCallbacks(mMenuAnimationRunnable);
        }
        super.onDetach();
    }

    /**
     * Opens the URL with ACTION_VIEW when an activity can handle it, and the list then stays
     * disabled until onResume. With no handler the list is enabled at once, since the click path
     * disabled it.
     */
    public void openWebPage(String url) {

        Uri webPage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webPage);
        // Verify it resolves
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        } else {
            if (!mMenuListView.isEnabled()) {
                mMenuListView.setEnabled(true);
            }
        }
    }

    /**
     * The header and close layout forward touches to gestures only while the list is enabled, so
     * input during an animation is dropped. It returns true for these two ids so the rest of the
     * touch stream keeps arriving, and false for any other view.
     */
    private class NegativeAreaTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean retVal = true;
            switch (v.getId()) {
                case R.id.tv_menu_settings_name:
                    if (mMenuListView.isEnabled()) {
                        gestures.onTouchEvent(v, event);
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // On release the sub-header is set back to the version name, which also
                        // replaces any text set by onLongPress.
                        menuSubSettingsNameView.setText(AppUtils.getApplicationVersionName(menuSubSettingsNameView.getContext()));
                    }

                    break;
                case R.id.rl_menu_close_layout:
                    if (mMenuListView.isEnabled()) {
                        gestures.onTouchEvent(v, event);
                    }
                    break;
                default:
                    retVal = false;
            }
            return retVal;
        }
    }

    /**
     * A single detector serves both views; viewUnderGesture records which view fed the latest
     * event so the callbacks can tell the header from the close area.
     */
    private class Gestures {
        View viewUnderGesture;
        final GestureDetector gestureDetector =
                new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onDown(MotionEvent e) {
                        // The down event is reported as handled.
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // A tap on the header while the About title shows falls to the default
                        // handling; any other tap locks the list and goes back or exits.
                        boolean retval;
                        /**
                         * On swipe to next menu, mMenuName is set as 'About' string in menu fragment  array string.
                         * Supress the single touch on this id and set it to default behaviour of menu fragment that will close the current menu
                         */
                        if (viewUnderGesture.getId() == R.id.tv_menu_settings_name &&
                                mMenuName.getText().equals(menuSettingsNameView.getContext().getString(R.string.settings_name_about_text))) {
                            retval = super.onSingleTapConfirmed(e);
                        } else {
                            mMenuListView.setEnabled(false);
                            onRightSpaceTouch();
                            retval = super.onSingleTapConfirmed(e);
                        }
                        return retval;

                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        // A fling counts if it moves more than 25 pixels horizontally in either
                        // direction and drifts no more than 25 vertically. For example, x 100 to
                        // 60 with y 50 to 60 goes back, but the same x move with y 50 to 80
                        // returns false before anything else.
                        boolean retval = false;
                        /**
                         * On swipe to next menu, mMenuName is set as 'About' string in menu fragment  array string.
                         * Supress the fling on this id and set it to default behaviour of menu fragment that will close the current menu
                         */
                        if (viewUnderGesture.getId() == R.id.tv_menu_settings_name &&
                                mMenuName.getText().equals(menuSettingsNameView.getContext().getString(R.string.settings_name_about_text))) {
                            retval = super.onFling(e1, e2, velocityX, velocityY);
                        } else {

                            Log.d(TAG, "on fling");
                            final int SWIPE_MIN_DISTANCE = 25;
                            boolean isFlingEventHandeled;
                            isFlingEventHandeled = e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE ||
                                    e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE;

                            try {
                                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MIN_DISTANCE) {
                                    // This early return skips the default fling handling.
                                    return false;
                                }

                                if (isFlingEventHandeled) {
                                    //to prevent multiple background animation on simultaneous multiple touch on menu,
                                    Log.d(TAG, "consume fling motion event");
                                    mMenuListView.setEnabled(false);
                                    onRightSpaceTouch();
                                }
                            } catch (Exception e) {
                                // Any exception is logged and the fling falls through to the
                                // default result.
                                Log.d(TAG, " Exception: " + e.getMessage());
                            }
                            retval = super.onFling(e1, e2, velocityX, velocityY);

                        }
                        return retval;

                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        switch (viewUnderGesture.getId()) {
                            case R.id.tv_menu_settings_name:
                                if (mMenuName.getText().equals(menuSettingsNameView.getContext().getString(R.string.settings_name_about_text))) {
                                    // Shown only while the finger is held, because ACTION_UP in
                                    // NegativeAreaTouchListener writes the version name back.
                                    menuSubSettingsNameView.setText(String.format(menuSubSettingsNameView.getContext().getResources().getString(R.string.application_version_as_text), "PAA.01.02.02.00"));
                                }
                                break;
                            default:
                                break;
                        }
                        super.onLongPress(e);
                    }
                });

        void onTouchEvent(View view, MotionEvent event) {
            // Set before forwarding the event, because the callbacks read it to know which view
            // was touched.
            viewUnderGesture = view;
            gestureDetector.onTouchEvent(event);
        }

    }
}
